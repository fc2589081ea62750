/*
 * Wraps an existing WebView. The constructor enables JavaScript, sets UTF-8 text and cache-first
 * loading, exposes ap to page scripts as devctl, installs the WebBrowserClient and
 * WebBrowserChromeClient, and accepts cookies. Most public methods relay calls. Menu, action-mode,
 * navigation and result callbacks, salts, menus and media players go to ap, and lifecycle events
 * become calls to functions under dev.app.callback in the loaded page. Cookie helpers read and
 * write CookieManager entries for cookieDomain, and copy them to and from a file through ap under
 * the key offlineCookieData.
 */
package in.caltetor.yajan.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import in.caltetor.yajan.media.AudioPlayer;
import in.caltetor.yajan.media.VideoPlayer;
import in.caltetor.yajan.media.YoutubeVideo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WebBrowser {
    public WebView myWebView;
    public WebAppInterface ap;
    Context mContext;
    FragmentActivity fa;
    String cookieDomain;
    CookieManager cookieManager;

    WebSettings webSettings;
    WebBrowserClient wbc;
    WebBrowserChromeClient wbcc;
    String initUrl;


    public WebBrowser(FragmentActivity activity, WebView myWebView){
        this.fa=activity;
        this.mContext=fa.getApplicationContext();
        this.myWebView=myWebView;

        webSettings = this.myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, before going to the
        // network; clearCache is what forces fresh content.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        ap=new WebAppInterface(activity,this.myWebView,fa,this);

        // Page scripts reach ap through the global devctl object; on API 17 and later only methods
        // annotated with JavascriptInterface can be called.
        this.myWebView.addJavascriptInterface(ap,"devctl");
        // Transparent, so the activity's background shows wherever the page draws none.
        this.myWebView.setBackgroundColor(Color.TRANSPARENT);

        wbc = new WebBrowserClient(fa,this.myWebView);
        wbcc=new WebBrowserChromeClient(fa,this.myWebView);
        this.myWebView.setWebViewClient(wbc);
        this.myWebView.setWebChromeClient(wbcc);

        /* For saving cookies */
        cookieDomain = "https://webapp.example";
        cookieManager = CookieManager.getInstance();
        // Before Lollipop, CookieSyncManager must exist and run for cookies to persist; newer
        // versions persist through the flush call in setCookie.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this.mContext);
            CookieSyncManager.getInstance().startSync();
        }

        cookieManager.setAcceptCookie(true);
    }

    public void load(String url){
        initUrl=url;
        myWebView.loadUrl(url);
    }

    public void reloadView(){
        // Loads the url last passed to load, not the page the user navigated to; initUrl is null
        // until load has been called.
        myWebView.loadUrl(this.initUrl);
    }

    public void runJs(String funName){
        // funName runs as a javascript: URL, so it must be a complete expression, such as
        // dev.app.callback._onStart().
        myWebView.loadUrl("javascript:"+funName);
    }

    public void onOptionsItemSelected(MenuItem item) {
        ap.onOptionsItemSelected(item);
    }

    public void onCreateOptionsMenu(Menu menu) {
        ap.onCreateOptionsMenu(menu);
    }

    public void onActionModeStarted(ActionMode mode) {
        ap.onActionModeStarted(mode);
    }

    public void onContextualMenuItemClicked(MenuItem item) {
        ap.onContextualMenuItemClicked(item);
    }

    public void onActionModeFinished(ActionMode mode) {
        ap.onActionModeFinished(mode);
    }

    public void onNavigationItemSelected(MenuItem menuItem) {
        ap.onNavigationItemSelected(menuItem);
    }

    /**
     * Every result goes first to ap and then to wbcc, whatever its request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        ap.onActivityResult(requestCode,resultCode,data);
        wbcc.onActivityResult(requestCode,resultCode,data);
    }
    public void setEncryptionSalt(String salt){ ap.setEncSalt(salt); }

    public void setHashingSalt(String salt){ ap.setHashSalt(salt); }

    public void debug(boolean debug){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Passing false leaves any earlier setting in place, and below KitKat nothing is
            // changed.
            if (debug){
                fa.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    public void setNavigationDrawer(NavigationDrawer navigationDrawer){
        ap.setNavigationMenu(navigationDrawer);
    }

    public void setOptionMenu(OptionMenu optionMenu){
        ap.setOptionMenu(optionMenu);
    }

    public void clearCache(){
        // Posted to the WebView so the clear runs on its thread; true also deletes cached files on
        // disk.
        myWebView.post(new Runnable() {
            @Override public void run(){myWebView.clearCache(true);}
        });
    }

    public void setCookie(String key,String value){
        SimpleDateFormat expires = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        expires.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Builds key=value; Expires=now plus one day as an HTTP date in GMT; path=/, so each
        // cookie lasts 24 hours from this call.
        String cookieString = key + "=" + value + "; Expires=" + expires.format(new Date(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS)) + "; path=/";
        cookieManager.setCookie(cookieDomain, cookieString);
        // flush on API 21 and later, or sync on older versions, writes the cookie store to storage
        // right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        }else{
            CookieSyncManager.getInstance().sync();
        }
    }

    public String getCookie(String key){
        String val="";
        // Example: with the stored string a=1; b=x=y, key b splits only at the first = and gives
        // x=y; a missing key, or a pair with no =, returns the empty string.
        String c = cookieManager.getCookie(cookieDomain);
        if(c != null){
            String[] vars = c.split(";");
            for (int i=0; i<vars.length;i++){
                String[] x = vars[i].trim().split("=", 2);
                if(x[0].trim().equals(key)){
                    if(x.length>1){
                        val=x[1];
                    }
                    // Stops at the first pair with a matching name, so a later duplicate is never
                    // read.
                    break;
                }
            }
        }
        return val;
    }

    public void exportCookieOffline(){
        String key="offlineCookieData";
        String c = cookieManager.getCookie(cookieDomain);
        // A null cookie string is stored as an empty one, which restore then splits into a single
        // empty entry.
        ap.fileWrite(key,c == null ? "" : c);
    }

    public void restoreOfflineCookie(){
        String key="offlineCookieData";

        String c=ap.fileRead(key);

        // Each name=value pair is set in its own call because setCookie takes one cookie at a
        // time; the pairs carry no Expires, so they come back as session cookies.
        String[] vars = c.split(";");
        for (int i=0; i<vars.length;i++){
            cookieManager.setCookie(cookieDomain, vars[i].trim());
        }
    }

    public void setAudioPlayer(AudioPlayer audioPlayer){
        ap.audioPlayer=audioPlayer;
    }

    public void setVideoPlayer(VideoPlayer videoPlayer){
        ap.videoPlayer=videoPlayer;
    }

    public void setYoutubePlayer(YoutubeVideo youtubePlayer){
        ap.youtubePlayer=youtubePlayer;
    }

    /**
     * Each lifecycle relay calls a function under dev.app.callback; if the page does not define
     * it, the call fails inside the page's JavaScript.
     */
    public void onResume(){
        runJs("dev.app.callback._onResume()");
    }

    public void onStart(){
        runJs("dev.app.callback._onStart()");
    }

    public void onPouse(){
        runJs("dev.app.callback._onPouse()");
    }

    public void onStop(){
        runJs("dev.app.callback._onStop()");
    }

    public void onClickBackButton(){
        runJs("dev.app.callback._clickBackButton()");
    }
}
