/*
 * One row of values stored by position, read either by index or by a name looked up in the shared
 * column list, which must be set before a lookup by name.
 */
package in.caltetor.yajan.data;

import java.util.ArrayList;

public class RecordsetRow {
    String[] data;
    public   ArrayList<RecordsetColumn> columns;

    public RecordsetRow(String... name) {
        this.data = name;
    }

    public RecordsetRow() {}

    public String get(int i) {
        return this.data[i];
    }

    public void addValues(String[] values) {
        this.data = values;
    }

    private int getColumnToIndex(String name) {
        for (int i = 0; i < this.columns.size(); i++) {
            if(this.columns.get(i).name.equals(name)) return i;
        }
        return -1;
    }

    public String get(String columnName) {
        int i = this.getColumnToIndex(columnName);
        // An unknown name gives an empty string instead of an error.
        return (i >= 0)? this.get(i) : "" ;
    }
}
