package bean;

/**
 * One accepted line sent with acceptanceOrder: the received count and, for a returned line, the
 * reason.
 */
public class ActivityGoodsCheckUp32Modle {

    private String datailId;
    private String detailNum;
    private String returnReason;

    public String getDatailId() {
        return datailId;
    }

    public void setDatailId(String datailId) {
        this.datailId = datailId;
    }

    public String getDetailNum() {
        return detailNum;
    }

    public void setDetailNum(String detailNum) {
        this.detailNum = detailNum;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }
}
