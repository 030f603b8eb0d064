package ucux.enums;

/** Kind of an uploaded attachment. */
public enum AttachmentType {
    File, Picture
}
