/*
 * Holds one order's tracking view: the order number and status, the supplier contact and delivery
 * index, and a list of track entries. Each DeliveryListBean stores a category, a name, a route
 * text and a time, all as strings. Entries are kept in the order they were set; nothing here sorts
 * them by deliveryTime. Unset fields read as null.
 */
package bean;

import java.util.List;

/**
 * Reply of orderTrack: the order, its courier and its track entries, newest first.
 */
public class ActivityMailModle {

    private String orderNumber;
    /**
     * The status is text here, whereas Home3OrderListModle keeps an order status as an int, so the
     * two cannot be compared without conversion.
     */
    private String orderStatus;
    private String supplierTitle;
    private String supplierusername;
    private String supplierphone;
    private String deliveryIndex;
    /**
     * This is null until set, and the list is held by reference rather than copied.
     */
    private List<DeliveryListBean> deliveryList;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getSupplierTitle() {
        return supplierTitle;
    }

    public void setSupplierTitle(String supplierTitle) {
        this.supplierTitle = supplierTitle;
    }

    public String getSupplierusername() {
        return supplierusername;
    }

    public void setSupplierusername(String supplierusername) {
        this.supplierusername = supplierusername;
    }

    public String getSupplierphone() {
        return supplierphone;
    }

    public void setSupplierphone(String supplierphone) {
        this.supplierphone = supplierphone;
    }

    public String getDeliveryIndex() {
        return deliveryIndex;
    }

    public void setDeliveryIndex(String deliveryIndex) {
        this.deliveryIndex = deliveryIndex;
    }

    /**
     * The returned list is the stored one, so reordering it changes this object.
     */
    public List<DeliveryListBean> getDeliveryList() {
        return deliveryList;
    }

    public void setDeliveryList(List<DeliveryListBean> deliveryList) {
        this.deliveryList = deliveryList;
    }

    /**
     * One tracking entry, whose four values are plain strings returned unchanged.
     */
    public static class DeliveryListBean {
        private String trackCat;
        private String trackName;
        private String deliveryRoute;
        /**
         * The time is unparsed text, so sorting on it is only chronological if its format sorts
         * that way.
         */
        private String deliveryTime;

        public String getTrackCat() {
            return trackCat;
        }

        public void setTrackCat(String trackCat) {
            this.trackCat = trackCat;
        }

        public String getTrackName() {
            return trackName;
        }

        public void setTrackName(String trackName) {
            this.trackName = trackName;
        }

        public String getDeliveryRoute() {
            return deliveryRoute;
        }

        public void setDeliveryRoute(String deliveryRoute) {
            this.deliveryRoute = deliveryRoute;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }
    }
}
