package net.selsavan.eisdigital.config;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.util.HttpUtil;

public class Application extends android.app.Application {

    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Run after a non-student login: the FCM token that a Logout from the welcome screen left in
     * "to_be_deleted_fcm_token" is deleted on the server the way LogoutTask deletes it, then the
     * key is dropped. With no such token nothing is sent.
     */
    public void doStartupWorksUserLogin() {
        String fcmToken = getSharedPreferences(PrefHelper.getAppPref(this), MODE_PRIVATE).getString("to_be_deleted_fcm_token", null);
        if (fcmToken != null) {
            new DeleteFcmTokenTask().execute(fcmToken);
        }
    }

    /**
     * The key stays when the server reports an error, so a later login tries again.
     */
    private class DeleteFcmTokenTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... fcmToken) {
            Map<String, Object> params = new HashMap<>();
            params.put("fcmUserToken", fcmToken[0]);
            params.put("devicePlatform", "Android");
            return HttpUtil.send(Application.this, UrlHelper.getEisRestUrlWithRole(Application.this) + "/fcm/deleteUserToken", "post", params, PrefHelper.get(Application.this).getAccessToken());
        }

        @Override
        protected void onPostExecute(String jsonRes) {
            if (!HttpUtil.hasError(jsonRes)) {
                SharedPreferences appPref = getSharedPreferences(PrefHelper.getAppPref(Application.this), MODE_PRIVATE);
                appPref.edit().remove("to_be_deleted_fcm_token").commit();
            }
        }
    }
}
