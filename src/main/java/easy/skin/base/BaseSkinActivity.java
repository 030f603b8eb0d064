package easy.skin.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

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

    /** A text view whose size follows the app's font setting; the system setting applies here. */
    public void addFontChangeView(TextView view) {
    }

    @Override
    public void onSkinChanged() {
    }
}
