package bean;

/**
 * One order line sent with modifyOrder: status "edit" sets its quantity to goodsNum, "del" removes it.
 */
public class UpEnterOrderModle {

    private String goodsId;
    private String goodsNum;
    private String isChosed;
    private String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
