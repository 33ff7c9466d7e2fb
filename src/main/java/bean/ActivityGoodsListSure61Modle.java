/*
 * Holds a response with a code and message, supplier and delivery fields, an item count and a
 * two-level list in which each group has a category name and item lines. Item lines carry an out
 * count, a recheck count and a recheck reason side by side. The class only stores and returns what
 * the setters receive, with no checks or arithmetic. Both nested types are non-static inner
 * classes that need an enclosing instance to be created.
 */
package bean;

import java.util.List;

public class ActivityGoodsListSure61Modle {

    /**
     * Stays 0 until setCode is called, and no value is interpreted here.
     */
    private int code;
    /**
     * Null until setMsg is called, then kept as given.
     */
    private String msg;
    private String delivery_end_time;
    /**
     * Supplier fields here are camelCase, unlike the snake_case supplier fields in the other order
     * types of this package, so code moving data between them must map each name.
     */
    private String supplierTitle;
    private String supplierName;
    private String supplierMobile;
    private String deliveryStartTime;
    private String deliveryIndex;
    private String orderCreateTime;
    /**
     * Set independently of infoList, so it need not equal the number of groups or of lines.
     */
    private int count;
    /**
     * Null until setInfoList is called.
     */
    private List<InfoListBean> infoList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDelivery_end_time() {
        return delivery_end_time;
    }

    public void setDelivery_end_time(String delivery_end_time) {
        this.delivery_end_time = delivery_end_time;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSupplierTitle() {
        return supplierTitle;
    }

    public void setSupplierTitle(String supplierTitle) {
        this.supplierTitle = supplierTitle;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierMobile() {
        return supplierMobile;
    }

    public void setSupplierMobile(String supplierMobile) {
        this.supplierMobile = supplierMobile;
    }

    public String getDeliveryStartTime() {
        return deliveryStartTime;
    }

    public void setDeliveryStartTime(String deliveryStartTime) {
        this.deliveryStartTime = deliveryStartTime;
    }

    public String getDeliveryIndex() {
        return deliveryIndex;
    }

    public void setDeliveryIndex(String deliveryIndex) {
        this.deliveryIndex = deliveryIndex;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Hands back the stored list itself, so changes made through it are visible here.
     */
    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InfoListBean> infoList) {
        this.infoList = infoList;
    }

    /**
     * Non-static inner class, created outside this class as response.new InfoListBean().
     */
    public class InfoListBean {

        private String cateName;
        /**
         * Null until set, so code walking groups and then lines must check both levels for null.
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
         * Inner class of the group, so it must be created as group.new ChildListBean().
         */
        public class ChildListBean {

            private int cateId;
            private String cateParentName;
            private String cateName;
            private int catePid;
            private int fk_sys_goods;
            private String goods_name;
            private String goods_thumb;
            private String goodsSpec;
            private String goods_unit;
            /**
             * Out count and recheck count are both Strings, so a line with "10" and "9" yields a
             * difference only after the caller parses each, and nothing here compares them.
             */
            private String goodsOutCount;
            private String goodsRecheckCount;
            /**
             * Stored independently of the counts, so a reason can be set while both counts are
             * equal, or left null when they differ.
             */
            private String recheckReason;
            /**
             * An int here, which reads 0 when unset.
             */
            private int detailId;

            public int getFk_sys_goods() {
                return fk_sys_goods;
            }

            public void setFk_sys_goods(int fk_sys_goods) {
                this.fk_sys_goods = fk_sys_goods;
            }

            public int getDetailId() {
                return detailId;
            }

            public void setDetailId(int detailId) {
                this.detailId = detailId;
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

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public String getGoodsOutCount() {
                return goodsOutCount;
            }

            public void setGoodsOutCount(String goodsOutCount) {
                this.goodsOutCount = goodsOutCount;
            }

            /**
             * Returns exactly what was set, or null if it was never set.
             */
            public String getGoodsRecheckCount() {
                return goodsRecheckCount;
            }

            public void setGoodsRecheckCount(String goodsRecheckCount) {
                this.goodsRecheckCount = goodsRecheckCount;
            }

            public String getRecheckReason() {
                return recheckReason;
            }

            public void setRecheckReason(String recheckReason) {
                this.recheckReason = recheckReason;
            }

            public int getCatePid() {
                return catePid;
            }

            public void setCatePid(int catePid) {
                this.catePid = catePid;
            }

            /**
             * Last accessor; the parent name and catePid are stored per line with no link to any
             * group object.
             */
            public String getCateParentName() {
                return cateParentName;
            }

            public void setCateParentName(String cateParentName) {
                this.cateParentName = cateParentName;
            }

        }
    }
}
