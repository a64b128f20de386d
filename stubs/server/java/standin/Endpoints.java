// Stand-in for the app's server (not part of the app): routing, and the endpoints of app-server.example,
// responder.example, rescue-service.example and the two streaming hosts.
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;
import standin.StandInServer.Upload;
import standin.State.Alert;
import standin.State.Defib;
import standin.State.Point;
import standin.State.Stream;
import standin.State.User;

class Endpoints {

    /**
     * One endpoint: it gets the shared State, the request and, on signed-in paths, the user who
     * passed the token check (null on open paths); route turns its return value into the reply.
     */
    interface Handler {
        Object serve(State s, Request r, User u) throws Exception;
    }

    /**
     * A change to the signed-in responder's current alert, run by the handler that alertAction
     * builds only when such an alert exists.
     */
    interface AlertAction {
        void apply(State s, Alert a, Request r);
    }

    /**
     * One shared mapper writes every non-String reply and parses the ICE candidates sent to
     * addIceToTheStreamer.
     */
    static final ObjectMapper JSON = new ObjectMapper();
    /** Radius of the map query, in metres. */
    static final double NEARBY = 10000;
    /**
     * Both tables are keyed by the exact path; route looks in OPEN first, so a path present in
     * both is served without a sign-in check, and registering a path again replaces its earlier
     * handler.
     */
    private static final Map<String, Handler> OPEN = new HashMap<>(), SIGNED_IN = new HashMap<>();

    /** Paths that need no credentials. */
    static void open(String path, Handler h) {
        OPEN.put(path, h);
    }

    /** Paths that need email (or responderEmail) and password = the login token. */
    static void signedIn(String path, Handler h) {
        SIGNED_IN.put(path, h);
    }

    /** A handler's String is sent as it is; any other value as JSON. */
    static Reply route(State s, Request r) throws Exception {
        Handler h = OPEN.get(r.path);
        User u = null;
        if (h == null) {
            h = SIGNED_IN.get(r.path);
            if (h == null) {
                return Reply.text(404, quoted("No such page: " + r.path));
            }
            // email takes precedence over responderEmail when both are sent.
            u = s.user(r.param("email") != null ? r.param("email") : r.param("responderEmail"));
            // The password parameter must equal the user's current login token, not the account
            // password; after logOut sets the token to null, every signed-in path answers 401
            // until logIn4 makes a new one.
            if (u == null || u.token == null || !u.token.equals(r.param("password"))) {
                return Reply.text(401, quoted("Please sign in again."));
            }
            // Duty and lone-working times that have passed are cleared before the handler runs, so
            // the handler reads them as ended.
            expire(u);
        }
        Object out = h.serve(s, r, u);
        // A Reply passes through with its own status and type; a String body goes out as is, which
        // is why handlers wrap text in quoted; null gives an empty body; a Map, List or Boolean is
        // serialised by Jackson, so batchUpdate's Boolean false and the String "false" give the
        // same body.
        if (out instanceof Reply) {
            return (Reply) out;
        }
        return Reply.text(200, out instanceof String ? (String) out : out == null ? "" : JSON.writeValueAsString(out));
    }

    /**
     * Registers /rescuer/<name> as a signed-in path whose reply is false when the user has no
     * active alert and true after the action has been applied.
     */
    private static void alertAction(String name, AlertAction action) {
        signedIn("/rescuer/" + name, (s, r, u) -> {
            Alert a = s.activeAlert(u);
            if (a == null) {
                return "false";
            }
            action.apply(s, a, r);
            return "true";
        });
    }

    /**
     * Serialises text as a JSON string literal with quotes and escapes, so No picture becomes "No
     * picture"; Jackson's checked exception is rethrown unchecked so the helper can be called
     * inside the handler lambdas.
     */
    static String quoted(String text) {
        try {
            return JSON.writeValueAsString(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds an insertion-ordered map from alternating keys and values, so the JSON keeps the
     * argument order; an odd number of arguments reads past the end of the array, and a key that
     * is not a String fails the cast.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** The app's ActionResult. */
    static Map<String, Object> result(boolean success, String errorMessage) {
        return map("isSuccess", success, "errorMessage", errorMessage);
    }

    static boolean blank(String s) {
        // Besides null, empty and whitespace-only values, the literal text null also counts as
        // blank, so a parameter sent as that text is treated as missing.
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    /**
     * Formats an epoch-millisecond time in the JVM's default time zone with the US locale; a new
     * SimpleDateFormat per call avoids sharing an instance of that non-thread-safe class between
     * requests.
     */
    static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    static Reply image(byte[] bytes) {
        // Null bytes give a 404 with a JSON string body; any other bytes are served as image/jpeg
        // whatever format was uploaded.
        return bytes == null ? Reply.text(404, quoted("No picture")) : new Reply(200, "image/jpeg", bytes);
    }

    /** Ends on-duty and lone working whose time is up. */
    private static void expire(User u) {
        long now = System.currentTimeMillis();
        // A null onDutyUntil means on duty with no end; once the time has passed, the duty flag in
        // settings is switched off and the end time dropped.
        if (u.onDutyUntil != null && u.onDutyUntil < now) {
            u.settings.put("onDuty", false);
            u.onDutyUntil = null;
        }
        if (u.loneWorkingUntil != null && u.loneWorkingUntil < now) {
            stopLoneWorking(u);
        }
    }

    static void startLoneWorking(State s, User u, String reason, Double minutes, int taskAlertId) {
        // Each start takes the next id from the shared counter, so ids are not reused, and a
        // non-zero id is what marks an active session everywhere else.
        u.loneWorkingId = ++s.lastLoneWorkingId;
        u.loneWorkingReason = reason;
        // Null, zero or negative minutes mean no end time; otherwise 90 minutes gives now plus 5
        // 400 000 ms, and the long cast applies after multiplying, so 0.5 minutes still gives 30
        // 000 ms.
        u.loneWorkingUntil = minutes == null || minutes <= 0 ? null : System.currentTimeMillis() + (long) (minutes * 60000);
        u.loneWorkingTaskId = taskAlertId;
    }

    static void stopLoneWorking(User u) {
        // Resetting the id to 0 is what moreInfo and the lone-working endpoints read as not lone
        // working.
        u.loneWorkingId = 0;
        u.loneWorkingTaskId = 0;
        u.loneWorkingUntil = null;
        u.loneWorkingReason = null;
    }

    /** The app's LoginMessage. */
    static Map<String, Object> login(boolean status, String role, String message, String token, User u) {
        Map<String, Object> m = map("status", status, "role", role, "message", message, "token", token);
        if (u != null) {
            // The user's permissions are merged as top-level keys next to the four fixed fields.
            m.putAll(u.permissions);
        }
        return m;
    }

    /** The app's MoreInfo. */
    static Map<String, Object> moreInfo(User u) {
        // Starting from a copy of the settings puts every toggle and kit flag set through the
        // settings endpoints into the reply as a top-level key; the named fields below overwrite
        // any setting with the same key.
        Map<String, Object> m = new LinkedHashMap<>(u.settings);
        m.put("firstName", u.firstName);
        m.put("lastName", u.lastName);
        m.put("organisationsName", u.organisationsName);
        m.put("certificateExpiryDate", u.certificateExpiryDate);
        m.put("mobileNumber", u.mobileNumber);
        m.put("nokname", u.nextOfKin == null ? "" : u.nextOfKin.get("name"));
        m.put("loneWorkingId", u.loneWorkingId);
        m.put("loneWorkingTaskId", u.loneWorkingTaskId);
        // Example: an active session with an end time of 14:30 and reason Patrol gives "Lone
        // working until 14:30: Patrol"; with no end time and a blank reason it gives just "Lone
        // working".
        m.put("loneWorkingString", u.loneWorkingId == 0 ? "Not lone working" : "Lone working"
                + (u.loneWorkingUntil == null ? "" : " until " + format("HH:mm", u.loneWorkingUntil))
                + (blank(u.loneWorkingReason) ? "" : ": " + u.loneWorkingReason));
        m.put("numberOfTasksCompleted", u.tasksCompleted);
        return m;
    }

    /** A new responder awaiting approval, from a registration form. */
    private static User register(State s, Request r, Upload certificate) {
        // Callers check first that email and password are not blank and the email is unused; the
        // new user starts from a copy of the shared default settings and is added to the
        // responders before setUp fills in the rest.
        User u = new User();
        u.email = r.param("email").trim();
        u.password = r.param("password");
        u.firstName = r.param("firstName");
        u.lastName = r.param("lastName");
        u.approved = false;
        u.settings.putAll(s.defaultSettings);
        s.responders.add(u);
        setUp(s, r, u, certificate);
        return u;
    }

    /** Fills in the setup fields of a registration (organisation, phone, certificate) and leaves the user awaiting approval. */
    private static void setUp(State s, Request r, User u, Upload certificate) {
        // Role becomes ROLE_Responder even when it was ROLE_Setup, and approval is reset, so
        // logIn4 reports that the account awaits approval until something sets approved again.
        u.role = "ROLE_Responder";
        u.approved = false;
        u.mobileNumber = r.param("mobileNumber");
        // The organisation is matched by comparing its ID as text with organisationsID; with no
        // match organisationsName keeps its earlier value, and when several match the last one
        // wins.
        for (State.Organisation o : s.organisations) {
            if (String.valueOf(o.ID).equals(r.param("organisationsID"))) {
                u.organisationsName = o.name;
            }
        }
        // The registration details are replaced on each call, not merged.
        u.registration = new HashMap<>();
        for (String field : new String[]{"country", "registrationAuthority", "registrationNumber", "organisationsID"}) {
            u.registration.put(field, r.param(field));
        }
        if (certificate != null) {
            u.certificatePicture = certificate.bytes;
            // Dashes in the form's expiry date become dots; a missing expiryDate is stored as the
            // text null.
            u.certificateExpiryDate = String.valueOf(r.param("expiryDate")).replace('-', '.');
        }
    }

    /**
     * One map marker in the shape the app reads; imageLink carries the kit id, which
     * getDefibPic.jpg looks up, or a responder's email.
     */
    private static Map<String, Object> mapInfo(Point location, boolean responder, String note, String imageLink, boolean allowBuzz,
                                               boolean showImage, boolean production, boolean haveDefib, int assetType) {
        return map("location", location, "responder", responder, "additionalNote", note, "imageLink", imageLink, "allowBuzz", allowBuzz,
                "showImage", showImage, "productionDefib", production, "haveDefib", haveDefib, "bitwiseAssetType", assetType);
    }

    /** A small JPEG for a kit without an uploaded picture, coloured by its asset type. */
    private static byte[] kitPicture(Defib d) throws Exception {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color[] colours = {Color.GREEN, Color.RED, Color.BLUE, Color.ORANGE};
        // The colour comes from the lowest set bit: type 1 gives index 0 (green), 2 red, 4 blue, 8
        // orange; type 0 has 32 trailing zeros and a lowest bit of 16 or above is also out of
        // range, so both fall back to green.
        int bit = Integer.numberOfTrailingZeros(d.bitwiseAssetType);
        Graphics2D g = img.createGraphics();
        g.setColor(colours[bit < colours.length ? bit : 0]);
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // TYPE_INT_RGB has no alpha channel, which the JPEG writer of ImageIO needs.
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private static boolean fix(User u, double[] f) {
        // A fix holds latitude, longitude, altitude, speed, accuracy, heading and time in that
        // order; a fix at exactly 0,0 is taken as no position and dropped without being stored.
        if (f[0] == 0 && f[1] == 0) {
            return false;
        }
        // Every other fix is kept in the track, older ones included.
        u.track.add(f);
        // a batch of kept fixes that arrives late does not move the responder back
        if (u.track.stream().noneMatch(t -> t[6] > f[6])) {
            // Example: with a kept fix at time 200, a fix at 150 is stored but the location stays,
            // while another fix at 200 does move it, since only a strictly later time blocks.
            u.location = new Point(f[0], f[1]);
        }
        return true;
    }

    static {
        // 2.1 login, setup, terms
        open("/common/logIn4", (s, r, u) -> {
            User user = s.user(r.param("email"));
            String password = r.param("password");
            // Either the account password or the current token is accepted, so a stored token also
            // signs the user in.
            if (user == null || password == null || !(password.equals(user.password) || password.equals(user.token))) {
                return login(false, "ROLE_None", "Wrong email or password.", "", null);
            }
            // A token is made only when there is none, so signing in again returns the same token
            // and earlier sessions keep working.
            if (user.token == null) {
                user.token = s.newToken();
            }
            // status is true only for an approved ROLE_Responder; other roles still receive their
            // role and token, so a ROLE_Setup account can reach the signed-in setup paths, and
            // they get an empty message unless they are responders awaiting approval.
            boolean ok = user.approved && "ROLE_Responder".equals(user.role);
            return login(ok, user.role, ok ? "Welcome back, " + user.firstName : "ROLE_Responder".equals(user.role)
                    ? "Your account is waiting for approval by your organisation." : "", user.token, user);
        });
        // This sign-in always fails, naming the provider from the request in the message.
        open("/common/logInWithToken4", (s, r, u) -> login(false, "ROLE_None",
                "Sign-in with " + r.param("provider") + " is not available. Please use your email and password.", "", null));
        open("/common/forgotPassword", (s, r, u) -> {
            User user = s.user(r.param("email"));
            if (user == null) {
                // Replies here, in registration and in the kit paths follow a Title_Message
                // pattern with the title before the first underscore.
                return quoted("Not found_There is no account with that email.");
            }
            // The email is only recorded in passwordResets; nothing is sent from this handler.
            s.passwordResets.add(user.email);
            return quoted("Sent_We have emailed you a link to reset your password.");
        });
        open("/common/getAzureTenants", (s, r, u) -> {
            // Each configured tenant becomes an entry whose loginUrl points to this server's
            // tenant sign-in path with the tenant id attached.
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> t : s.azureTenants) {
                list.add(map("tenantId", t.get("tenantId"), "organisationsName", t.get("organisationsName"),
                        "loginUrl", "https://app-server.example/common/azureSignIn?tenant=" + t.get("tenantId")));
            }
            return list;
        });
        // the tenant's sign-in page: sends the browser on to the app's redirect catcher with a code
        open("/common/azureSignIn", (s, r, u) -> {
            // A 302 with an empty body; the code is a fresh value from newToken and the tenant
            // parameter is passed through unchanged.
            Reply reply = Reply.text(302, "");
            reply.location = "https://www.responderportal.example/?code=" + s.newToken() + "&tenant=" + r.param("tenant");
            return reply;
        });
        open("/rescuer/registerWithEmail", (s, r, u) -> {
            Upload picture = r.files.get("idImage");
            // Checks run in a fixed order, so missing credentials are reported before a taken
            // email, and both before a missing certificate picture.
            if (blank(r.param("email")) || blank(r.param("password"))) {
                return quoted("Error_Please enter your email and a password.");
            }
            if (s.user(r.param("email")) != null) {
                return quoted("Error_That email is already registered.");
            }
            if (picture == null) {
                return quoted("Error_Please add a picture of your certificate.");
            }
            // No token is issued here, so the new user signs in later through logIn4.
            register(s, r, picture);
            return quoted("Registered_Please verify your email. Your organisation will then approve your account.");
        });
        // Same checks, but answered as a LoginMessage: status is false even on success, failures
        // carry ROLE_None and success carries ROLE_Responder.
        open("/rescuer/registerWithEmailAndNoCertificate", (s, r, u) -> {
            if (blank(r.param("email")) || blank(r.param("password"))) {
                return login(false, "ROLE_None", "Please enter your email and a password.", "", null);
            }
            if (s.user(r.param("email")) != null) {
                return login(false, "ROLE_None", "That email is already registered.", "", null);
            }
            register(s, r, null);
            return login(false, "ROLE_Responder", "Please verify your email. Your organisation will then approve your account.", "", null);
        });
        // Shared by two paths, and the certificate upload is optional; a user not in ROLE_Setup
        // gets status false and the account is left unchanged.
        Handler setup = (s, r, u) -> {
            if (!"ROLE_Setup".equals(u.role)) {
                return login(false, u.role, "Your account is already set up.", u.token, u);
            }
            setUp(s, r, u, r.files.get("idImage"));
            // status stays false because the account still awaits approval.
            return login(false, "ROLE_Responder", "Thank you. Your organisation will approve your account.", u.token, u);
        };
        signedIn("/rescuer/changeRoleFromSetup", setup);
        signedIn("/rescuer/finishSetupWithNoCertificate", setup);
        signedIn("/common/getTheLatestTerms", (s, r, u) -> quoted(s.terms));
        signedIn("/common/acceptTheLatestTerms", (s, r, u) -> {
            // Cleared in settings, so moreInfo reports it as false from then on.
            u.settings.put("shouldShowTheNewTerms", false);
            return "true";
        });
        signedIn("/rescuer/getCodeOfConductForResponder", (s, r, u) -> {
            State.Organisation o = s.organisation(u.organisationsName);
            // The fixed text is used when the user's organisation name matches no organisation.
            return quoted(o == null ? "Be kind, be safe and respect every patient's privacy." : o.codeOfConduct);
        });

        // 2.2 settings, all read back through getExtendedMoreInfo3Post
        signedIn("/rescuer/getExtendedMoreInfo3Post", (s, r, u) -> moreInfo(u));
        // Each pair is a path suffix and the settings key it writes; that key is the one moreInfo
        // returns.
        String[][] toggles = {{"changeShowName", "showName"}, {"changeShowLastName", "showLastName"}, {"changeShowImage", "showProfilePic"},
                {"allowRecivingMessages", "allowRecievingMessages"}, {"restrictMessages", "restrictMessages"},
                {"playSironEvenWhenSilenced", "playSironWhenOnSilent"}, {"playSoundWhenRecieved", "playAudioMessages"},
                {"showOnTheMap", "showOnTheMap"}, {"showInOrganisationsDirectory", "showInOrganisationsDirectory"}};
        for (String[] toggle : toggles) {
            // Each lambda captures its own pair, so the loop registers nine independent handlers,
            // all reading status as a boolean.
            signedIn("/rescuer/" + toggle[0], (s, r, u) -> {
                u.settings.put(toggle[1], r.bool("status"));
                return "true";
            });
        }
        signedIn("/rescuer/haveKit", (s, r, u) -> {
            // Only these five kit keys are accepted; any other name gets a 400, so no other
            // settings key can be written through this path.
            if (!Set.of("haveDefib", "haveBleedKit", "haveNaloxone", "haveEpiPen", "haveStrongArm").contains(r.param("kit"))) {
                return Reply.text(400, quoted("Unknown kit"));
            }
            u.settings.put(r.param("kit"), r.bool("status"));
            return "true";
        });
        signedIn("/rescuer/reportOnDuty", (s, r, u) -> {
            boolean on = r.bool("status");
            // Self-reporting needs onDutyStatus to be exactly the Integer -1; any other value, or
            // none, means the organisation sets duty, and equals on Integer.valueOf(-1) also copes
            // with a missing value.
            if (!Integer.valueOf(-1).equals(u.settings.get("onDutyStatus"))) {
                return result(false, "Your organisation sets your duty status.");
            }
            // A call sign is required only when switching on and the askForCallSign permission is
            // set.
            if (on && u.permission("askForCallSign") && blank(r.param("callSign"))) {
                return result(false, "Please enter your call sign.");
            }
            Double minutes = r.number("onDutyMinutes");
            u.settings.put("onDuty", on);
            u.callSign = on ? r.param("callSign") : null;
            // No minutes means on duty without end; 60 minutes gives now plus 3 600 000 ms, and
            // zero or negative minutes give a time already past, so the next signed-in request
            // ends duty; switching off clears call sign and end time.
            u.onDutyUntil = on && minutes != null ? System.currentTimeMillis() + (long) (minutes * 60000) : null;
            return result(true, null);
        });
        signedIn("/rescuer/enableLoneWorking", (s, r, u) -> {
            if (!r.bool("status")) {
                if (u.loneWorkingId == 0) {
                    return result(false, "You are not lone working.");
                }
                stopLoneWorking(u);
            } else {
                // Starting while already lone working replaces the session with a new id and task
                // id 0.
                startLoneWorking(s, u, r.param("reason"), r.number("loneWorkingMinutes"), 0);
            }
            return result(true, null);
        });
        signedIn("/rescuer/addToLoneWorkingMinutes", (s, r, u) -> {
            Double minutes = r.number("loneWorkingMinutes");
            if (u.loneWorkingId == 0) {
                return result(false, "You are not lone working.");
            }
            if (minutes == null || minutes <= 0) {
                return result(false, "Please choose how many minutes to add.");
            }
            // Extends from the current end time, or from now when the session has none: 30 minutes
            // added to an end of 15:00 gives 15:30.
            long from = u.loneWorkingUntil == null ? System.currentTimeMillis() : u.loneWorkingUntil;
            u.loneWorkingUntil = from + (long) (minutes * 60000);
            return result(true, null);
        });
        signedIn("/rescuer/changeUpdateFrequency", (s, r, u) -> {
            // parseInt throws on a missing or non-integer value, and the exception leaves route.
            u.settings.put("updateFrequency", Integer.parseInt(r.param("updateFrequency")));
            return "true";
        });
        signedIn("/rescuer/setMaxDistance", (s, r, u) -> {
            // The value is parsed as a double and cut to an int, so 2.9 is stored as 2.
            u.settings.put("maxDistance", (int) Double.parseDouble(r.param("maxDistancce")));
            return "true";
        });
        signedIn("/rescuer/setAlertTone", (s, r, u) -> {
            u.settings.put("alertTone", r.param("alertTone"));
            return "true";
        });
        // An open path: the languages come back as one JSON string joined with commas.
        open("/rescuer/getLanguages", (s, r, u) -> quoted(String.join(",", s.languages)));
        signedIn("/rescuer/setLanguages", (s, r, u) -> {
            // A missing value is stored as an empty string.
            u.settings.put("languages", r.param("languages") == null ? "" : r.param("languages"));
            return "true";
        });
        signedIn("/rescuer/setNOK", (s, r, u) -> {
            // The next of kin is replaced whole, so a field not sent becomes null.
            u.nextOfKin = new HashMap<>();
            u.nextOfKin.put("name", r.param("NOKName"));
            u.nextOfKin.put("number", r.param("NOKNumber"));
            u.nextOfKin.put("relationship", r.param("NOKRelationship"));
            return "true";
        });
        signedIn("/common/updateNumber", (s, r, u) -> {
            String number = String.valueOf(r.param("number")).trim();
            // Accepts an optional leading plus and then 7 to 20 digits or spaces, so +12 345 6789
            // passes; a missing number becomes the text null and fails.
            if (!number.matches("\\+?[0-9 ]{7,20}")) {
                return "false";
            }
            u.mobileNumber = number;
            return "true";
        });
        signedIn("/rescuer/locationInformationRequest", (s, r, u) -> {
            // Only a counter is raised; no link is made here.
            u.locationLinkRequests++;
            return "true";
        });
        signedIn("/rescuer/logOut", (s, r, u) -> {
            u.token = null;
            return "true";
        });
        signedIn("/common/gaveRating", (s, r, u) -> {
            // Float.valueOf throws on a missing or non-numeric rating; after a rating,
            // getRescuerPosition reports canRate false.
            u.rating = Float.valueOf(r.param("rating"));
            u.canRate = false;
            return "true";
        });

        // 2.3 location
        signedIn("/rescuer/update", (s, r, u) -> {
            // Asterisk runs are stripped from the token, and the placeholders notFound, null and
            // empty leave the stored token unchanged.
            String token = String.valueOf(r.param("token")).replace("***", "");
            if (!"notFound".equals(token) && !"null".equals(token) && !token.isEmpty()) {
                u.fcmToken = token;
            }
            u.timeZone = r.param("timeZone");
            u.appVersion = r.param("version");
            // Missing values become 0, so a request without latitude and longitude stores no fix
            // and moves nothing.
            double[] f = new double[7];
            String[] names = {"latitude", "longitude", "altitude", "speed", "accuracy", "headingDegree", "time"};
            for (int i = 0; i < names.length; i++) {
                Double v = r.number(names[i]);
                f[i] = v == null ? 0 : v;
            }
            // Whether the fix was kept is ignored; the reply is true either way.
            fix(u, f);
            return "true";
        });
        signedIn("/rescuer/batchUpdate", (s, r, u) -> {
            if (blank(r.param("rawUpdates"))) {
                // Returns a Boolean, so the body is false or true as written by Jackson.
                return false;
            }
            List<double[]> fixes = new ArrayList<>();
            // Rows are split on <!!> and fields on <!>; any row without seven fields rejects the
            // whole batch before a fix is stored, and a field that is not a number makes
            // parseDouble throw.
            for (String row : r.param("rawUpdates").split("<!!>")) {
                String[] parts = row.split("<!>");
                if (parts.length != 7) {
                    return false;
                }
                double[] f = new double[7];
                for (int i = 0; i < 7; i++) {
                    f[i] = Double.parseDouble(parts[i]);
                }
                fixes.add(f);
            }
            // Sorting oldest first lets the location end at the latest fix of the batch.
            fixes.sort((a, b) -> Double.compare(a[6], b[6]));
            for (double[] f : fixes) {
                fix(u, f);
            }
            return true;
        });

        // 2.4 map and alerts
        signedIn("/common/getSuperSuperExtendedNearbyInfo", (s, r, u) -> {
            Point centre = new Point(r.number("latitude"), r.number("longitude"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Defib d : s.defibs) {
                // A kit counts as a defibrillator when its type is 0 or has bit 1 set: type 5 is
                // one, type 4 is not and is listed only with includeAllKits.
                boolean isDefib = d.bitwiseAssetType == 0 || (d.bitwiseAssetType & 1) != 0;
                if (centre.distanceTo(d.location) <= NEARBY && (isDefib || r.bool("includeAllKits"))) {
                    // Kits use their id as imageLink, never allow buzzing and always show a
                    // picture, which getDefibPic.jpg generates when none was uploaded.
                    list.add(mapInfo(d.location, false, d.note, String.valueOf(d.id), false, true, d.productionDefib,
                            isDefib, d.bitwiseAssetType));
                }
            }
            for (User other : s.responders) {
                // Another responder is listed only with a known location, showOnTheMap and onDuty
                // set, within 10 km; the caller is never listed.
                if (other != u && other.location != null && other.setting("showOnTheMap") && other.setting("onDuty")
                        && centre.distanceTo(other.location) <= NEARBY) {
                    // With showName off the label is Responder; with it on it is the first name,
                    // followed by the last name when showLastName is also on.
                    String name = other.setting("showName") ? other.firstName + (other.setting("showLastName") ? " " + other.lastName : "")
                            : "Responder";
                    list.add(mapInfo(other.location, true, name, other.email, other.setting("allowRecievingMessages"),
                            other.setting("showProfilePic"), false, other.setting("haveDefib"), 0));
                }
            }
            return list;
        });
        signedIn("/rescuer/simulateAnAlert", (s, r, u) -> {
            String token = String.valueOf(r.param("token")).replace("***", "");
            if (!"notFound".equals(token) && !"null".equals(token) && !token.isEmpty()) {
                u.fcmToken = token;
            }
            // A responder holds at most one active alert this way: when one exists nothing new is
            // made and the reply is still true.
            if (s.activeAlert(u) != null) {
                return "true";
            }
            Double lat = r.number("latitude"), lon = r.number("longitude");
            // The request's coordinates are used unless either is missing or both are zero; then
            // the last known location, then a fixed fallback point.
            Point from = lat != null && lon != null && (lat != 0 || lon != 0) ? new Point(lat, lon)
                    : u.location != null ? u.location : new Point(51.5074, -0.1278);
            Alert a = new Alert();
            // The new id is one above the highest alert id, or 501 when there are no alerts.
            a.id = s.alerts.stream().mapToInt(x -> x.id).max().orElse(500) + 1;
            a.responderEmail = u.email;
            a.alerterEmail = "alerter" + a.id + "@alerts.example";
            a.type = "Simulated cardiac arrest";
            a.message = "(Testing) An adult has collapsed and is not breathing normally.";
            // The patient is placed 0.0018 degrees north and 0.0025 degrees east of that point.
            a.location = new Point(from.latitude + 0.0018, from.longitude + 0.0025);
            a.createdAt = System.currentTimeMillis();
            State.Message first = new State.Message();
            first.senderEmail = a.alerterEmail;
            first.senderDisplayName = "Alerter";
            first.content = "Please hurry, we are by the main entrance.";
            first.messageTime = s.tick();
            a.messages.add(first);
            s.alerts.add(a);
            return "true";
        });
        signedIn("/rescuer/getRescuerPosition", (s, r, u) -> {
            Alert a = s.activeAlert(u);
            // Always valid; an unknown location is sent as an empty Point, and call turns true
            // once the alert is accepted.
            return map("valid", true, "email", u.email, "location", u.location == null ? new Point() : u.location,
                    "alerterEmail", a == null ? "" : a.alerterEmail, "call", a != null && a.accepted, "canRate", u.canRate);
        });
        signedIn("/rescuer/getRescueePosition", (s, r, u) -> {
            Alert a = s.activeAlert(u);
            // The alerter email must match the active alert's, ignoring case; otherwise only valid
            // false is sent.
            if (a == null || !a.alerterEmail.equalsIgnoreCase(String.valueOf(r.param("alerterEmail")))) {
                return map("valid", false);
            }
            Map<String, Object> m = map("valid", true, "email", a.alerterEmail, "location", a.location, "message", a.message,
                    "respondersEmail", List.of(a.responderEmail), "buttonConfiguration", a.buttonConfiguration,
                    "registeredTime", a.createdAt);
            // location2 to location4 carry the first three destinations, padded with empty Points,
            // so all three keys are always present and a fourth destination is not sent.
            for (int i = 0; i < 3; i++) {
                m.put("location" + (i + 2), i < a.destinations.size() ? a.destinations.get(i) : new Point());
            }
            return m;
        });
        signedIn("/rescuer/getTheTypeOfTask", (s, r, u) -> {
            Alert a = s.activeAlert(u);
            return quoted(a == null ? "" : a.type);
        });
        signedIn("/rescuer/getDirections", (s, r, u) -> {
            Alert a = s.activeAlert(u);
            List<Point> route = new ArrayList<>();
            // The route runs from the caller's sent position to the patient and then through each
            // destination; it is empty when there is no alert.
            if (a != null) {
                route.add(new Point(r.number("latitude"), r.number("longitude")));
                route.add(a.location);
                route.addAll(a.destinations);
            }
            return route;
        });
        // what each in-alert action does to the responder's current alert ("false" when there is none)
        alertAction("accept", (s, a, r) -> a.accepted = true);
        // Rejecting after accepting ends the alert as Dropped, before accepting as Rejected.
        alertAction("reject", (s, a, r) -> s.endAlert(a, a.accepted ? "Dropped" : "Rejected"));
        alertAction("couldNotContact", (s, a, r) -> s.endAlert(a, "Could not contact"));
        alertAction("referralNeedsToBeRemoved", (s, a, r) -> s.endAlert(a, "Referral removed"));
        alertAction("onSceneStatus", (s, a, r) -> a.onScene = r.bool("onScene"));
        alertAction("withPatientStatus", (s, a, r) -> a.withPatient = r.bool("withPatient"));
        alertAction("defibStatus", (s, a, r) -> a.hasDefib = r.bool("hasDefib"));
        // The third-sector variants set their flag and end the alert in one step.
        alertAction("onSceneStatusForThirdSector", (s, a, r) -> {
            a.onScene = true;
            s.endAlert(a, "Completed");
        });
        alertAction("withPatientStatusForThirdSector", (s, a, r) -> {
            a.withPatient = true;
            s.endAlert(a, "Completed - provided help");
        });

        // 2.5 defibrillators, kits, certificate
        signedIn("/common/reportDefib", (s, r, u) -> {
            Point at = new Point(r.number("latitude"), r.number("longitude"));
            Map<String, String> report = new LinkedHashMap<>();
            report.put("email", u.email);
            report.put("reason", r.param("reason"));
            report.put("latitude", r.param("latitude"));
            report.put("longitude", r.param("longitude"));
            // Every kit within 50 m is checked and each match overwrites defibId, so the last
            // match in the list is the one recorded.
            for (Defib d : s.defibs) {
                if (d.location.distanceTo(at) < 50) {
                    report.put("defibId", String.valueOf(d.id));
                }
            }
            s.defibReports.add(report);
            return "true";
        });
        signedIn("/common/registerDefib", (s, r, u) -> {
            Double lat = r.number("latitude"), lon = r.number("longitude");
            if (lat == null || lon == null) {
                return quoted("Sorry_The location of the defibrillator is missing.");
            }
            Defib d = new Defib();
            // The new id is one above the highest kit id, or 1 when there are none.
            d.id = s.defibs.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            d.location = new Point(lat, lon);
            d.note = blank(r.param("additionalNote")) ? "" : r.param("additionalNote");
            d.productionDefib = false;
            d.registeredBy = u.email;
            // All request parameters are kept as details except password, so the login token sent
            // with the request is not stored with the kit.
            d.details = new LinkedHashMap<>(r.params);
            d.details.remove("password");
            Upload picture = r.files.get("idImage");
            d.picture = picture == null ? null : picture.bytes;
            s.defibs.add(d);
            return quoted("Thank you_Your defibrillator was added and will be checked by our team.");
        });
        signedIn("/common/getDefibPic.jpg", (s, r, u) -> {
            for (Defib d : s.defibs) {
                if (String.valueOf(d.id).equals(r.param("imageLink"))) {
                    // An unknown id gives 404; a known kit without an uploaded picture gets the
                    // generated coloured square.
                    return image(d.picture != null ? d.picture : kitPicture(d));
                }
            }
            return image(null);
        });
        signedIn("/rescuer/uploadNewCertificatePicture", (s, r, u) -> {
            Upload picture = r.files.get("idImage");
            if (picture == null) {
                return quoted("Upload failed_No picture was received.");
            }
            u.certificatePicture = picture.bytes;
            // Expiry is set one year ahead as yyyy.MM.dd; the L suffix keeps the product in long,
            // since 365 days in milliseconds is 31 536 000 000, beyond the int range.
            u.certificateExpiryDate = format("yyyy.MM.dd", System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
            return quoted("Success");
        });

        // 2.6 profile pictures
        signedIn("/common/uploadProfilePic", (s, r, u) -> {
            Upload picture = r.files.get("idImage");
            if (picture == null) {
                return quoted("Upload failed_No picture was received.");
            }
            // A new upload replaces the earlier picture.
            u.profilePicture = picture.bytes;
            return quoted("Success!");
        });
        signedIn("/common/getProfilePic.jpg", (s, r, u) -> image(u.profilePicture));
        signedIn("/common/getOthersProfilePic.jpg", (s, r, u) -> {
            User other = s.user(r.param("targetEmail"));
            // A user who hides the profile picture gets the same 404 as one without a picture.
            return image(other == null || !other.setting("showProfilePic") ? null : other.profilePicture);
        });

        // 2.7 voice files of chat groups, 2.8 colleague directory, 2.9 AEDs near a mission
        signedIn("/rescuer/getMessageFile.aac", (s, r, u) -> {
            State.Group g = s.group(Integer.parseInt(r.param("groupId")));
            // A non-member gets the same 404 as a missing file or group; a groupId that is not an
            // integer makes parseInt throw.
            byte[] file = g == null || !s.isMember(g, u) ? null : g.files.get(r.param("fileName"));
            return file == null ? Reply.text(404, quoted("No such file")) : new Reply(200, "audio/aac", file);
        });
        signedIn("/rescuer/getColleagues", (s, r, u) -> {
            // Without the directory permission the reply is 403.
            if (!u.permission("hasAccessToTheDrarerelDirectory")) {
                return Reply.text(403, quoted("No access to the directory"));
            }
            String phrase = String.valueOf(r.param("searchPhrase")).toLowerCase().trim();
            List<Map<String, Object>> list = new ArrayList<>();
            for (User other : s.responders) {
                // Matching is a case-insensitive substring search over first name, last name and
                // email joined by spaces.
                String text = (other.firstName + " " + other.lastName + " " + other.email).toLowerCase();
                // Listed colleagues must be other approved responders in the caller's organisation
                // who chose to appear in the directory.
                if (other != u && other.approved && "ROLE_Responder".equals(other.role) && other.setting("showInOrganisationsDirectory")
                        && String.valueOf(other.organisationsName).equals(u.organisationsName) && text.contains(phrase)) {
                    list.add(map("firstName", other.firstName, "lastName", other.lastName, "email", other.email,
                            "mobileNumber", other.mobileNumber, "isOnDuty", other.setting("onDuty"), "category", other.category,
                            "resId", other.email));
                }
            }
            return list;
        });
        signedIn("/rescuer/getMissionLogsAeds", (s, r, u) -> {
            Alert a = s.alert(Integer.parseInt(r.param("alertId")));
            // Only the responder of that alert gets its list; anyone else gets the same 404 as for
            // an unknown id.
            if (a == null || !a.responderEmail.equalsIgnoreCase(u.email)) {
                return Reply.text(404, quoted("No such mission"));
            }
            return aedsNear(s, a);
        });

        // 2.10 attachments
        signedIn("/rescuer/addAttachmentToStorage", (s, r, u) -> {
            Upload file = r.files.get("inputFile");
            if (file == null) {
                return "false";
            }
            String reference = r.param("reference") == null ? "" : r.param("reference");
            State.Record record = null;
            for (State.Record x : s.records) {
                // Reuses the caller's attachment-only record that is not live and has the same
                // reference; with several such records the last one in the list wins.
                if (x.isAttachmentOnly && !x.isLive && x.operatorsEmail.equalsIgnoreCase(u.email) && reference.equals(x.reference)) {
                    record = x;
                }
            }
            if (record == null) {
                // Otherwise a new record is made and marked attachment-only with a 30-day
                // retention policy.
                record = Services.newRecord(s, u, "A", "Attachment", reference);
                record.isAttachmentOnly = true;
                record.currentRetentionPolicy = "30 days";
            }
            // A file with the same name replaces the earlier attachment.
            record.attachments.put(file.fileName, file.bytes);
            return "true";
        });

        // 2.12 streaming: permission on app-server, signalling on either streaming host
        signedIn("/rescuer/canStreamGivenTurnServer", (s, r, u) -> quoted(u.canStream + ",media1,3478"));
        signedIn("/buildStreamerBridge", (s, r, u) -> {
            String offer = r.param("sdpOffer");
            if (blank(offer)) {
                return quoted("");
            }
            Stream st = new Stream();
            // The request's host is kept, so either streaming host can take the offer.
            st.host = r.host;
            st.sdpOffer = offer;
            st.videoServer = r.param("videoServerWeShouldUse");
            // the answer receives what the app sends
            st.sdpAnswer = offer.replace("a=sendrecv", "a=recvonly").replace("a=sendonly", "a=recvonly")
                    .replace("a=setup:actpass", "a=setup:active");
            st.active = true;
            // Streams are keyed by lower-cased email, one per user; a new offer replaces the old
            // stream but keeps its invite count and forward list.
            Stream old = s.streams.put(u.email.toLowerCase(), st);
            if (old != null) {
                st.invites = old.invites;
                st.forwardedTo = old.forwardedTo;
            }
            return quoted(st.sdpAnswer);
        });
        signedIn("/addIceToTheStreamer", (s, r, u) -> {
            Stream st = s.streams.get(u.email.toLowerCase());
            List<String> answer = new ArrayList<>();
            if (st == null || !st.active) {
                return answer;
            }
            // Candidates arrive joined by <!>; blank pieces and the text null are skipped, and
            // each piece is also kept in clientCandidates.
            for (String candidate : String.valueOf(r.param("iceCandidate")).split("<!>")) {
                if (candidate.trim().isEmpty() || "null".equals(candidate)) {
                    continue;
                }
                st.clientCandidates.add(candidate);
                // Each candidate is parsed as a JSON object; text that is not JSON throws out of
                // route.
                Map<?, ?> c = JSON.readValue(candidate, Map.class);
                String mid = String.valueOf(c.get("sdpMid"));
                // One local host candidate is answered per new sdpMid, on port 40000 plus the
                // number of answered mids, so the first mid gets 40001 and the second 40002; a
                // repeated mid adds nothing.
                if (!st.answeredMids.contains(mid)) {
                    st.answeredMids.add(mid);
                    answer.add(JSON.writeValueAsString(map("sdpMid", mid, "sdpMLineIndex", c.get("sdpMLineIndex"),
                            "candidate", "candidate:1 1 udp 2122260223 127.0.0.1 " + (40000 + st.answeredMids.size()) + " typ host")));
                }
            }
            return answer;
        });
        signedIn("/destroyStreamer", (s, r, u) -> {
            Stream st = s.streams.get(u.email.toLowerCase());
            if (st == null || !st.active) {
                return "false";
            }
            // The stream is only marked inactive and stays in the map, so its invite count can
            // still be read.
            st.active = false;
            return "true";
        });
        signedIn("/getViewersAndInviteCount", (s, r, u) -> {
            Stream st = s.streams.get(u.email.toLowerCase());
            int viewers = 0;
            if (st != null && st.active) {
                // a forward to a registered responder counts as a viewer while the stream runs
                viewers = (int) st.forwardedTo.stream().filter(f -> s.user(f) != null).count();
            }
            // The reply is viewers then invites, such as "2,3"; invites are counted even for an
            // inactive stream, and 0 when there is none.
            return quoted(viewers + "," + (st == null ? 0 : st.invites));
        });
        signedIn("/invalidatePreviousInvites", (s, r, u) -> {
            Stream st = s.streams.get(u.email.toLowerCase());
            if (st != null) {
                // Clears both the invite count and the forward list, leaving the stream itself
                // running.
                st.invites = 0;
                st.forwardedTo.clear();
            }
            return "true";
        });
        signedIn("/common/forwardMyStreams", (s, r, u) -> {
            String to = r.param("forwardTo");
            Stream st = s.streams.get(u.email.toLowerCase());
            // Fails on a blank target, on no active stream, or when isResponderId is set and no
            // user has that email.
            if (blank(to) || st == null || !st.active || (r.bool("isResponderId") && s.user(to) == null)) {
                return "false";
            }
            st.forwardedTo.add(to.trim());
            // Every successful call adds one invite, including a repeat forward to the same
            // target.
            st.invites++;
            return "true";
        });

        Services.register();
    }

    /** The patient's position (aedId 0), then the kits with a defibrillator within 1 km of it. */
    static List<Map<String, Object>> aedsNear(State s, Alert a) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map("aedId", 0, "location", a.location));
        for (Defib d : s.defibs) {
            // Uses the same defibrillator test as the map query, but within 1 km of the patient
            // instead of 10 km.
            if ((d.bitwiseAssetType == 0 || (d.bitwiseAssetType & 1) != 0) && d.location.distanceTo(a.location) <= 1000) {
                list.add(map("aedId", d.id, "location", d.location));
            }
        }
        return list;
    }
}
