package ucux.entity.common.fileshare;

/** Where uploads to object storage go; no caller reads its fields yet. */
public class OSSConfig {
}
