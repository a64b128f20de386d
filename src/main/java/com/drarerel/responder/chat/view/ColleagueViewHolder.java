/*
 * Binds one colleague to a list row showing the name, a single contact or team line and an on-duty
 * label. A tap on the row becomes an openChat call on the listener that the adapter supplies.
 */
package com.drarerel.responder.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.drarerel.common.infrastructure.view.ViewHolder;
import com.drarerel.responder.DirectionPage;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.chat.model.Colleague;
import com.drarerel.responder.chat.view.callback.OnOpenChatListenerForCollegue;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import org.fest.util.Strings;

/**
 * {@link ViewHolder} model for displaying colleague collection
 */
public class ColleagueViewHolder extends ViewHolder<Colleague> {

    private final TextView name;
    private final TextView team;
    private final TextView onDuty;
    private final SwipeLayout swipeLayout;
    private OnOpenChatListenerForCollegue openChatListener;

    public ColleagueViewHolder(final View view) {
        super(view);
        swipeLayout = view.findViewById(R.id.colleagues_swipe_container);
        name = view.findViewById(R.id.name);
        team = view.findViewById(R.id.team);
        onDuty = view.findViewById(R.id.onDuty);
    }

    @Override
    protected void bindToView(final Colleague colleague) {
        // Falls back to the direction page's context when the main page has none; with neither,
        // nothing is bound.
        final Context context = MainPage.context.get() != null ? MainPage.context.get() : DirectionPage.context.get();
        if (context == null) {
            return;
        }
        name.setText(colleague.getFullName());
        // Only one value is shown: mobile number wins over email, and email wins over category. If
        // all are empty, the view is cleared.
        team.setText("");
        if (!Strings.isNullOrEmpty(colleague.category)) {
            team.setText(DrarerelUtils.capitaliseFirstLetter(colleague.category));
        }
        if (!Strings.isNullOrEmpty(colleague.email)) {
            team.setText(colleague.email);
        }
        if (!Strings.isNullOrEmpty(colleague.mobileNumber)) {
            team.setText(colleague.mobileNumber);
        }
        // Off-duty rows are cleared explicitly so a reused view does not keep an earlier label.
        if (colleague.isOnDuty) {
            onDuty.setText("On duty");
        } else {
            onDuty.setText("");
        }

        // The listener is read at tap time, so setting it after binding still takes effect.
        swipeLayout.setOnClickListener((arg0 -> {
            if (openChatListener != null) {
                openChatListener.openChat(colleague);
            }
        }));
        // Swiping is turned off, so these rows react only to taps.
        swipeLayout.setSwipeEnabled(false);
    }

    /**
     * Called from ColleagueAdapter.postBind after each bind.
     */
    public void setOpenChatListener(OnOpenChatListenerForCollegue openChatListener) {
        this.openChatListener = openChatListener;
    }
}
