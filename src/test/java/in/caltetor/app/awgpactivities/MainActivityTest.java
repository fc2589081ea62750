/*
 * Walks MainActivity through its lifecycle one step at a time, using create() instead of setup().
 * After create, the WebView shows the web app and exposes wb.ap as devctl. After each later step
 * the last URL must be the matching dev.app.callback call, so every step reaches the page in
 * order.
 */
package in.caltetor.app.awgpactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

    @Test
    public void startsTheWebAppAndTellsThePageItsLifecycle() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        WebView view = c.get().findViewById(R.id.webView);
        System.out.println("MainActivity shows the toolbar '" + c.get().getSupportActionBar().getTitle()
                + "', a navigation drawer and a WebView at " + shadowOf(view).getLastLoadedUrl() + " with devctl");
        assertEquals("https://webapp.example", shadowOf(view).getLastLoadedUrl());
        // assertSame checks identity, so the interface must be the very object held in wb.ap, not
        // an equal one.
        assertSame(MainActivity.wb.ap, shadowOf(view).getJavascriptInterface("devctl"));
        c.start();
        assertEquals("javascript:dev.app.callback._onStart()", shadowOf(view).getLastLoadedUrl());
        c.resume();
        assertEquals("javascript:dev.app.callback._onResume()", shadowOf(view).getLastLoadedUrl());
        c.pause();
        assertEquals("javascript:dev.app.callback._onPouse()", shadowOf(view).getLastLoadedUrl());
        c.stop();
        assertEquals("javascript:dev.app.callback._onStop()", shadowOf(view).getLastLoadedUrl());
    }
}
