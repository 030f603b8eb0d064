package easy.skin.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import easy.skin.SkinManager;

/** Activity with the skin-change hook (onSkinChanged). */
public class BaseSkinActivity extends AppCompatActivity implements SkinManager.OnSkinChangedListener {

    /** A text view whose size follows the app's font setting; the system setting applies here. */
    public void addFontChangeView(TextView view) {
    }

    @Override
    public void onSkinChanged() {
    }
}
