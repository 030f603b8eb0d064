package ucux.entity.push.msg;

/** Push: a comment on one of the user's circle topics. */
public class RoomCommentPushMsg {
    public String CommUName;
}
