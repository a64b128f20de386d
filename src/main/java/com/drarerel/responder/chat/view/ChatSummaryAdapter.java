/*
 * Adapts a list of message groups into swipeable summary rows inflated from the chat summary
 * layout, with one ChatSummaryViewHolder per row. After the base adapter binds a row, postBind
 * hands that holder the listener given to setOpenChatListener, so a tap on a row reaches that
 * listener.
 */
package com.drarerel.responder.chat.view;

import android.content.Context;
import android.widget.ListView;

import com.drarerel.responder.R;
import com.drarerel.responder.chat.model.Gen2MessageGroup;
import com.drarerel.responder.chat.view.callback.OnOpenChatListener;
import com.drarerel.responder.controller.utility.ListSwipeAdapter;

/**
 * Used for displaying {@link com.drarerel.responder.chat.model.Gen2Message} chat groups {@link CommsTab}
 */
public class ChatSummaryAdapter extends
		ListSwipeAdapter<Gen2MessageGroup, ChatSummaryViewHolder> {

	private OnOpenChatListener openChatListener;

	public ChatSummaryAdapter(final Context context, final ListView listView) {
		super(context, listView, R.id.chat_swipe_container, R.layout.fragment_chat_summary, ChatSummaryViewHolder.class, true);
	}

	@Override
	protected void postBind(final ChatSummaryViewHolder holder,
			final Gen2MessageGroup group) {
		holder.setOpenChatListener(openChatListener);
	}

	public ChatSummaryAdapter setOpenChatListener(
			final OnOpenChatListener openChatListener) {
		this.openChatListener = openChatListener;
		return this;
	}

	@Override
	public int getItemViewType(final int position) {
		// Each position gets its own view type, so a row view is reused only for the same
		// position.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 500;
	}
}
