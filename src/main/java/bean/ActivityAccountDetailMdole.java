/*
 * Holds the header of one settlement (supplier, settlement number, payment period and three
 * amounts) and, in the nested InfoListBean, one row per order it covers. Every value, counts and
 * amounts included, is stored as a String exactly as set. Nothing here parses, sums or checks
 * those values, so a caller must convert them before comparing orderCount with the list size or
 * doing arithmetic on the amounts. Unset fields stay null, and the order list is held by reference
 * rather than copied.
 */
package bean;

import java.util.List;

/**
 * Reply of settlementDetails: one settlement and its orders.
 */
public class ActivityAccountDetailMdole {

    private String supplierName;
    private String settlement_number;
    private String delivery_index;
    private String payment_createtime;
    private String payment_endtime;
    /**
     * This is text rather than an int, so a missing count is null, not 0, and it must be parsed
     * before it is compared with infoList's size.
     */
    private String orderCount;
    /**
     * The three amount fields are independent strings, and no relation between them, such as
     * actual_amount being the difference of the other two, is enforced here.
     */
    private String accountperiod_amount;
    private String return_discount;
    private String actual_amount;
    /**
     * This stays null until setInfoList is called, so readers must guard against null as well as
     * against an empty list.
     */
    private List<InfoListBean> infoList;

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSettlement_number() {
        return settlement_number;
    }

    public void setSettlement_number(String settlement_number) {
        this.settlement_number = settlement_number;
    }

    public String getDelivery_index() {
        return delivery_index;
    }

    public void setDelivery_index(String delivery_index) {
        this.delivery_index = delivery_index;
    }

    public String getPayment_createtime() {
        return payment_createtime;
    }

    public void setPayment_createtime(String payment_createtime) {
        this.payment_createtime = payment_createtime;
    }

    public String getPayment_endtime() {
        return payment_endtime;
    }

    public void setPayment_endtime(String payment_endtime) {
        this.payment_endtime = payment_endtime;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getAccountperiod_amount() {
        return accountperiod_amount;
    }

    public void setAccountperiod_amount(String accountperiod_amount) {
        this.accountperiod_amount = accountperiod_amount;
    }

    public String getReturn_discount() {
        return return_discount;
    }

    public void setReturn_discount(String return_discount) {
        this.return_discount = return_discount;
    }

    public String getActual_amount() {
        return actual_amount;
    }

    public void setActual_amount(String actual_amount) {
        this.actual_amount = actual_amount;
    }

    /**
     * The stored list itself is returned, so adding or removing rows through it changes this
     * object.
     */
    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    /**
     * The given list is kept by reference, and later changes the caller makes to it show through
     * getInfoList.
     */
    public void setInfoList(List<InfoListBean> infoList) {
        this.infoList = infoList;
    }

    /**
     * One order row of the settlement; like the outer class, it only stores strings and hands them
     * back unchanged.
     */
    public static class InfoListBean {
        private String orderId;
        private String orderNumber;
        private String orderIndex;
        /**
         * orderRealAmount and orderAmount are separate text fields, and nothing in this class ties
         * one to the other.
         */
        private String orderRealAmount;
        private String orderCreateTime;
        private String orderAmount;
        /**
         * returnIndex is kept as text with no range or format check.
         */
        private String returnIndex;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(String orderIndex) {
            this.orderIndex = orderIndex;
        }

        public String getOrderRealAmount() {
            return orderRealAmount;
        }

        public void setOrderRealAmount(String orderRealAmount) {
            this.orderRealAmount = orderRealAmount;
        }

        public String getOrderCreateTime() {
            return orderCreateTime;
        }

        public void setOrderCreateTime(String orderCreateTime) {
            this.orderCreateTime = orderCreateTime;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getReturnIndex() {
            return returnIndex;
        }

        public void setReturnIndex(String returnIndex) {
            this.returnIndex = returnIndex;
        }
    }
}
