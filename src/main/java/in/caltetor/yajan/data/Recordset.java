/*
 * Table of string rows that all share one column list; a row reads a value by finding the column's
 * position in that list. nextRow moves a cursor that starts at -1.
 */
package in.caltetor.yajan.data;

import java.util.ArrayList;

public class Recordset {
    ArrayList<RecordsetRow> rows;
    ArrayList<RecordsetColumn> columns;
    public int selectedRowIndex ;

    public Recordset() {
        this.selectedRowIndex = -1;
        this.rows = new ArrayList<RecordsetRow>();
        this.columns = new ArrayList<RecordsetColumn>();
    }

    public void addRow(RecordsetRow row) {
        // Rows keep a reference to this list, so columns added later are visible to existing rows.
        row.columns = this.columns;
        this.rows.add(row);
    }

    public void add(String ...value) {
        RecordsetRow r = new RecordsetRow();
        r.columns = this.columns;
        r.addValues(value);
        this.rows.add(r);
    }
    public void addColumn(String name, String type, String size) {
        RecordsetColumn rc = new RecordsetColumn();
        rc.name = name;
        rc.type = type;
        // Throws NumberFormatException unless size is a decimal integer.
        rc.size = Integer.parseInt(size);
        this.columns.add(rc);
    }

    public RecordsetRow nextRow() {
        // Stops at the last row and keeps returning it: with two rows the calls give row 0, row 1,
        // row 1. Needs at least one row.
        if( (selectedRowIndex + 1) < this.rows.size() ) selectedRowIndex ++;
        return this.rows.get(selectedRowIndex);
    }

    public String get(int rowIndex,String columnName) {
        RecordsetRow r = this.rows.get(rowIndex);
        return r.get(columnName);
    }
}
