// Stand-in for the app's IMyYaya SOAP service (a test/demo server, not the real one).
// This class holds the state (accounts, cars, tracks, version) loaded from the JSON data file and
// does the work of each SOAP method. Every reply is computed from that state; nothing is canned.
package stub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds account, car, track and version state from a JSON data object and answers SOAP-style
 * method calls with JSON replies that carry a numeric "Code". call first routes the three no-login
 * methods (safety question lookup, password reset to DEFAULT_PASSWORD, version check). Otherwise
 * it rejects unknown names, finds the account by Id, compares Password, and gives ASLEEP for car
 * commands while the car is not awake. Each remaining method then reads or edits the account, car
 * or location objects in place, so later calls on the same instance see the change, and
 * synchronized serializes this access. Times are read and written in the Asia/Shanghai zone, and
 * validate throws if any account id is not an integer or lacks a password or car location.
 */
final class YayaService {
    static final int OK = 1, FAIL = -1, ASLEEP = -10, WRONG_PASSWORD = -1002, NO_SUCH_ID = -1004,
            WRONG_ANSWER = -1005;
    static final String DEFAULT_PASSWORD = "123456";
    static final TimeZone BEIJING = TimeZone.getTimeZone("Asia/Shanghai");

    /** Car commands: they answer -10 while the car is asleep. */
    private static final Set<String> CAR_COMMANDS = Set.of("SetSecurityOn", "SetSecurityOff",
            "SeekVehicle", "SetEngineStart", "SetEngineStall", "OpenTailbox", "LiftupWindow");
    /** The only methods that do not check Id and Password first. */
    private static final Set<String> NO_LOGIN = Set.of("GetPasswordSafetyQuestion",
            "RestorePassword", "CheckVerCodeForAndroid");

    private final JSONObject accounts;
    private final JSONObject version;
    private final String downloadBase;

    YayaService(JSONObject data, String downloadBase) throws JSONException {
        this.accounts = data.getJSONObject("accounts");
        this.version = data.optJSONObject("version") != null ? data.getJSONObject("version") : new JSONObject();
        this.downloadBase = downloadBase;
    }

    /** File name of the update the data offers ("" when none). */
    synchronized String updateFile() {
        return version.optString("file", "");
    }

    /** Runs one SOAP method on the request JSON and returns the reply JSON. */
    synchronized JSONObject call(String method, JSONObject req) throws JSONException {
        if (NO_LOGIN.contains(method)) {
            switch (method) {
                case "GetPasswordSafetyQuestion": return getQuestion(req);
                case "RestorePassword": return restorePassword(req);
                default: return checkVersion(req);
            }
        }
        if (!isKnown(method)) return code(FAIL);
        JSONObject acc = accounts.optJSONObject(String.valueOf(req.opt("Id")));
        if (acc == null) return code(NO_SUCH_ID);
        if (!acc.optString("password").equals(req.optString("Password", null))) return code(WRONG_PASSWORD);
        JSONObject car = acc.getJSONObject("car");
        if (CAR_COMMANDS.contains(method) && !car.optBoolean("awake")) return code(ASLEEP);
        JSONObject loc = car.getJSONObject("location");
        JSONObject r = code(OK);
        switch (method) {
            case "Login":
                r.put("Class", new JSONArray(acc.optJSONArray("class") != null
                        ? acc.getJSONArray("class").toString() : "[]"));
                JSONObject p = new JSONObject();
                for (String k : new String[] {"telofd", "telofo", "telofh", "nickname"}) {
                    p.put(k, acc.optString(k, ""));
                }
                p.put("starttimeout", car.optInt("starttimeout", 600));
                r.put("Params", p);
                r.put("Location", location(req, car));
                break;
            case "Heartbeat":
                r.put("Location", location(req, car));
                break;
            case "SetSecurityOn": loc.put("astate", 1); break;
            case "SetSecurityOff": loc.put("astate", 0); break;
            case "SetEngineStart":
                loc.put("acc", true);
                if (req.has("Param")) car.put("starttimeout", req.getInt("Param"));
                if (req.has("Param1")) car.put("trystarttimeout", req.getInt("Param1"));
                break;
            case "SetEngineStall": loc.put("acc", false); break;
            case "SeekVehicle": case "OpenTailbox": case "LiftupWindow": break;
            case "SetTelNoOfOwners": acc.put("telofo", req.optString("TelNo", "")); break;
            case "SetTelNoOfHelp": acc.put("telofh", req.optString("TelNo", "")); break;
            case "SaveTelOfDevice": acc.put("telofd", req.optString("TelNo", "")); break;
            case "SetNickname": acc.put("nickname", req.optString("Nickname", "")); break;
            case "ModifyPassword":
                String np = req.optString("NewPassword", "");
                if (np.isEmpty()) return code(FAIL);
                acc.put("password", np);
                break;
            case "SetPasswordSafetyQA":
                acc.put("question", req.optString("Question", ""));
                acc.put("answer", req.optString("Answer", ""));
                break;
            case "SetStartTimeout":
                if (!req.has("Timeout")) return code(FAIL);
                car.put("starttimeout", req.getInt("Timeout"));
                break;
            case "SetTryStartTimeout":
                if (!req.has("Timeout")) return code(FAIL);
                car.put("trystarttimeout", req.getInt("Timeout"));
                break;
            case "LoadSimpleTracks": {
                JSONArray tracks = tracks(car, req.optString("EndTime", ""), req.optInt("Hour", 3));
                if (tracks == null) return code(FAIL);
                r.put("Tracks", tracks);
                break;
            }
            default: return code(FAIL);
        }
        return r;
    }

    private static boolean isKnown(String m) {
        return CAR_COMMANDS.contains(m) || Set.of("Login", "Heartbeat",
                "SetTelNoOfOwners", "SetTelNoOfHelp", "SaveTelOfDevice", "SetNickname",
                "ModifyPassword", "SetPasswordSafetyQA", "SetStartTimeout", "SetTryStartTimeout",
                "LoadSimpleTracks").contains(m);
    }

    /** The car's location plus "id"; an awake car has its heartbeat time set to now (Beijing). */
    private static JSONObject location(JSONObject req, JSONObject car) throws JSONException {
        JSONObject loc = car.getJSONObject("location");
        if (car.optBoolean("awake")) loc.put("lasthbdt", format(new Date()));
        JSONObject out = new JSONObject(loc.toString());
        Object id = req.opt("Id");
        out.put("id", id instanceof Number ? ((Number) id).intValue() : Integer.parseInt(id.toString()));
        return out;
    }

    private JSONObject getQuestion(JSONObject req) throws JSONException {
        JSONObject acc = accounts.optJSONObject(String.valueOf(req.opt("Id")));
        if (acc == null) return code(NO_SUCH_ID);
        JSONObject r = code(OK);
        String q = acc.optString("question", "");
        if (!q.isEmpty()) r.put("Question", q);
        return r;
    }

    private JSONObject restorePassword(JSONObject req) throws JSONException {
        JSONObject acc = accounts.optJSONObject(String.valueOf(req.opt("Id")));
        if (acc == null) return code(NO_SUCH_ID);
        String q = acc.optString("question", ""), a = acc.optString("answer", "");
        if (q.isEmpty() || a.isEmpty() || !q.equals(req.optString("Question", "").trim())
                || !a.equals(req.optString("Answer", "").trim())) {
            return code(WRONG_ANSWER);
        }
        acc.put("password", DEFAULT_PASSWORD);
        return code(OK);
    }

    private JSONObject checkVersion(JSONObject req) throws JSONException {
        int have = version.optInt("code", 0);
        JSONObject r = code(OK);
        r.put("VerCode", have);
        r.put("VerName", version.optString("name", ""));
        r.put("Content", version.optString("content", ""));
        if (have > req.optInt("VerCode", 0) && !updateFile().isEmpty()) {
            r.put("MyUrl", downloadBase + updateFile());
        }
        return r;
    }

    /** Track points with gpsdt in [end - hours, end], in stored order; null if EndTime is unreadable. */
    private static JSONArray tracks(JSONObject car, String endTime, int hours) throws JSONException {
        Date end = parse(endTime);
        if (end == null) return null;
        long to = end.getTime(), from = to - hours * 3600_000L;
        JSONArray all = car.optJSONArray("tracks"), out = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject pt = all.getJSONObject(i);
            Date t = parse(pt.optString("gpsdt", ""));
            if (t != null && t.getTime() >= from && t.getTime() <= to) {
                out.put(new JSONObject(pt.toString()));
            }
        }
        return out;
    }

    /** Reads "yyyy-MM-dd H:mm:ss" (one- or two-digit hour) as Beijing time. */
    static Date parse(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
        f.setTimeZone(BEIJING);
        try {
            return f.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    static String format(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(BEIJING);
        return f.format(d);
    }

    static JSONObject code(int c) throws JSONException {
        return new JSONObject().put("Code", c);
    }

    /** Sanity check of the loaded data: every account needs a password and a car with a location. */
    static void validate(JSONObject data) throws JSONException {
        JSONObject accs = data.getJSONObject("accounts");
        for (Iterator<String> it = accs.keys(); it.hasNext(); ) {
            String id = it.next();
            Integer.parseInt(id);
            JSONObject a = accs.getJSONObject(id);
            a.getString("password");
            a.getJSONObject("car").getJSONObject("location");
        }
    }
}
