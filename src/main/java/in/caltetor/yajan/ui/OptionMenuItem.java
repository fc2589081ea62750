/*
 * Holds one menu entry's name, icon name and type; the constructor sets only the type.
 */
package in.caltetor.yajan.ui;

public class OptionMenuItem {
    public String icon;
    public String name;
    public String type;

    public OptionMenuItem(String type){
        this.type=type;
    }
}
