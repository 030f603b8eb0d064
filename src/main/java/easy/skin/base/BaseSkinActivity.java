package easy.skin.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import easy.skin.SkinManager;

/** Activity told of skin changes (onSkinChanged) from onCreate to onDestroy. */
public class BaseSkinActivity extends AppCompatActivity implements SkinManager.OnSkinChangedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().addChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().removeChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onSkinChanged() {
    }
}
