package ucux.live.activity.livepush.view;

/** An entry of the more-menu popup: its id, icon and text. */
public class LiveMoreMenu {
    public final int id;
    public int drawableId;
    public String text;

    public LiveMoreMenu(int id) {
        this.id = id;
    }
}
