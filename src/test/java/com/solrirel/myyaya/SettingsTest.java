/*
 * Covers the car settings screen and the screens its rows open, against the local test server with
 * account 10005 signed in. open taps a row, and startNext builds whatever activity was started,
 * found by class name, so one helper fits every sub-screen. save clears toasts and calls the
 * sub-screen's SaveSet by reflection, and saved then waits for the screen to finish. Results are
 * checked in the CarSet store. Where the service keeps a value, the test also signs in again so
 * that sign-in refills the store from the server.
 */
package com.solrirel.myyaya;

import static com.solrirel.myyaya.TestSupport.signIn;
import static com.solrirel.myyaya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrirel.myyaya.activity.CarSettingActivity;
import com.solrirel.myyaya.activity.DialogCheckActivity;
import com.solrirel.myyaya.activity.RestorePasswordActivity;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.YaYaWebService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private CarSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        signIn("10005", "yaya1005");
        settings = Robolectric.buildActivity(CarSettingActivity.class).setup().get();
    }

    /** Signs in once more (saved credentials would skip the sign-in) and names the screen it opens. */
    private String signInAgain(String id, String password) throws Exception {
        CarSet.set(context, "id", 0);
        return signIn(id, password).getComponent().getClassName();
    }

    /** Taps a row of the settings screen and opens the screen it starts. */
    private Activity open(int row) {
        settings.findViewById(row).performClick();
        return startNext();
    }

    private Activity startNext() {
        // This is null when nothing was started, which would fail below. Tests that expect no
        // start check getNextStartedActivity themselves.
        Intent next = shadowOf(settings).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            // A start naming a class that cannot be loaded fails the test instead of surfacing a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void save(Activity screen) throws Exception {
        ShadowToast.reset();
        // The cast passes one null argument for the View parameter rather than a null argument
        // array.
        screen.getClass().getMethod("SaveSet", View.class).invoke(screen, (Object) null);
    }

    /** Saves and waits for the service's answer, after which the screen closes. */
    private static void saved(Activity screen) throws Exception {
        save(screen);
        waitFor(screen::isFinishing);
    }

    @Test
    public void storedValuesAreShown() {
        // 600 is shown in minutes, 600 / 60 = 10. The try-start text of 1.2 seconds comes from the
        // value already stored, since only the start timeout is set here.
        CarSet.set(context, "SetStartTimeout", 600);
        // Rebuilt so the screen reads the value just set.
        settings = Robolectric.buildActivity(CarSettingActivity.class).setup().get();
        assertEquals("13800050005", ((TextView) settings.findViewById(R.id.simcard_num)).getText().toString());
        assertEquals("13955556666", ((TextView) settings.findViewById(R.id.car_num)).getText().toString());
        assertEquals("13755550000", ((TextView) settings.findViewById(R.id.help_num)).getText().toString());
        assertEquals("10" + settings.getString(R.string.minute),
                ((TextView) settings.findViewById(R.id.starttimeout_text)).getText().toString());
        assertEquals("1.2" + settings.getString(R.string.second),
                ((TextView) settings.findViewById(R.id.settrystarttimeout_text)).getText().toString());
    }

    @Test
    public void numbersAndNicknameAreSavedByTheService() throws Exception {
        Activity sim = open(R.id.set_phonenum);
        type(sim, R.id.num, "13800050005");
        save(sim);
        // Saving the number already stored is refused with a toast and leaves the screen open.
        assertEquals(settings.getString(R.string.please_input_different_num), ShadowToast.getTextOfLatestToast());
        assertFalse(sim.isFinishing());
        type(sim, R.id.num, "13800050099");
        saved(sim);
        // The sim number is kept locally under zd_sim once the save completes.
        assertEquals("13800050099", CarSet.get(context, "zd_sim", ""));

        Activity owner = open(R.id.set_catnum);
        type(owner, R.id.num, "13911112222");
        saved(owner);
        Activity help = open(R.id.set_helpnum);
        type(help, R.id.num, "13711112222");
        saved(help);
        Activity nickname = open(R.id.setniname);
        type(nickname, R.id.num, "Silver");
        saved(nickname);

        // Blanking the local copies first shows that signing in again brings the saved values back
        // from the service.
        CarSet.set(context, "telofo", "");
        CarSet.set(context, "zd_sim", "");
        signInAgain("10005", "yaya1005");
        assertEquals("13800050099", CarSet.get(context, "zd_sim", ""));
        assertEquals("13911112222", CarSet.get(context, "telofo", ""));
        assertEquals("13711112222", CarSet.get(context, "telofh", ""));
        assertEquals("Silver", CarSet.get(context, "nickname", ""));
    }

    @Test
    public void ownerAndHelpNumbersNeedTheirFlags() {
        // With flags 1011 and 1012 false, both rows start no screen and instead show a dialog
        // whose message is no_permission.
        CarSet.set(context, "1011", false);
        CarSet.set(context, "1012", false);
        for (int row : new int[] {R.id.set_catnum, R.id.set_helpnum}) {
            settings.findViewById(row).performClick();
            assertNull(shadowOf(settings).getNextStartedActivity());
            assertEquals(settings.getString(R.string.no_permission),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        }
    }

    @Test
    public void controlPasswordIsTextedAndKeptThenSosNumberOpens() throws Exception {
        // Before a control password is saved here, setSOSNum starts no screen; after one is saved,
        // it does.
        settings.setSOSNum(null);
        assertNull(shadowOf(settings).getNextStartedActivity());

        settings.setControlPassword(null);
        Activity control = startNext();
        type(control, R.id.num, "1234");
        saved(control);
        // The control password goes out as the SMS text "C " plus the password, sent to the stored
        // zd_sim number, and is also kept under zd_mm.
        assertEquals("C 1234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals(CarSet.get(context, "zd_sim", "-"),
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("1234", CarSet.get(context, "zd_mm", ""));

        settings.setSOSNum(null);
        Activity sos = startNext();
        type(sos, R.id.num, "112");
        saved(sos);
        assertEquals("112", CarSet.get(context, "vip_qzhm", ""));
    }

    @Test
    public void softwarePasswordMustNotBeEmpty() throws Exception {
        Activity software = open(R.id.setinpassword);
        save(software);
        // An empty software password is refused with this toast and the screen stays open. 4321 is
        // then stored under setpassword.
        assertEquals("请输入软件密码", ShadowToast.getTextOfLatestToast());
        assertFalse(software.isFinishing());
        type(software, R.id.num, "4321");
        saved(software);
        assertEquals("4321", CarSet.get(context, "setpassword", ""));
    }

    @Test
    public void loginPasswordChecksItsFieldsThenChangesOnTheService() throws Exception {
        // Signs in as 10006 so the password change below applies to that account, whose current
        // password is yaya1006.
        signInAgain("10006", "yaya1006");
        Activity screen = open(R.id.set_password);
        save(screen);
        // An empty save is reported through the old-password field's hint, which is set to
        // no_empty.
        assertEquals(settings.getString(R.string.no_empty), ((EditText) screen.findViewById(R.id.old_psd)).getHint().toString());
        type(screen, R.id.old_psd, "bad");
        save(screen);
        assertEquals(settings.getString(R.string.old_password_not_correct), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.old_psd, "yaya1006");
        type(screen, R.id.new_psd1, "new1006");
        type(screen, R.id.new_psd2, "other");
        save(screen);
        assertEquals(settings.getString(R.string.two_password_not_correct), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.new_psd2, "new1006");
        saved(screen);
        assertEquals(settings.getString(R.string.successed), ShadowToast.getTextOfLatestToast());
        assertEquals("new1006", CarSet.get(context, "psd", ""));

        // Signing in with the new password and reaching MainActivity shows that the service kept
        // the change.
        assertEquals("com.solrirel.myyaya.activity.MainActivity",
                signInAgain("10006", "new1006"));
    }

    @Test
    public void securityQuestionIsSavedOnTheService() throws Exception {
        Activity screen = open(R.id.setpretect_password);
        type(screen, R.id.question, "First car?");
        type(screen, R.id.answer, "Civic");
        saved(screen);
        assertEquals(settings.getString(R.string.successed), ShadowToast.getTextOfLatestToast());

        // A fresh recovery screen looking up 10005 must show the saved question, which shows that
        // it reached the service.
        RestorePasswordActivity restore = Robolectric.buildActivity(RestorePasswordActivity.class).setup().get();
        type(restore, R.id.account, "10005");
        restore.findViewById(R.id.next_btn).performClick();
        waitFor(() -> "First car?".equals(((TextView) restore.findViewById(R.id.question2)).getText().toString()));
    }

    @Test
    public void timeoutScreensSendOnlyNewValues() throws Exception {
        // A stored 300 preselects my_rbtn1, and saving it unchanged is refused; choosing my_rbtn2
        // then saves 600.
        CarSet.set(context, "SetStartTimeout", 300);
        Activity start = open(R.id.set_starttimeout);
        assertTrue(((RadioButton) start.findViewById(R.id.my_rbtn1)).isChecked());
        save(start);
        assertEquals("请填写与设定不一致的数值", ShadowToast.getTextOfLatestToast());
        ((RadioButton) start.findViewById(R.id.my_rbtn2)).setChecked(true);
        saved(start);
        assertEquals(600, CarSet.get(context, "SetStartTimeout", 0));

        Activity tryStart = open(R.id.settrystarttimeout);
        // The stored try-start value preselects my_rbtn2, and choosing my_rbtn5 saves 2000.
        assertTrue(((RadioButton) tryStart.findViewById(R.id.my_rbtn2)).isChecked());
        ((RadioButton) tryStart.findViewById(R.id.my_rbtn5)).setChecked(true);
        saved(tryStart);
        assertEquals(2000, CarSet.get(context, "SetTryStartTimeout", 0));
        List<Map<String, Object>> account = new ArrayList<Map<String, Object>>();
        // Calling Login directly with a main-looper handler fills account; its first row carries
        // the start timeout the service now holds, 600.
        YaYaWebService.Login(10005, "yaya1005", context, new Handler(Looper.getMainLooper()), account, false);
        waitFor(() -> !account.isEmpty());
        assertEquals(600, account.get(0).get("starttimeout"));
        // Saving the reopened screen without a change is refused with please_input_different_text.
        Activity again = open(R.id.settrystarttimeout);
        save(again);
        assertEquals(settings.getString(R.string.please_input_different_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogToggleIsKeptOnBack() {
        // Tapping the toggle and leaving with back stores isNeedDialog as true. A new screen then
        // shows it checked, and a second tap plus back stores false.
        DialogCheckActivity toggle = Robolectric.buildActivity(DialogCheckActivity.class).setup().get();
        toggle.findViewById(R.id.my_rbtn).performClick();
        toggle.back(null);
        assertTrue(CarSet.get(context, "isNeedDialog", false));

        DialogCheckActivity reopened = Robolectric.buildActivity(DialogCheckActivity.class).setup().get();
        assertTrue(((RadioButton) reopened.findViewById(R.id.my_rbtn)).isChecked());
        reopened.findViewById(R.id.my_rbtn).performClick();
        reopened.back(null);
        assertFalse(CarSet.get(context, "isNeedDialog", true));
    }
}
