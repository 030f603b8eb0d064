/*
 * Overlay that shows a status message, optionally with a loading spinner or a retry icon beside
 * it. Its layout is inflated and bound once in every constructor. The show methods make the view
 * visible and pick which right-side element appears. hide() takes the whole view out of the
 * layout.
 */
package ucux.live.activity.livepush.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ucux.live.R;

/**
 * 根据直播状态显示界面提示
 */
public class LiveStateView extends FrameLayout {
    View mContentView;

    @BindView(R.id.tv_ph_content)
    TextView tvContent;
    @BindView(R.id.grp_ph_right)
    FrameLayout grpRight;
    @BindView(R.id.iv_ph_retry)
    ImageView ivRetry;
    @BindView(R.id.pb_ph)
    ProgressBar pbLoading;

    public LiveStateView(Context context) {
        super(context);
        initital();
    }

    public LiveStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initital();
    }

    public LiveStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initital();
    }

    /**
     * Inflates without attaching, binds the fields to the inflated tree, then adds that tree as
     * the only child.
     */
    private void initital() {
        mContentView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_live_push_ph, this, false);
        ButterKnife.bind(this, mContentView);
        addView(mContentView);
    }

    /**
     * Only the retry icon takes the click, and it is visible only after showContentWithRetry.
     */
    public void setRetryClickListener(OnClickListener listener) {
        ivRetry.setOnClickListener(listener);
    }

    public void showContentWithLoading(String content) {
        setVisibility(View.VISIBLE);
        tvContent.setText(content);
        grpRight.setVisibility(VISIBLE);
        ivRetry.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);
    }

    public void showContentWithRetry(String content) {
        setVisibility(View.VISIBLE);
        tvContent.setText(content);
        grpRight.setVisibility(VISIBLE);
        ivRetry.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.GONE);

    }

    /**
     * Hides the whole right group and leaves the icon and spinner as they were. The other show
     * methods reset both explicitly.
     */
    public void showOnlyContent(String content) {
        setVisibility(View.VISIBLE);
        tvContent.setText(content);
        grpRight.setVisibility(View.GONE);
    }

    /**
     * Changes only the text and leaves visibility as it is, so it does not show a hidden view.
     */
    public void changeContent(String content) {
        tvContent.setText(content);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
