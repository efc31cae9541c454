/*
 * Signs in against the test server with known accounts and checks the toast, the next screen and
 * what is saved in CarSet. The server is started before each test, and MainActivity's static timer
 * is stopped afterwards because a successful sign-in leaves it running into the next test.
 */
package com.solrirel.myyaya;

import static com.solrirel.myyaya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solrirel.myyaya.activity.LoginActivity;
import com.solrirel.myyaya.activity.MainActivity;
import com.solrirel.myyaya.util.CarSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        TestSupport.startServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        MainActivity.stopTimer();
    }

    /**
     * Fills both fields, taps sign in and waits until the screen finishes or shows a toast, since
     * the reply comes back on another thread. Returns the Activity Intent started next, or null.
     */
    private Intent signIn(String id, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.id)).setText(id);
        ((EditText) login.findViewById(R.id.psd)).setText(password);
        login.findViewById(R.id.login_bt).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void wrongPasswordShowsItsMessageAndStaysSignedOut() throws Exception {
        Intent next = signIn("10001", "wrong");

        assertEquals(login.getString(R.string.password_verification), ShadowToast.getTextOfLatestToast());
        // A wrong password restarts LoginActivity itself rather than opening the main screen.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // id keeps its default of 0, so no account was saved.
        assertEquals(0, CarSet.get(login, "id", 0));
    }

    @Test
    public void unknownIdShowsItsMessage() throws Exception {
        signIn("99999", "any");

        assertEquals(login.getString(R.string.id_not_exist), ShadowToast.getTextOfLatestToast());
        // An unknown id starts no screen, and a freshly built sign-in screen does not finish on
        // its own.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertFalse(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());

        ShadowToast.reset();
        // An 11-digit id, as long as a phone number, gets the same message; the toast is reset
        // first so the old one cannot match.
        signIn("12345678901", "any");
        assertEquals(login.getString(R.string.id_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightPasswordOpensMainWithAccountStored() throws Exception {
        Intent next = signIn("10001", "yaya1001");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The device status from sign-in reaches MainActivity as the deviceStatic extra.
        assertEquals("1", next.getStringExtra("deviceStatic"));
        assertEquals(10001, CarSet.get(login, "id", 0));
        // Sign-in also saves the terminal SIM, the speed limit and the flag stored under key 1111.
        assertEquals("13800010001", CarSet.get(login, "zd_sim", ""));
        assertEquals(45, CarSet.get(login, "spd", 0));
        assertTrue(CarSet.get(login, "1111", false));
    }
}
