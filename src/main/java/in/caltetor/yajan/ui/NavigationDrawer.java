/*
 * Extends OptionMenu so that the inherited item list is drawn into a NavigationView's menu. It
 * adds toolbar controls: the drawer icon through the ActionBarDrawerToggle, visibility through the
 * activity's support action bar, and title, background colour and alpha set directly on the
 * Toolbar.
 */
package in.caltetor.yajan.ui;

import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * <p> NavigationDrawer</p>
 * <p>This class allow to easly initiate navigation drawer in android application</p>
 * */

public class NavigationDrawer extends OptionMenu{
    NavigationView nv;
    AppCompatActivity ma;
    Toolbar toolbarH;
    ActionBarDrawerToggle toggleH;

    public NavigationDrawer(AppCompatActivity activity, NavigationView navigationView, Toolbar toolbar, ActionBarDrawerToggle toggle){
        super(activity,navigationView);
        nv=navigationView;
        ma=activity;
        toolbarH=toolbar;
        toggleH=toggle;
        // With menuHandler set here, update from OptionMenu redraws the drawer menu at once
        // instead of waiting for onCreateOptionsMenu.
        this.menuHandler=nv.getMenu();
    }

    public void hideToolbarIcon(){
        toggleH.setDrawerIndicatorEnabled(false);
    }

    public void showToolbarIcon(){
        toggleH.setDrawerIndicatorEnabled(true);
    }

    /**
     * getSupportActionBar returns null unless the activity has a support action bar, for example
     * one set through setSupportActionBar.
     */
    public void showToolbar(){
        ma.getSupportActionBar().show();
    }

    public void hideToolbar(){
        ma.getSupportActionBar().hide();
    }

    public void setTitle(String t){
        toolbarH.setTitle(t);
    }

    /**
     * code must be a string Color.parseColor accepts, such as #RRGGBB; anything else throws
     * IllegalArgumentException.
     */
    public void setToolbarBG(String code){
        toolbarH.setBackgroundColor(Color.parseColor(code));
    }

    public void setToolbarAlpha(Float alpha){
        toolbarH.setAlpha(alpha);
    }
}
