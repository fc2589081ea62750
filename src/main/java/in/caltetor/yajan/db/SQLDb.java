package in.caltetor.yajan.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One SQLite database of the app, opened (and made where absent) from its file in the app's
 * database folder, and known to DbCollection by name.
 */
public class SQLDb {
    public String name;
    public String message = "";
    SQLiteDatabase db;

    public SQLDb(Context ctx, String name, String filename, String packageName) {
        this.name = name;
        this.db = ctx.openOrCreateDatabase(filename, Context.MODE_PRIVATE, null);
    }

    public Cursor execute(String sql) {
        return db.rawQuery(sql, null);
    }

    public void execSql(String sql) {
        db.execSQL(sql);
    }

    /**
     * Runs the SQL script read from the URL, a statement at a time; a statement ends with a ';'
     * at the end of a line. message tells what happened.
     */
    public boolean impoerSql(String url) {
        int count = 0;
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            String script = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            for (String statement : script.split(";\\s*(\\r?\\n|$)")) {
                if (statement.trim().isEmpty()) continue;
                execSql(statement);
                count++;
            }
            message = "imported " + count + " statements";
            return true;
        } catch (Exception e) {
            message = "import stopped after " + count + " statements: " + e.getMessage();
            return false;
        }
    }

    /** One object a row, column name to value: numbers as numbers, NULL as null. */
    public JSONArray getJSONFromCursor(Cursor cursor) throws JSONException {
        JSONArray rows = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject row = new JSONObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String column = cursor.getColumnName(i);
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_NULL: row.put(column, JSONObject.NULL); break;
                    case Cursor.FIELD_TYPE_INTEGER: row.put(column, cursor.getLong(i)); break;
                    case Cursor.FIELD_TYPE_FLOAT: row.put(column, cursor.getDouble(i)); break;
                    default: row.put(column, cursor.getString(i));
                }
            }
            rows.put(row);
        }
        cursor.close();
        return rows;
    }
}
