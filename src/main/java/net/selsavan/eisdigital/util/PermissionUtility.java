package net.selsavan.eisdigital.util;

import android.content.Context;

/**
 * Holds the screen that runtime permission requests are made for; the app's only permission,
 * INTERNET, is granted at install.
 */
public class PermissionUtility {

    final Context context;

    public PermissionUtility(Context context) {
        this.context = context;
    }
}
