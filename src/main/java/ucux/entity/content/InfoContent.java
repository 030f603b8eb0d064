package ucux.entity.content;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of a notice or a circle post: text, pictures, a forwarded content and attachments (files or a
 * video), each attachment kept as its own JSON.
 */
@JSONType(naming = PropertyNamingStrategy.PascalCase)
public class InfoContent extends BaseContent {
    public List<ImageContent> ImageList;
    public String ForwordContentJson;
    public ArrayList<String> AttachList;
    /** The attachments as objects, once asked for; changes to them are written back with the list. */
    private List<BaseContent> mAttach;

    public List<ImageContent> getImageList() {
        return ImageList;
    }

    public void setImageList(List<ImageContent> imageList) {
        ImageList = imageList;
    }

    public void setForwordContentJson(String json) {
        ForwordContentJson = json;
    }

    @JSONField(serialize = false)
    public BaseContent getForwordTContent() {
        return ForwordContentJson == null ? null : toRealContent(ForwordContentJson);
    }

    public ArrayList<String> getAttachList() {
        if (mAttach != null) {
            AttachList = new ArrayList<>();
            for (BaseContent c : mAttach) AttachList.add(JSON.toJSONString(c));
        }
        return AttachList;
    }

    public void setAttachList(ArrayList<String> attachList) {
        AttachList = attachList;
        mAttach = null;
    }

    @JSONField(serialize = false)
    public List<BaseContent> getAttachContent() {
        if (mAttach == null && AttachList != null) {
            mAttach = new ArrayList<>();
            for (String json : AttachList) mAttach.add(toRealContent(json));
        }
        return mAttach;
    }

    @JSONField(serialize = false)
    public VideoContent getVideoContent() {
        if (getAttachContent() != null) {
            for (BaseContent c : mAttach) if (c instanceof VideoContent) return (VideoContent) c;
        }
        return null;
    }
}
