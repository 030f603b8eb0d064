package ucux.app.v4.activitys.home;

/** A tab's fragment that reacts to a double click on its tab. */
public interface OnTabDoubleClickListener {
    void onTabDoubleClick();
}
