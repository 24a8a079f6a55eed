/*
 * Hosts a web view that loads the URL and applies the zoom setting stored under the webview_url
 * and webview_zoom keys of its view controller description, as
 * StructureManager.getWebViewController builds them.
 */
package fr.solrivo.smartguide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import fr.solrivo.lib.webview.SMAWebView;
import fr.solrivo.smartguide.R;
import fr.solrivo.smartguide.application.InitConfig;
import fr.solrivo.smartguide.data.structure.ViewControllerDescription;
import fr.solrivo.smartguide.fragment.base.BaseFragment;

public class WebViewFragment extends BaseFragment {

    protected SMAWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new SMAWebView(getActivity(), null);
        initContentViews();
        return webView;
    }

    @Override
    protected void initContentViews() {
        ViewControllerDescription viewController = (ViewControllerDescription) getArguments().getSerializable(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER);
        // With a client set, links load inside this view instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // The zoom value must be a Boolean; a missing key fails on unboxing.
        webView.getSettings().setBuiltInZoomControls((boolean) viewController.getDescription(RString(R.string.webview_zoom)));
        webView.loadUrl((String) viewController.getDescription(RString(R.string.webview_url)));
    }

    @Override
    protected void initDesign(String classPath) {
    }
}
