package ucux.entity.base;

/** The region a phone number belongs to. */
public class Region {
    public long RID;
    public String Name;
}
