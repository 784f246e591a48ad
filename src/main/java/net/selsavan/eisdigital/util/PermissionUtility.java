package net.selsavan.eisdigital.util;

import android.content.Context;

/**
 * The app's only permission, INTERNET, is granted at install, so nothing is asked at run time.
 */
public class PermissionUtility {

    final Context context;

    public PermissionUtility(Context context) {
        this.context = context;
    }
}
