package ucux.entity.common.fileshare;

/** Where uploads to object storage go. */
public class OSSConfig {
    public String EndPoint;
    public String Bucket;
}
