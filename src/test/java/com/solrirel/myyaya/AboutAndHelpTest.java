/*
 * Robolectric tests for the About screen's update check and for the FAQ and help centre web pages.
 * The test server is started before each test so the update check and the download reach it. The
 * update flow runs on other threads, so the tests wait for dialogs and started activities instead
 * of checking right after a click.
 */
package com.solrirel.myyaya;

import static com.solrirel.myyaya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.solrirel.myyaya.activity.AboutActivity;
import com.solrirel.myyaya.activity.FAQActivity;
import com.solrirel.myyaya.activity.HelpCenterActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutAndHelpTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the question item, then waits until the newest dialog holds the given view. An
     * earlier dialog without that view is therefore not mistaken for the answer.
     */
    private static Dialog checkForUpdate(AboutActivity about, int id) throws InterruptedException {
        about.findViewById(R.id.question).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The label is the vision string followed by the installed versionName, 1.0 here.
        assertEquals(about.getString(R.string.vision) + "1.0",
                ((TextView) about.findViewById(R.id.vison_name)).getText().toString());

        // The server offers a newer version, so the dialog with an ok button is the upgrade
        // prompt, showing the offered release notes.
        Dialog update = checkForUpdate(about, R.id.ok);
        assertEquals(about.getString(R.string.upgrade_reminder), text(update, R.id.title));
        assertEquals("Faster status refresh.", text(update, R.id.msg_text));
        update.findViewById(R.id.ok).performClick();
        // The download runs in the background; the installer start is only recorded once the file
        // has been written.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer Intent points at the saved file. Its name carries the offered version, and
        // its length must match the 8192 bytes the server sends.
        File apk = new File(install.getData().getPath());
        assertEquals("myyaya-1.1.apk", apk.getName());
        assertEquals(8192, apk.length());
    }

    @Test
    public void sameVersionIsTheLatest() throws Exception {
        // Setting the installed versionCode to 2 makes the app as new as the one offered, so the
        // check must show the one-button message instead of the upgrade prompt.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.solrirel.myyaya").versionCode = 2;
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        Dialog latest = checkForUpdate(about, R.id.tv_message);
        assertEquals(about.getString(R.string.this_is_the_latest_version), text(latest, R.id.tv_message));
    }

    /**
     * Shared by the FAQ and help centre screens: checks the title and first page, then the link
     * and back-key handling of the same WebView.
     */
    private static void stepsBackThroughPages(Class<? extends Activity> type, String page, int title) {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        WebView web = screen.findViewById(R.id.faq_webview);
        assertEquals(screen.getString(title), ((TextView) screen.findViewById(R.id.chatExpertName)).getText().toString());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // A link tap is simulated by calling the screen's WebViewClient directly; the screen must
        // load the link in its own WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://help.carapp.example/q1.htm");
        assertEquals("https://help.carapp.example/q1.htm", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so it is told of the two pages a real one would have visited.
        shadowOf(web).pushEntryToHistory(page);
        shadowOf(web).pushEntryToHistory("https://help.carapp.example/q1.htm");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two history entries, back is consumed by the screen and goes back one page instead
        // of closing it.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // After that one step there is no earlier page left.
        assertFalse(web.canGoBack());
        // A second back with no history must not call goBack again, so the count stays at 1.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void faqAndHelpCentreStepBackThroughTheirPages() {
        stepsBackThroughPages(FAQActivity.class, "https://help.carapp.example/faq.htm", R.string.faqs);
        stepsBackThroughPages(HelpCenterActivity.class, "https://help.carapp.example/helpcenter.htm", R.string.help_center);
    }
}
