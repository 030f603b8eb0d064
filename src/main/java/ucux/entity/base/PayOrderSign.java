package ucux.entity.base;

/** The server's signature of a pay order. */
public class PayOrderSign {
    public long UXPayID;
    public String Sign;
}
