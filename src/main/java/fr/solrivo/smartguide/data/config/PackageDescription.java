/*
 * One package's unique id, file size and URL, all kept as strings.
 */
package fr.solrivo.smartguide.data.config;

public class PackageDescription {

    public String package_unique_id;
    public String package_filesize;
    public String package_url;
}
