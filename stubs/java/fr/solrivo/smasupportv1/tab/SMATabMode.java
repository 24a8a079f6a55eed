// Stand-in for the maker's support library (not served anywhere): how a tab lays out its parts.
package fr.solrivo.smasupportv1.tab;

public enum SMATabMode {
    VERTICAL
}
