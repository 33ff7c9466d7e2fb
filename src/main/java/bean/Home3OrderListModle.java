/*
 * Holds one page of order rows, with total kept as an int and pageSize as a String. Each row
 * stores an id, a supplier name, an order number, a goods number and a creation time as strings,
 * plus an int orderStatus. Values are neither parsed nor checked, and the row list is held by
 * reference.
 */
package bean;

import java.util.List;

/**
 * Reply of orderList: one page of orders, newest first.
 */
public class Home3OrderListModle {

    private int total;
    /**
     * This is text while total is an int, so a page count such as 23 rows at "10" per page, giving
     * three pages, needs pageSize parsed first.
     */
    private String pageSize;
    private List<InfoListBean> infoList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The stored list is returned directly and is null until set.
     */
    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InfoListBean> infoList) {
        this.infoList = infoList;
    }

    public static class InfoListBean {
        /**
         * The field name is used as it stands; the id is text and is returned unchanged.
         */
        private String childerOrderId;
        private String supplierName;
        private String orderNumber;
        /**
         * goodsNumber is a String, so it must be parsed before any numeric comparison.
         */
        private String goodsNumber;
        private String createOrderTime;
        /**
         * This defaults to 0 when unset, and any int is accepted.
         */
        private int orderStatus;

        public String getChilderOrderId() {
            return childerOrderId;
        }

        public void setChilderOrderId(String childerOrderId) {
            this.childerOrderId = childerOrderId;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getGoodsNumber() {
            return goodsNumber;
        }

        public void setGoodsNumber(String goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public String getCreateOrderTime() {
            return createOrderTime;
        }

        public void setCreateOrderTime(String createOrderTime) {
            this.createOrderTime = createOrderTime;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }
    }
}
