package ucux.entity.common.fileshare;

/** A file shared in a group. */
public class GroupFile {
    public long GFID;
    public String Name;
}
