package ucux.live.bean.temp;

import java.io.Serializable;

/** A course section published as a live; SctID is its live sid. */
public class CourseSectionPublish implements Serializable {
    public long SctID;
}
