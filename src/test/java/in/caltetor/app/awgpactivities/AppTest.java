/*
 * Serves as the base class for the Robolectric tests. Before each test it starts a full
 * MainActivity and keeps its WebView and the page's bridge object. page() and started() read what
 * the app did: the last URL loaded into the WebView and the next activity it started.
 */
package in.caltetor.app.awgpactivities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import in.caltetor.yajan.ui.WebAppInterface;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as the launcher does; devctl is what the page calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected WebView webView;
    protected WebAppInterface devctl;

    @Before
    public void startApp() {
        // setup() runs create, start, resume and visible, so the page has already had its start
        // and resume calls.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
        devctl = (WebAppInterface) shadowOf(webView).getJavascriptInterface("devctl");
    }

    /** The last javascript: URL (or page) that reached the WebView. */
    protected String page() {
        // Runs the main-thread tasks queued so far, so a callback posted by the bridge lands
        // before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    protected Intent started() {
        // Each call takes the next started intent off the queue, or gives null when there is none.
        return shadowOf(activity).getNextStartedActivity();
    }
}
