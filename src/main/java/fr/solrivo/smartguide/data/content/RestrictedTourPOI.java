/*
 * A POI tied to one tour, with helpers that pick its media by role and category.
 */
package fr.solrivo.smartguide.data.content;

import java.util.ArrayList;
import java.util.List;

public class RestrictedTourPOI extends POI {

    public int tour_idx;

    /**
     * Copies field by field; the list fields are assigned, not copied, so the new object shares
     * them with poi.
     */
    public RestrictedTourPOI(POI poi, int tourIdx) {
        idx = poi.idx;
        title = poi.title;
        subtitle = poi.subtitle;
        short_text = poi.short_text;
        long_text = poi.long_text;
        player_type = poi.player_type;
        map_idx = poi.map_idx;
        map_points = poi.map_points;
        related_pois_idx = poi.related_pois_idx;
        medias = poi.medias;
        tour_idx = tourIdx;
    }

    /**
     * Keeps matching media in their original order. For [main image, additional image, additional
     * audio], asking for additional images yields only the second item.
     */
    public List<Media> mediasWithRoleAndCategory(Media.MediaRoleType role, Media.MediaCategory category) {
        List<Media> result = new ArrayList<>();
        for (Media media : medias)
            if (media.role == role && media.category == category) result.add(media);
        return result;
    }

    /**
     * Counts additional media of every category.
     */
    public int additionalMediasCount() {
        int count = 0;
        for (Media media : medias)
            if (media.role == Media.MediaRoleType.MediaRoleAdditional) count++;
        return count;
    }

    public Media mainHTML() {
        return mainMedia(Media.MediaCategory.MediaCategoryHTML);
    }

    public Media mainPhoto() {
        return mainMedia(Media.MediaCategory.MediaCategoryImage);
    }

    public Media mainVideo() {
        return mainMedia(Media.MediaCategory.MediaCategoryVideo);
    }

    public Media mainAudio() {
        return mainMedia(Media.MediaCategory.MediaCategoryAudio);
    }

    /**
     * Returns the first main medium of the category, or null when there is none;
     * POIBaseFragment.initAudio hides its controls on null.
     */
    private Media mainMedia(Media.MediaCategory category) {
        List<Media> medias = mediasWithRoleAndCategory(Media.MediaRoleType.MediaRoleMain, category);
        return medias.isEmpty() ? null : medias.get(0);
    }
}
