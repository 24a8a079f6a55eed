// Stand-in for the maker's web view library (not served anywhere): loads a template, hands on tapped links.
package fr.solrivo.lib.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fr.solrivo.lib.assetmanager.SMAAssetManager;

public class SMAWebView extends WebView {

    public SMAWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadTemplate(String path, String html, SMAAssetManager assetManager, final SMAWebViewListener listener) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                listener.onUrlCall(url);
                return true;
            }
        });
        loadDataWithBaseURL(assetManager.getBaseUrl() + path, html, "text/html", "utf-8", null);
    }
}
