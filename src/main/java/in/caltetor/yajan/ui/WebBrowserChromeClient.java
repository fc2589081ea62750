/*
 * Lets the page's file inputs open a system chooser and hands the picked files back.
 * onShowFileChooser keeps the WebView's callback and starts the chooser for a result. The
 * activity's result must then reach onActivityResult here, which answers the callback once and
 * clears it.
 */
package in.caltetor.yajan.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Opens a chooser for the page's file inputs; the activity hands the result back through
 * onActivityResult.
 */
public class WebBrowserChromeClient extends WebChromeClient {
    /** SpeechText uses 1011. */
    public static final int FILE_CHOOSER_REQUEST_CODE = 1012;
    FragmentActivity fa;
    ValueCallback<Uri[]> filePathCallback;

    public WebBrowserChromeClient(FragmentActivity activity, WebView webView) {
        this.fa = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        filePathCallback = callback;
        // Returning true tells the WebView that the callback will be answered.
        fa.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST_CODE);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallback != null) {
            // parseResult gives null when the user cancels, which tells the WebView nothing was
            // chosen; results with other request codes are ignored.
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
