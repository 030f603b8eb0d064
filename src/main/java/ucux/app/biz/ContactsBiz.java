package ucux.app.biz;

import ucux.app.info.send.InfoSendBaseActivity;
import ucux.entity.relation.contact.GroupPermission;

/** What the user may do in a group, from his roles there (the group permissions). */
public class ContactsBiz {
    /** Member types: the group's manager and its teachers. */
    public static final int MTYPE_MANAGER = 1, MTYPE_TEACHER = 11;

    public static boolean isGroupManager(long gid) {
        return !OtherBiz.getGroupPermissions(gid, MTYPE_MANAGER).isEmpty();
    }

    /** Homework (11) only teachers send; notices managers and teachers. */
    public static boolean canSendInfoInGroup(long gid, int infoType) {
        for (GroupPermission p : OtherBiz.getGroupPermissions(gid)) {
            if (p.getMTypeID() == MTYPE_TEACHER || infoType != InfoSendBaseActivity.SEND_TYPE_HOMEWORK && p.getMTypeID() == MTYPE_MANAGER) return true;
        }
        return false;
    }
}
