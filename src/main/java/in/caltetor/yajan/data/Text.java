/*
 * Wraps one string in a field visible only within this package.
 */
package in.caltetor.yajan.data;

public class Text {
    String text;

    public Text() {}
    public Text(String txt) {
        this.text = txt;
    }

}
