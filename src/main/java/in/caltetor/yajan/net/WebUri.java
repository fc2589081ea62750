package in.caltetor.yajan.net;

import android.content.Context;

/**
 * A web address and the context whose cache receives what Downloader fetches from it.
 */
public class WebUri {
    public String url;
    public Context ctx;

    public WebUri(String url, Context ctx) {
        this.url = url;
        this.ctx = ctx;
    }
}
