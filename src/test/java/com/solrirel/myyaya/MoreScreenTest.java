/*
 * Exercises the extra-commands screen that a signed-in main screen opens, against the local server
 * that TestSupport starts. setUp signs in as 10005, builds MainActivity from the sign-in intent,
 * and holds until the stored "lasthbdt" value turns nonzero, so every test starts after the main
 * screen's first write of it. openMore starts the screen through MainActivity.More and builds it
 * from the recorded intent. resultOf taps one row and returns the toast that is showing once that
 * screen finishes. tearDown calls MainActivity.stopTimer because each setUp builds a fresh
 * MainActivity.
 */
package com.solrirel.myyaya;

import static com.solrirel.myyaya.TestSupport.signIn;
import static com.solrirel.myyaya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solrirel.myyaya.activity.FAQActivity;
import com.solrirel.myyaya.activity.MainActivity;
import com.solrirel.myyaya.activity.MoreSetActivity;
import com.solrirel.myyaya.util.CarSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        Intent next = signIn("10005", "yaya1005");
        // Zeroing the value first gives the wait below something to detect: it passes only once
        // the new main screen writes a nonzero time.
        CarSet.set(context, "lasthbdt", 0L);
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> CarSet.get(context, "lasthbdt", 0L) != 0L);
        // A short pause, then a wait whose condition already holds, lets work still running after
        // that first write settle before the test begins.
        Thread.sleep(200);
        waitFor(() -> true);
    }

    @After
    public void tearDown() {
        MainActivity.stopTimer();
    }

    private MoreSetActivity openMore() {
        main.More(null);
        // Each call consumes the next recorded start, so every openMore builds a new screen from
        // the intent that More just issued.
        return Robolectric.buildActivity(MoreSetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private String resultOf(int row) throws InterruptedException {
        MoreSetActivity more = openMore();
        // Cleared before the tap so the toast returned belongs to this command and not to a row
        // tapped earlier.
        ShadowToast.reset();
        more.findViewById(row).performClick();
        waitFor(more::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void rowsAreShownByFlags() {
        CarSet.set(context, "1113", false);
        MoreSetActivity more = openMore();
        assertEquals(View.VISIBLE, more.findViewById(R.id.xihuo).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.open_tailbox).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.liftup_window).getVisibility());

        // With flag 1113 true and 1115, 1116 and 1117 false, all three rows are gone, whereas 1113
        // false above showed them all.
        CarSet.set(context, "1113", true);
        CarSet.set(context, "1115", false);
        CarSet.set(context, "1116", false);
        CarSet.set(context, "1117", false);
        more = openMore();
        assertEquals(View.GONE, more.findViewById(R.id.xihuo).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.open_tailbox).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.liftup_window).getVisibility());
    }

    @Test
    public void networkCommandsReportTheirResult() throws Exception {
        // Before the engine-stop command "acc" reads true, and after it false.
        assertTrue(CarSet.get(context, "acc", false));
        assertEquals(main.getString(R.string.engine_stoped), resultOf(R.id.xihuo));
        assertFalse(CarSet.get(context, "acc", true));
        assertEquals(main.getString(R.string.open_tailbox_success), resultOf(R.id.open_tailbox));
        assertEquals(main.getString(R.string.liftup_window_success), resultOf(R.id.liftup_window));

        MoreSetActivity more = openMore();
        ShadowToast.reset();
        more.SeekVehicle(null);
        waitFor(more::isFinishing);
        assertEquals(main.getString(R.string.seek_vehicle_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locateReturnsToTheStatusTabAndFaqOpens() {
        ViewPager pager = main.findViewById(R.id.tabpager);
        pager.setCurrentItem(2);
        MoreSetActivity more = openMore();
        more.Dingwei(null);
        assertTrue(more.isFinishing());
        // Dingwei closes with result code 2. Handing that code back to the main screen switches
        // the pager from tab 2 to tab 1.
        assertEquals(2, shadowOf(more).getResultCode());
        shadowOf(main).receiveResult(new Intent(main, MoreSetActivity.class), 2, new Intent());
        assertEquals(1, pager.getCurrentItem());

        openMore().findViewById(R.id.faq).performClick();
        assertEquals(FAQActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
