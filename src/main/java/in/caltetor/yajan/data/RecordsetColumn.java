/*
 * Describes one column: its name, type text and parsed size.
 */
package in.caltetor.yajan.data;

public class RecordsetColumn {
    public   String name;
    public   String type;
    public   int size;
}
