/*
 * Wraps the list of package descriptions held under the packages key.
 */
package fr.solrivo.smartguide.data.config;

import java.util.List;

public class PackageDescriptionList {

    public List<PackageDescription> packages;
}
