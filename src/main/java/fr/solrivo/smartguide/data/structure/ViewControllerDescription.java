/*
 * Adds idx, the key that AppStructure.getViewControllerDescription and StructureManager use to
 * refer to screens.
 */
package fr.solrivo.smartguide.data.structure;

public class ViewControllerDescription extends ClassStyleDescription {

    public int idx;

    public int getIdx() {
        return idx;
    }
}
