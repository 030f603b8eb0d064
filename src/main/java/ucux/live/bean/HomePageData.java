package ucux.live.bean;

import java.util.List;

/** One course-home tab: its ads, hot and recommended courses. */
public class HomePageData {
    public List<CourseDisplay> HotCourses;
    public List<CourseDisplay> RecommendCourses;
    public List<CourseHomeAd> ADs;
}
