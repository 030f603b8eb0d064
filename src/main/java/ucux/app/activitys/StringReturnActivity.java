/*
 * Lets the user edit one string and hands it back to the calling screen as an activity result.
 * onCreate inflates the layout, then findViews must run before initExtras because initExtras
 * writes intent values into those views. When empty input is not allowed, a text watcher hides the
 * confirm button while the field is empty, and onOkClick also rejects empty text by throwing,
 * which onClick turns into a message. Confirm returns the text under "extra_string" with
 * RESULT_OK; back returns RESULT_CANCELED.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import ms.view.ClearEditText;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;

/**
 * 输入字符串
 */
public class StringReturnActivity extends BaseActivityWithSkin implements
        View.OnClickListener, TextWatcher {
    public static final String EXTRA_LABEL = "EXTRA_LABEL";
    public static final String EXTRA_HINT = "EXTRA_HINT";
    public static final String EXTRA_OK = "EXTRA_OK";
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    /**
     * When false, the default, an empty field cannot be confirmed.
     */
    public static final String EXTRA_CAN_EMPTY = "EXTRA_CAN_EMPTY";

    private static final String Tag = "StringActivity";

    protected TextView tipTxt, appTitle, headRightTxt;
    protected ClearEditText inputETxt;

    protected String titleStr;
    protected String okStr;
    protected String labelStr;
    protected String hintStr;
    protected String contentStr;
    protected boolean isCanEmpty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup, including a missing view, is reported through screenLoadError
        // instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_string);
            applyThemeColorStatusBar();
            findViews();
            initExtras();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, "StringActivity->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        // The status bar colour is reapplied whenever the skin changes.
        applyThemeColorStatusBar();
    }

    protected void findViews() {
        findViewById(R.id.navBack).setOnClickListener(this);
        appTitle = (TextView) findViewById(R.id.navTitle);
        headRightTxt = (TextView) findViewById(R.id.navMore);
        headRightTxt.setOnClickListener(this);

        tipTxt = (TextView) findViewById(R.id.tipTxt);
        inputETxt = (ClearEditText) findViewById(R.id.inputETxt);
    }

    protected void initExtras() {
        Intent it = getIntent();

        // The title is read from a literal key rather than one of the constants above.
        titleStr = it.getStringExtra("extra_title");
        appTitle.setText(titleStr);

        labelStr = it.getStringExtra(EXTRA_LABEL);
        tipTxt.setText(labelStr);

        okStr = it.getStringExtra(EXTRA_OK);
        // Without a custom label the confirm button reads "确定".
        headRightTxt.setText(TextUtils.isEmpty(okStr) ? "确定" : okStr);

        hintStr = it.getStringExtra(EXTRA_HINT);
        inputETxt.setHint(hintStr);

        contentStr = it.getStringExtra(EXTRA_CONTENT);
        inputETxt.setText(contentStr);

        isCanEmpty = it.getBooleanExtra(EXTRA_CAN_EMPTY, false);

        // The watcher is attached only when empty input is disallowed, so with EXTRA_CAN_EMPTY
        // true the button stays visible; otherwise empty starting text hides it and non-empty text
        // puts the cursor at its end.
        if (!isCanEmpty) {
            inputETxt.addTextChangedListener(this);
            if (TextUtils.isEmpty(contentStr)) {
                headRightTxt.setVisibility(View.GONE);
            } else {
                inputETxt.setSelection(contentStr.length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Exceptions from the handlers, such as the empty-input one from onOkClick, are shown as a
        // message.
        try {
            int vid = v.getId();
            if (vid == R.id.navBack) {
                onBackClick();
            } else if (vid == R.id.navMore) {
                onOkClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    protected void onBackClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void onOkClick() throws Exception {
        // Checks again even though the watcher hides the button, so empty text is never returned
        // when it is disallowed.
        if (!isCanEmpty && inputETxt.getText().length() == 0) {
            throw new Exception("输入不能为空！");
        } else {
            Intent it = new Intent();
            // The caller reads the result under "extra_string", which may be empty when
            // EXTRA_CAN_EMPTY was set.
            it.putExtra("extra_string", inputETxt.getText().toString());
            setResult(RESULT_OK, it);
            finish();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Visibility follows the current field length after every change, e.g. deleting the last
        // character hides the button.
        headRightTxt
                .setVisibility(inputETxt.getText().length() == 0 ? View.GONE
                        : View.VISIBLE);
    }
}
