/*
 * Holds a list of cart-style rows, each with an id, a name, a thumbnail, a spec, a unit and a
 * count stored as strings, plus an int chooseStatus. Nothing here parses the count or restricts
 * chooseStatus, and the list is held by reference.
 */
package bean;

import java.util.List;

/**
 * Reply of cartList, and of orderGoodsList for the lines of one order.
 */
public class Home2CarListModle {

    private List<InfoListBean> infoList;

    /**
     * The list is returned by reference and is null until set.
     */
    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InfoListBean> infoList) {
        this.infoList = infoList;
    }

    public static class InfoListBean {
        private String goodsId;
        private String goodsName;
        private String goodsThumb;
        private String goodsSpec;
        private String goodsUnit;
        /**
         * The count is text, so totals across rows need each value parsed first.
         */
        private String goodsCount;
        /**
         * This is an int that defaults to 0 when unset; this class accepts any value and checks
         * none.
         */
        private int chooseStatus;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsThumb() {
            return goodsThumb;
        }

        public void setGoodsThumb(String goodsThumb) {
            this.goodsThumb = goodsThumb;
        }

        public String getGoodsSpec() {
            return goodsSpec;
        }

        public void setGoodsSpec(String goodsSpec) {
            this.goodsSpec = goodsSpec;
        }

        public String getGoodsUnit() {
            return goodsUnit;
        }

        public void setGoodsUnit(String goodsUnit) {
            this.goodsUnit = goodsUnit;
        }

        public String getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(String goodsCount) {
            this.goodsCount = goodsCount;
        }

        public int getChooseStatus() {
            return chooseStatus;
        }

        public void setChooseStatus(int chooseStatus) {
            this.chooseStatus = chooseStatus;
        }
    }
}
