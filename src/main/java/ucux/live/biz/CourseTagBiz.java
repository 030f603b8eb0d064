/*
 * Helpers between the ICourseTag interface and the CourseTag bean.
 */
package ucux.live.biz;

import java.util.ArrayList;
import java.util.List;

import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseTag;

public class CourseTagBiz {
    public static CourseTag toCourseTag(ICourseTag label) {
        // A CourseTag is returned as is; any other ICourseTag is copied into a new one with IsMenu
        // left false.
        if (label instanceof CourseTag) return (CourseTag) label;
        CourseTag tag = new CourseTag();
        tag.TagID = label.getTagID();
        tag.TagName = label.getTagName();
        return tag;
    }

    /** The tags that get a tab on the course home. */
    public static List<? extends ICourseTag> filterCourseTagForMenu(List<CourseTag> tags) {
        List<CourseTag> menu = new ArrayList<>();
        // A null list gives an empty one, and the order of the tags is kept.
        if (tags != null) for (CourseTag tag : tags) if (tag.IsMenu) menu.add(tag);
        return menu;
    }
}
