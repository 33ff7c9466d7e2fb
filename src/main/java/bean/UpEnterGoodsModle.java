package bean;

/**
 * One cart line sent with addCart: goodsNum is the new quantity ("0" removes the line) and
 * isChosed "1" or "0" ticks or unticks it.
 */
public class UpEnterGoodsModle {

    private String goodsId;
    private String goodsNum;
    private String isChosed;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getIsChosed() {
        return isChosed;
    }

    public void setIsChosed(String isChosed) {
        this.isChosed = isChosed;
    }
}
