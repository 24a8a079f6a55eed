// Stand-in for the maker's web view library (not served anywhere): what a page's host is told.
package fr.solrivo.lib.webview;

public interface SMAWebViewListener {

    void onUrlCall(String url);

    void onUrlLoadProgress(int loadingPercentage, int overallProgression);
}
