/*
 * An empty public class with no fields or methods.
 */
package fr.solrivo.smartguide.widgetcontroller.text;

public class SwitchTitleView {
}
