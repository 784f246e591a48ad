package net.selsavan.eisdigital.base.dao;

import android.content.Context;
import android.database.Cursor;

import net.selsavan.eisdigital.enums.ConfigFormName;
import net.selsavan.eisdigital.enums.ConfigPropName;

public class InstFormConfigDao {

    private final DbHelper dbHelper;

    public InstFormConfigDao(Context context) {
        dbHelper = new DbHelper(context);
    }

    /**
     * True only when the institute's row for this form and property holds "true"; a missing row
     * or any other value gives false.
     */
    public Boolean getConfigBoolean(ConfigPropName propName, ConfigFormName formName, Integer instId) {
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT prop_value FROM inst_form_config WHERE prop_name = ? AND form_name = ? AND inst_id = ?",
                new String[]{propName.name(), formName.name(), String.valueOf(instId)})) {
            return cursor.moveToFirst() && "true".equalsIgnoreCase(cursor.getString(0));
        }
    }
}
