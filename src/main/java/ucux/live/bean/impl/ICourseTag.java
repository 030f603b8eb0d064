package ucux.live.bean.impl;

/** A course category. */
public interface ICourseTag {
    long getTagID();

    String getTagName();
}
