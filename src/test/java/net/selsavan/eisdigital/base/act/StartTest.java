/*
 * Tests app start against the stub server. It covers SplashActivity opened through the launcher
 * intent, WelcomeMessageActivity reading the SplashValidationResponseDto that the splash passes
 * under "splashResponseDto", and OfflineVideoListActivity. launch opens the splash and runs the
 * main looper on by one second, and welcome then opens whatever the splash started. The stub
 * server's data properties, or stopping the server, choose the validation reply and so the buttons
 * shown. inst_form_config rows written through DbHelper decide whether the downloaded-video button
 * appears.
 */
package net.selsavan.eisdigital.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selsavan.mobile.dto.SplashValidationResponseDto;

import java.io.File;
import java.time.Duration;

import net.selsavan.eisdigital.AppTest;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.dao.DbHelper;
import net.selsavan.eisdigital.base.service.PrefHelper;

import org.junit.Test;

import stubserver.StubServer;

/**
 * The splash screen, the welcome screen by response code, the downloaded videos.
 */
public class StartTest extends AppTest {

    /**
     * Uses the package manager's launcher intent, the same intent a home-screen launch sends.
     */
    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = open(SplashActivity.class, launcher);
        // Moves the main-looper clock on by one second, so work due within that time has run
        // before the caller checks what was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    /** Launches the app and opens the welcome screen that the splash screen started. */
    private WelcomeMessageActivity welcome() {
        // Consumes the splash's started intent, so a later nextScreen sees only what the welcome
        // screen itself starts.
        launch();
        return open(WelcomeMessageActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Also used for buttons, which are TextView subclasses, to read their labels.
     */
    private static String text(WelcomeMessageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the dto from the next started intent, consuming that intent.
     */
    private SplashValidationResponseDto startedDto() {
        return (SplashValidationResponseDto) shadowOf(app).getNextStartedActivity().getSerializableExtra("splashResponseDto");
    }

    @Test
    public void loggedOutStartOpensLogin() {
        SplashActivity splash = launch();
        // With no session, the splash goes to login and finishes.
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInStartIsValidatedAtTheUsersUrlThenContinues() throws Exception {
        // The validation path depends on the session: for admin it is
        // "/eis/rest/Admin/splashCallValidation", and for the public user it is
        // "/eis/open_lms/splashCallValidation". Either way the welcome screen continues to the
        // dashboard.
        login("admin", "admin123");
        welcome();
        assertEquals("/eis/rest/Admin/splashCallValidation", server.requests.get(server.requests.size() - 1));
        assertEquals(DashboardActivity.class.getName(), nextScreen());

        login("public", "public123");
        welcome();
        assertEquals("/eis/open_lms/splashCallValidation", server.requests.get(server.requests.size() - 1));
        assertEquals(DashboardActivity.class.getName(), nextScreen());
    }

    @Test
    public void failedOrUnreadableValidationBecomes1204() throws Exception {
        login("admin", "admin123");
        // A failed request becomes response code 1204 with a description starting "ERROR".
        StubServer.stop();
        SplashActivity splash = launch();
        SplashValidationResponseDto dto = startedDto();
        assertEquals(1204, (int) dto.getResponseCode());
        assertTrue(dto.getDescription().startsWith("ERROR"));

        // A non-JSON body passed straight to onPostExecute also becomes 1204, but with "Unable to
        // validate user...".
        splash.new SplashCallValidation().onPostExecute("<html>busy</html>");
        dto = startedDto();
        assertEquals(1204, (int) dto.getResponseCode());
        assertTrue(dto.getDescription().startsWith("Unable to validate user"));
    }

    @Test
    public void messageShowsUntilNext() throws Exception {
        // A title and message set on the stub are shown, and nothing starts until Got it is
        // clicked.
        server.data.setProperty("messageTitle", "Notice");
        server.data.setProperty("message", "Exams start Monday");
        login("admin", "admin123");
        WelcomeMessageActivity welcome = welcome();
        assertEquals("Notice", text(welcome, R.id.tvTitle));
        assertEquals("Exams start Monday", text(welcome, R.id.tvDescription));
        assertNull(nextScreen());
        welcome.findViewById(R.id.btnGotIt).performClick();
        assertEquals(DashboardActivity.class.getName(), nextScreen());
    }

    @Test
    public void rejectedSessionLogsOut() throws Exception {
        login("admin", "admin123");
        // Replaces the token with one the stub does not know; the rejected validation logs the
        // user out and opens login.
        PrefHelper.get(app).setAccessToken("expired");
        welcome();
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertFalse(PrefHelper.isUserLoggedIn(app));
    }

    @Test
    public void updateCodesOfferTheStoreAndOnly1205Continues() throws Exception {
        login("admin", "admin123");
        server.data.setProperty("latestVersion", "1.1");
        WelcomeMessageActivity welcome = welcome();
        assertEquals("UPDATE", text(welcome, R.id.btnGotIt));
        welcome.findViewById(R.id.btnGotIt).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=net.selsavan.eisdigital", store.getDataString());
        assertEquals("LATER", text(welcome, R.id.btnCancel));
        welcome.findViewById(R.id.btnCancel).performClick();
        assertEquals(DashboardActivity.class.getName(), nextScreen());

        // Raising minVersion as well makes the update required: the button still reads UPDATE but
        // the cancel button is gone.
        server.data.setProperty("minVersion", "1.1");
        welcome = welcome();
        assertEquals("UPDATE", text(welcome, R.id.btnGotIt));
        assertEquals(View.GONE, welcome.findViewById(R.id.btnCancel).getVisibility());
    }

    @Test
    public void unknownCodeContinues() throws Exception {
        login("admin", "admin123");
        // Code 1299 is handed to the welcome screen directly and gets no special handling, so it
        // goes straight to the dashboard.
        SplashValidationResponseDto dto = new SplashValidationResponseDto();
        dto.setResponseCode(1299);
        open(WelcomeMessageActivity.class, new Intent(app, WelcomeMessageActivity.class).putExtra("splashResponseDto", dto));
        assertEquals(DashboardActivity.class.getName(), nextScreen());
    }

    @Test
    public void failureOffersCloseAndLogoutThatKeepsTheFcmToken() throws Exception {
        login("admin", "admin123");
        SharedPreferences appPref = app.getSharedPreferences(PrefHelper.getAppPref(app), Context.MODE_PRIVATE);
        // On the failure screen the debug message and video button are hidden and the main button
        // reads Close. Logout opens login, ends the session and moves "app_fcm_token" into
        // "to_be_deleted_fcm_token", the key that login start-up work clears; Close finishes the
        // screen.
        appPref.edit().putString("app_fcm_token", "fcm-device-1").commit();
        StubServer.stop();
        WelcomeMessageActivity welcome = welcome();
        assertEquals(View.GONE, welcome.findViewById(R.id.tvDebugAppMsg).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.btnDownloadedVideoList).getVisibility());
        assertEquals("Close", text(welcome, R.id.btnGotIt));
        welcome.findViewById(R.id.btnLogout).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertFalse(PrefHelper.isUserLoggedIn(app));
        assertEquals("fcm-device-1", appPref.getString("to_be_deleted_fcm_token", null));
        welcome.findViewById(R.id.btnGotIt).performClick();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void downloadedVideosFollowTheRolesConfigRow() throws Exception {
        login("student", "student123");
        StubServer.stop();
        DbHelper dbHelper = new DbHelper(app);
        // Inserts rows with values 10, 'lms_module_setting', the key and 'true'. For this student
        // session only the public-user key leaves the button hidden, and adding the eis-user key
        // shows it; clicking it opens OfflineVideoListActivity.
        String insert = "INSERT INTO inst_form_config VALUES (10, 'lms_module_setting', ?, 'true')";
        dbHelper.getWritableDatabase().execSQL(insert, new Object[]{"show_downloaded_video_public_user"});
        assertEquals(View.GONE, welcome().findViewById(R.id.btnDownloadedVideoList).getVisibility());

        dbHelper.getWritableDatabase().execSQL(insert, new Object[]{"show_downloaded_video_eis_user"});
        WelcomeMessageActivity welcome = welcome();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btnDownloadedVideoList).getVisibility());
        welcome.findViewById(R.id.btnDownloadedVideoList).performClick();
        assertEquals(OfflineVideoListActivity.class.getName(), nextScreen());
    }

    /**
     * Opens a fresh list screen on each call and returns its text view's contents.
     */
    private String videoList() {
        return ((TextView) open(OfflineVideoListActivity.class, new Intent()).findViewById(R.id.tvVideoList)).getText().toString();
    }

    @Test
    public void downloadedVideosListsTheSavedFiles() throws Exception {
        // With no files the text reads "No downloaded videos". Files created in files/videos as
        // b.mp4 and then a.mp4 are listed as "a.mp4\nb.mp4", sorted by name, one per line.
        assertEquals("No downloaded videos", videoList());
        File videos = new File(app.getFilesDir(), "videos");
        videos.mkdirs();
        new File(videos, "b.mp4").createNewFile();
        new File(videos, "a.mp4").createNewFile();
        assertEquals("a.mp4\nb.mp4", videoList());
    }
}
