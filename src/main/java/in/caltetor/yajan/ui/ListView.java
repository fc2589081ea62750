/*
 * Declares a class holding no state, with one no-argument constructor.
 */
package in.caltetor.yajan.ui;

public class ListView {

    public ListView() {


    }
}
