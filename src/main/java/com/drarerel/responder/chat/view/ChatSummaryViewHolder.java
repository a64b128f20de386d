/*
 * Fills one chat summary row from a message group and handles its swipe actions. bindToView sets
 * the room name, the last message text, a new-message marker, a local timestamp and an avatar. It
 * then wires the delete-or-leave button and a tap that opens the chat through openChatListener. A
 * swipe listener keeps disablePopUp set while the row is swiped open, so a tap does not also open
 * the chat. deleteOrLeave sends the request through ChatService and only reports failures to the
 * user.
 */
package com.drarerel.responder.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.drarerel.common.infrastructure.api.ServiceApiBuilder;
import com.drarerel.common.infrastructure.response.WrappingCallback;
import com.drarerel.common.infrastructure.view.ViewHolder;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.chat.model.Gen2Message;
import com.drarerel.responder.chat.model.Gen2MessageGroup;
import com.drarerel.responder.chat.service.ChatService;
import com.drarerel.responder.chat.view.callback.OnOpenChatListener;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.controller.utility.ImageViewHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.fest.util.Strings;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * {@link ViewHolder} model for displaying chat summaries
 */
public class ChatSummaryViewHolder extends ViewHolder<Gen2MessageGroup> {

    /**
     * True from the start of a swipe open until the row is fully closed again.
     */
    private final AtomicBoolean disablePopUp = new AtomicBoolean(false);
    private final TextView groupName;
    private final TextView lastUser;
    private final TextView lastUpdateTime;
    private final ImageView newMessageAvailable;
    private final ImageViewHelper avatar;
    private final SwipeLayout swipeLayout;
    private final Button deleteOrLeaveChat;
    private final ChatService service;
    private OnOpenChatListener openChatListener;
    private SwipeLayout.SwipeListener swipeListener;

    public ChatSummaryViewHolder(final View view) {
        super(view);
        swipeLayout = (SwipeLayout) view
                .findViewById(R.id.chat_swipe_container);
        avatar = (ImageViewHelper) view.findViewById(R.id.avatar);
        groupName = (TextView) view.findViewById(R.id.group_name);
        lastUser = (TextView) view.findViewById(R.id.last_user);
        lastUpdateTime = (TextView) view.findViewById(R.id.last_update_time);
        newMessageAvailable = (ImageView) view
                .findViewById(R.id.chat_new_message);
        deleteOrLeaveChat = (Button) view
                .findViewById(R.id.leave_or_delete_Chat);
        // Each holder builds its own ChatService client, which only deleteOrLeave uses.
        service = ServiceApiBuilder.build(ChatService.class);
    }

    @Override
    protected void bindToView(final Gen2MessageGroup group) {
        final Context context = MainPage.context.get();
        // Without a live context no text or listeners are set, so the row keeps whatever it showed
        // before.
        if (context == null) {
            return;
        }

        //if the group was updated after it was last seen,
        //new messages are available
        boolean isNewMessageAvalable = group.lastUpdate > DrarerelUtils
                .getGroupLastScene(group.id);

        groupName.setText(group.roomName.trim());
        newMessageAvailable.setVisibility(isNewMessageAvalable ? View.VISIBLE
                : View.GONE);

        Gen2Message lastMessage = group.getLastMessage();
        // The text comes from the group's last message; the same message is fetched again below
        // for the avatar of group rooms.
        lastUser.setText(lastMessage.getTextContent(context));

        // lastUpdate is read as epoch milliseconds in UTC and shown in the device's default zone.
        // The pattern uses hh and a, so the time appears on a 12-hour clock with AM/PM.
        final DateTime time = new DateTime(group.lastUpdate, DateTimeZone.UTC);
        lastUpdateTime.setText(time.toDateTime(DateTimeZone.getDefault())
                .toString("yyyy-MM-dd hh:mm a"));

        // Group id 0 always gets the DrareRel image and, below, cannot be deleted or left.
        if (group.id == 0) {
            avatar.setDrareRelImage();
        } else {
            // In a one-to-one room the avatar shows the other party: the first approved user when
            // the signed-in user owns the room, otherwise the owner. The two emails are compared
            // trimmed and case-insensitively.
            if (group.roomType.equals("OneToOne")) {
                if (deleteOrLeaveChat != null) {
                    deleteOrLeaveChat.setText(context
                            .getString(R.string.deleteChat));
                }
                if (DrarerelUtils.getUsername().trim()
                        .equalsIgnoreCase(group.ownerEmail.trim())) {
                    avatar.setResponderImage(group.approvedUsers.iterator()
                            .next().email);
                } else {
                    avatar.setResponderImage(group.ownerEmail);
                }
            } else {
                // Other room types show the last sender's image, and fall back to the default
                // image from setDrareRelImage when that sender has no display image.
                if (deleteOrLeaveChat != null) {
                    deleteOrLeaveChat.setText(context
                            .getString(R.string.leaveChat));
                }
                final Gen2Message senderMessage = group.getLastMessage();
                if (!Strings.isNullOrEmpty(senderMessage.senderDisplayImage)) {
                    avatar.setResponderImage(senderMessage.senderEmail);
                } else {
                    avatar.setDrareRelImage();
                }
            }
        }

        if (deleteOrLeaveChat != null) {
            // This replaces any delete or leave label set above, and a click here only closes the
            // swipe.
            if (group.id == 0) {
                deleteOrLeaveChat
                        .setText(context.getString(R.string.canNotDelete));
                deleteOrLeaveChat.setOnClickListener((arg0 -> {
                    swipeLayout.close();
                }));
            } else {
                deleteOrLeaveChat.setOnClickListener((arg0 -> {
                    deleteOrLeave(group, context);
                }));
            }
        }
        // Binding can repeat on the same holder, so the previous listener is removed before the
        // new one is added. Otherwise each bind would stack another listener.
        swipeLayout.removeSwipeListener(swipeListener);
        swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
                disablePopUp.set(true);
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                disablePopUp.set(false);
            }
        };
        swipeLayout.addSwipeListener(swipeListener);
        swipeLayout.setOnClickListener((arg0 -> {
            // Taps are ignored while the row is swiped open or not yet fully closed.
            if (disablePopUp.get()) {
                return;
            }
            if (openChatListener != null) {
                openChatListener.openChat(group);
            }
        }));
    }

    /**
     * Closes the row and shows the progress bar first. The callback hides the bar and messages the
     * user when the call fails or the server returns false. The list itself is not changed here.
     */
    private void deleteOrLeave(Gen2MessageGroup group, final Context context) {
        swipeLayout.close();
        MainPage.showProgressBar();
        service.deleteOrLeaveGen2Message(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), group.id).enqueue(
                new WrappingCallback<>(
                        (result, success) -> {
                            MainPage.hideProgressBar();
                            if (!success || !result) {
                                DrarerelUtils.messageUser(
                                        context,
                                        context.getString(R.string.errorDetail));
                            }
                        }, false));
    }

    public void setOpenChatListener(OnOpenChatListener openChatListener) {
        this.openChatListener = openChatListener;
    }
}
