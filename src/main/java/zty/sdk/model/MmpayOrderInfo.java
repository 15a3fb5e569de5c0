package zty.sdk.model;

/**
 * Holds the ret code and order number of one order reply. The accessors are named getOrderNo and
 * setOrderNo even though the field is order_no.
 */
public class MmpayOrderInfo {

    private int ret;

    private String order_no;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setOrderNo(String order_no) {
        this.order_no = order_no;
    }

    public String getOrderNo() {
        return order_no;
    }

    public int getRet() {
        return ret;
    }

    @Override
    public String toString() {
        // Only order_no is wrapped in single quotes, so an empty number prints as '' and a null
        // one as 'null'.
        return "MmpayOrderInfo{" +
                "ret=" + ret +
                ", order_no='" + order_no + '\'' +
                '}';
    }
}
