/*
 * Holds one page of goods rows, with total kept as an int and pageSize kept as a String. Each
 * nested row stores its id, name, spec, unit, thumbnail and cart count as strings. Nothing here
 * parses pageSize or checks infoList against it, and the list is held by reference. Unset values
 * read as null, or 0 for total.
 */
package bean;

import java.util.List;

/**
 * Reply of goodsList: one page of goods with the total number of matches.
 */
public class Home1GoodsModle {

    private int total;
    /**
     * Unlike total, this is text, so page arithmetic first needs it parsed, and a null or
     * non-numeric value must be handled by the caller.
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
     * The returned list is the stored one, so appending the next page to it changes this object.
     */
    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InfoListBean> infoList) {
        this.infoList = infoList;
    }

    /**
     * One product row, whose fields are stored and returned unchanged.
     */
    public static class InfoListBean {
        private String goodsId;
        private String goodsName;
        private String goodsSpec;
        private String unitName;
        private String goodsThumb;
        /**
         * Quantity of these goods already in the cart, "0" when none.
         */
        private String goodsCount;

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

        public String getGoodsSpec() {
            return goodsSpec;
        }

        public void setGoodsSpec(String goodsSpec) {
            this.goodsSpec = goodsSpec;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getGoodsThumb() {
            return goodsThumb;
        }

        public void setGoodsThumb(String goodsThumb) {
            this.goodsThumb = goodsThumb;
        }

        /**
         * The count comes back as text, so the "0" case must be compared as a string or parsed
         * first.
         */
        public String getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(String goodsCount) {
            this.goodsCount = goodsCount;
        }
    }
}
