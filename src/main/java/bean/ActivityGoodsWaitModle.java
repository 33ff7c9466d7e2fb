/*
 * Holds an order that is still waiting for delivery: supplier contact fields, the delivery window
 * and index, the order time, a goods count, and its lines in two levels. The outer goodsList holds
 * one GoodsListBean per category name, and each of those holds ChildListBean rows with a name, a
 * spec and a bought count. Values are stored exactly as set, with no parsing or checks, and both
 * list levels are held by reference. Unset strings and lists are null, and goodsCount is 0 when
 * unset.
 */
package bean;

import java.util.List;

/**
 * Reply of waitingList: an order not yet delivered, its lines grouped by category.
 */
public class ActivityGoodsWaitModle {

    private String supplier_title;
    private String supplier_username;
    private String supplier_mobile;
    private String delivery_start_time;
    private String delivery_end_time;
    private String delivery_index;
    private String createOrderTime;
    /**
     * This is an int that is set independently of the lists, so it is not derived from, or kept in
     * step with, the number of ChildListBean rows.
     */
    private int goodsCount;
    /**
     * This is null until set, and each GoodsListBean in it may itself carry a null childList.
     */
    private List<GoodsListBean> goodsList;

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

    public String getDelivery_start_time() {
        return delivery_start_time;
    }

    public void setDelivery_start_time(String delivery_start_time) {
        this.delivery_start_time = delivery_start_time;
    }

    public String getDelivery_end_time() {
        return delivery_end_time;
    }

    public void setDelivery_end_time(String delivery_end_time) {
        this.delivery_end_time = delivery_end_time;
    }

    public String getDelivery_index() {
        return delivery_index;
    }

    public void setDelivery_index(String delivery_index) {
        this.delivery_index = delivery_index;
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

    /**
     * The stored list is returned directly, so changes through it alter this object.
     */
    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * One category group, made of a name plus the rows that belong under it.
     */
    public static class GoodsListBean {
        private String cateName;
        /**
         * Rows are held in the order they were set; this class neither sorts nor deduplicates
         * them.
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
         * One ordered line within a category.
         */
        public static class ChildListBean {
            private String goods_name;
            private String goodsSpec;
            /**
             * The bought count is text, unlike the outer int goodsCount, so summing rows needs
             * parsing first; for example, "2" and "3" give 5 only after conversion.
             */
            private String goods_buy_count;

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

            public String getGoods_buy_count() {
                return goods_buy_count;
            }

            public void setGoods_buy_count(String goods_buy_count) {
                this.goods_buy_count = goods_buy_count;
            }
        }
    }
}
