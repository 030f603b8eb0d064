package ucux.entity.common.fileshare;

/** A group of the user that shares files. */
public class UFGroup {
    public long GID;
    public String Name;
}
