package ucux.live.bean;

import java.io.Serializable;

import ucux.live.bean.impl.ICourseTag;

/** A course category; IsMenu ones get a tab on the course home. */
public class CourseTag implements ICourseTag, Serializable {
    public long TagID;
    public String TagName;
    public boolean IsMenu;

    @Override
    public long getTagID() {
        return TagID;
    }

    @Override
    public String getTagName() {
        return TagName;
    }

    @Override
    public String toString() {
        return TagName;
    }
}
