package ucux.entity.common.fileshare;

/** A folder of a group's shared files; PID is the group. */
public class Folder {
    public long FolderID;
    public long PID;
    public String Name;
}
