/*
 * Sets up the app's single screen and then relays nearly everything to wb, the WebBrowser built
 * around the layout's WebView. onCreate builds the toolbar, the drawer with its toggle, and wb
 * with its drawer and menu helpers, then loads WEB_APP_URL. Only after that does it register
 * players, whose callback calls wb. Apart from onDestroy, every later callback (menus, drawer
 * items, action modes, activity results, start/resume/pause/stop and Back) is handed to wb, after
 * super where super is called. wb is static, so player screens and tests reach it through the
 * class, and each onCreate replaces it.
 */
package in.caltetor.app.awgpactivities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import in.caltetor.yajan.media.AudioPlayer;
import in.caltetor.yajan.media.VideoPlayer;
import in.caltetor.yajan.ui.NavigationDrawer;
import in.caltetor.yajan.ui.OptionMenu;
import in.caltetor.yajan.ui.WebBrowser;

/**
 * The launcher: a toolbar, a navigation drawer and the WebView that runs the web app. What the
 * activity receives is handed to wb, which passes it on to the page.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Loaded once in onCreate; the tests expect the WebView's first page to be this address.
     */
    public static final String WEB_APP_URL = "https://webapp.example";
    /**
     * Static and reassigned by every onCreate, so it holds the browser of the most recently
     * created MainActivity; the tests read it as MainActivity.wb.
     */
    public static WebBrowser wb;

    /** Hands each player screen that opens to wb, so that the page's player controls act on it. */
    final Application.ActivityLifecycleCallbacks players = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only these two screen types are matched; every other activity of the app passes
            // through untouched. Each screen gets this activity in fa or ma before wb gets the
            // screen.
            if (activity instanceof VideoPlayer) {
                ((VideoPlayer) activity).fa = MainActivity.this;
                wb.setVideoPlayer((VideoPlayer) activity);
            } else if (activity instanceof AudioPlayer) {
                ((AudioPlayer) activity).ma = MainActivity.this;
                wb.setAudioPlayer((AudioPlayer) activity);
            }
        }
        // The remaining lifecycle callbacks exist only because the interface requires them; none
        // of them does anything.
        @Override public void onActivityStarted(Activity activity) {}
        @Override public void onActivityResumed(Activity activity) {}
        @Override public void onActivityPaused(Activity activity) {}
        @Override public void onActivityStopped(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override public void onActivityDestroyed(Activity activity) {}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be the action bar before the toggle below is tied to it.
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toggle's icon to the drawer's current open or closed state; the
        // listener added above keeps it in step afterwards.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        wb = new WebBrowser(this, findViewById(R.id.webView));
        wb.setNavigationDrawer(new NavigationDrawer(this, navigationView, toolbar, toggle));
        wb.setOptionMenu(new OptionMenu(this));
        // The drawer and menu helpers are set on wb before the page starts loading.
        wb.load(WEB_APP_URL);
        // Registered last, once wb exists, because the callback calls wb as soon as a player
        // screen is created.
        getApplication().registerActivityLifecycleCallbacks(players);
    }

    @Override
    protected void onDestroy() {
        // Without this the application would keep the callback, which would go on handing player
        // screens opened later to this destroyed activity.
        getApplication().unregisterActivityLifecycleCallbacks(players);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        wb.onCreateOptionsMenu(menu);
        // Returning true keeps the menu shown; its items come from wb.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        wb.onOptionsItemSelected(item);
        // Every item counts as handled, so super.onOptionsItemSelected is never consulted.
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer is closed after wb has the item, whatever wb does with it.
        wb.onNavigationItemSelected(item);
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
        return true;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        wb.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        wb.onActionModeFinished(mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // wb gets every result, whatever its requestCode.
        wb.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle step reaches wb after super; MainActivityTest expects these to arrive at
        // the page as dev.app.callback calls.
        wb.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wb.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wb.onPouse();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wb.onStop();
    }

    /** Back goes to the page, which decides (goBackActivity, moveToBack). */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back alone never finishes this activity;
        // DevctlTest checks that it is still not finishing afterwards.
        wb.onClickBackButton();
    }
}
