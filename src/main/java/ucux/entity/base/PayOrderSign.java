package ucux.entity.base;

/** The server's signature of a pay order; no caller reads its fields yet. */
public class PayOrderSign {
}
