/*
 * Every get builds a new helper over the session file, so no state is cached. Each setter commits
 * synchronously, so the next read sees its value. storeSharedPreference writes a whole login
 * through one editor and one commit, and isUserLoggedIn then checks only the access token.
 * Integers are written only when present and read back as null when absent, which keeps a missing
 * id distinct from 0.
 */
package net.selsavan.eisdigital.base.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.selsavan.mobile.dto.RestLoginResponseDto;

import net.selsavan.eisdigital.util.StringUtility;

/**
 * Two preference files: the session file holds the login and is cleared on logout; the app file
 * that getAppPref names holds app-wide keys that outlive a logout ("app_fcm_token",
 * "to_be_deleted_fcm_token").
 */
public class PrefHelper {

    /**
     * Name of the session file; clearSession empties only this file and never the app file that
     * getAppPref names.
     */
    private static final String SESSION_PREF = "eis_session";

    private final Context context;
    private final SharedPreferences pref;

    private PrefHelper(Context context) {
        this.context = context;
        this.pref = context.getSharedPreferences(SESSION_PREF, Context.MODE_PRIVATE);
    }

    public static PrefHelper get(Context context) {
        return new PrefHelper(context);
    }

    public static String getAppPref(Context context) {
        // The package name plus "_app", so each package has its own app file, separate from the
        // session file.
        return context.getPackageName() + "_app";
    }

    public static boolean isUserLoggedIn(Context context) {
        // Logged in means a non-empty access token; role and user id are not checked here.
        return StringUtility.isNotEmpty(get(context).getAccessToken());
    }

    /**
     * The user name falls back to the identifier that was typed in.
     */
    public static void storeSharedPreference(Context context, RestLoginResponseDto dto, String username, boolean showNotification) {
        // One editor holds every key, so the whole login is saved in a single commit.
        SharedPreferences.Editor editor = get(context).pref.edit()
                .putString("accessToken", dto.getJwtToken())
                .putString("role", dto.getRole())
                .putString("userName", StringUtility.isEmpty(dto.getUserName()) ? username : dto.getUserName())
                .putString("instCode", dto.getInstCode())
                .putString("studentToken", dto.getStudentToken())
                .putBoolean("publicUser", Boolean.TRUE.equals(dto.getIsPublicUser()))
                .putBoolean("showNotification", showNotification);
        // Null ids are left out instead of being stored as 0; a key from an earlier session is not
        // removed here.
        putInteger(editor, "userId", dto.getUserId());
        putInteger(editor, "instId", dto.getLoggedInInstId());
        // commit writes synchronously, so the next screen can read these keys at once.
        editor.commit();
    }

    private static void putInteger(SharedPreferences.Editor editor, String key, Integer value) {
        if (value != null) {
            editor.putInt(key, value);
        }
    }

    private Integer getInteger(String key) {
        // contains is checked first because getInt needs a default; this way an absent key gives
        // null and not 0.
        return pref.contains(key) ? pref.getInt(key, 0) : null;
    }

    public void clearSession() {
        // Only the session file is cleared; the FCM keys in the app file remain.
        pref.edit().clear().commit();
    }

    public String getAccessToken() {
        return pref.getString("accessToken", null);
    }

    public void setAccessToken(String accessToken) {
        // Each setter commits on its own, so switchDashboardLogin's three calls are three separate
        // writes.
        pref.edit().putString("accessToken", accessToken).commit();
    }

    public String getRole() {
        return pref.getString("role", null);
    }

    public void setRole(String role) {
        pref.edit().putString("role", role).commit();
    }

    public String getUserName() {
        return pref.getString("userName", null);
    }

    public void setUserName(String userName) {
        pref.edit().putString("userName", userName).commit();
    }

    public void setProfilePicName(String profilePicName) {
        pref.edit().putString("profilePicName", profilePicName).commit();
    }

    public Boolean getPublicUser() {
        // An absent key reads as false.
        return pref.getBoolean("publicUser", false);
    }

    public void setPublicUser(Boolean publicUser) {
        pref.edit().putBoolean("publicUser", publicUser).commit();
    }

    public Integer getUserId() {
        return getInteger("userId");
    }

    public Integer getInstId() {
        return getInteger("instId");
    }

    public String getInstCode() {
        return pref.getString("instCode", null);
    }

    public String getAppFcmToken() {
        // Reads the app file, not the session file, so the token survives clearSession.
        return context.getSharedPreferences(getAppPref(context), Context.MODE_PRIVATE).getString("app_fcm_token", null);
    }
}
