/*
 * Tests the two-page password recovery screen reached from the login screen's restore link,
 * against the local test server. lookUp types an id, taps next, and waits for either a toast or
 * the second page. It returns the toast text, or null when the second page opened without one.
 * answer types a reply, calls SaveSet directly and returns the toast it causes. A right answer
 * closes the screen and leaves the account signing in with 123456.
 */
package com.solrirel.myyaya;

import static com.solrirel.myyaya.TestSupport.signIn;
import static com.solrirel.myyaya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrirel.myyaya.activity.LoginActivity;
import com.solrirel.myyaya.activity.MainActivity;
import com.solrirel.myyaya.activity.RestorePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RestorePasswordTest {

    private RestorePasswordActivity screen;

    @Before
    public void setUp() {
        TestSupport.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.restore_password).performClick();
        // The screen is built from the intent that the restore tap recorded, so it starts the way
        // the login screen starts it.
        screen = Robolectric.buildActivity(RestorePasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private String lookUp(String id) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.account)).setText(id);
        ShadowToast.reset();
        screen.findViewById(R.id.next_btn).performClick();
        // Either outcome ends the wait: an empty or unknown id gives a toast, and a known id with
        // a question shows page2.
        waitFor(() -> ShadowToast.getLatestToast() != null
                || screen.findViewById(R.id.page2).getVisibility() == View.VISIBLE);
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
    }

    private String answer(String text) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.answer)).setText(text);
        ShadowToast.reset();
        screen.SaveSet(null);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void rightAnswerResetsThePasswordToTheDefault() throws Exception {
        assertEquals(screen.getString(R.string.input_id), lookUp(""));
        assertEquals(screen.getString(R.string.id_not_exist), lookUp("12345678901"));
        lookUp("10007");
        assertEquals("Pet?", ((TextView) screen.findViewById(R.id.question2)).getText().toString());
        assertEquals("10007", ((TextView) screen.findViewById(R.id.account2)).getText().toString());

        assertEquals("请输入答案", answer(""));
        assertEquals(screen.getString(R.string.password_protect_failed), answer("dog"));
        // A wrong answer keeps the screen open for another try.
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.success_state), answer("cat"));
        waitFor(screen::isFinishing);

        assertEquals(MainActivity.class.getName(), signIn("10007", "123456").getComponent().getClassName());
    }

    @Test
    public void idWithoutQuestionShowsItsMessageAfterAnotherIdsQuestion() throws Exception {
        // Showing 10001's question first checks that a later id without a question does not leave
        // that earlier page2 visible.
        lookUp("10001");
        screen.back(null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.page1).getVisibility());

        assertEquals(screen.getString(R.string.no_password_protect), lookUp("10006"));
        assertEquals(View.GONE, screen.findViewById(R.id.page2).getVisibility());
    }
}
