package com.solrirel.myyaya;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.android.internal.telephony.ISms;
import com.solrirel.myyaya.activity.LoginActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stub.MyYayaServer;

/** Starts the stand-in server with the tests' data and waits for replies that arrive on other threads. */
final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server, and gives Robolectric's phone media and an SMS service for the app's sounds and texts. */
    static void startServer() {
        // A second start in the same JVM returns the running server, so every test may call this.
        MyYayaServer.start("src/test/resources/server-data.json", 8080, 80);
        // Every media source reports a 300 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", ReflectionHelpers.createNullProxy(ISms.class));
    }

    /** Signs in on the sign-in screen as a user does and returns the intent it starts. */
    static Intent signIn(String id, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id)).setText(id);
        ((EditText) login.findViewById(R.id.psd)).setText(password);
        login.findViewById(R.id.login_bt).performClick();
        // The sign-in reply is handled off the test thread, so wait until it finishes the
        // activity.
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Polls for up to 15 s, running queued main-looper tasks each round so replies posted from
     * other threads get delivered, and throws AssertionError on timeout. The final idle runs tasks
     * posted just before done became true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
