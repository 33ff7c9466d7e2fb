/*
 * Holds one page of settlement rows, together with the two int counters total and pageSize. Each
 * row in the nested InfoListBean stores its ids, amounts, payment times and pay status as plain
 * strings with no parsing or validation. The class never relates total or pageSize to the number
 * of rows actually in infoList, so any page arithmetic belongs to the caller. Unset ints read as 0
 * and unset references as null.
 */
package bean;

import java.util.List;

/**
 * Reply of settlementCenter: one page of settlements.
 */
public class ActivityAccountModle {

    /**
     * Defaults to 0 when never set, which a caller cannot tell apart from an empty result.
     */
    private int total;
    /**
     * Stored as given, so a caller computing a page count does it itself; with total 23 and
     * pageSize 10 that is three pages, and a pageSize of 0 must be handled before dividing.
     */
    private int pageSize;
    /**
     * This is null until set, and it may hold fewer rows than pageSize on the last page, since
     * nothing here pads or trims it.
     */
    private List<InfoListBean> infoList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The list is returned by reference, not as a copy.
     */
    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InfoListBean> infoList) {
        this.infoList = infoList;
    }

    /**
     * One settlement row, in which every field is a String that is stored and returned unchanged.
     */
    public static class InfoListBean {
        /**
         * The id and the supplier key are text, so comparing two rows means comparing strings, not
         * numbers.
         */
        private String id_sys_settlement;
        private String fk_sys_supplier;
        private String settlement_number;
        private String delivery_index;
        private String accountperiod_amount;
        private String return_discount;
        private String actual_amount;
        private String payment_createtime;
        private String payment_endtime;
        /**
         * pay_status is free text here, and no set of allowed values is checked.
         */
        private String pay_status;

        public String getId_sys_settlement() {
            return id_sys_settlement;
        }

        public void setId_sys_settlement(String id_sys_settlement) {
            this.id_sys_settlement = id_sys_settlement;
        }

        public String getFk_sys_supplier() {
            return fk_sys_supplier;
        }

        public void setFk_sys_supplier(String fk_sys_supplier) {
            this.fk_sys_supplier = fk_sys_supplier;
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

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }
    }
}
