package net.selsavan.eisdigital.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.selsavan.eisdigital.base.act.LoginActivity;
import net.selsavan.eisdigital.base.service.AppNavigatorLib;
import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.base.service.PrefHelper;

public class AppNavigator {

    /**
     * A logged-in user with a role goes to the dashboard, anyone else to the login screen. The
     * context must be the Activity to finish.
     */
    public static void nextFromSplash(Context context) {
        Intent intent = PrefHelper.isUserLoggedIn(context) ? AppNavigatorLib.getDashboardIntent(context) : null;
        context.startActivity(intent != null ? intent : new Intent(context, LoginActivity.class));
        ((Activity) context).finish();
    }

    /**
     * The switched session (its user, token and picture) takes over; its dashboard then opens the
     * way LoginService.loadDashboard opens it, a switch never leading back to the admission
     * switch.
     */
    public static void switchDashboardLogin(Context context, Boolean isReadmissionSetting, Boolean isSwitch, String username, String studentToken, String profilePicName) {
        PrefHelper prefHelper = PrefHelper.get(context);
        prefHelper.setUserName(username);
        prefHelper.setAccessToken(studentToken);
        prefHelper.setProfilePicName(profilePicName);
        new LoginService().loadDashboard(context, !isSwitch && isReadmissionSetting);
    }
}
