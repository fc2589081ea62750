/*
 * Keeps named SQLDb handles plus one current handle that execute, execSql, importSql, getMessage
 * and jsExecute all go through. addDb makes its new handle current, changeDb switches by name, and
 * jsExecute turns query results into JSON array text.
 */
package in.caltetor.yajan.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbCollection {
    Context ctx;
    ArrayList<SQLDb> dbList;
    SQLDb db;

    public DbCollection(Context context) {
        this.ctx = context;
        this.dbList = new ArrayList<SQLDb>();
    }

    public void addDb(String name, String filename) {
        this.db = new SQLDb(this.ctx, name, filename, this.ctx.getPackageName());
        // For a name already listed, the new handle still becomes current but is not added, so
        // changeDb later returns the listed one.
        if(!isExist(name)) dbList.add(this.db);
    }
    public boolean isExist(String name) {

        for (int i = 0; i < this.dbList.size(); i++) {

            if (this.dbList.get(i).name.equals(name)) {
                return true;
            }
        }
        return false;
    }
    public boolean changeDb(String name) {
        for (int i = 0; i < this.dbList.size(); i++) {
            if (this.dbList.get(i).name.equals(name)) {
                this.db = this.dbList.get(i);
                return true;
            }
        }
        // When no name matches, the current handle stays as it was.
        return false;
    }

    public Cursor execute(String sql) { return this.db.execute(sql); }

    public void execSql(String sql) { this.db.execSql(sql); }

    public String jsExecute(String sql) throws JSONException {
        String json = "";
        if (this.dbList.size() > 0) {
            Cursor cursor = this.execute(sql);
            json = toJSONString(cursor);
        }else{
            json = "[{type:\"error\",message:\"no database open\"}]";
        }
        return json;
    }

    public boolean importSql(String url) {
        return this.db.impoerSql(url);
    }
    public String getMessage() { return this.db.message; }

    public String toJSONString(Cursor c) throws JSONException {
        JSONArray array = this.db.getJSONFromCursor(c);
        JSONObject jObj = new JSONObject();
        jObj.put("data",array);
        // optString gives the array's own JSON text, starting with [, not the wrapping object.
        return jObj.optString("data");
    }
}
