package ucux.impl;

/** An ad on the course home banner: its picture and the link a tap opens. */
public interface ICourseHomeAd {
    String getThumb();

    String getLinkUrl();
}
