/*
 * Drives the app's toolbar option menu, navigation drawer and contextual action bar through devctl
 * and checks both the Android menus that result and the javascript: callback URL the page gets
 * when an item is chosen. Each Menu is read once from its view and checked again after later
 * devctl calls, so the assertions rely on the app changing that same menu object. Both menu tests
 * follow one order: add entries, call update, remove by index, select the remaining item, then
 * clear.
 */
package in.caltetor.app.awgpactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import in.caltetor.yajan.ui.OptionMenu;

import org.junit.Test;

public class MenuTest extends AppTest {

    /**
     * Appends each title followed by ';', so items "Share" and "Help" give "Share;Help;". An empty
     * menu gives "", which is what the clear assertions expect.
     */
    private String titles(Menu menu) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) s.append(menu.getItem(i).getTitle()).append(';');
        return s.toString();
    }

    @Test
    public void optionMenu() {
        // The item is added through OptionMenu before page() runs. The check on the next assertion
        // shows it is not among the menu's titles.
        new OptionMenu(activity).addItem("Before the menu is made");
        page();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        devctl.addOptionMenu("Share");
        devctl.addOptionMenu("Help", "mashal_mask_whight");
        devctl.updateOptionMenu();
        assertEquals("Share;Help;", titles(menu));
        // The index counts in add order: removing 0 from "Share;Help;" leaves "Help;".
        devctl.removeOptionMenu(0);
        assertEquals("Help;", titles(menu));
        // Choosing an item hands its title, in single quotes, to the page's option-menu callback.
        activity.onOptionsItemSelected(menu.getItem(0));
        assertEquals("javascript:dev.optionMenu.callback._onOptionMenuItemSelected('Help')", page());
        devctl.clearOptionMenu();
        assertEquals("", titles(menu));
    }

    @Test
    public void navigationDrawerAndToolbar() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        devctl.hideTitleBar();
        assertFalse(activity.getSupportActionBar().isShowing());
        devctl.showTitleBar();
        assertTrue(activity.getSupportActionBar().isShowing());
        devctl.setTitle("Inbox");
        assertEquals("Inbox", toolbar.getTitle().toString());
        devctl.setNavigationbarBackground("#ff0000");
        // The colour string "#ff0000" carries no alpha, and the toolbar ends up with the opaque
        // ARGB value 0xffff0000.
        assertEquals(0xffff0000, ((ColorDrawable) toolbar.getBackground()).getColor());
        devctl.setNavigationbarAlpha(0.5f);
        // A delta of 0 means the alpha must match exactly.
        assertEquals(0.5f, toolbar.getAlpha(), 0);
        devctl.hideNavigationIcon();
        // Hiding only has to replace the drawer arrow, so a null icon also passes.
        assertFalse(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        devctl.showNavigationIcon();
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        devctl.addNavigationMenu("Home");
        devctl.addNavigationMenu("News", "mashal_mask_whight");
        devctl.updateNavigationMenu();
        // This removal comes after updateNavigationMenu, unlike the option-menu test, and "Home"
        // at index 0 is still the entry dropped.
        devctl.removeNavigationMenu(0);
        assertEquals("News;", titles(menu));
        activity.onNavigationItemSelected(menu.getItem(0));
        assertEquals("javascript:dev.navigationMenu.callback._onNavigationMenuItemSelected('News')", page());
        devctl.clearNavigationMenu();
        assertEquals("", titles(menu));
    }

    private ActionMode startActionMode() {
        // The callback returns true from onCreateActionMode so the mode starts, and it adds no
        // items itself. Any titles found in the mode's menu were therefore put there by the app.
        return webView.startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode mode) { }
        });
    }

    @Test
    public void contextualBar() {
        devctl.addContectualItem("Define");
        ActionMode mode = startActionMode();
        assertEquals("Define;", titles(mode.getMenu()));
        // The item is triggered by its id with flags 0, as a tap would.
        mode.getMenu().performIdentifierAction(mode.getMenu().getItem(0).getItemId(), 0);
        assertEquals("javascript:dev.contextualMenu.callback._onContextualMenuItemSelected('Define')", page());
        mode.finish();
        devctl.clearContextualBar();
        // A fresh action mode is started after finish, so the check shows the cleared item is not
        // added again.
        assertEquals("", titles(startActionMode().getMenu()));
    }
}
