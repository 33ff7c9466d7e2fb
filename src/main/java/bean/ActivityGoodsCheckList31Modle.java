/*
 * Holds one order summary with supplier and delivery details, with goods grouped in two levels:
 * each group carries a category name and a list of item lines. Values go in through setters and
 * come out through getters unchanged, and nothing computes totals, checks counts or sorts groups.
 * Both nested types are non-static inner classes. An item line needs a group instance to be
 * created, and a group needs an order instance.
 */
package bean;

import java.util.List;

public class ActivityGoodsCheckList31Modle {


    private int code;
    /**
     * Set separately from goodsList, so it need not match the number of groups or the total number
     * of item lines.
     */
    private int goodsCount;
    /**
     * Delivery and creation times are Strings that are never parsed here, so ordering or comparing
     * them is left to the caller.
     */
    private String delivery_end_time;
    private String supplier_title;
    private String supplier_username;
    private String supplier_mobile;
    private String delivery_index;
    private String delivery_start_time;
    private String createOrderTime;
    /**
     * Held as a String, so a caller adding it to other amounts must parse it and handle null or
     * non-numeric text itself.
     */
    private String childorder_amount;
    /**
     * Null until setGoodsList runs, and each element is one category group, not one item.
     */
    private List<GoodsListBean> goodsList;

    public String getDelivery_end_time() {
        return delivery_end_time;
    }

    public void setDelivery_end_time(String delivery_end_time) {
        this.delivery_end_time = delivery_end_time;
    }

    public String getSupplier_title() {
        return supplier_title;
    }

    public void setSupplier_title(String supplier_title) {
        this.supplier_title = supplier_title;
    }

    public String getSupplier_username() {
        return supplier_username;
    }

    public void setSupplier_username(String supplier_username) {
        this.supplier_username = supplier_username;
    }

    public String getSupplier_mobile() {
        return supplier_mobile;
    }

    public void setSupplier_mobile(String supplier_mobile) {
        this.supplier_mobile = supplier_mobile;
    }

    public String getDelivery_index() {
        return delivery_index;
    }

    public void setDelivery_index(String delivery_index) {
        this.delivery_index = delivery_index;
    }

    public String getDelivery_start_time() {
        return delivery_start_time;
    }

    public void setDelivery_start_time(String delivery_start_time) {
        this.delivery_start_time = delivery_start_time;
    }

    public String getChildorder_amount() {
        return childorder_amount;
    }

    public void setChildorder_amount(String childorder_amount) {
        this.childorder_amount = childorder_amount;
    }

    public String getCreateOrderTime() {
        return createOrderTime;
    }

    public void setCreateOrderTime(String createOrderTime) {
        this.createOrderTime = createOrderTime;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    /**
     * Returns the stored list directly, so edits made through it change this object's contents.
     */
    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Non-static inner class, so outside this class it is created as order.new GoodsListBean().
     */
    public class GoodsListBean {

        /**
         * Group-level category name; item lines carry their own cateName too, and nothing here
         * keeps the two equal.
         */
        private String cateName;
        /**
         * Null until set, so a walk over order.getGoodsList() and then group.getChildList() must
         * check both levels.
         */
        private List<ChildListBean> childList;

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public List<ChildListBean> getChildList() {
            return childList;
        }

        public void setChildList(List<ChildListBean> childList) {
            this.childList = childList;
        }

        /**
         * Inner class of the group, so creating one needs a group instance, as in group.new
         * ChildListBean(), and through it the order.
         */
        public class ChildListBean {

            private String goods_name;
            private String goodsSpec;
            private String cateName;
            /**
             * Out count and out amount are Strings, so for example "3" and "15.00" stay text until
             * the caller converts them.
             */
            private String goods_out_count;
            private String goods_out_amount;
            private int cateId;
            private int catePid;
            private String cateParentName;
            /**
             * Defaults to 0, so an unset id and a real 0 cannot be told apart here.
             */
            private int fk_sys_goods;
            private String goods_unit;
            private String goods_buy_price;
            private String goods_thumb;
            /**
             * An int here, while the flat order type in this package keeps detailId as a String,
             * so code copying between them must convert.
             */
            private int detailId;

            /**
             * Returns 0 when setDetailId was never called.
             */
            public int getDetailId() {
                return detailId;
            }

            public void setDetailId(int detailId) {
                this.detailId = detailId;
            }

            public int getFk_sys_goods() {
                return fk_sys_goods;
            }

            public void setFk_sys_goods(int fk_sys_goods) {
                this.fk_sys_goods = fk_sys_goods;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoodsSpec() {
                return goodsSpec;
            }

            public void setGoodsSpec(String goodsSpec) {
                this.goodsSpec = goodsSpec;
            }

            public String getCateName() {
                return cateName;
            }

            public void setCateName(String cateName) {
                this.cateName = cateName;
            }

            public int getCateId() {
                return cateId;
            }

            public void setCateId(int cateId) {
                this.cateId = cateId;
            }

            public String getGoods_unit() {
                return goods_unit;
            }

            public void setGoods_unit(String goods_unit) {
                this.goods_unit = goods_unit;
            }

            public String getGoods_out_count() {
                return goods_out_count;
            }

            public void setGoods_out_count(String goods_out_count) {
                this.goods_out_count = goods_out_count;
            }

            public String getGoods_buy_price() {
                return goods_buy_price;
            }

            public void setGoods_buy_price(String goods_buy_price) {
                this.goods_buy_price = goods_buy_price;
            }

            public String getGoods_out_amount() {
                return goods_out_amount;
            }

            public void setGoods_out_amount(String goods_out_amount) {
                this.goods_out_amount = goods_out_amount;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            /**
             * Parent category id and name sit on every line, so lines of one group can each hold
             * different parent values if set that way.
             */
            public int getCatePid() {
                return catePid;
            }

            public void setCatePid(int catePid) {
                this.catePid = catePid;
            }

            public String getCateParentName() {
                return cateParentName;
            }

            /**
             * Stores the value as given, null included.
             */
            public void setCateParentName(String cateParentName) {
                this.cateParentName = cateParentName;
            }
        }
    }
}
