package net.selsavan.eisdigital.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import net.selsavan.eisdigital.AppTest;

import org.junit.Test;

public class SplashActivityTest extends AppTest {

    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = open(SplashActivity.class, launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    @Test
    public void loggedOutStartOpensLogin() {
        SplashActivity splash = launch();
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertTrue(splash.isFinishing());
    }
}
