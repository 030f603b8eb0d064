package ucux.frame.bean;

import java.util.List;

/** A picture preview: the pictures, the first shown, whether they can be deleted and the extra actions. */
public class ScanEntity {
    public int FirstPosition;
    public boolean CanDel;
    public List<String> Actions;
    public List<ScanItem> Items;

    public void setFirstPosition(int firstPosition) {
        FirstPosition = firstPosition;
    }

    public void setCanDel(boolean canDel) {
        CanDel = canDel;
    }

    public void setActions(List<String> actions) {
        Actions = actions;
    }

    public void setItems(List<ScanItem> items) {
        Items = items;
    }
}
