/*
 * Keeps a list of item titles and writes them into the menu of an ActionMode, sending each item's
 * click to a ContextualBarCallback together with this bar. The host must pass the mode in through
 * onActionModeStarted before clear, update or initItem run, because they read actionMode's menu;
 * onActionModeFinished sets it back to null.
 */
package in.caltetor.yajan.android;

import android.support.v4.app.FragmentActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

public class ContextualBar {
    ContextualBarCallback callback;
    ActionMode actionMode;
    ArrayList<String> itemList;
    FragmentActivity fa;

    public ContextualBar(FragmentActivity activity, ContextualBarCallback callbackFunction) {
        this.fa = activity;
        this.actionMode = null;
        this.itemList = new ArrayList<String>();
        this.callback = callbackFunction;
    }

    /**
     * New titles reach the menu only on the next update or mode start.
     */
    public void addItem(String itemName) {
        this.itemList.add(itemName);
    }

    public void clearItem() {
        this.itemList.clear();
    }

    public void onActionModeStarted(ActionMode mode) {
        this.actionMode = mode;
        this.clear();
        this.initItem();
    }

    public void clear() {
        Menu menu = this.actionMode.getMenu();
        // With an empty list the menu is left untouched, so items already in it stay.
        if (itemList.size() > 0) menu.clear();
    }

    public void update() {
        this.clear();
        this.initItem();
    }

    public void initItem() {
        Menu menu = this.actionMode.getMenu();
        for (int i = 0; i < itemList.size(); i++) {
            MenuItem menuItem = menu.add(itemList.get(i));

            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    callback.callback(item, ContextualBar.this);
                    // Returning false lets the click go on to the menu's normal handling after the
                    // callback.
                    return false;
                }
            });
        }
    }


    public void onContextualMenuItemClicked(MenuItem item) {
        this.callback.callback(item,this);
    }


    public void onActionModeFinished(ActionMode mode) {
        this.actionMode = null;
    }
}
