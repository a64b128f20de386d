package com.drarerel.responder.chat.view;

import android.content.Context;
import android.widget.Adapter;
import android.widget.ListView;

import com.drarerel.responder.R;
import com.drarerel.responder.chat.model.Colleague;
import com.drarerel.responder.chat.view.callback.OnOpenChatListenerForCollegue;
import com.drarerel.responder.controller.utility.ListSwipeAdapter;

/**
 * Used for displaying colleague collection, {@link com.drarerel.responder.chat.model.Colleague}
 */
public class ColleagueAdapter extends ListSwipeAdapter<Colleague, ColleagueViewHolder> {

	/**
	 * Given to each holder in postBind.
	 */
	private OnOpenChatListenerForCollegue openChatListener;

	public ColleagueAdapter(final Context context, final ListView listView) {
		// Unlike ChatSummaryAdapter, this passes false as the last argument.
		super(context, listView, R.id.colleagues_swipe_container, R.layout.fragment_colleague_summary, ColleagueViewHolder.class, false);
	}

	@Override
	protected void postBind(final ColleagueViewHolder holder,
			final Colleague colleague) {
		holder.setOpenChatListener(openChatListener);
	}

	public ColleagueAdapter setOpenChatListener(
			final OnOpenChatListenerForCollegue openChatListener) {
		this.openChatListener = openChatListener;
		return this;
	}

	/**
	 * One view type per position keeps each row's view tied to its position; rows beyond the
	 * declared view type count are not recycled.
	 */
	@Override
	public int getItemViewType(final int position) {
		if (position >= getViewTypeCount()) {
			return Adapter.IGNORE_ITEM_VIEW_TYPE;
		}
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 500;
	}
}
