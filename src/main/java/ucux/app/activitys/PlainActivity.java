/*
 * Builds one scrolling text screen in code. It shows the title from the intent extra, or the
 * activity title if that extra is missing, then the intent data, then each other extra as key and
 * value.
 */
package ucux.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import ucux.frame.activity.base.BaseActivity;

/** The plainest screen: its title and what it was handed (each extra). */
public class PlainActivity extends BaseActivity {

    public static Intent newIntent(Context context, String title) {
        Intent intent = new Intent(context, PlainActivity.class).putExtra(Intent.EXTRA_TITLE, title);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String title = extras == null ? null : extras.getString(Intent.EXTRA_TITLE);
        StringBuilder text = new StringBuilder(title != null ? title : String.valueOf(getTitle()));
        if (getIntent().getData() != null) text.append('\n').append(getIntent().getData());
        if (extras != null) for (String key : extras.keySet()) {
            // The title is skipped here because it already heads the text; a null value is
            // appended as "null".
            if (!Intent.EXTRA_TITLE.equals(key)) text.append('\n').append(key).append(": ").append(extras.get(key));
        }
        TextView view = new TextView(this);
        view.setId(android.R.id.text1);
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }
}
