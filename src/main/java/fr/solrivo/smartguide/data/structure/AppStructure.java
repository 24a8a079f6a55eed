/*
 * Parsed structure.json, holding the splash background file, the view controllers and the class
 * styles. Both lookups scan linearly and return the first match or null, so a duplicate key hides
 * the later entries.
 */
package fr.solrivo.smartguide.data.structure;

import java.util.ArrayList;
import java.util.List;

public class AppStructure {

    public String backgroundSplash;
    public List<ViewControllerDescription> view_controllers = new ArrayList<>();
    public List<ClassStyleDescription> class_styles = new ArrayList<>();

    public ClassStyleDescription getClassStyleDescription(String className) {
        for (ClassStyleDescription classStyle : class_styles)
            if (classStyle.class_name.equals(className)) return classStyle;
        return null;
    }

    public ViewControllerDescription getViewControllerDescription(int idx) {
        for (ViewControllerDescription viewController : view_controllers)
            if (viewController.idx == idx) return viewController;
        return null;
    }
}
