/*
 * Settings for how the server stores an upload: its path, name, type and extension, and how
 * pictures are resized, compressed and thumbnailed. The fields are public, and each setter only
 * assigns its one field.
 */
package ucux.entity.base;

import ucux.enums.AttachmentType;

/** How the server should store an upload (sent as attachmentStr). */
public class AttachmentProcessInfo {
    public String Path;
    public String Name;
    public AttachmentType AttachType;
    public String ExtName;
    /**
     * Until a setter runs, these ints stay 0 and CreateThumb stays false.
     */
    public int SImgMaxWidth, SImgResizeMode, ResizeMode, JpegQuality;
    public boolean CreateThumb;

    /**
     * The setter's name begins with a lowercase s after "set", yet it writes SImgMaxWidth.
     */
    public void setsImgMaxWidth(int width) {
        SImgMaxWidth = width;
    }

    public void setSImgResizeMode(int mode) {
        SImgResizeMode = mode;
    }

    public void setResizeMode(int mode) {
        ResizeMode = mode;
    }

    public void setCreateThumb(boolean createThumb) {
        CreateThumb = createThumb;
    }

    public void setPath(String path) {
        Path = path;
    }

    public void setExtName(String extName) {
        ExtName = extName;
    }

    public void setJpegQuality(int quality) {
        JpegQuality = quality;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setAttachType(AttachmentType type) {
        AttachType = type;
    }
}
