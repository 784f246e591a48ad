package net.selsavan.eisdigital.base.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: institute config rows, and the module apps and permissions that a
 * login brings.
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, "eis_digital.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE inst_form_config (inst_id INTEGER, form_name TEXT, prop_name TEXT, prop_value TEXT)");
        db.execSQL("CREATE TABLE inst_module_app (inst_module_app_id INTEGER, inst_id INTEGER, module_name TEXT)");
        db.execSQL("CREATE TABLE permission_app (permission_app_id INTEGER, inst_module_app_id INTEGER, inst_id INTEGER, permission_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema, so there is nothing to migrate yet.
    }
}
