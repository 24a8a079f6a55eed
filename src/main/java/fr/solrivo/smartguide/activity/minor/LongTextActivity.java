/*
 * Displays HTML from the intent as scrollable text in a TextView built in code, with the intent's
 * title as the window title.
 */
package fr.solrivo.smartguide.activity.minor;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import fr.solrivo.smartguide.activity.base.BaseActivity;
import fr.solrivo.smartguide.application.InitConfig;

public class LongTextActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(InitConfig.INTENT_EXTRA_TITLE));
        TextView text = new TextView(this);
        // Padding values are raw pixels, not dp.
        text.setPadding(32, 32, 32, 32);
        // No ScrollView wraps the text, so this movement method is what lets long text scroll.
        text.setMovementMethod(new ScrollingMovementMethod());
        text.setText(Html.fromHtml(getIntent().getStringExtra(InitConfig.INTENT_EXTRA_TEMPLATE_HTML)));
        setContentView(text);
    }
}
