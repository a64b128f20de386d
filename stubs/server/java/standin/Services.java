// Stand-in for the app's server (not part of the app): the Retrofit services of responder-service.example
// (chat, mission logs, recordings and invites, scheduled tasks).
package standin;

import static standin.Endpoints.blank;
import static standin.Endpoints.format;
import static standin.Endpoints.map;
import static standin.Endpoints.quoted;
import static standin.Endpoints.result;
import static standin.Endpoints.signedIn;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;
import standin.StandInServer.Upload;
import standin.State.Alert;
import standin.State.Group;
import standin.State.Message;
import standin.State.Record;
import standin.State.Task;
import standin.State.User;

class Services {

    private static Map<String, Object> identity(State s, String email) {
        User x = s.user(email);
        return map("email", email, "firstName", x == null ? email : x.firstName, "lastName", x == null ? "" : x.lastName,
                "image", x != null && x.profilePicture != null ? email : "");
    }

    /** The app's Gen2MessageGroup as the viewer sees it, with the messages newer than after. */
    private static Map<String, Object> group(State s, Group g, User viewer, long after) {
        List<Map<String, Object>> approved = new ArrayList<>();
        for (String member : g.members) {
            if (!member.equalsIgnoreCase(g.ownerEmail)) {
                approved.add(identity(s, member));
            }
        }
        String name = g.roomName;
        if ("OneToOne".equals(g.roomType)) {
            Object other = g.ownerEmail.equalsIgnoreCase(viewer.email) ? approved.get(0).get("email") : g.ownerEmail;
            User x = s.user((String) other);
            name = x == null ? (String) other : x.name();
        }
        List<Message> messages = g.messages.stream().filter(m -> m.messageTime > after).collect(Collectors.toList());
        long lastUpdate = g.messages.isEmpty() ? 0 : g.messages.get(g.messages.size() - 1).messageTime;
        return map("id", g.id, "lastUpdate", lastUpdate, "roomName", name, "roomType", g.roomType, "ownerEmail", g.ownerEmail,
                "messages", messages, "approvedUsers", approved, "responderEmailForFirstTime", null);
    }

    private static Message post(State s, List<Message> to, User u, String type, String content) {
        Message m = new Message();
        m.senderEmail = u.email;
        m.senderDisplayName = u.name();
        m.senderDisplayImage = u.profilePicture != null ? u.email : "";
        m.contentType = type;
        m.content = content;
        m.messageTime = s.tick();
        to.add(m);
        return m;
    }

    /** Posts a text, or the voice file in the part "message", to the group. */
    private static void post(State s, Group g, User u, Request r) {
        Upload voice = r.files.get("message");
        if (voice != null) {
            String fileName = "voice-" + s.tick() + ".aac";
            g.files.put(fileName, voice.bytes);
            post(s, g.messages, u, "Audio", fileName);
        } else {
            post(s, g.messages, u, "Text", r.param("message"));
        }
    }

    private static boolean canPost(State s, Group g, User u) {
        return s.isMember(g, u) && !("Announcement".equalsIgnoreCase(g.roomType) && !g.ownerEmail.equalsIgnoreCase(u.email));
    }

    /** The one-to-one group of the two (made when missing), with the first message posted. */
    private static Object firstMessage(State s, Request r, User u) {
        User target = s.user(r.param("targetEmail"));
        if (target == null || target == u || !target.setting("allowRecievingMessages")) {
            return Reply.text(403, quoted("This responder does not receive messages."));
        }
        Group g = null;
        for (Group x : s.groups) {
            if ("OneToOne".equals(x.roomType) && s.isMember(x, u) && s.isMember(x, target)) {
                g = x;
            }
        }
        if (g == null) {
            g = new Group();
            g.id = s.groups.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            g.roomType = "OneToOne";
            g.roomName = "";
            g.ownerEmail = u.email;
            g.members.add(u.email);
            g.members.add(target.email);
            s.groups.add(g);
        }
        post(s, g, u, r);
        return group(s, g, u, 0);
    }

    private static long number(Request r, String name) {
        Double d = r.number(name);
        return d == null ? 0 : d.longValue();
    }

    private static Alert myAlert(State s, Request r, User u) {
        for (Alert a : s.alerts) {
            if (a.responderEmail.equalsIgnoreCase(u.email) && a.alerterEmail.equalsIgnoreCase(String.valueOf(r.param("alerterEmail")))) {
                return a;
            }
        }
        return null;
    }

    /** An ended mission of the user that takes a report of the given button configuration. */
    private static Alert reportable(State s, Request r, User u, int buttonConfiguration) {
        Alert a = s.alert((int) number(r, "logID"));
        boolean ok = a != null && a.responderEmail.equalsIgnoreCase(u.email) && a.ended && a.attended() && !a.feedbackCaptured
                && a.buttonConfiguration == buttonConfiguration;
        return ok ? a : null;
    }

    private static void recordReport(Alert a, Request r) {
        a.report = new LinkedHashMap<>(r.params);
        a.report.remove("password");
        a.feedbackCaptured = true;
    }

    static Record newRecord(State s, User u, String prefix, String source, String reference) {
        Record rec = new Record();
        int n = s.records.size() + 101;
        while (s.record(prefix + n) != null) {
            n++;
        }
        rec.id = prefix + n;
        rec.operatorsEmail = u.email;
        rec.source = source;
        rec.reference = reference == null ? "" : reference;
        rec.dateTimeUtcMillis = System.currentTimeMillis();
        rec.allowedRetentionPolicies = new ArrayList<>(List.of("7 days", "30 days", "1 year"));
        rec.currentRetentionPolicy = "30 days";
        s.records.add(rec);
        return rec;
    }

    /** A record the user may see: one of their organisation's, not cancelled. */
    private static Record visible(State s, User u, String id) {
        Record rec = s.record(String.valueOf(id));
        User owner = rec == null ? null : s.user(rec.operatorsEmail);
        return owner == null || rec.cancelled || !Objects.equals(owner.organisationsName, u.organisationsName) ? null : rec;
    }

    private static List<Map<String, Object>> records(State s, User u, boolean live, String search) {
        List<Map<String, Object>> list = new ArrayList<>();
        String needle = blank(search) ? "" : search.toLowerCase().trim();
        List<Record> sorted = new ArrayList<>(s.records);
        sorted.sort(Comparator.comparingLong((Record x) -> x.dateTimeUtcMillis).reversed());
        for (Record rec : sorted) {
            if (visible(s, u, rec.id) != null && rec.isLive == live
                    && (rec.id.toLowerCase().contains(needle) || rec.reference.toLowerCase().contains(needle))) {
                long bytes = rec.attachments.values().stream().mapToLong(b -> b.length).sum();
                User owner = s.user(rec.operatorsEmail);
                list.add(map("id", rec.id, "isLive", rec.isLive, "isAttachmentOnly", rec.isAttachmentOnly, "isLocationOnly",
                        rec.isLocationOnly, "isConsultationOnly", rec.isConsultationOnly, "opened", rec.opened, "streaming", rec.streaming,
                        "liveViewers", rec.liveViewers, "operatorsEmail", rec.operatorsEmail, "operatorsName", owner.name(),
                        "currentRetentionPolicy", rec.currentRetentionPolicy, "allowedRetentionPolicies", rec.allowedRetentionPolicies,
                        "source", rec.source, "reference", rec.reference, "duration", rec.duration,
                        "lastLocationDescription", rec.lastLocationDescription, "dateTimeUtcMillis", rec.dateTimeUtcMillis,
                        "numberOfAttachments", rec.attachments.size(), "sizeInMb", rec.seededSizeInMb + (bytes + 1048575) / 1048576,
                        "locations", rec.locations));
            }
        }
        return list;
    }

    private static boolean owns(Record rec, User u) {
        return rec != null && rec.operatorsEmail.equalsIgnoreCase(u.email);
    }

    /** Today at the task's time of day, plus its inDays. */
    private static long start(Task t) {
        Calendar c = Calendar.getInstance();
        String[] hm = t.at.split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, t.inDays);
        return c.getTimeInMillis();
    }

    private static boolean attends(Task t, User u) {
        return t != null && t.attendees.stream().anyMatch(a -> a.equalsIgnoreCase(u.email));
    }

    private static boolean completed(Task t, User u) {
        return u.completedTasks.stream().anyMatch(c -> c.get("taskId").equals(t.ID));
    }

    static void register() {
        // 2.7 chat
        signedIn("/rescuer/getGen2MessageGroups", (s, r, u) -> {
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Group g : s.groups) {
                if (s.isMember(g, u)) {
                    groups.add(group(s, g, u, number(r, "lastPollTime")));
                }
            }
            return map("messageGroups", groups, "pollTime", s.tick());
        });
        signedIn("/rescuer/getGen2MessageGroup", (s, r, u) -> {
            Group g = s.group((int) number(r, "groupId"));
            return g == null || !s.isMember(g, u) ? Reply.text(404, quoted("No such group")) : group(s, g, u, number(r, "lastPollTime"));
        });
        signedIn("/rescuer/sendGen2Message", (s, r, u) -> {
            Group g = s.group((int) number(r, "groupId"));
            if (g == null || !canPost(s, g, u) || (blank(r.param("message")) && r.files.get("message") == null)) {
                return false;
            }
            post(s, g, u, r);
            return true;
        });
        signedIn("/rescuer/sendGen2VoiceMessage", (s, r, u) -> {
            Group g = s.group((int) number(r, "groupId"));
            if (g == null || !canPost(s, g, u) || r.files.get("message") == null) {
                return false;
            }
            post(s, g, u, r);
            return true;
        });
        signedIn("/rescuer/sendNewGen2Message", Services::firstMessage);
        signedIn("/rescuer/sendNewGen2VoiceMessage", Services::firstMessage);
        signedIn("/rescuer/deleteOrLeaveGen2Message", (s, r, u) -> {
            Group g = s.group((int) number(r, "groupId"));
            if (g == null || g.id == 0 || !s.isMember(g, u)) {
                return false;
            }
            if (g.ownerEmail.equalsIgnoreCase(u.email) || "OneToOne".equals(g.roomType)) {
                s.groups.remove(g);
            } else {
                g.members.removeIf(m -> m.equalsIgnoreCase(u.email));
            }
            return true;
        });
        signedIn("/common/getGen2AlertMessages", (s, r, u) -> {
            Alert a = myAlert(s, r, u);
            long after = number(r, "lastPollTime");
            return a == null ? List.of() : a.messages.stream().filter(m -> m.messageTime > after).collect(Collectors.toList());
        });
        signedIn("/rescuer/sendMessage", (s, r, u) -> {
            Alert a = myAlert(s, r, u);
            if (a == null || a.ended || blank(r.param("message"))) {
                return Reply.text(409, quoted("There is no alert to write to."));
            }
            post(s, a.messages, u, "Text", r.param("message"));
            return null;
        });

        // 2.9 mission logs
        signedIn("/rescuer/getMissionLogs", (s, r, u) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<Alert> sorted = new ArrayList<>(s.alerts);
            sorted.sort(Comparator.comparingLong((Alert x) -> x.createdAt).reversed());
            for (Alert a : sorted) {
                if (a.ended && a.responderEmail.equalsIgnoreCase(u.email)) {
                    boolean takesReport = a.attended() && (a.buttonConfiguration == 0 || a.buttonConfiguration == -1);
                    list.add(map("alertID", a.id, "heading", a.type + " - " + format("d MMM yyyy HH:mm", a.createdAt),
                            "feedbackStatus", a.feedbackCaptured ? "Report received" : takesReport ? "Report needed" : "No report needed",
                            "responseStatus", a.outcome, "feedbackCaptured", a.feedbackCaptured, "canProvideFeedback", a.attended(),
                            "buttonConfiguration", a.buttonConfiguration, "nearbyAeds", Endpoints.aedsNear(s, a)));
                }
            }
            return list;
        });
        signedIn("/rescuer/fillInReport", (s, r, u) -> {
            Alert a = reportable(s, r, u, 0);
            long aedId = number(r, "aedId");
            if (a == null || Endpoints.aedsNear(s, a).stream().noneMatch(x -> ((Integer) x.get("aedId")) == aedId)) {
                return false;
            }
            recordReport(a, r);
            return true;
        });
        signedIn("/rescuer/fillInReportForNhsVr", (s, r, u) -> {
            Alert a = reportable(s, r, u, -1);
            if (a == null) {
                return false;
            }
            recordReport(a, r);
            return true;
        });

        // 2.10 recordings and live invites
        signedIn("/video/getAllCapturedItems", (s, r, u) -> records(s, u, false, r.param("searchString")));
        signedIn("/video/getAllLiveInvites", (s, r, u) -> records(s, u, true, r.param("searchString")));
        signedIn("/video/videoLinkNeedsToBeViewed", (s, r, u) -> {
            Record rec = visible(s, u, r.param("id"));
            if (rec == null) {
                return Reply.text(404, quoted("No such item"));
            }
            return quoted((r.bool("isLive") ? "https://www.responder.example/viewer?id=" : "https://www.service.example/recording?id=") + rec.id);
        });
        signedIn("/video/changeReferenceAndRetention", (s, r, u) -> {
            Record rec = visible(s, u, r.param("id"));
            String policy = r.param("newRetentionPolicy");
            if (!owns(rec, u) || (!blank(policy) && !rec.allowedRetentionPolicies.contains(policy))) {
                return false;
            }
            rec.reference = r.param("newReference") == null ? "" : r.param("newReference");
            if (!blank(policy)) {
                rec.currentRetentionPolicy = policy;
            }
            return true;
        });
        signedIn("/video/createAConferenceCall", (s, r, u) -> {
            if (!u.permission("canSendConferenceRequests") || blank(r.param("number"))) {
                return quoted("");
            }
            Record rec = newRecord(s, u, "C", "Consultation request", r.param("reference"));
            rec.isLive = true;
            rec.isConsultationOnly = true;
            rec.number = r.param("number");
            rec.dontRecord = r.bool("dontRecord");
            return quoted(rec.id);
        });
        signedIn("/video/cancelAConferenceCall", (s, r, u) -> {
            Record rec = visible(s, u, r.param("roomCode"));
            if (!owns(rec, u) || !rec.isConsultationOnly) {
                return false;
            }
            rec.cancelled = true;
            return true;
        });
        signedIn("/video/createAOneWayInvite", (s, r, u) -> {
            boolean location = r.bool("isForLocation"), attachment = r.bool("isForAttachment"), chat = r.bool("isForChat");
            String kind = location ? "Location" : attachment ? "Attachment" : chat ? "Chat" : "Video";
            String permission = location ? "canSendLocationRequests" : attachment ? "canSendsAttachmentRequests"
                    : chat ? "canSendChatRequests" : "canSendVideoRequests";
            if (!u.permission(permission) || blank(r.param("number"))) {
                return quoted("");
            }
            Record rec = newRecord(s, u, "I", kind + " request", r.param("reference"));
            rec.isLive = true;
            rec.isLocationOnly = location;
            rec.isAttachmentOnly = attachment;
            rec.number = r.param("number");
            return quoted(rec.id);
        });
        signedIn("/video/cancleAOneWayInvite", (s, r, u) -> {
            Record rec = visible(s, u, r.param("id"));
            if (!owns(rec, u) || rec.isConsultationOnly || !rec.isLive) {
                return false;
            }
            rec.cancelled = true;
            return true;
        });
        signedIn("/rescuer/getMessageTemplates", (s, r, u) -> s.templates);
        signedIn("/rescuer/sendAMessage", (s, r, u) -> {
            if (blank(r.param("number"))) {
                return result(false, "Please enter a mobile number or email.");
            }
            if (blank(r.param("message"))) {
                return result(false, "Please write a message.");
            }
            Map<String, String> sent = new LinkedHashMap<>();
            for (String field : new String[]{"email", "number", "reference", "message", "messageTemplateUsed"}) {
                sent.put(field, r.param(field));
            }
            s.sentMessages.add(sent);
            return result(true, null);
        });

        // 2.11 scheduled tasks
        signedIn("/rescuer/getScheduledTasks", (s, r, u) -> {
            List<String> attending = new ArrayList<>(), types = new ArrayList<>();
            List<Map<String, Object>> list = new ArrayList<>();
            long maxDistance = number(r, "maxDistanceInMeter");
            for (Task t : s.tasks) {
                if (!types.contains(t.taskType)) {
                    types.add(t.taskType);
                }
                if (attends(t, u) && !completed(t, u)) {
                    attending.add(t.ID);
                }
                long start = start(t);
                if (completed(t, u) || (!blank(r.param("taskTime")) && !format("yyyy-MM-dd", start).equals(r.param("taskTime")))
                        || (!blank(r.param("taskType")) && !t.taskType.equals(r.param("taskType")))
                        || (maxDistance > 0 && t.distanceMatter && u.location != null && u.location.distanceTo(t.location) > maxDistance)) {
                    continue;
                }
                list.add(map("ID", t.ID, "alertId", t.alertId, "taskType", t.taskType,
                        "startDate", "Starts: " + format("EEE d MMM HH:mm", start),
                        "endDate", "Ends: " + format("EEE d MMM HH:mm", start + t.hours * 3600000L),
                        "countHint", t.attendees.size() + " of " + t.maxResponders + " volunteers confirmed", "location", t.location,
                        "address", t.address, "starRating", t.starRating, "additionalInformation", t.additionalInformation,
                        "distanceMatter", t.distanceMatter, "outcomes", t.outcomes, "requiresLoneWorking", t.requiresLoneWorking,
                        "maxResponders", t.maxResponders, "confirmedResponders", t.attendees.size(),
                        "fakeTaskInformation", t.fakeTaskInformation, "isFakeTask", t.isFakeTask));
            }
            return map("first", attending, "second", list, "third", types);
        });
        signedIn("/rescuer/attendingScheduledTaskWithFeedback", (s, r, u) -> {
            Task t = s.task(r.param("taskId"));
            if (t == null) {
                return result(false, "This task no longer exists.");
            }
            if (!attends(t, u)) {
                if (t.attendees.size() >= t.maxResponders) {
                    return result(false, "This task already has enough volunteers.");
                }
                t.attendees.add(u.email);
            }
            return result(true, null);
        });
        signedIn("/rescuer/notAttendingScheduledTask", (s, r, u) -> {
            Task t = s.task(r.param("taskId"));
            if (!attends(t, u)) {
                return false;
            }
            t.attendees.removeIf(a -> a.equalsIgnoreCase(u.email));
            if (u.loneWorkingTaskId == t.alertId) {
                Endpoints.stopLoneWorking(u);
            }
            return true;
        });
        signedIn("/rescuer/enableLoneWorkingForSpecificTask", (s, r, u) -> {
            Task t = s.task(r.param("taskId"));
            if (!attends(t, u)) {
                return result(false, "Please accept this task first.");
            }
            if (r.bool("status")) {
                Endpoints.startLoneWorking(s, u, r.param("reason"), r.number("loneWorkingMinutes"), t.alertId);
            } else if (u.loneWorkingTaskId == t.alertId) {
                Endpoints.stopLoneWorking(u);
            } else {
                return result(false, "You are not lone working on this task.");
            }
            return result(true, null);
        });
        signedIn("/rescuer/completedTask", (s, r, u) -> {
            Task t = s.task(r.param("taskId"));
            long outcome = number(r, "activityOutcomeId");
            String response = r.param("activityOutcomeResponse") == null ? "" : r.param("activityOutcomeResponse");
            boolean known = t != null && (t.outcomes.isEmpty() ? outcome == 0 : t.outcomes.stream().anyMatch(o ->
                    o.id == outcome && (!"Int".equalsIgnoreCase(o.outcomeInputType) || response.trim().matches("-?\\d+"))));
            if (!known || !attends(t, u) || completed(t, u)) {
                return false;
            }
            Map<String, String> done = new LinkedHashMap<>();
            done.put("taskId", t.ID);
            done.put("activityOutcomeId", String.valueOf(outcome));
            done.put("activityOutcomeResponse", response);
            u.completedTasks.add(done);
            u.tasksCompleted++;
            if (u.loneWorkingTaskId == t.alertId) {
                Endpoints.stopLoneWorking(u);
            }
            return true;
        });
        signedIn("/rescuer/getAdditionalInformationPostAcceptance", (s, r, u) -> {
            Task t = s.task(r.param("taskId"));
            return attends(t, u) ? quoted(t.contactInformation) : Reply.text(403, quoted("Please accept this task first."));
        });
    }
}
