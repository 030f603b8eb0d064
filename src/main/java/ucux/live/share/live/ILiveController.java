package ucux.live.share.live;

import android.view.View;
import android.widget.ImageButton;

import java.util.List;

/** The screen behind a LiveController: its close and right buttons and its middle menu buttons. */
public interface ILiveController {
    void onCloseButtonClick();

    void onRightButtonClick(View view);

    List<ImageButton> getMidControllerMenus();
}
