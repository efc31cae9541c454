/*
 * Checks how WebServiceUtils turns JSON reply text into a status message in its static datacode
 * field and stores reply data through CarSet, and how DateUtil moves Beijing time into the default
 * zone. datacode is static and outlives each call, so every check clears or presets it before a
 * parser call; a parser that left it untouched would then fail the assertion rather than pass on
 * an earlier value. The tests run under Robolectric with the application context and a Handler on
 * the main looper. Tests that change the default time zone rely on restoreZone to put back the
 * zone captured when the instance was built.
 */
package com.solrirel.myyaya.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solrirel.myyaya.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebServiceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * Runs after every test, so a zone set by one test cannot shift the times that a later test
     * expects.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void everyReplyCodeGivesItsMessageInEachParser() {
        // codes and messages are parallel arrays: the code at index i must give the message at
        // index i, so -1003 must give authentication_failed.
        int[] codes = {1, -1003, 0, -10, -2, -1001, -1002, -1004, -1005, -1, -11};
        int[] messages = {R.string.success_state, R.string.authentication_failed, R.string.timeout,
                R.string.device_sleep, R.string.frequent_operation, R.string.fail_state_1001,
                R.string.password_verification, R.string.id_not_exist, R.string.password_protect_failed,
                R.string.fail_state_1, R.string.fail_state_11};
        for (int i = 0; i < codes.length; i++) {
            String reply = "{\"Code\":" + codes[i] + "}";
            String expected = context.getString(messages[i]);
            WebServiceUtils.DetailData(reply, 1, handler, context);
            assertEquals(expected, WebServiceUtils.datacode);
            // Cleared so that jsonToList2 has to set datacode itself instead of passing on the
            // value DetailData left.
            WebServiceUtils.datacode = null;
            WebServiceUtils.jsonToList2(handler, reply, list, context, "SetNickname");
            assertEquals(expected, WebServiceUtils.datacode);
            // Code 1 is not checked through the Login parser here; the success path of that parser
            // is checked in loginReplyRewritesEveryFlagAndStoresParamsAndLocation.
            if (codes[i] != 1) {
                WebServiceUtils.datacode = null;
                WebServiceUtils.jsonToList(handler, reply, list, context, "Login");
                assertEquals(expected, WebServiceUtils.datacode);
            }
        }
    }

    @Test
    public void aMalformedReplyOrAnUnknownCodeIsAFailureNotTheLastStatus() {
        String failed = context.getString(R.string.fail);
        for (String reply : new String[] {"not json", "{\"Code\":7}"}) {
            // Preset to the success message, so a parser that kept the previous status on bad
            // input would fail the comparison with fail.
            WebServiceUtils.datacode = context.getString(R.string.success_state);
            WebServiceUtils.DetailData(reply, 1, handler, context);
            assertEquals(failed, WebServiceUtils.datacode);
            WebServiceUtils.datacode = null;
            WebServiceUtils.jsonToList(handler, reply, list, context, "Login");
            assertEquals(failed, WebServiceUtils.datacode);
            WebServiceUtils.datacode = context.getString(R.string.success_state);
            WebServiceUtils.jsonToList2(handler, reply, list, context, "Heartbeat");
            assertEquals(failed, WebServiceUtils.datacode);
        }
    }

    @Test
    public void loginReplyRewritesEveryFlagAndStoresParamsAndLocation() {
        // UTC makes the conversion fixed: 09:30 Beijing time (UTC+8) minus eight hours gives the
        // 01:30 asserted for gpsdt and lasthbdt, while gpsdtUnix keeps the raw text.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Flag 1111 is set beforehand and is not in the reply's Class list, so the assertion that
        // it becomes false proves the reply clears unlisted flags.
        CarSet.set(context, "1111", true);

        WebServiceUtils.jsonToList(handler, "{\"Code\":1,\"Class\":[1011,1113],"
                + "\"Params\":{\"telofd\":\"13800010001\",\"telofo\":\"139\",\"nickname\":\"Blue\"},"
                + "\"Location\":{\"id\":10001,\"gpsdt\":\"2024-05-18 09:30:00\",\"lasthbdt\":\"2024-05-18 09:31:00\","
                + "\"astate\":1,\"spd\":45,\"lat\":22.5,\"lng\":113.9,\"acc\":true,\"vba\":true}}",
                list, context, "Login");

        assertTrue(CarSet.get(context, "1011", false));
        assertTrue(CarSet.get(context, "1113", false));
        assertFalse(CarSet.get(context, "1111", true));
        assertEquals("13800010001", CarSet.get(context, "zd_sim", ""));
        assertEquals("2024-05-18 09:30:00", CarSet.get(context, "gpsdtUnix", ""));
        assertEquals("2024-05-18 01:30:00", CarSet.get(context, "gpsdt", ""));
        assertEquals(45, CarSet.get(context, "spd", 0));
        assertTrue(CarSet.get(context, "vba", false));
        assertEquals(1, list.size());
        assertEquals("2024-05-18 01:31:00", list.get(0).get("lasthbdt"));
    }

    @Test
    public void heartbeatKeepsTheStoredLocationWhenTheReplyHasNoGpsTime() {
        // The reply's Location has no gpsdt, so this stored value must survive even though astate
        // and address are still taken from the reply.
        CarSet.set(context, "location", "{\"old\":1}");

        WebServiceUtils.jsonToList2(handler, "{\"Code\":1,\"Location\":{\"astate\":1,\"address\":\"Here\"}}",
                list, context, "Heartbeat");

        assertEquals("{\"old\":1}", CarSet.get(context, "location", ""));
        assertEquals(1, CarSet.get(context, "astate", 0));
        assertEquals("Here", list.get(0).get("address"));
    }

    @Test
    public void beijingTimeMovesToTheDeviceZone() throws Exception {
        // Shanghai has Beijing's offset, so the conversion must return the parsed value unchanged.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        long parsed = TimeHelp.FormatToLong("2024-05-18 09:30:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals(parsed, DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(parsed));

        // Berlin in May is UTC+2, six hours behind Beijing, so 09:30 must become 03:30.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        parsed = TimeHelp.FormatToLong("2024-05-18 09:30:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2024-05-18 03:30:00",
                DateUtil.formatUnixTime(DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(parsed), "yyyy-MM-dd HH:mm:ss"));
    }
}
