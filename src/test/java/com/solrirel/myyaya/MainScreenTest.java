/*
 * Robolectric tests that sign in to the test server and drive MainActivity: the heartbeat status
 * page, remote commands over the network and by SMS, calling the terminal, incoming terminal SMS,
 * the app password, the back-key dialog, and the tabs, pager and scroll layout. MainActivity keeps
 * its views, timer and device status in static fields, so the tests read those directly. tearDown
 * stops the timer so one test's heartbeat cannot reach the next. Background work is awaited with
 * waitFor instead of being assumed done after a click.
 */
package com.solrirel.myyaya;

import static com.solrirel.myyaya.TestSupport.signIn;
import static com.solrirel.myyaya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrirel.myyaya.activity.IsNeedPassworeActivity;
import com.solrirel.myyaya.activity.LoginActivity;
import com.solrirel.myyaya.activity.MainActivity;
import com.solrirel.myyaya.activity.MoreSetActivity;
import com.solrirel.myyaya.data.SMSMethod;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.WebServiceUtils;
import com.solrirel.myyaya.util.YaYaWebService;
import com.solrirel.myyaya.view.MyScrollLayout;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The application context, used to read and write CarSet values and to send broadcasts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        MainActivity.stopTimer();
    }

    /**
     * signIn returns the Intent the sign-in screen starts, so MainActivity is built with the same
     * extras and saved settings a real sign-in leaves.
     */
    private MainActivity openMain(String id, String password) throws InterruptedException {
        return Robolectric.buildActivity(MainActivity.class, signIn(id, password)).setup().get();
    }

    /**
     * Returns the resource id the view's background was created from, so state icons can be
     * compared by drawable id.
     */
    private static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Toasts are reset first so waitFor sees only the toast this click causes.
     */
    private String toastAfter(View button) throws InterruptedException {
        ShadowToast.reset();
        button.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Presses confirm on the newest dialog and returns the last SMS the shadow SmsManager
     * recorded. The SMS must be sent during the click, since it is read straight after.
     */
    private ShadowSmsManager.TextSmsParams confirmSmsDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_btn).performClick();
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /**
     * Reads the message of the newest dialog, expected to be a SchoDialog with its tv_message
     * view.
     */
    private String latestSchoDialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void savedCredentialsSkipSignIn() {
        // With an id and password already saved, LoginActivity skips its form, finishes and starts
        // MainActivity at once.
        CarSet.set(context, "id", 10001);
        CarSet.set(context, "psd", "yaya1001");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void heartbeatFillsStatusPageAndNetworkLossShowsOffline() throws Exception {
        Intent next = signIn("10001", "yaya1001");
        // spd and address are cleared first, so the values checked below can only come from the
        // heartbeat.
        CarSet.set(context, "spd", 0);
        CarSet.set(context, "address", "");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Setup starts the static heartbeat timer.
        assertNotNull(MainActivity.timer);

        // The heartbeat runs on the timer thread, so the test waits for speed 45 before checking
        // the rest of the page.
        waitFor(() -> "45".equals(MainActivity.sd_text.getText().toString()));
        assertEquals(R.drawable.sd50, drawableOf(MainActivity.sd_ImageView));
        assertEquals("Keyuan Road, Shenzhen", MainActivity.address.getText().toString());
        // The server reports 09:30 Beijing time and the screen must show that instant in the
        // device's zone; the expected text is a parse in Asia/Shanghai formatted in the default
        // zone.
        SimpleDateFormat beijing = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        beijing.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(beijing.parse("2024-05-18 09:30:00")),
                MainActivity.time.getText().toString());
        // The heartbeat reports unlocked with ACC off, shows the vibration and anti-theft alarms,
        // hides overspeed and marks the device online.
        assertEquals(R.drawable.fangdaokaisuo, drawableOf(MainActivity.fangdaozhuangtai));
        assertEquals(R.drawable.accguan, drawableOf(MainActivity.acc));
        assertEquals(View.VISIBLE, MainActivity.zhendongbaojing.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.fangdaobaojing.getVisibility());
        assertEquals(View.GONE, MainActivity.chaosubaojing.getVisibility());
        assertEquals(R.drawable.state_zaixian, drawableOf(MainActivity.state_view));
        // The map image arrives from a background load, so it is awaited rather than checked at
        // once.
        waitFor(() -> MainActivity.google_image_view.getDrawable() != null);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a connectivity broadcast must switch the status to 3 and show
        // the no-network icon.
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> "3".equals(MainActivity.deviceStatic));
        assertEquals(R.drawable.state_meiwang, drawableOf(MainActivity.state_view));
        // Destroying the Activity must clear the static timer, which tearDown would otherwise have
        // to do.
        screen.destroy();
        assertNull(MainActivity.timer);
    }

    @Test
    public void lockAndUnlockOverTheNetwork() throws Exception {
        MainActivity main = openMain("10001", "yaya1001");

        // shefang locks over the network; the saved astate becomes 1 by the time the toast shows,
        // while the icon changes later.
        assertEquals(main.getString(R.string.vehicle_locked), toastAfter(main.findViewById(R.id.shefang)));
        assertEquals(1, CarSet.get(context, "astate", 0));
        waitFor(() -> drawableOf(MainActivity.fangdaozhuangtai) == R.drawable.fangdaozhuangtai);

        // The unlock button is reached as the third child of the lock button's parent.
        View unlock = ((ViewGroup) main.findViewById(R.id.shefang).getParent()).getChildAt(2);
        assertEquals(main.getString(R.string.vehicle_unlocked), toastAfter(unlock));
        // The default of 1 means only a stored 0 passes.
        assertEquals(0, CarSet.get(context, "astate", 1));
        waitFor(() -> drawableOf(MainActivity.fangdaozhuangtai) == R.drawable.fangdaokaisuo);
    }

    @Test
    public void remoteStartTurnsAccOn() throws Exception {
        // Account 10004 is used for remote start.
        MainActivity main = openMain("10004", "yaya1004");

        // A successful start saves acc as true and later switches the status icon and the start
        // button's look.
        assertEquals(main.getString(R.string.engine_started), toastAfter(MainActivity.qidong));
        assertTrue(CarSet.get(context, "acc", false));
        waitFor(() -> drawableOf(MainActivity.acc) == R.drawable.zhuangtaiacc);
        assertEquals(R.drawable.engin_click, drawableOf(MainActivity.qidong));
    }

    @Test
    public void seekVehicleFromControlPage() throws Exception {
        MainActivity main = openMain("10001", "yaya1001");

        // Seek vehicle from the control page answers with its success toast.
        assertEquals(main.getString(R.string.seek_vehicle_success), toastAfter(main.findViewById(R.id.seek_vehicle)));

        // The web service is then called directly with a Handler on the main looper, recording the
        // thread the reply is handled on.
        Thread[] handledOn = new Thread[1];
        YaYaWebService.SeekVehicle(10001, "yaya1001", context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handledOn[0] = Thread.currentThread();
            }
        });
        waitFor(() -> handledOn[0] != null);
        // The reply must be handled on the main thread, not on the request's worker thread.
        assertEquals(Looper.getMainLooper().getThread(), handledOn[0]);
        // Then waits until no thread whose class is declared in WebServiceUtils is still alive, so
        // the request's threads end after replying.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(WebServiceUtils.class.getName())));
    }

    @Test
    public void smsControlWhenAsleepAndNotSupportedWithoutFlag() throws Exception {
        // Account 10002's device reports status 2, asleep, so commands go out as SMS after a
        // confirm dialog.
        MainActivity main = openMain("10002", "sleep2002");
        waitFor(() -> "2".equals(MainActivity.deviceStatic));
        assertEquals(R.drawable.state_lixian, drawableOf(MainActivity.state_view));

        main.findViewById(R.id.shefang).performClick();
        ShadowSmsManager.TextSmsParams sms = confirmSmsDialog();
        // The SMS goes to the terminal SIM saved at sign-in.
        assertEquals("13800020002", sms.getDestinationAddress());
        assertEquals("LOCK", sms.getText());

        // yue sends Q, the locate command in MoreSetActivity sends A, and qidong sends START.
        main.findViewById(R.id.yue).performClick();
        assertEquals("Q", confirmSmsDialog().getText());

        MoreSetActivity more = Robolectric.buildActivity(MoreSetActivity.class).setup().get();
        more.Dingwei(null);
        assertEquals("A", confirmSmsDialog().getText());

        main.findViewById(R.id.qidong).performClick();
        assertEquals("START", confirmSmsDialog().getText());

        // With flag 1103 cleared, seek vehicle shows the not-supported dialog after confirm
        // instead of sending.
        CarSet.set(context, "1103", false);
        main.findViewById(R.id.seek_vehicle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals(main.getString(R.string.device_not_support), latestSchoDialogText());
    }

    @Test
    public void callTheTerminal() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                signIn("10001", "yaya1001")).setup();
        MainActivity main = controller.get();
        // The call button dials the terminal SIM with ACTION_CALL.
        main.findViewById(R.id.call).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800010001", call.getDataString());

        // With flag 1100 cleared, calling shows the not-supported dialog instead.
        CarSet.set(context, "1100", false);
        main.findViewById(R.id.call).performClick();
        assertEquals(main.getString(R.string.device_not_support), latestSchoDialogText());

        // With the SIM cleared, pause and resume are needed before the empty number takes effect;
        // calling then shows an AlertDialog and starts nothing.
        CarSet.set(context, "zd_sim", "");
        controller.pause().resume();
        main.findViewById(R.id.call).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Builds an incoming SMS PDU for the receiver to parse: fixed header bytes, the sender as
     * swapped digit pairs, a fixed block, then the text packed seven bits per character.
     */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The address length is the count of real digits, written before any F padding.
        pdu.write(from.length());
        pdu.write(0x81);
        // An odd digit count gets an F appended so the pairs below come out even; 12345 becomes
        // 12345F.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written second digit first, so 12 becomes the byte 0x21 and 5F becomes
            // 0xF5.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.write(new byte[] {0x42, 0x50, (byte) 0x81, 0x01, 0, 0, 0}, 0, 7);
        // The length is the number of characters, not of packed bytes.
        pdu.write(text.length());
        int bits = 0;
        int acc = 0;
        for (char c : text.toCharArray()) {
            // Each character keeps its low 7 bits and is shifted above the bits already pending.
            acc |= (c & 0x7f) << bits;
            bits += 7;
            // Every full byte is written and its bits dropped; "AB" builds 0x2141 after B and
            // writes 0x41, leaving 0x21 in 6 bits.
            while (bits >= 8) {
                pdu.write(acc & 0xff);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Leftover bits fewer than 8 go out as a last byte, so "AB" ends with 0x21.
        if (bits > 0) {
            pdu.write(acc);
        }
        return pdu.toByteArray();
    }

    /**
     * Counts the rows in the SMS store, closing the cursor after reading the count.
     */
    private int storedSms() {
        Cursor cursor = new SMSMethod(context).getAll();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Sends the broadcast with a pdus array, the shape SmsReceiver reads.
     */
    private void receiveSms(String from, String text) {
        context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu(from, text)}));
    }

    /**
     * Builds the DataSource of a raw resource the way MediaPlayer sources are recorded, so played
     * sounds can be compared.
     */
    private DataSource raw(int id) {
        return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id);
    }

    @Test
    public void terminalSmsIsHandedToMainScreenStoredAndPlaysTheCommandsSound() throws Exception {
        MainActivity main = openMain("10002", "sleep2002");
        waitFor(() -> "2".equals(MainActivity.deviceStatic));
        int before = storedSms();
        List<DataSource> played = new ArrayList<>();
        // Records every media source that is prepared; the MediaInfo gives each a 300 ms length
        // with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });

        // A sender that does not end with the terminal SIM is ignored, so the stored count must
        // not change.
        receiveSms("13800099999", "HELLO");
        waitFor(() -> true);
        assertEquals(before, storedSms());

        main.findViewById(R.id.shefang).performClick();
        confirmSmsDialog();
        played.clear();
        // The reply to a LOCK command is stored and plays the bumu sound.
        receiveSms("13800020002", "LOCK OK");
        waitFor(() -> storedSms() == before + 1);
        assertEquals(Arrays.asList(raw(R.raw.bumu)), played);
        Cursor cursor = new SMSMethod(context).getAll();
        cursor.moveToLast();
        // Rows come back oldest first, and column 1 holds the message text.
        assertEquals("LOCK OK", cursor.getString(1));
        cursor.close();

        main.findViewById(R.id.qidong).performClick();
        confirmSmsDialog();
        played.clear();
        receiveSms("13800020002", "START OK");
        waitFor(() -> storedSms() == before + 2);
        // The reply to START plays the start sound instead.
        assertEquals(Arrays.asList(raw(R.raw.start)), played);
    }

    @Test
    public void appPasswordAskedAtNextStart() throws Exception {
        Intent next = signIn("10001", "yaya1001");
        // Turning on the app password and leaving the toggle screen saves isNeedPasswore as true.
        IsNeedPassworeActivity toggle = Robolectric.buildActivity(IsNeedPassworeActivity.class).setup().get();
        toggle.findViewById(R.id.my_rbtn).performClick();
        toggle.back(null);
        assertTrue(CarSet.get(context, "isNeedPasswore", false));

        // Starting MainActivity again with the same Intent now shows the password view first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View passwordView = main.findViewById(R.id.password_view);
        assertEquals(View.VISIBLE, passwordView.getVisibility());
        EditText password = main.findViewById(R.id.num);
        password.setText("nope");
        // A wrong password keeps the view and shows the wrong-password toast.
        main.Confirm(null);
        assertEquals(View.VISIBLE, passwordView.getVisibility());
        assertEquals("密码不正确，请重新输入密码", ShadowToast.getTextOfLatestToast());
        password.setText("yaya1001");
        // The sign-in password hides the password view and shows the main view.
        main.Confirm(null);
        assertEquals(View.GONE, passwordView.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_view).getVisibility());
    }

    /**
     * Dispatches a full back press, down then up, and returns the newest dialog.
     */
    private Dialog backKeyDialog(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backKeyDialogCancelsSignsOutOrExits() throws Exception {
        MainActivity main = openMain("10001", "yaya1001");
        Dialog dialog = backKeyDialog(main);
        // Cancel only closes the dialog and the screen stays open.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // Confirm finishes the screen and goes to the home screen.
        backKeyDialog(main).findViewById(R.id.confirm_btn).performClick();
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // The first screen's static timer is stopped before a second MainActivity starts its own.
        MainActivity.stopTimer();
        MainActivity again = openMain("10001", "yaya1001");
        // clean_btn signs out: it finishes, returns to LoginActivity and clears the saved account.
        backKeyDialog(again).findViewById(R.id.clean_btn).performClick();
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The defaults -1 and "x" mean only the stored values 0 and "" pass.
        assertEquals(0, CarSet.get(context, "id", -1));
        assertEquals("", CarSet.get(context, "psd", "x"));
    }

    @Test
    public void tabsPagerAndScrollLayoutStayInStepAndPopupMenuOpensScreens() throws Exception {
        MainActivity main = openMain("10001", "yaya1001");
        ViewGroup tabs = main.findViewById(R.id.lllayout);
        ViewPager pager = main.findViewById(R.id.tabpager);
        // The pager opens on page 1, and the current page's tab is shown by being disabled.
        assertEquals(1, pager.getCurrentItem());
        assertFalse(tabs.getChildAt(1).isEnabled());

        // Clicking a tab moves the pager and re-enables the tab that was current.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(tabs.getChildAt(2).isEnabled());
        assertTrue(tabs.getChildAt(1).isEnabled());

        // Moving the pager directly updates the tabs as well.
        pager.setCurrentItem(0);
        assertFalse(tabs.getChildAt(0).isEnabled());

        ((MyScrollLayout) main.findViewById(R.id.ScrollLayout)).snapToScreen(1);
        // Snapping the scroll layout to page 1 must update the tabs too.
        assertFalse(tabs.getChildAt(1).isEnabled());
        assertTrue(tabs.getChildAt(0).isEnabled());

        // The set button opens the popup menu; choosing more closes it and starts MoreSetActivity.
        main.findViewById(R.id.set).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.more).performClick();
        assertFalse(menu.isShowing());
        assertEquals(MoreSetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
