/*
 * Free-form settings map for one class name; values are plain Objects that callers cast to the
 * type they expect.
 */
package fr.solrivo.smartguide.data.structure;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ClassStyleDescription implements Serializable {

    public String class_name;
    public Map<String, Object> description = new HashMap<>();

    public Object getDescription(String key) {
        return description.get(key);
    }
}
