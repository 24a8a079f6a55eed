/*
 * Shows the session's splash image full-screen, then after SPLASH_DURATION milliseconds opens
 * BackNavBarActivity on the first view controller of the app structure. It then finishes, so Back
 * does not return to the splash.
 */
package fr.solrivo.smartguide.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import fr.solrivo.smartguide.R;
import fr.solrivo.smartguide.activity.base.BaseActivity;
import fr.solrivo.smartguide.activity.minor.BackNavBarActivity;
import fr.solrivo.smartguide.application.InitConfig;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before leaving the splash, passed to postDelayed.
     */
    public static final int SPLASH_DURATION = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_steps);
        ImageView backgroundView = findViewById(R.id.background);
        backgroundView.setImageDrawable(assetManager.getDrawable(appStructure.backgroundSplash));
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Bundle bundle = new Bundle();
            // Needs at least one entry in view_controllers, since index 0 is the entry screen.
            bundle.putSerializable(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER, appStructure.view_controllers.get(0));
            startActivitySmartGuide(BackNavBarActivity.class.getName(), bundle, appSessionIdx);
            finish();
        }, SPLASH_DURATION);
    }
}
