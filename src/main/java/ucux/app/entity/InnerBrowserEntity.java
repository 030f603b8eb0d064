/*
 * Carries the in-app browser's launch data through an Intent as a Parcelable. The preview object
 * is written as fastjson text and parsed back, so WebPageContent needs no Parcelable of its own.
 * The other three fields are plain strings. writeToParcel and createFromParcel must keep the same
 * field order.
 */
package ucux.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import ucux.entity.content.WebPageContent;

/** What the in-app browser opens: its home URL, the page's preview and one-shot scripts run before/after load. */
public class InnerBrowserEntity implements Parcelable {
    private String homeUrl;
    private WebPageContent webPageContent;
    private String jsLoadBefore;
    private String jsLoadAfter;

    public InnerBrowserEntity(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public WebPageContent getWebPageContent() {
        return webPageContent;
    }

    public void setWebPageContent(WebPageContent webPageContent) {
        this.webPageContent = webPageContent;
    }

    public String getJsLoadBefore() {
        return jsLoadBefore;
    }

    public void setJsLoadBefore(String jsLoadBefore) {
        this.jsLoadBefore = jsLoadBefore;
    }

    public String getJsLoadAfter() {
        return jsLoadAfter;
    }

    public void setJsLoadAfter(String jsLoadAfter) {
        this.jsLoadAfter = jsLoadAfter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(homeUrl);
        // The preview is sent as JSON text. Rebuilding it depends on fastjson being able to map
        // the serialized fields back onto WebPageContent.
        dest.writeString(JSON.toJSONString(webPageContent));
        dest.writeString(jsLoadBefore);
        dest.writeString(jsLoadAfter);
    }

    public static final Creator<InnerBrowserEntity> CREATOR = new Creator<InnerBrowserEntity>() {
        @Override
        public InnerBrowserEntity createFromParcel(Parcel in) {
            // Values are read back in the order they were written: the home URL through the
            // constructor, then the preview, then the two scripts. Reordering either side would
            // shift every value into the wrong field.
            InnerBrowserEntity e = new InnerBrowserEntity(in.readString());
            e.webPageContent = JSON.parseObject(in.readString(), WebPageContent.class);
            e.jsLoadBefore = in.readString();
            e.jsLoadAfter = in.readString();
            return e;
        }

        @Override
        public InnerBrowserEntity[] newArray(int size) {
            return new InnerBrowserEntity[size];
        }
    };
}
