package com.solrirel.myyaya;

import static com.solrirel.myyaya.TestSupport.signIn;
import static com.solrirel.myyaya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrirel.myyaya.activity.LocationActivity;
import com.solrirel.myyaya.activity.TrackActivity;
import com.solrirel.myyaya.util.CarSet;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        signIn("10001", "yaya1001");
    }

    /** Calls the page's demo.adrdMethod as the loaded page does. */
    private static void pageLoaded(ShadowWebView web) throws Exception {
        Object demo = web.getJavascriptInterface("demo");
        Method method = demo.getClass().getMethod("adrdMethod", String.class);
        method.setAccessible(true);
        method.invoke(demo, "loaded");
        waitFor(() -> true);
    }

    @Test
    public void locationPageShowsTheStoredLocation() throws Exception {
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.myweb));
        assertEquals("file:///android_asset/google_location.html", web.getLastLoadedUrl());
        screen.getAssets().open("google_location.html").close();

        pageLoaded(web);
        String location = CarSet.get(screen, "location", "");
        assertTrue(location.contains("Keyuan Road"));
        assertEquals("javascript:setlocation('" + location + "')", web.getLastLoadedUrl());
        screen.findViewById(R.id.location_bt).performClick();
        assertEquals("javascript:refreshLocaData('" + location + "')", web.getLastLoadedUrl());
    }

    private TrackActivity query(int year, int month, int day, int hour, int minute) throws Exception {
        TrackActivity screen = Robolectric.buildActivity(TrackActivity.class).setup().get();
        screen.findViewById(R.id.pickdate).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month - 1, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.picktime).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowToast.reset();
        screen.findViewById(R.id.confire).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        waitFor(() -> true);
        return screen;
    }

    @Test
    public void trackQueryDrawsTheTracksAndAListRowMovesTheMark() throws Exception {
        TrackActivity screen = query(2024, 5, 18, 9, 5);
        assertEquals("2024-05-18", ((TextView) screen.findViewById(R.id.showdate)).getText().toString());
        assertEquals("9:05", ((TextView) screen.findViewById(R.id.showtime)).getText().toString());
        ShadowWebView web = shadowOf(TrackActivity.webView);
        assertEquals(screen.getString(R.string.success_state), ShadowToast.getTextOfLatestToast());
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:createAllOfTrack('[{\\u0022lng\\u0022:113.92,"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.show_trackes).getVisibility());

        screen.findViewById(R.id.show_trackes).performClick();
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = list.getContentView().findViewById(R.id.track_listview);
        assertEquals(2, rows.getAdapter().getCount());
        rows.getAdapter().getView(1, null, rows).performClick();
        assertEquals("javascript:moveTo('1')", web.getLastLoadedUrl());
        list.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertTrue(!list.isShowing());
    }

    @Test
    public void emptyTrackQueryShowsItsMessage() throws Exception {
        TrackActivity screen = query(2024, 6, 1, 12, 0);
        assertEquals(screen.getString(R.string.no_track_data), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.show_trackes).getVisibility());
        assertEquals("javascript:createAllOfTrack('[]')", shadowOf(TrackActivity.webView).getLastLoadedUrl());
    }
}
