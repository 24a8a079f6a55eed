/*
 * One media file with its summary, role and category. It is Serializable, so it travels inside a
 * POI through intent extras.
 */
package fr.solrivo.smartguide.data.content;

import java.io.Serializable;

public class Media implements Serializable {

    public enum MediaRoleType { MediaRoleMain, MediaRoleAdditional }

    public enum MediaCategory { MediaCategoryHTML, MediaCategoryImage, MediaCategoryAudio, MediaCategoryVideo }

    public String filename;
    public String summary;
    public MediaRoleType role;
    public MediaCategory category;
}
