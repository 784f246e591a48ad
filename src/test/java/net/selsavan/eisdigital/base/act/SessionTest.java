/*
 * Tests the dashboard's logout and the two buttons of AdmissionSwitchActivity against the stub
 * server. The logout helper logs in as admin, stores the given FCM token, opens the dashboard,
 * clicks Logout and, if a confirm dialog shows, presses the given button and idles. Results are
 * read through PrefHelper, nextScreen and the stub server's token records. With an FCM token,
 * logout asks first and deletes that token on the server before ending the session; a failed
 * delete or a negative answer keeps the user logged in.
 */
package net.selsavan.eisdigital.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import net.selsavan.eisdigital.AppTest;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.service.PrefHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The dashboard's logout, and switching to the student or public dashboard.
 */
public class SessionTest extends AppTest {

    /** Clicks Logout on the dashboard and answers the confirm dialog, if one shows. */
    private DashboardActivity logout(String fcmToken, int dialogButton) throws Exception {
        login("admin", "admin123");
        // This value decides whether the confirm dialog appears: a null token ends the session
        // with no dialog.
        app.getSharedPreferences(PrefHelper.getAppPref(app), Context.MODE_PRIVATE).edit().putString("app_fcm_token", fcmToken).commit();
        DashboardActivity dashboard = open(DashboardActivity.class, new Intent());
        dashboard.findViewById(R.id.btnLogout).performClick();
        // Null when no dialog was shown, in which case dialogButton is ignored; the null-token
        // test passes 0 for that reason.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            dialog.getButton(dialogButton).performClick();
            idle();
        }
        return dashboard;
    }

    @Test
    public void logoutWithoutFcmTokenEndsTheSessionAtOnce() throws Exception {
        // With no token there is no dialog, and the login screen opens, the user is logged out and
        // the dashboard finishes, all at once.
        DashboardActivity dashboard = logout(null, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertFalse(PrefHelper.isUserLoggedIn(app));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void confirmedLogoutDeletesTheFcmTokenThenEndsTheSession() throws Exception {
        // A positive answer with a token the server knows removes it there, then ends the session.
        logout("fcm-device-2", AlertDialog.BUTTON_POSITIVE);
        assertFalse(server.fcmTokens.contains("fcm-device-2"));
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertFalse(PrefHelper.isUserLoggedIn(app));
    }

    @Test
    public void refusedOrCancelledLogoutKeepsTheSession() throws Exception {
        // An unknown token makes the server answer 404, shown as a toast starting "ERROR 404", and
        // the session is kept with no screen started.
        logout("fcm-unknown", AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR 404"));
        assertTrue(PrefHelper.isUserLoggedIn(app));
        assertNull(nextScreen());

        // A negative answer leaves the token on the server and the user logged in.
        logout("fcm-device-2", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(server.fcmTokens.contains("fcm-device-2"));
        assertTrue(PrefHelper.isUserLoggedIn(app));
        assertNull(nextScreen());
    }

    @Test
    public void switchToStudentDashboardTakesTheStudentSession() throws Exception {
        login("student", "student123");
        // The login token is kept to show that the switch replaces it with a different token, one
        // the stub also issued.
        String loginToken = PrefHelper.get(app).getAccessToken();
        AdmissionSwitchActivity activity = open(AdmissionSwitchActivity.class, new Intent());
        activity.findViewById(R.id.btnStudentDashboard).performClick();
        idle();
        PrefHelper prefHelper = PrefHelper.get(app);
        // After the switch the role is Student and not public, the dashboard opens and the switch
        // screen finishes.
        assertEquals("Student", prefHelper.getRole());
        assertFalse(prefHelper.getPublicUser());
        assertFalse(loginToken.equals(prefHelper.getAccessToken()));
        assertTrue(server.tokens.containsKey(prefHelper.getAccessToken()));
        assertEquals(DashboardActivity.class.getName(), nextScreen());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadableSwitchReplyLeavesTheUserWhereTheyWere() throws Exception {
        login("public", "public123");
        String token = PrefHelper.get(app).getAccessToken();
        // The server is stopped after a public login, so the switch request fails. Token and role
        // "Public_User" stay unchanged, the toast begins "Failed", no screen starts and the
        // activity stays open.
        StubServer.stop();
        AdmissionSwitchActivity activity = open(AdmissionSwitchActivity.class, new Intent());
        activity.findViewById(R.id.btnStudentDashboard).performClick();
        idle();
        assertEquals(token, PrefHelper.get(app).getAccessToken());
        assertEquals("Public_User", PrefHelper.get(app).getRole());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed"));
        assertNull(nextScreen());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void switchToOpenLmsMakesThePublicDashboard() throws Exception {
        login("student", "student123");
        // Checked straight after the click with no idle call. The role becomes "Public_User", the
        // public flag turns true and the dashboard opens.
        open(AdmissionSwitchActivity.class, new Intent()).findViewById(R.id.btnOpenLms).performClick();
        assertEquals("Public_User", PrefHelper.get(app).getRole());
        assertTrue(PrefHelper.get(app).getPublicUser());
        assertEquals(DashboardActivity.class.getName(), nextScreen());
    }
}
