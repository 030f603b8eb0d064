/*
 * Video content whose JSON uses PascalCase names. The local paths describe the file on the device,
 * and ThumbImg and DataUrl describe the uploaded copies. VideoContentView builds its label from
 * Title and Duration.
 */
package ucux.entity.content;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONType;

import ucux.enums.ContentType;

/** A video: its local file and thumbnail, the uploaded URLs, its length in seconds and file size. */
@JSONType(naming = PropertyNamingStrategy.PascalCase)
public class VideoContent extends BaseContent {
    public String LocalThumbUrl, LocalDataUrl, ThumbImg, DataUrl, Title;
    public int Width, Height;
    /**
     * Length in seconds, as a float. VideoContentView rounds it with Math.round, so 59.5 shows as
     * 60 and 59.4 as 59.
     */
    public float Duration;
    public long Fid, Length;

    public VideoContent() {
        // Setting the type here lets BaseContent.toRealContent rebuild a parsed video as this
        // class.
        setType(ContentType.Video);
    }

    public String getLocalThumbUrl() {
        return LocalThumbUrl;
    }

    public void setLocalThumbUrl(String url) {
        LocalThumbUrl = url;
    }

    public void setLocalDataUrl(String url) {
        LocalDataUrl = url;
    }

    public void setThumbImg(String url) {
        ThumbImg = url;
    }

    public void setDataUrl(String url) {
        DataUrl = url;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public void setDuration(float seconds) {
        Duration = seconds;
    }

    public void setFid(long fid) {
        Fid = fid;
    }

    public void setLength(long length) {
        Length = length;
    }
}
