package ucux.entity.base;

import ucux.enums.AttachmentType;

/** How the server should store an upload (sent as attachmentStr). */
public class AttachmentProcessInfo {
    public String Path;
    public String Name;
    public AttachmentType AttachType;
}
