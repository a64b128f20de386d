// Stand-in for the app's server (not part of the app): the state it keeps in memory, seeded from data.json.
package standin;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    public static class Point {
        public double latitude, longitude;

        public Point() {
        }

        public Point(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** Metres, on a sphere. */
        public double distanceTo(Point p) {
            double dLat = Math.toRadians(p.latitude - latitude), dLon = Math.toRadians(p.longitude - longitude);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(p.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(a));
        }
    }

    public static class Organisation {
        public int ID;
        public String name, codeOfConduct;
    }

    public static class User {
        public String email, password, firstName, lastName, role = "ROLE_Responder", organisationsName, category,
                certificateExpiryDate, mobileNumber;
        public boolean approved = true, canStream;
        public Point location;
        /** The permission flags of the login reply. */
        public Map<String, Boolean> permissions = new LinkedHashMap<>();
        /** The toggles and values of MoreInfo (merged over defaultSettings). */
        public Map<String, Object> settings = new LinkedHashMap<>();
        public int tasksCompleted;
        // kept while the stand-in runs
        public String token, fcmToken, callSign, loneWorkingReason, timeZone, appVersion;
        public Long onDutyUntil, loneWorkingUntil;
        public int loneWorkingId, loneWorkingTaskId, locationLinkRequests;
        public boolean canRate;
        public Float rating;
        public Map<String, String> nextOfKin, registration;
        /** Each fix: latitude, longitude, altitude, speed, accuracy, heading, time (ms). */
        public List<double[]> track = new ArrayList<>();
        public byte[] profilePicture, certificatePicture;
        public List<Map<String, String>> completedTasks = new ArrayList<>();

        public String name() {
            return firstName + " " + lastName;
        }

        public boolean setting(String key) {
            return Boolean.TRUE.equals(settings.get(key));
        }

        public boolean permission(String key) {
            return Boolean.TRUE.equals(permissions.get(key));
        }
    }

    public static class Defib {
        public int id;
        public Point location;
        public String note = "";
        public int bitwiseAssetType;
        public boolean productionDefib = true;
        public String registeredBy;
        public Map<String, String> details;
        public byte[] picture;
    }

    public static class Outcome {
        public int id;
        public String outcomeQuestion, outcomeInputType, outcomeName;
    }

    public static class Task {
        public String ID, taskType, address, additionalInformation, contactInformation, fakeTaskInformation;
        public int alertId, maxResponders, inDays, hours;
        /** Start time of day, "HH:mm"; the date is today plus inDays. */
        public String at;
        public Point location;
        public float starRating;
        public boolean distanceMatter, requiresLoneWorking, isFakeTask;
        public List<Outcome> outcomes = new ArrayList<>();
        public List<String> attendees = new ArrayList<>();
    }

    /** Its fields are those of the app's Gen2Message. */
    public static class Message {
        public String senderEmail, senderDisplayName, senderDisplayImage = "", contentType = "Text", content;
        public long messageTime;
        @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
        public int minutesAgo;
    }

    public static class Group {
        public int id;
        public String roomName, roomType, ownerEmail;
        /** Emails; the owner is a member too. Group 0 (announcements) reaches everyone. */
        public List<String> members = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
        /** Voice files by file name. */
        public Map<String, byte[]> files = new HashMap<>();
    }

    public static class Alert {
        public int id, buttonConfiguration;
        public String responderEmail, alerterEmail, type, message, outcome;
        public Point location;
        /** location2..4 of the app's Alerter. */
        public List<Point> destinations = new ArrayList<>();
        public long createdAt, endedAt;
        @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
        public int minutesAgo;
        public boolean accepted, onScene, withPatient, hasDefib, ended, feedbackCaptured;
        public Map<String, String> report;
        public List<Message> messages = new ArrayList<>();

        /** Accepted and seen through (not dropped). */
        public boolean attended() {
            return accepted && !"Dropped".equals(outcome);
        }
    }

    public static class Record {
        public String id, operatorsEmail, source, reference, number, currentRetentionPolicy, duration = "",
                lastLocationDescription = "";
        public boolean isLive, isLocationOnly, isAttachmentOnly, isConsultationOnly, opened, streaming, dontRecord, cancelled;
        public int liveViewers;
        public long dateTimeUtcMillis;
        @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
        public int minutesAgo;
        public List<String> allowedRetentionPolicies = new ArrayList<>();
        /** EnhancedGeoPoint fields. */
        public List<Map<String, Object>> locations = new ArrayList<>();
        /** Uploaded files by name. */
        public Map<String, byte[]> attachments = new LinkedHashMap<>();
        public long seededSizeInMb;
    }

    /** WebRTC signalling of one responder's stream. */
    public static class Stream {
        public String host, sdpOffer, sdpAnswer, videoServer;
        public List<String> clientCandidates = new ArrayList<>();
        public List<String> answeredMids = new ArrayList<>();
        public List<String> forwardedTo = new ArrayList<>();
        public int invites;
        public boolean active;
    }

    // seeded from data.json
    public List<Organisation> organisations = new ArrayList<>();
    public Map<String, Object> defaultSettings = new LinkedHashMap<>();
    public List<User> responders = new ArrayList<>();
    public List<Defib> defibs = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    public List<Map<String, String>> templates = new ArrayList<>();
    public List<String> languages = new ArrayList<>();
    public List<Map<String, String>> azureTenants = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<Alert> alerts = new ArrayList<>();
    public List<Record> records = new ArrayList<>();
    public String terms;
    // kept while the stand-in runs
    public Map<String, Stream> streams = new HashMap<>();
    public List<Map<String, String>> defibReports = new ArrayList<>();
    public List<String> passwordResets = new ArrayList<>();
    public List<Map<String, String>> sentMessages = new ArrayList<>();
    public int lastLoneWorkingId;
    private long lastTick;
    private final SecureRandom random = new SecureRandom();

    static State load() throws Exception {
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        State s = mapper.readValue(new File(System.getProperty("standin.data", "stubs/server/data.json")), State.class);
        long now = System.currentTimeMillis();
        for (User u : s.responders) {
            Map<String, Object> own = u.settings;
            u.settings = new LinkedHashMap<>(s.defaultSettings);
            u.settings.putAll(own);
        }
        for (Group g : s.groups) {
            for (Message m : g.messages) {
                m.messageTime = now - m.minutesAgo * 60000L;
            }
        }
        for (Alert a : s.alerts) {
            a.createdAt = now - a.minutesAgo * 60000L;
            a.endedAt = a.ended ? a.createdAt + 30 * 60000L : 0;
        }
        for (Record r : s.records) {
            r.dateTimeUtcMillis = now - r.minutesAgo * 60000L;
        }
        return s;
    }

    /** A strictly increasing clock in ms: message times and poll times never repeat. */
    public long tick() {
        lastTick = Math.max(System.currentTimeMillis(), lastTick + 1);
        return lastTick;
    }

    public String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    public User user(String email) {
        for (User u : responders) {
            if (email != null && u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    public Organisation organisation(String name) {
        for (Organisation o : organisations) {
            if (o.name.equals(name)) {
                return o;
            }
        }
        return null;
    }

    public Task task(String id) {
        for (Task t : tasks) {
            if (t.ID.equals(id)) {
                return t;
            }
        }
        return null;
    }

    public Group group(int id) {
        for (Group g : groups) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    public Record record(String id) {
        for (Record r : records) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    public Alert alert(int id) {
        for (Alert a : alerts) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** The alert the responder is assigned to and that has not ended (alerts end by themselves after 15 minutes). */
    public Alert activeAlert(User u) {
        for (Alert a : alerts) {
            if (!a.ended && a.responderEmail.equalsIgnoreCase(u.email)) {
                if (System.currentTimeMillis() - a.createdAt > 15 * 60000L) {
                    endAlert(a, a.accepted ? "Attended" : "Timed out");
                } else {
                    return a;
                }
            }
        }
        return null;
    }

    public void endAlert(Alert a, String outcome) {
        a.ended = true;
        a.outcome = outcome;
        a.endedAt = System.currentTimeMillis();
        User u = user(a.responderEmail);
        if (u != null && a.attended()) {
            u.canRate = true;
        }
    }

    public boolean isMember(Group g, User u) {
        return g.id == 0 || g.members.stream().anyMatch(m -> m.equalsIgnoreCase(u.email));
    }
}
