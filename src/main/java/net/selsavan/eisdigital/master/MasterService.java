/*
 * Wraps DbHelper's writable database, which db() opens on first use or open() opens at once, and
 * keeps it in a field for later calls. The save methods insert one row per item, tagging each with
 * the given institute id, and the delete methods remove rows by institute. findAllPermittedMenus
 * joins the two tables to list the module apps that have permissions. The tables have no keys, so
 * saving the same list twice stores each row twice, while DISTINCT in the join keeps the menu list
 * free of repeats.
 */
package net.selsavan.eisdigital.master;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selsavan.base.hib.InstModuleApp;
import com.selsavan.base.hib.PermissionApp;
import com.selsavan.mobile.menu.Menu;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.base.dao.DbHelper;

/**
 * The local tables of the institute's module apps and their permissions.
 */
public class MasterService {

    private final DbHelper dbHelper;
    /**
     * Null until open() or the first db() call.
     */
    private SQLiteDatabase db;

    public MasterService(Context context) {
        dbHelper = new DbHelper(context);
    }

    public MasterService open() {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    private SQLiteDatabase db() {
        // Opens lazily, so callers may skip open().
        return db != null ? db : open().db;
    }

    /**
     * The institute's module apps that hold at least one permission.
     */
    public List<Menu> findAllPermittedMenus(Integer instId) {
        List<Menu> menus = new ArrayList<>();
        // The join also requires matching inst_id, so permissions saved under another institute do
        // not count. DISTINCT turns a module with several permissions into one entry; for example,
        // module 5 with 3 permissions gives a single Menu.
        try (Cursor cursor = db().rawQuery("SELECT DISTINCT m.inst_module_app_id FROM inst_module_app m"
                + " JOIN permission_app p ON p.inst_module_app_id = m.inst_module_app_id AND p.inst_id = m.inst_id"
                + " WHERE m.inst_id = ?", new String[]{String.valueOf(instId)})) {
            while (cursor.moveToNext()) {
                Menu menu = new Menu();
                // Only the id is read; the module name stays in the table.
                menu.setInstModuleAppId(cursor.getInt(0));
                menus.add(menu);
            }
        }
        return menus;
    }

    public void deleteAllPermissionApp(Integer instModuleAppId, Integer instId) {
        // Both ids are bound as strings, so a null id becomes the text "null" and matches no row.
        db().delete("permission_app", "inst_module_app_id = ? AND inst_id = ?", new String[]{String.valueOf(instModuleAppId), String.valueOf(instId)});
    }

    public void deleteAllInstModuleApp(Integer instId) {
        // Removes module apps only; their permission rows need deleteAllPermissionApp, called per
        // module.
        db().delete("inst_module_app", "inst_id = ?", new String[]{String.valueOf(instId)});
    }

    public void saveAllInstModuleApp(List<InstModuleApp> instModuleApps, Integer instId) {
        // A null list throws NullPointerException here, while saveAllInstPermissionApp returns on
        // null.
        for (InstModuleApp instModuleApp : instModuleApps) {
            ContentValues values = new ContentValues();
            values.put("inst_module_app_id", instModuleApp.getInstModuleAppId());
            values.put("inst_id", instId);
            values.put("module_name", instModuleApp.getModuleName());
            db().insert("inst_module_app", null, values);
        }
    }

    /**
     * A module app sent without permissions saves none.
     */
    public void saveAllInstPermissionApp(List<PermissionApp> permissionApps, Integer instId) {
        if (permissionApps == null) {
            return;
        }
        for (PermissionApp permissionApp : permissionApps) {
            ContentValues values = new ContentValues();
            values.put("permission_app_id", permissionApp.getPermissionAppId());
            // Stores the permission's own module id rather than one from the list's parent, so
            // findAllPermittedMenus relies on the JSON carrying it.
            values.put("inst_module_app_id", permissionApp.getInstModuleAppId());
            values.put("inst_id", instId);
            values.put("permission_name", permissionApp.getPermissionName());
            db().insert("permission_app", null, values);
        }
    }
}
