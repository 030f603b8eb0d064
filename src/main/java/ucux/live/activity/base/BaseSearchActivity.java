package ucux.live.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.live.R;

/** Search screen: back, keyword input and search button (nav_search, bound by the subclass) over the contentId container. */
public class BaseSearchActivity extends BaseActivityWithSkin {

    @BindView(R.id.navInput)
    protected EditText navInput;

    protected int contentId = R.id.grp_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_search);
        applyThemeColorStatusBar();
        ButterKnife.bind(this);
    }

    @OnClick(R.id.navBack)
    void onNavBackClick(View view) {
        finish();
    }
}
