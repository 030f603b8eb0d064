package ucux.live.bean.impl;

/** What a course cell shows. */
public interface ICourseDisplay {
    String getName();

    String getCover();
}
