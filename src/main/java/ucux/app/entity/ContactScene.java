package ucux.app.entity;

import java.io.Serializable;

/** How the contact picker is used: what it lists, what it does with the picked, in which room or group. */
public class ContactScene implements Serializable {
    private ContactSceneActionType actionType;
    private long PGID;
    private boolean multiSelection, clearSelected;

    /** The picker lists the user's friends whatever the type. */
    public void setSceneType(ContactSceneDataType sceneType) {
    }

    public ContactSceneActionType getActionType() {
        return actionType;
    }

    public void setActionType(ContactSceneActionType actionType) {
        this.actionType = actionType;
    }

    public long getPGID() {
        return PGID;
    }

    public void setPGID(long PGID) {
        this.PGID = PGID;
    }

    public boolean isMultiSelection() {
        return multiSelection;
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    public boolean isClearSelected() {
        return clearSelected;
    }

    public void setClearSelected(boolean clearSelected) {
        this.clearSelected = clearSelected;
    }

    /** The picker keeps no copy of the earlier selection. */
    public void setCloneSelected(boolean cloneSelected) {
    }
}
