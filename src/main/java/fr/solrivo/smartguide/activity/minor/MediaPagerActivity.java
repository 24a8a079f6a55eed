/*
 * Shows a POI's images one at a time on the full-screen background view: the main photo first, if
 * there is one, then each additional image. A tap advances to the next image.
 */
package fr.solrivo.smartguide.activity.minor;

import android.os.Bundle;
import android.widget.ImageView;

import fr.solrivo.smartguide.R;
import fr.solrivo.smartguide.activity.base.BaseActivity;
import fr.solrivo.smartguide.application.InitConfig;
import fr.solrivo.smartguide.data.content.Media;
import fr.solrivo.smartguide.data.content.RestrictedTourPOI;

import java.util.ArrayList;
import java.util.List;

public class MediaPagerActivity extends BaseActivity {

    /**
     * Ordered list that position indexes; it is filled once in onCreate.
     */
    protected List<Media> images = new ArrayList<>();
    protected int position;
    protected ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry the POI under this key.
        RestrictedTourPOI restrictedTourPOI = (RestrictedTourPOI) getIntent().getSerializableExtra(InitConfig.INTENT_EXTRA_RESTRICTED_TOUR_POI);
        if (restrictedTourPOI.mainPhoto() != null) images.add(restrictedTourPOI.mainPhoto());
        images.addAll(restrictedTourPOI.mediasWithRoleAndCategory(Media.MediaRoleType.MediaRoleAdditional, Media.MediaCategory.MediaCategoryImage));
        setContentView(R.layout.activity_two_steps);
        imageView = findViewById(R.id.background);
        // The modulo wraps back to the start: with three images, a tap on position 2 shows
        // position 0.
        imageView.setOnClickListener(v -> show((position + 1) % images.size()));
        show(0);
    }

    protected void show(int position) {
        this.position = position;
        // The file name gets the _XL.jpg suffix appended, and the summary becomes the image's
        // accessibility description.
        imageView.setImageDrawable(assetManager.getDrawable(images.get(position).filename + "_XL.jpg"));
        imageView.setContentDescription(images.get(position).summary);
    }
}
