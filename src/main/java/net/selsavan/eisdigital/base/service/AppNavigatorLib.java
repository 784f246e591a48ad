package net.selsavan.eisdigital.base.service;

import android.content.Context;
import android.content.Intent;

import net.selsavan.eisdigital.base.act.AdmissionSwitchActivity;
import net.selsavan.eisdigital.base.act.DashboardActivity;
import net.selsavan.eisdigital.base.act.LoginActivity;
import net.selsavan.eisdigital.base.act.OfflineVideoListActivity;

public class AppNavigatorLib {

    /**
     * Clears the session (the app preference file stays) and opens the login screen as a new
     * task.
     */
    public static void logout(Context context) {
        PrefHelper.get(context).clearSession();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Null while no role is stored.
     */
    public static Intent getDashboardIntent(Context context) {
        if (PrefHelper.get(context).getRole() == null) {
            return null;
        }
        return new Intent(context, DashboardActivity.class);
    }

    /**
     * The dashboard of the role just switched to, replacing the screens of the previous one.
     */
    public static Intent getSwitchedDashboardIntent(Context context) {
        return getDashboardIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public static void openAdmissionSwitchActivity(Context context) {
        context.startActivity(new Intent(context, AdmissionSwitchActivity.class));
    }

    public static void offlineVideoListActivity(Context context) {
        context.startActivity(new Intent(context, OfflineVideoListActivity.class));
    }
}
