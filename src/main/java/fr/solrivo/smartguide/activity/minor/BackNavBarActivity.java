/*
 * Shows a title bar with a back button above one fragment built from the view controller passed in
 * the intent. The title is the description's default_title entry.
 */
package fr.solrivo.smartguide.activity.minor;

import android.os.Bundle;
import android.widget.TextView;

import fr.solrivo.smartguide.R;
import fr.solrivo.smartguide.activity.base.BaseActivity;
import fr.solrivo.smartguide.application.InitConfig;
import fr.solrivo.smartguide.data.structure.ViewControllerDescription;
import fr.solrivo.smartguide.utils.StructureManager;

public class BackNavBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_nav_bar);
        // The intent must carry this extra, as SplashActivity sets it; it is cast without a check.
        ViewControllerDescription viewController = (ViewControllerDescription) getIntent().getSerializableExtra(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER);
        ((TextView) findViewById(R.id.title)).setText((String) viewController.getDescription(getString(R.string.default_title)));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would show two.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(R.id.container, StructureManager.getFragment(viewController, appSessionIdx)).commit();
    }
}
