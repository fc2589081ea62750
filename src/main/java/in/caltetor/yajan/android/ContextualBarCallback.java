/*
 * Receives each clicked contextual menu item together with its ContextualBar.
 */
package in.caltetor.yajan.android;

import android.view.MenuItem;

public interface ContextualBarCallback {
    public void callback(MenuItem item,ContextualBar bar);
}
