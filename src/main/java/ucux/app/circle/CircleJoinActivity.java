package ucux.app.circle;

import ucux.app.activitys.PlainActivity;

/** Joining a circle ("加入圈子"), in its plainest form. */
public class CircleJoinActivity extends PlainActivity {
}
