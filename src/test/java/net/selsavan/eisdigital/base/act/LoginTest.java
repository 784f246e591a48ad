/*
 * Tests the login screen end to end against the stub server, and LoginService.saveInstData called
 * directly. The enter helper opens a fresh LoginActivity, types the credentials, clicks login and
 * idles. The tests then read the session through PrefHelper, the menus through MasterService, the
 * topics recorded by FirebaseMessaging, the saved logo file, and the stub server's request, token
 * and FCM-token records. They cover checks made before anything is sent, the next screen chosen by
 * account, how the "###" token parts fill missing fields, an empty module list, the one-time
 * deletion of a leftover FCM token, and JSON mapping for TestResultDtoRest.
 */
package net.selsavan.eisdigital.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selsavan.mobile.domain.TestResultDtoRest;
import com.selsavan.mobile.dto.RestLoginResponseDto;

import java.io.File;
import java.util.ArrayList;

import net.selsavan.eisdigital.AppTest;
import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.master.MasterService;
import net.selsavan.eisdigital.util.JsonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in, the start-up work after it, the test result DTO.
 */
public class LoginTest extends AppTest {

    /**
     * Each call opens a new activity, so field errors from an earlier attempt do not carry over.
     * It returns only after idle, once the login request has been answered.
     */
    private LoginActivity enter(String username, String password) {
        LoginActivity activity = open(LoginActivity.class, new Intent());
        activity.etIdentifier.setText(username);
        activity.etPassword.setText(password);
        activity.findViewById(net.selsavan.eisdigital.R.id.btnLogin).performClick();
        idle();
        return activity;
    }

    /**
     * Opens the preferences file named by PrefHelper.getAppPref, where the
     * "to_be_deleted_fcm_token" key used below is kept.
     */
    private SharedPreferences appPref() {
        return app.getSharedPreferences(PrefHelper.getAppPref(app), Context.MODE_PRIVATE);
    }

    @Test
    public void loginStoresTheSessionAndOpensTheDashboard() {
        LoginActivity activity = enter("admin", "admin123");
        assertEquals(DashboardActivity.class.getName(), nextScreen());
        assertTrue(activity.isFinishing());
        PrefHelper prefHelper = PrefHelper.get(app);
        // The stored access token must be one the stub server issued; role "Admin", name "Asha
        // Admin" and institution id 10 are taken from the reply.
        assertTrue(server.tokens.containsKey(prefHelper.getAccessToken()));
        assertEquals("Admin", prefHelper.getRole());
        assertEquals("Asha Admin", prefHelper.getUserName());
        assertEquals(10, (int) prefHelper.getInstId());
        // Login also saves two permitted menus for institution 10, subscribes to the role name as
        // a push topic and writes a non-empty logo file named after institution 10.
        assertEquals(2, new MasterService(app).findAllPermittedMenus(10).size());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("Admin"));
        assertTrue(new File(app.getFilesDir(), "server_images/instAppLogo_INST10.png").length() > 0);
    }

    @Test
    public void badEntriesAreMarkedAndNotSent() {
        // A username containing a space and a five-character password are each marked with an
        // error on their own field. Neither attempt reaches the server, as the empty request list
        // shows.
        LoginActivity activity = enter("ad min", "admin123");
        assertNotNull(activity.etIdentifier.getError());
        activity = enter("admin", "12345");
        assertNotNull(activity.etPassword.getError());
        assertTrue(server.requests.isEmpty());

        // A well-formed but wrong password is sent; the server's 401 message shows as "ERROR 401:
        // ..." in a toast, no screen starts and the user stays logged out.
        enter("admin", "wrong-password");
        assertEquals("ERROR 401: Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());
        assertFalse(PrefHelper.isUserLoggedIn(app));
    }

    @Test
    public void studentWithReadmissionGetsTheAdmissionSwitch() {
        // This account is routed to AdmissionSwitchActivity instead of the dashboard, and the
        // login screen is left open.
        LoginActivity activity = enter("student", "student123");
        assertEquals(AdmissionSwitchActivity.class.getName(), nextScreen());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tokenPartsFillOnlyWhatIsMissingAndAStudentIsNeverPublic() {
        // The dto has no role or name, so they come from the jwtToken split on "###":
        // "tok1###Student###Ravi" gives token "tok1", role "Student" and name "Ravi". The student
        // token is cut to "stu1", and role Student forces the public flag false even though the
        // dto says true.
        RestLoginResponseDto dto = new RestLoginResponseDto();
        dto.setJwtToken("tok1###Student###Ravi");
        dto.setStudentToken("stu1###extra");
        dto.setIsPublicUser(true);
        new LoginService().saveInstData(app, dto, "typed", false);
        PrefHelper prefHelper = PrefHelper.get(app);
        assertEquals("tok1", prefHelper.getAccessToken());
        assertEquals("Student", prefHelper.getRole());
        assertEquals("Ravi", prefHelper.getUserName());
        assertEquals("stu1", dto.getStudentToken());
        assertFalse(prefHelper.getPublicUser());

        // Here the dto's own role "Public_User" wins over the token's "Student". With no third
        // token part the name falls back to the typed "typed", and because the role is not Student
        // the public flag stays true.
        dto = new RestLoginResponseDto();
        dto.setJwtToken("tok2###Student");
        dto.setRole("Public_User");
        dto.setIsPublicUser(true);
        new LoginService().saveInstData(app, dto, "typed", false);
        assertEquals("Public_User", prefHelper.getRole());
        assertEquals("typed", prefHelper.getUserName());
        assertTrue(prefHelper.getPublicUser());
    }

    @Test
    public void anEmptyModuleListKeepsTheTables() throws Exception {
        // Takes a real login reply from the stub, empties its module list and saves it again; the
        // two menus from the first save remain, so an empty list does not clear the tables.
        RestLoginResponseDto dto = login("admin", "admin123");
        dto.setJwtToken("tok###Admin");
        dto.setInstModuleApps(new ArrayList<>());
        new LoginService().saveInstData(app, dto, "admin", true);
        assertEquals(2, new MasterService(app).findAllPermittedMenus(10).size());
    }

    @Test
    public void startupWorkDeletesTheLeftFcmTokenOnce() {
        // Seeds a leftover FCM token. The login's start-up work deletes it on the server and
        // removes the key.
        appPref().edit().putString("to_be_deleted_fcm_token", "fcm-device-1").commit();
        enter("admin", "admin123");
        assertFalse(server.fcmTokens.contains("fcm-device-1"));
        assertNull(appPref().getString("to_be_deleted_fcm_token", null));

        // A second login with no leftover key makes no delete call, so the last request is not
        // /fcm/deleteUserToken.
        enter("admin", "admin123");
        assertFalse(server.requests.get(server.requests.size() - 1).endsWith("/fcm/deleteUserToken"));

        // A token the server does not know cannot be deleted, and the key is left in place.
        appPref().edit().putString("to_be_deleted_fcm_token", "fcm-unknown").commit();
        enter("admin", "admin123");
        assertEquals("fcm-unknown", appPref().getString("to_be_deleted_fcm_token", null));
    }

    @Test
    public void testResultJsonMapsAndSkipsUnknownFields() throws Exception {
        // The extra "serverOnly" field is skipped without error, while the known fields map,
        // including the float 82.5 and a nested list with one entry.
        TestResultDtoRest result = (TestResultDtoRest) JsonUtil.jsonToObject("{\"userId\":7,\"testName\":\"Unit 1\","
                + "\"percentage\":82.5,\"testResultSubjectDtoRests\":[{\"subject\":\"Maths\"}],\"serverOnly\":1}", TestResultDtoRest.class);
        assertEquals(7, (int) result.getUserId());
        assertEquals("Unit 1", result.getTestName());
        assertEquals(82.5f, result.getPercentage(), 0f);
        assertEquals(1, result.getTestResultSubjectDtoRests().size());
    }
}
