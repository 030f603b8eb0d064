/*
 * Plain holder of an ad's thumbnail and link url, read through ICourseHomeAd's getters.
 */
package ucux.live.bean;

import ucux.impl.ICourseHomeAd;

/** An ad of a course-home tab. */
public class CourseHomeAd implements ICourseHomeAd {
    public String Thumb;
    public String LinkUrl;

    @Override
    public String getThumb() {
        return Thumb;
    }

    @Override
    public String getLinkUrl() {
        return LinkUrl;
    }
}
