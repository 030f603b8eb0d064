package ucux.live.bean;

import ucux.live.bean.impl.ICourseDisplay;

/** A course as listed: DefaultSctID is the section a tap opens. */
public class CourseDisplay implements ICourseDisplay {
    public long CourseID;
    public long DefaultSctID;
    public String Name;
    public String Cover;

    @Override
    public String getName() {
        return Name;
    }

    @Override
    public String getCover() {
        return Cover;
    }
}
