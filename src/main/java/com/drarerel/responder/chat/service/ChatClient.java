/*
 * Request layer and local cache for the responder chat. Each enqueue or send method only starts an
 * asynchronous ChatService call, and the reply reaches the caller through its Response. The
 * set...Result methods take such replies and merge them into the cached groups and alert messages,
 * deduplicating by messageTime and advancing the poll times sent on later requests.
 * lastPollTimeForMessages is shared by alert-message and single-group requests, while
 * lastPollTimeForGroups drives only the group-list request. Credentials are read from
 * DrarerelUtils on every call.
 */
package com.drarerel.responder.chat.service;

import com.drarerel.common.infrastructure.api.ServiceApiBuilder;
import com.drarerel.common.infrastructure.response.Response;
import com.drarerel.common.infrastructure.response.WrappingCallback;
import com.drarerel.responder.chat.model.Gen2Message;
import com.drarerel.responder.chat.model.Gen2MessageGroup;
import com.drarerel.responder.chat.model.Gen2MessageWrapper;
import com.drarerel.responder.chat.model.Identity;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ChatClient {

    /**
     * Sent as lastPollTime on the group-list request; replaced by each reply's pollTime in
     * setGroupsResult.
     */
    private final AtomicLong lastPollTimeForGroups = new AtomicLong(0);
    /**
     * Message cursor used by both alert and single-group requests; each method that moves it sets
     * it to some message's messageTime.
     */
    private final AtomicLong lastPollTimeForMessages = new AtomicLong(0);
    /**
     * Groups keyed by id; setGroupsResult adds and removes entries, while setGroupResult only
     * merges into existing ones.
     */
    private final ConcurrentHashMap<Integer, Gen2MessageGroup> messageGroups
            = new ConcurrentHashMap<>();
    /**
     * Alert messages seen so far, in arrival order; messageTime is the only key used to tell them
     * apart.
     */
    private final List<Gen2Message> alertsMessages = new ArrayList<>();

    private final ChatService service;

    public ChatClient() {
        service = ServiceApiBuilder.build(ChatService.class);
    }

    /**
     * Requests alert messages since the message cursor; nothing is cached until the reply is
     * passed to setAlertsMessagesResult.
     */
    public void enqueueGettingAlertsMessages(Response<List<Gen2Message>> response, String alerterEmail) {
        Call<List<Gen2Message>> call = this.service.getGen2AlertMessages(
                DrarerelUtils.getUsername(),
                DrarerelUtils.getPassword(),
                alerterEmail,
                lastPollTimeForMessages.get()
        );

        WrappingCallback<List<Gen2Message>> callback = new WrappingCallback<>(response, null);

        call.enqueue(callback);
    }

    /**
     * Returns only the messages not cached before, and appends them to alertsMessages.
     */
    public List<Gen2Message> setAlertsMessagesResult(List<Gen2Message> alertsMsgs) {
        List<Gen2Message> newMessages = new ArrayList<>();
        boolean alertsMessageListIsEmpty = alertsMessages.isEmpty();

        // On the first call the whole reply is cached and returned with no duplicate check; an
        // empty reply leaves the cache empty, so the next call takes this path again.
        if (alertsMessageListIsEmpty) {
            //just initialized
            alertsMessages.addAll(alertsMsgs);

            return alertsMsgs;
        } else {
            Set<Long> existingMessageTimes = new HashSet<>();
            boolean alertsMessagesExist = (alertsMessages.size() > 0);

            if (alertsMessagesExist) {
                for (Gen2Message message : alertsMessages) {
                    existingMessageTimes.add(message.messageTime);
                }
            }

            // Unseen times are appended in reply order and the cursor is set to each, so it ends
            // at the last new message in list order. Repeats within the reply are also dropped.
            // Example: cached times {100, 200} and reply [200, 300, 400] return [300, 400] and
            // leave the cursor at 400.
            for (Gen2Message messageFromService : alertsMsgs){
                if (!existingMessageTimes.contains(messageFromService.messageTime)) {
                    existingMessageTimes.add(messageFromService.messageTime);
                    newMessages.add(messageFromService);
                    alertsMessages.add(messageFromService);
                    lastPollTimeForMessages.set(messageFromService.messageTime);
                }
            }
        }
        return newMessages;
    }

    public void sendAlertMessage(Response<Void> response, String alerterEmail, String message) {
        Call<Void> call = this.service.sendGen2AlertMessage(
                DrarerelUtils.getUsername(),
                DrarerelUtils.getPassword(),
                alerterEmail,
                message
        );
        WrappingCallback<Void> callback = new WrappingCallback<>(response, null);

        call.enqueue(callback);
    }

    public void sendMessage(Response<Boolean> response, int groupId, String message) {
        Call<Boolean> call = this.service.sendGen2Message(
                DrarerelUtils.getUsername(),
                DrarerelUtils.getPassword(),
                groupId,
                message
        );
        WrappingCallback<Boolean> callback = new WrappingCallback<>(response, null);

        call.enqueue(callback);
    }

    /**
     * Uploads a voice file to an existing group as multipart form data; the part names email,
     * password, groupId and message must match the names the server reads.
     */
    public void sendAudioMessage(Response<Boolean> response, int groupId, File audio) {
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                "message",
                audio.getName(),
                RequestBody.create(null, audio)
        );
        MultipartBody.Part emailPart = MultipartBody.Part.createFormData("email", DrarerelUtils.getUsername());
        MultipartBody.Part passwordPart = MultipartBody.Part.createFormData("password", DrarerelUtils.getPassword());
        MultipartBody.Part groupIdPart = MultipartBody.Part.createFormData("groupId", String.valueOf(groupId));
        Call<Boolean> call = this.service.sendGen2VoiceMessage(
                emailPart,
                passwordPart,
                groupIdPart,
                filePart
        );
        WrappingCallback<Boolean> callback = new WrappingCallback<>(response, null);

        call.enqueue(callback);
    }

    /**
     * Same upload, but addressed to an alerter's email instead of a group id, and the reply is a
     * group. String.valueOf turns a null email into the text "null".
     */
    public void sendAudioMessageForTheFirstTime(Response<Gen2MessageGroup> response, String alerterEmail, File audio) {
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                "message",
                audio.getName(),
                RequestBody.create(null, audio)
        );
        MultipartBody.Part emailPart = MultipartBody.Part.createFormData("email", DrarerelUtils.getUsername());
        MultipartBody.Part passwordPart = MultipartBody.Part.createFormData("password", DrarerelUtils.getPassword());
        MultipartBody.Part targetEmailPart = MultipartBody.Part.createFormData("targetEmail", String.valueOf(alerterEmail));
        Call<Gen2MessageGroup> call = this.service.sendNewGen2VoiceMessage(
                emailPart,
                passwordPart,
                targetEmailPart,
                filePart
        );
        WrappingCallback<Gen2MessageGroup> callback = new WrappingCallback<>(response, null);

        call.enqueue(callback);
    }

    /**
     * Text counterpart of sendAudioMessageForTheFirstTime; the reply is a Gen2MessageGroup.
     */
    public void sendMessageForTheFirstTime(Response<Gen2MessageGroup> response, String alerterEmail, String message) {
        Call<Gen2MessageGroup> call = this.service.sendNewGen2Message(
                DrarerelUtils.getUsername(),
                DrarerelUtils.getPassword(),
                alerterEmail,
                message
        );
        WrappingCallback<Gen2MessageGroup> callback = new WrappingCallback<>(response, null);

        call.enqueue(callback);
    }

    /**
     * Fetches one group with messages since the shared message cursor, which alert polling also
     * moves.
     */
    public void enqueueCallForGettingGroup(Response<Gen2MessageGroup> response, int groupId) {
        Call<Gen2MessageGroup> call = this.service.getGen2MessageGroup(
                DrarerelUtils.getUsername(),
                DrarerelUtils.getPassword(),
                groupId,
                lastPollTimeForMessages.get()
        );
        WrappingCallback<Gen2MessageGroup> callback = new WrappingCallback<>(response, null);
        call.enqueue(callback);
    }

    /**
     * Merges a single-group reply and moves the message cursor; a null reply yields an empty list.
     * An unknown group is returned whole but not cached.
     */
    public List<Gen2Message> setGroupResult(Gen2MessageGroup group) {
        List<Gen2Message> newMessages;

        if (group != null) {
            Gen2MessageGroup oldGroup = messageGroups.get(group.id);

            if (oldGroup != null) {
                newMessages = handleGroupUpdate(group, oldGroup, true);
            } else {
                newMessages = handleGroupUpdate(group, null, true);
            }
        } else {
            newMessages = Lists.newArrayList();
        }

        return newMessages;
    }

    /**
     * Fetches the group list since lastPollTimeForGroups; the reply is meant for setGroupsResult.
     */
    public void enqueueCallForGettingGroups(Response<Gen2MessageWrapper> response) {
        Call<Gen2MessageWrapper> call = this.service.getGen2MessageGroups(
                DrarerelUtils.getUsername(),
                DrarerelUtils.getPassword(),
                lastPollTimeForGroups.get()
        );
        WrappingCallback<Gen2MessageWrapper> callback = new WrappingCallback<>(response, null);
        call.enqueue(callback);
    }

    /**
     * Returns true if any group was added, dropped, given new messages or a new room type. Known
     * groups merge without moving the message cursor.
     */
    public boolean setGroupsResult(Gen2MessageWrapper wrapper) {
        Set<Integer> groupIds = new HashSet<>();
        boolean changed = false;

        for (Gen2MessageGroup group : wrapper.messageGroups) {
            groupIds.add(group.id);

            if (messageGroups.containsKey(group.id)) {
                Gen2MessageGroup oldGroup = messageGroups.get(group.id);

                // Every known group is merged, even after a change has been seen
                List<Gen2Message> newMessages = handleGroupUpdate(group, oldGroup, false);

                // The room type is always checked, whether or not new messages were found.
                boolean typeChanged = handleGroupTypeChange(group, oldGroup);

                changed = changed || (newMessages.size() > 0) || typeChanged;
            } else {
                // A new group is cached as received and counts as a change; its messages do not
                // move the message cursor.
                messageGroups.put(group.id, group);
                changed = true;
            }
        }

        // keySet is a live view, and ConcurrentHashMap iterators allow removal during the loop
        // without ConcurrentModificationException. Any cached id missing from this reply is
        // dropped, so each reply counts as the full group list. Example: cached {1, 2, 3} and
        // reply {1, 3} remove 2.
        Set<Integer> existingIds = messageGroups.keySet();

        for (int id : existingIds) {
            if (!groupIds.contains(id)) {
                messageGroups.remove(id);
                changed = true;
            }
        }

        // The group cursor takes the server's pollTime, not any message time.
        lastPollTimeForGroups.set(wrapper.pollTime);

        return changed;
    }

    /**
     * Compares room types ignoring case; on a difference it copies the new type into the cached
     * group and reports a change. Example: "oneToOne" against "OneToOne" is no change.
     */
    private boolean handleGroupTypeChange(Gen2MessageGroup group, Gen2MessageGroup oldGroup) {
        boolean changed;

        if (oldGroup == null) {
            changed = true;
        } else if (!group.roomType.equalsIgnoreCase(oldGroup.roomType)) {
            oldGroup.roomType = group.roomType;
            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    /**
     * Returns the messages in newGroup whose messageTime is unseen; updateLastPoll decides whether
     * they move the shared message cursor.
     */
    private List<Gen2Message> handleGroupUpdate(Gen2MessageGroup newGroup, Gen2MessageGroup oldGroup, boolean updateLastPoll) {
        List<Gen2Message> newMessages = new ArrayList<>();

        if (oldGroup == null) {
            if (updateLastPoll && !newGroup.messages.isEmpty()) {
                Gen2Message last = newGroup.messages.get(newGroup.messages.size() - 1);

                lastPollTimeForMessages.set(last.messageTime);
            }

            // Returns the reply's own list, not a copy, so changing the result changes
            // newGroup.messages.
            newMessages = newGroup.messages;
        } else {
            // Members and lastUpdate are always taken from the reply; roomType is left to
            // handleGroupTypeChange.
            oldGroup.approvedUsers = newGroup.approvedUsers;
            oldGroup.lastUpdate = newGroup.lastUpdate;

            Set<Long> existingMessageTimes = new HashSet<>();

            for (Gen2Message message : oldGroup.messages) {
                existingMessageTimes.add(message.messageTime);
            }

            // New messages are appended to the cached group in reply order. Example: cached times
            // {10, 20} and reply [20, 30] add 30 and, with updateLastPoll, set the cursor to 30.
            for (Gen2Message message : newGroup.messages) {
                if (!existingMessageTimes.contains(message.messageTime)) {
                    existingMessageTimes.add(message.messageTime);
                    oldGroup.messages.add(message);
                    newMessages.add(message);

                    if (updateLastPoll) {
                        lastPollTimeForMessages.set(message.messageTime);
                    }
                }
            }
        }

        return newMessages;
    }

    /**
     * Returns a new snapshot list sorted by lastUpdate, largest first, because the compare
     * arguments are swapped. Example: lastUpdate 5, 9, 7 comes back as 9, 7, 5.
     */
    public List<Gen2MessageGroup> getGroups() {
        ArrayList<Gen2MessageGroup> groups = Lists.newArrayList(messageGroups.values());

        Collections.sort(groups, (o1, o2) -> Long.compare(o2.lastUpdate, o1.lastUpdate));

        return groups;
    }

    /**
     * Finds a cached one-to-one group shared with the given email: if the current user owns it,
     * that email must be among approvedUsers; if the other party owns it, the current user must
     * be. Otherwise a placeholder group is returned.
     */
    public Gen2MessageGroup getGroupOrGenerateTemporarilyOne(String responderEmailForFirstTime) {
        for (Gen2MessageGroup group : messageGroups.values()) {
            // This match is case-sensitive, unlike the room type comparison in
            // handleGroupTypeChange.
            if (group.roomType.equals("OneToOne")) {
                boolean iAmTheOwner = group.ownerEmail.equals(DrarerelUtils.getUsername());

                if (iAmTheOwner) {
                    for (Identity identity : group.approvedUsers) {
                        if (identity.email.equals(responderEmailForFirstTime)) {
                            return group;
                        }
                    }
                } else {
                    boolean oneResponderIsTheOwner = group.ownerEmail.equals(responderEmailForFirstTime);

                    if (oneResponderIsTheOwner) {
                        for (Identity identity : group.approvedUsers) {
                            if (identity.email.equals(DrarerelUtils.getUsername())) {
                                return group;
                            }
                        }
                    }
                }
            }
        }

        //generate a temporarily one
        Gen2MessageGroup group = new Gen2MessageGroup();

        // The placeholder is not cached; roomType, ownerEmail and approvedUsers stay null.
        group.id = -1;
        group.messages = new ArrayList<>();
        group.responderEmailForFirstTime = responderEmailForFirstTime;

        return group;
    }
}
