/*
 * A point of interest from content.json. map_idx is an Integer, so getMapIdx may return null;
 * related_pois_idx has no default and may also be null.
 */
package fr.solrivo.smartguide.data.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class POI implements Serializable {

    public int idx;
    public String title;
    public String subtitle;
    public String short_text;
    public String long_text;
    public String player_type;
    public Integer map_idx;
    public List<List<Integer>> map_points = new ArrayList<>();
    public List<Integer> related_pois_idx;
    public List<Media> medias = new ArrayList<>();

    public Integer getMapIdx() {
        return map_idx;
    }
}
