/*
 * Stores the result of a successful login and moves to the right dashboard. saveInstData unpacks
 * values joined into the JWT field, persists the response through PrefHelper, then subscribes to a
 * notification topic, caches the institute logo and replaces the stored module and permission
 * records. loginSuccessHandler calls it and then loadDashboard, which picks the screen from the
 * stored role. isValidIdentifier and isPasswordValid are simple input checks.
 */
package net.selsavan.eisdigital.base.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.eis.brand.R;
import com.selsavan.base.hib.InstModuleApp;
import com.selsavan.mobile.dto.RestLoginResponseDto;
import com.selsavan.mobile.menu.Menu;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import net.selsavan.eisdigital.config.Application;
import net.selsavan.eisdigital.master.MasterService;
import net.selsavan.eisdigital.util.FileUtility;
import net.selsavan.eisdigital.util.ImageUtility;
import net.selsavan.eisdigital.util.StringUtility;

public class LoginService {

    private final String LOG_TAG = "LoginService";

    public void saveInstData(Context context, RestLoginResponseDto loginResponseDTO, String username, boolean showNotification) {

        // The token field carries "###"-separated parts: the JWT, a role and an optional user
        // name. For "tok###Student###user1" the token becomes "tok", and role and user name are
        // filled from the other parts only when the response left them empty.
        String[] jwtData = loginResponseDTO.getJwtToken().split("###");
        loginResponseDTO.setJwtToken(jwtData[0]);
        if (StringUtility.isEmpty(loginResponseDTO.getRole())) {
            loginResponseDTO.setRole(jwtData[1]);
        }
        if (StringUtility.isEmpty(loginResponseDTO.getUserName()) && jwtData.length > 2) {
            loginResponseDTO.setUserName(jwtData[2]);
        }

        if (loginResponseDTO.getStudentToken() != null) {
            // Only the part before the first "###" is kept as the student token.
            loginResponseDTO.setStudentToken(loginResponseDTO.getStudentToken().split("###")[0]);
        }

        // A Student login is forced to non-public before it is stored.
        if (loginResponseDTO.getRole().equals("Student")) {
            loginResponseDTO.setIsPublicUser(false);
        }

        PrefHelper.storeSharedPreference(context, loginResponseDTO, username, showNotification);

        // Both read the role and institute code of this login from preferences, so they come after
        // it is stored.
        if (context.getResources().getString(R.string._eis_fcm_status).equalsIgnoreCase("true")) {
            subscribeNotificationTopic(context);
        }

        // Skipped when the response has no logo path.
        if (StringUtility.isNotEmpty(loginResponseDTO.getLogoPath())) {
            saveInstLogoToLocal(context, loginResponseDTO.getLogoPath(), PrefHelper.get(context).getInstCode());
        }

//        Update Menus and Permissions
        try {
            // Old records are cleared only when the response brings new module apps, so an empty
            // or null list leaves the stored menus as they were. Permissions of each permitted
            // menu go first, then the module apps; the new module apps are saved before their
            // permissions.
            if (loginResponseDTO.getInstModuleApps() != null && !loginResponseDTO.getInstModuleApps().isEmpty()) {
                MasterService masterService = new MasterService(context);

                List<Menu> permittedMenuList = masterService.findAllPermittedMenus(PrefHelper.get(context).getInstId());
                if (permittedMenuList != null) {
                    for (Menu mdl : permittedMenuList) {
                        masterService.deleteAllPermissionApp(mdl.getInstModuleAppId(), PrefHelper.get(context).getInstId());
                    }
                }
                masterService.deleteAllInstModuleApp(PrefHelper.get(context).getInstId());
                masterService.saveAllInstModuleApp(loginResponseDTO.getInstModuleApps(), PrefHelper.get(context).getInstId());

                for (InstModuleApp instModuleApp : loginResponseDTO.getInstModuleApps()) {
                    masterService.saveAllInstPermissionApp(instModuleApp.getPermissionApps(), loginResponseDTO.getLoggedInInstId());
                }
            }
        } catch (Exception e) {
            // Any failure here is only logged, so the login itself still completes.
            Log.e("SavePermissions--", e.toString());
        }

    }

    private void saveInstLogoToLocal(Context context, String logoUrl, String instCode) {
        try {
            // The logo path is relative to the upload root; the file is saved as
            // instAppLogo_<instCode>.png. Throwable is caught, so a failed download or write is
            // only logged.
            logoUrl = UrlHelper.getUploadAccessRoot(context) + logoUrl;
            Bitmap bitmap = ImageUtility.getBitmapByUrl(logoUrl);

            if (bitmap != null) {
                // creating required folders
                FileUtility.createServerImagesDIR();
                FileUtility.storeServerImages(bitmap, "instAppLogo_" + instCode + ".png");
            }
        } catch (Throwable e) {
            Log.e(LOG_TAG, "Failed to store Institute Logo: " + e.getMessage());
        }
    }

    public boolean isValidIdentifier(String username) {
        // Rejects only names containing a space; a null name throws.
        return !username.contains(" ");
    }

    public boolean isPasswordValid(String pwd_login) {
        // Needs at least six characters: "abcde" fails, "abcdef" passes.
        return pwd_login.length() > 5;
    }

    public void loginSuccessHandler(Context context, RestLoginResponseDto loginResponseDTO, String username, Boolean isReadmissionSetting, Boolean isSwitch) {

        saveInstData(context, loginResponseDTO, username, true);
        // Both Boolean arguments are unboxed, so they must be non-null. The flag ends true unless
        // the caller passed false and the response reports a readmission setting. loadDashboard
        // then gets true only in that case and when isSwitch is false: false, response true and
        // isSwitch false give true.
        isReadmissionSetting = (!isReadmissionSetting && !(loginResponseDTO.getIsReadmissionSetting() != null && loginResponseDTO.getIsReadmissionSetting())) ? Boolean.TRUE : isReadmissionSetting;
        // Direct Dashboard
        loadDashboard(context, !(!isSwitch ? isReadmissionSetting : true));
    }

    public void loadDashboard(Context context, Boolean isDirectDashboard) {
        // Does nothing when no user is stored as logged in.
        if (PrefHelper.isUserLoggedIn(context)) {
            String role = PrefHelper.get(context).getRole();
            if (role != null && role.equalsIgnoreCase("Student")) {
                // For a student, true opens the admission switch screen; false opens the dashboard
                // intent, if any, and finishes the caller.
                if (isDirectDashboard) {
//                switch to dashboard

                    AppNavigatorLib.openAdmissionSwitchActivity(context);

                } else {
                    Intent intent = AppNavigatorLib.getDashboardIntent(context);
                    if (intent != null) {
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                }
            } else {
                // actual dashboard

                Intent intent = AppNavigatorLib.getDashboardIntent(context);
                // Startup work for the logged-in user runs before the dashboard starts; a null
                // intent leaves the current screen open. The cast requires the context to be an
                // Activity.
                if (intent != null) {
                    Application.getInstance().doStartupWorksUserLogin();
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }
        }
    }

    private void subscribeNotificationTopic(Context context) {
        try {
            if (PrefHelper.get(context) != null && PrefHelper.get(context).getRole() != null) {
                // The topic is the stored role name, so all users of one role share a topic.
                // Errors are logged and ignored.
                FirebaseMessaging.getInstance().subscribeToTopic(PrefHelper.get(context).getRole());
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }
}
