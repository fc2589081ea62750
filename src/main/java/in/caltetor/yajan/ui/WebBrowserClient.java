package in.caltetor.yajan.ui;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView's client: as a WebViewClient does by default, the pages that the web app opens load
 * inside the WebView.
 */
public class WebBrowserClient extends WebViewClient {

    public WebBrowserClient(FragmentActivity activity, WebView webView) {
    }
}
