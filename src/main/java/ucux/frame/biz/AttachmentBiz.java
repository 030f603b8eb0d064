package ucux.frame.biz;

import ucux.entity.base.AttachmentProcessInfo;
import ucux.enums.AttachmentType;

public class AttachmentBiz {

    /** How the server stores an upload: under the owner's folder, named by the part's key. */
    public static AttachmentProcessInfo createFileInfo(String owner, String subKey, AttachmentType type) {
        AttachmentProcessInfo info = new AttachmentProcessInfo();
        info.Path = owner;
        info.Name = subKey;
        info.AttachType = type;
        return info;
    }
}
