package self.lucio.component.ui.widgets;

/** Told which section of an index bar is touched. */
public interface IIndexBarFilter {
    void filterList(float sideIndexY, int position, String previewText, boolean isToast);
}
