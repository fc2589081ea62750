/*
 * Holds one method annotated as callable from WebView page scripts.
 */
package in.caltetor.yajan.ui;

public class JavascriptInterface {
    @android.webkit.JavascriptInterface
    public void init() {

    }
}
