package bean;

/**
 * The last quantity change a screen sent, kept until its reply arrives so the row can be updated.
 */
public class EnterGoodsModle {

    private String goodsId;
    private double goodsNum;
    private int position;
    private String isChosed;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public double getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(double goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIsChosed() {
        return isChosed;
    }

    public void setIsChosed(String isChosed) {
        this.isChosed = isChosed;
    }
}
