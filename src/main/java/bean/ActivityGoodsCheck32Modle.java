/*
 * Holds one order summary with supplier and delivery details plus a flat list of goods lines, each
 * line carrying its own category, counts, prices and status. Data goes in only through the setters
 * and comes out only through the getters. No method computes, validates or converts anything, so
 * every count, amount and time string is kept exactly as it was set. The nested line type is a
 * non-static inner class, so each instance is tied to an enclosing order object.
 */
package bean;

import java.util.List;

public class ActivityGoodsCheck32Modle {


    /**
     * Starts at 0, like every int field here, until setCode is called, and the class attaches no
     * meaning to any value.
     */
    private int code;
    /**
     * Set independently of goodsList, so nothing keeps it equal to the list size, and a caller
     * reading both must decide which to trust.
     */
    private int goodsCount;
    /**
     * Times are plain strings that are never parsed here, so any format check or comparison falls
     * to the caller.
     */
    private String createOrderTime;
    private String delivery_end_time;
    /**
     * The amount is a String, not a number, so adding "12.50" and "3.00" needs parsing by the
     * caller, and null or unparsable text passes through untouched.
     */
    private String childorder_amount;
    private String delivery_index;
    private String supplier_title;
    private String supplier_username;
    private String supplier_mobile;
    private String delivery_start_time;
    /**
     * Stays null until setGoodsList is called, so callers iterating it must handle null.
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

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned list show up in
     * this object and for anyone else holding it.
     */
    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    /**
     * Stores the given list without copying it; passing null clears it.
     */
    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Non-static inner class, so creating one outside this class needs an enclosing instance, as
     * in order.new GoodsListBean(), and each line keeps a reference to that order.
     */
    public class GoodsListBean {

        private String goods_name;
        private String goodsSpec;
        private String cateName;
        private String cateParentName;
        /**
         * The buy, out and real counts and the price and amount are all Strings, so a line with
         * goods_buy_count "10" and goods_out_count "8" yields no numeric difference until the
         * caller parses both.
         */
        private String goods_buy_count;
        private String goods_out_count;
        private String goods_out_amount;
        private int cateId;
        private int catePid;
        private int fk_sys_goods;
        private String goods_unit;
        private String goods_real_count;
        private String goods_buy_price;
        /**
         * Defaults to 0, and setStatus checks no range.
         */
        private int status;
        private String goods_thumb;
        /**
         * Starts as an empty string rather than null, so getReturnReason returns non-null unless a
         * caller explicitly sets null; the same holds for oldCount.
         */
        private String returnReason = "";
        private String oldCount = "";
        /**
         * Kept as a String here, while the grouped line types in this package hold detailId as an
         * int, so copying between them needs a conversion.
         */
        private String detailId;//子订单id

        public String getDetailId() {
            return detailId;
        }

        /**
         * Accepts any string, null included, and does not check its form.
         */
        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getOldCount() {
            return oldCount;
        }

        /**
         * Overwrites the initial empty string, and passing null brings back the null case that the
         * initializer avoids.
         */
        public void setOldCount(String oldCount) {
            this.oldCount = oldCount;
        }

        public String getReturnReason() {
            return returnReason;
        }

        public void setReturnReason(String returnReason) {
            this.returnReason = returnReason;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_unit() {
            return goods_unit;
        }

        public void setGoods_unit(String goods_unit) {
            this.goods_unit = goods_unit;
        }

        /**
         * Defaults to 0 until set, so an unset id reads the same as a real 0.
         */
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

        public String getGoods_out_count() {
            return goods_out_count;
        }

        public void setGoods_out_count(String goods_out_count) {
            this.goods_out_count = goods_out_count;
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

        public String getGoods_out_amount() {
            return goods_out_amount;
        }

        public void setGoods_out_amount(String goods_out_amount) {
            this.goods_out_amount = goods_out_amount;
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

        public String getGoods_buy_count() {
            return goods_buy_count;
        }

        public void setGoods_buy_count(String goods_buy_count) {
            this.goods_buy_count = goods_buy_count;
        }

        /**
         * Category ids and names are stored on every line rather than shared, so lines of one
         * category can disagree if they are set differently.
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

        public void setCateParentName(String cateParentName) {
            this.cateParentName = cateParentName;
        }


        public int getStatus() {
            return status;
        }

        /**
         * Last member; the line type does not override equals or hashCode, so two lines with
         * identical fields still compare unequal by reference.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
