package net.selsavan.eisdigital;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selsavan.mobile.dto.RestLoginResponseDto;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.config.Application;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric against the stub server, started on the brand root URL's port.
 * AsyncTasks run their background work inline; their results come when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (Application) RuntimeEnvironment.getApplication();
        server = StubServer.start(URI.create(app.getString(com.eis.brand.R.string._eis_root_url)).getPort());
        FirebaseMessaging.getInstance().getTopics().clear();
    }

    /**
     * Logs in through the server's login and stores the session as the login screen does.
     */
    protected RestLoginResponseDto login(String username, String password) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        String reply = HttpUtil.send(app, UrlHelper.getEisRootUrl(app) + "/login", "post", params, null);
        RestLoginResponseDto dto = (RestLoginResponseDto) JsonUtil.jsonToObject(reply, RestLoginResponseDto.class);
        new LoginService().saveInstData(app, dto, username, true);
        return dto;
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The class name of the next screen started, or null. */
    protected String nextScreen() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
