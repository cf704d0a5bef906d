/*
 * Keeps link navigation inside the WebView: every requested URL is loaded into that same view and
 * reported as handled.
 */
package app.ui.listeners;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.soltevio.android.activities.AboutActivity;

public class AboutWebViewClient extends WebViewClient {
    public AboutWebViewClient(AboutActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
