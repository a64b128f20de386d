/*
 * Runs a chat tab that sends text and push-to-talk voice messages and polls for new messages once
 * per second. It works in one of two modes: a message group set through
 * withContext(Gen2MessageGroup), or an alerter email set through withContext(String); group mode
 * wins whenever groupContext is non-null. Pressing the send button sends typed text, or starts
 * recording when the field is empty; releasing it stops the recording and uploads it. A group with
 * a negative id is created by its first message, after which the returned group replaces the
 * context and polling starts. setChatClient must be called before any send or poll, and
 * withContext(Gen2MessageGroup) needs onCreateView to have run, because the adapter and views are
 * created there.
 */
package com.drarerel.responder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drarerel.common.infrastructure.BaseApplication;
import com.drarerel.responder.chat.model.Gen2Message;
import com.drarerel.responder.chat.model.Gen2MessageGroup;
import com.drarerel.responder.chat.service.ChatClient;
import com.drarerel.responder.chat.view.callback.OnCloseChatListener;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.controller.utility.StorageHelper;
import com.drarerel.responder.view.adapter.MessagesAdapter;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.fest.util.Strings;

public class CommsTab extends Fragment {

    private EditText messageToSend;
    private Button sendMessage;
    private MessagesAdapter messageAdapter;
    /**
     * Null when there is no group chat. An id of 0 or more is an existing group; a negative id is
     * a group that its first message will create. It is replaced by the server's group after that
     * first send and cleared by the close button.
     */
    private Gen2MessageGroup groupContext;
    /**
     * Used only while groupContext is null, for alert chat.
     */
    private String alerterEmail;
    /**
     * At most one poller exists, because setupExecuter always disposes the old one first; null
     * when nothing is polling.
     */
    private ScheduledExecutorService executer;
    private ChatClient chatClient;
    private OnCloseChatListener closeChatListener;
    /**
     * Non-null only while a voice recording is running, from the press that starts it until the
     * release.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Short sound played as recording starts; built in prepareDingSoundForChat.
     */
    private MediaPlayer recordingDing;

    public CommsTab() {
        super();
        // The retained instance keeps groupContext, alerterEmail, chatClient and the poller across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View alertTab = inflater.inflate(R.layout.comms, container, false);

        prepareDingSoundForChat();

        ListView messageContainer = alertTab.findViewById(R.id.messages_container);
        // The adapter exists only from here on, so withContext(Gen2MessageGroup) must be called
        // after the view is created.
        messageAdapter = new MessagesAdapter(getContext(), messageContainer);

        sendMessage = alertTab.findViewById(R.id.send_message);
        // A touch listener rather than a click listener lets press and release drive push-to-talk;
        // returning true consumes every event. messageToSend is assigned further down in this
        // method, before any touch can arrive.
        sendMessage.setOnTouchListener((view, motionEvent) -> {
            if (groupContext != null) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    String message = messageToSend.getText().toString().trim();
                    // The field is cleared before sending, and the text is put back if the send
                    // fails, so the user can retry.
                    messageToSend.getText().clear();

                    if (message.length() > 0) {
                        // An id of 0 or more means the group already exists on the server, so the
                        // message goes straight to it.
                        if (groupContext.id >= 0) {
                            chatClient.sendMessage((isSuccess, hadNoError) -> {
                                if (!(hadNoError && isSuccess)) {
                                    messageToSend.setText(message);
                                    DrarerelUtils.messageUser(getContext(), getContext().getString(R.string.errorDetail));
                                }
                            }, groupContext.id, message);
                        } else {
                            // A negative id means no group exists yet: the first message,
                            // addressed to responderEmailForFirstTime, creates it. On success the
                            // returned group becomes the context, its messages are shown, and
                            // polling starts. Polling could not run before this, because
                            // setupExecuter requires an id of 0 or more.
                            chatClient.sendMessageForTheFirstTime((resultGroup, hadNoError) -> {
                                if (!(hadNoError && resultGroup.id >= 0)) {
                                    messageToSend.setText(message);
                                    DrarerelUtils.messageUser(getContext(), getContext().getString(R.string.errorDetail));
                                } else {
                                    List<Gen2Message> resultMessages = chatClient.setGroupResult(resultGroup);
                                    if (resultMessages.size() > 0) {
                                        messageAdapter.addMessages(resultMessages);
                                    }

                                    groupContext = resultGroup;
                                    messageToSend.getText().clear();
                                    setupExecuter();
                                }
                            }, groupContext.responderEmailForFirstTime, message);
                        }
                    } else {
                        // An empty field on press starts voice recording instead. If the
                        // microphone permission is missing, it is requested and nothing is
                        // recorded on this press.
                        loadPermissions(ResponderApplication.MIC, 0);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // mediaRecorder is set when recording begins. stop() can throw, for example
                    // when released before any audio was captured; the exception is swallowed so
                    // the field is reset either way, and nothing is uploaded.
                    if (mediaRecorder != null) {
                        // Stays false if stop() throws, so a recording that did not stop cleanly
                        // is not uploaded.
                        boolean stopped = false;
                        try {
                            mediaRecorder.stop();
                            stopped = true;
                        } catch (Exception ex) {
                        }

                        // Released whether or not stop succeeded. Nulling the field makes a later
                        // release without a recording do nothing here.
                        mediaRecorder.release();
                        mediaRecorder = null;
                        messageToSend.getText().clear();
                        messageToSend.setEnabled(true);

                        // A cancelled gesture discards the recording.
                        if (!stopped || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                            return true;
                        }

                        // The upload reads the same temp file that loadPermissions recorded into,
                        // with the same existing-versus-new group split as for text.
                        if (groupContext.id >= 0) {
                            chatClient.sendAudioMessage((isSuccess, hadNoError) -> {
                                if (!(hadNoError && isSuccess)) {
                                    DrarerelUtils.messageUser(getContext(), getContext().getString(R.string.errorDetail));
                                } else {
                                    messageToSend.getText().clear();
                                }
                            }, groupContext.id, StorageHelper.getTempVoiceFileLocation());
                        } else {
                            chatClient.sendAudioMessageForTheFirstTime((resultGroup, hadNoError) -> {
                                if (!(hadNoError && resultGroup.id >= 0)) {
                                    DrarerelUtils.messageUser(getContext(), getContext().getString(R.string.errorDetail));
                                } else {
                                    List<Gen2Message> resultMessages = chatClient.setGroupResult(resultGroup);
                                    if (resultMessages.size() > 0) {
                                        messageAdapter.addMessages(resultMessages);
                                    }

                                    groupContext = resultGroup;
                                    messageToSend.getText().clear();
                                    setupExecuter();
                                }
                            }, groupContext.responderEmailForFirstTime, StorageHelper.getTempVoiceFileLocation());
                        }
                    }
                }
            } else if (!Strings.isNullOrEmpty(alerterEmail)) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    String message = messageToSend.getText().toString().trim();
                    messageToSend.getText().clear();

                    if (message.length() > 0) {
                        // Only hadNoError decides failure here; the result value is not checked.
                        chatClient.sendAlertMessage((result, hadNoError) -> {
                            if (!hadNoError) {
                                messageToSend.setText(message);
                                DrarerelUtils.messageUser(getContext(), getContext().getString(R.string.errorDetail));
                            }
                        }, alerterEmail, message);
                    }
                }
            }

            return true;
        });

        messageToSend = alertTab.findViewById(R.id.message_text);
        messageToSend.addTextChangedListener(new TextWatcher() {

            // Switches the button between the send and mic icons only in group mode. In alert mode
            // the send icon is set once, below.
            public void afterTextChanged(Editable s) {
                if (groupContext != null) {
                    if (messageToSend.getText().toString().trim().length() > 0) {
                        sendMessage.setBackgroundResource(R.drawable.send);
                    } else {
                        sendMessage.setBackgroundResource(R.drawable.mic);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Any layout change of the input field asks the listener to disable swipe.
        messageToSend.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                if (closeChatListener != null) {
                    closeChatListener.disableSwipe();
                }
            }
        });

        Button closeChat = alertTab.findViewById(R.id.close_chat);
        // Acts only when a listener is set: it clears the group, empties the list, stops polling
        // and hides the keyboard. alerterEmail is left unchanged.
        closeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeChatListener != null) {
                    closeChatListener.closeChat();

                    groupContext = null;
                    messageAdapter.clear();
                    disposeExecuter();
                    tryHidingTheKeyBoard();
                }
            }
        });

        // In alert mode voice is not offered, so the button shows the send icon, and closing is
        // not available.
        if (!Strings.isNullOrEmpty(alerterEmail)) {
            sendMessage.setBackgroundResource(R.drawable.send);
            closeChat.setVisibility(View.GONE);
        }

        // An announcement group with id 0 is read-only, so the input is hidden, as in withContext.
        if (groupContext != null && groupContext.id == 0 && "Announcement".equalsIgnoreCase(groupContext.roomType)) {
            sendMessage.setVisibility(View.GONE);
            messageToSend.setVisibility(View.GONE);
        }

        return alertTab;
    }

    /**
     * Builds an android.resource URI to the raw message sound and releases any earlier player
     * before making a new one. The player is prepared on the alarm stream only when alarm volume
     * is non-zero; otherwise it is left unprepared. Every exception is swallowed, so a failure
     * here only means no sound.
     */
    private void prepareDingSoundForChat() {
        try {
            Uri chatNotificationSound = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + R.raw.message);
            if (recordingDing != null) {
                recordingDing.release();
            }
            recordingDing = new MediaPlayer();
            recordingDing.setDataSource(getContext(), chatNotificationSound);

            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                recordingDing.setAudioStreamType(AudioManager.STREAM_ALARM);
                recordingDing.prepare();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Any exception from start(), including from an unprepared or null player, is ignored.
     */
    private void playDingSoundForChat() {
        try {
            recordingDing.start();
        } catch (Exception ex) {
        }
    }

    /**
     * Any failure, such as the fragment having no view, is ignored.
     */
    private void tryHidingTheKeyBoard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception ex) {
            // Do nothing, we failed to hide the keyboard
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class is given no saved state, so nothing is restored from savedInstanceState.
        super.onCreate(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The poller is restarted on resume and whenever the tab is shown again, because it shuts
        // itself down while the tab is not visible.
        setupExecuter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupExecuter();
        }
    }

    /**
     * On Android M and later without the permission, this only requests it using requestCode.
     * Otherwise it starts recording: it plays the ding, shows the recording text and disables the
     * field until release, then records mono HE-AAC at 16 kHz in MPEG-4 to the temp voice file.
     * The setter order (source, format, encoder, file, prepare, start) follows MediaRecorder's
     * required state order. On any failure it releases the recorder, restores the field and tells
     * the user.
     */
    private void loadPermissions(String perm,int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(BaseApplication.getContext(), perm)!= PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{perm},requestCode);
        } else {
            try {
                playDingSoundForChat();
                messageToSend.setText(BaseApplication.getContext().getString(R.string.recording));
                messageToSend.setEnabled(false);

                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
                mediaRecorder.setAudioSamplingRate(16000);
                mediaRecorder.setAudioChannels(1);

                File location = StorageHelper.getTempVoiceFileLocation();
                mediaRecorder.setOutputFile(location.getAbsolutePath());

                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (Exception ex) {
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                messageToSend.getText().clear();
                messageToSend.setEnabled(true);
                DrarerelUtils.messageUser(getContext(), getContext().getString(R.string.errorDetail));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        if (grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * Synchronized because it is called both from the UI thread and from the poller's own thread.
     * shutdown() stops further periodic runs but lets a run already in progress finish.
     */
    public synchronized void disposeExecuter() {
        if (executer != null) {
            executer.shutdown();
            executer = null;
        }
    }

    /**
     * Starts polling after a 1-second delay, then every second. It polls the group when
     * groupContext has an id of 0 or more, polls alert messages when there is no group and
     * alerterEmail is set, and otherwise leaves nothing running. Example: a group with id -1 and
     * an alerter email set gets no poller at all, because the group branch is chosen first and its
     * id check fails.
     */
    public synchronized void setupExecuter() {
        disposeExecuter();

        if (groupContext != null && groupContext.id >= 0) {
            executer = Executors.newSingleThreadScheduledExecutor();

            executer.scheduleAtFixedRate(() -> {
                CommsTab tabSelf = this;
                // Shutting down stops later runs; this run still goes on to enqueue its request
                // below.
                if (!tabSelf.isVisible()) {
                    disposeExecuter();
                }

                chatClient.enqueueCallForGettingGroup((resultGroup, isSuccess) -> {
                    if (isSuccess) {
                        // Drops responses for a group other than the current one, for example when
                        // the context changed while a request was in flight.
                        if (groupContext != null && groupContext.id == resultGroup.id) {
                            List<Gen2Message> resultMessages = chatClient.setGroupResult(resultGroup);
                            if (resultMessages.size() > 0) {
                                if (messageAdapter != null) {
                                    messageAdapter.addMessages(resultMessages);
                                }
                            }

                            // Stores the group's lastUpdate under its id.
                            DrarerelUtils.setGroupLastScene(resultGroup.id, resultGroup.lastUpdate);
                        }
                    }
                }, groupContext.id);
            }, 1, 1, TimeUnit.SECONDS);
        } else if (!Strings.isNullOrEmpty(alerterEmail)) {
            executer = Executors.newSingleThreadScheduledExecutor();

            executer.scheduleAtFixedRate(() -> {
                CommsTab tabSelf = this;
                if (!tabSelf.isVisible()) {
                    disposeExecuter();
                }

                chatClient.enqueueGettingAlertsMessages((resultMessages, isSuccess) -> {
                    if (isSuccess) {
                        // The list returned by setAlertsMessagesResult is what gets appended; an
                        // empty list adds nothing.
                        List<Gen2Message> additionalMessages = chatClient.setAlertsMessagesResult(resultMessages);
                        if (additionalMessages.size() > 0) {
                            if (messageAdapter != null) {
                                messageAdapter.addMessages(additionalMessages);
                            }
                        }
                    }
                }, alerterEmail);
            }, 1, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * The poller is restarted for the new group before the list is refilled. An announcement group
     * with id 0 hides the input; any other group shows it again, because a previous group may have
     * hidden it.
     */
    public void withContext(Gen2MessageGroup messageGroup) {
        groupContext = messageGroup;
        setupExecuter();

        // Clearing first keeps the previous group's messages out of the list.
        messageAdapter.clear();
        messageAdapter.setGroup(messageGroup);
        messageAdapter.addMessages(messageGroup.messages);

        if (groupContext != null) {
            if (groupContext.id == 0 && "Announcement".equalsIgnoreCase(groupContext.roomType)) {
                sendMessage.setVisibility(View.GONE);
                messageToSend.setVisibility(View.GONE);
            } else {
                sendMessage.setVisibility(View.VISIBLE);
                messageToSend.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Takes effect only while groupContext is null, because both polling and sending check the
     * group first. It does not touch views, so it may be called before the view exists.
     */
    public void withContext(String alerterEmail) {
        this.alerterEmail = alerterEmail;
        setupExecuter();
    }

    public void setCloseChatListener(OnCloseChatListener listener) {
        closeChatListener = listener;
    }

    /**
     * Required before any send or poll, since chatClient is used without a null check.
     */
    public void setChatClient(ChatClient client) {
        chatClient = client;
    }
}
