/*
 * Holds one order result with supplier and delivery fields, order and return indexes, a planned
 * and a real amount, and goods grouped by category. The item lines carry out counts, real counts,
 * prices and real amounts. Every value passes through its setter and getter unchanged, and no
 * method derives a total from the lines or checks the counts. The group type is a static nested
 * class while the item line is an inner class of the group, so lines need a group instance but
 * groups do not need an order.
 */
package bean;

import java.util.List;

public class ActivityGoodsResultModle {


    private int code;
    /**
     * Set apart from goodsList, so it need not match the group or line totals.
     */
    private int goodsCount;
    /**
     * Two index strings are held here with no relation enforced between them or to delivery_index.
     */
    private String indexReturn;
    private String orderIndex;
    private String createOrderTime;
    private String delivery_end_time;
    /**
     * The real amount and childorder_amount are separate Strings, and nothing here sums line real
     * amounts into either. For example, lines of "4.00" and "6.00" do not set "10.00" here, so the
     * caller must keep them consistent.
     */
    private String childorder_real_amount;
    private String childorder_amount;
    private String delivery_index;
    private String supplier_title;
    private String supplier_username;
    private String supplier_mobile;
    private String delivery_start_time;
    /**
     * Null until set.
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

    public String getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(String orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getIndexReturn() {
        return indexReturn;
    }

    public void setIndexReturn(String indexReturn) {
        this.indexReturn = indexReturn;
    }

    public String getChildorder_real_amount() {
        return childorder_real_amount;
    }

    public void setChildorder_real_amount(String childorder_real_amount) {
        this.childorder_real_amount = childorder_real_amount;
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
     * Returns the stored reference, not a copy.
     */
    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    /**
     * Stores the reference as given; null clears it.
     */
    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Static nested class, so it can be created as new ActivityGoodsResultModle.GoodsListBean()
     * without an order instance, unlike the group types in the other order types.
     */
    public static class GoodsListBean {

        private String cateName;
        /**
         * Null until set, so a walk over groups and lines must check it.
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
         * Non-static inner class of the group, created as group.new ChildListBean(), and each line
         * keeps a reference to its group.
         */
        public class ChildListBean {

            private String goods_name;
            private String goodsSpec;
            private String cateName;
            /**
             * Out count, real count, buy price and real amount are all Strings. For out "5", real
             * "4" and price "2.50", no real amount is computed here, and goods_real_amount holds
             * only what was set.
             */
            private String goods_out_count;
            private String goods_real_count;
            private String goods_buy_price;
            private String goods_real_amount;
            private int cateId;
            private int catePid;
            private String cateParentName;
            private int fk_sys_goods;
            private String goods_unit;
            /**
             * An int, so it reads 0 both when unset and when set to 0.
             */
            private int detailId;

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

            /**
             * Stores the id with no range check.
             */
            public void setCateId(int cateId) {
                this.cateId = cateId;


            }

            public String getGoods_unit() {
                return goods_unit;
            }

            public void setGoods_unit(String goods_unit) {
                this.goods_unit = goods_unit;
            }

            public String getGoods_real_count() {
                return goods_real_count;
            }

            public void setGoods_real_count(String goods_real_count) {
                this.goods_real_count = goods_real_count;
            }

            public String getGoods_buy_price() {
                return goods_buy_price;
            }

            public void setGoods_buy_price(String goods_buy_price) {
                this.goods_buy_price = goods_buy_price;
            }

            /**
             * Returns the stored text, not price times real count.
             */
            public String getGoods_real_amount() {
                return goods_real_amount;
            }

            public void setGoods_real_amount(String goods_real_amount) {
                this.goods_real_amount = goods_real_amount;
            }

            public String getGoods_out_count() {
                return goods_out_count;
            }

            public void setGoods_out_count(String goods_out_count) {
                this.goods_out_count = goods_out_count;
            }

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
             * Last setter; it stores the parent name as given and checks no link against catePid.
             */
            public void setCateParentName(String cateParentName) {
                this.cateParentName = cateParentName;
            }
        }
    }
}
