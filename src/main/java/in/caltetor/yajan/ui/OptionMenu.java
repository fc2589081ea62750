/*
 * Keeps an ordered list of OptionMenuItem entries and mirrors it into an Android Menu.
 * onCreateOptionsMenu captures the menu and fills it. addItem, removeItem and clear each edit the
 * list and then call update, which rebuilds the captured menu on the UI thread. Both rebuilds
 * clear the menu, add one entry per list item in order, then inflate R.menu.optionmenu, so that
 * resource's items always follow the list's. menuHandler stays null until onCreateOptionsMenu runs
 * or a subclass sets it.
 */
package in.caltetor.yajan.ui;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import in.caltetor.yajan.R;

import java.util.ArrayList;

public class OptionMenu {
    Menu menuHandler;
    Activity ac;
    ArrayList<OptionMenuItem> itemList;

    public OptionMenu(Activity activity){
        ac=activity;
        itemList = new ArrayList<OptionMenuItem>();
    }

    public OptionMenu(AppCompatActivity activity, NavigationView navigationView){
        ac=activity;
        itemList = new ArrayList<OptionMenuItem>();
    }


    public void addItem(String name){
        OptionMenuItem o = new OptionMenuItem("menu");
        o.name=name;
        itemList.add(o);
        update();
    }

    public void addItem(String name,String icon){
        OptionMenuItem o = new OptionMenuItem("menu");
        o.name=name;
        o.icon=icon;
        itemList.add(o);
        update();
    }

    /**
     * Unlike update, this pass sets no icons; they appear only after a later update call.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        menuHandler=menu;
        menuHandler.clear();

        for(int i=0;i<itemList.size();i++){
            menuHandler.add(itemList.get(i).name);
        }

        MenuInflater inflater = ac.getMenuInflater();
        inflater.inflate(R.menu.optionmenu, menuHandler);
        return true;
    }



    public void update(){
        // The list changes on the caller's thread, while the menu is rebuilt only on the UI
        // thread.
        ac.runOnUiThread(new Runnable(){
            public void run() {
                // Before onCreateOptionsMenu there is no menu yet; it adds itemList when it runs.
                if (menuHandler == null) return;
                menuHandler.clear();

                for(int i=0;i<itemList.size();i++){
                    MenuItem it = menuHandler.add(itemList.get(i).name);
                    if(itemList.get(i).icon!="" && itemList.get(i).icon!=null){

                        Context context = ac.getApplicationContext();
                        // Looks up the icon string as a drawable name in the app's own package;
                        // getIdentifier returns 0 when no drawable has that name.
                        int id = context.getResources().getIdentifier(itemList.get(i).icon, "drawable", context.getPackageName());
                        it.setIcon(id);
                    }
                }

                MenuInflater inflater = ac.getMenuInflater();
                inflater.inflate(R.menu.optionmenu, menuHandler);
            }
        });
    }

    public void clear(){
        itemList.clear();
        update();
    }

    /**
     * index is a list position; one out of range throws IndexOutOfBoundsException before update
     * runs.
     */
    public void removeItem(int index){
        itemList.remove(index);
        update();
    }

}
