/*
 * Backs a ListView of chat messages, and the constructor binds the adapter to that list.
 * addMessages appends batches while skipping near-duplicates of the current last message, then
 * scrolls to the newest row. Each row is built by creating a fresh ChatMessageFragment for its
 * message and for the group given to setGroup.
 */
package com.drarerel.responder.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.drarerel.responder.chat.model.Gen2Message;
import com.drarerel.responder.chat.model.Gen2MessageGroup;
import com.drarerel.responder.view.fragment.ChatMessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MessagesAdapter extends BaseAdapter  {

	// Becareful: Not thread safe
	final List<Gen2Message> messages = new ArrayList<Gen2Message>();

	final Context context;
	final ListView adaptee;

	/**
	 * Passed to every row's fragment, so it should be set before rows are drawn.
	 */
	private Gen2MessageGroup group;

	public MessagesAdapter(final Context context, final ListView adaptee) {
		this.context = context;
		this.adaptee = adaptee;
		this.adaptee.setAdapter(this);
	}

	public void setGroup(final Gen2MessageGroup group) {
		this.group = group;
	}

	public void addMessages(final List<Gen2Message> messages) {

		if (messages == null || messages.isEmpty()) {
			return;
		}

		// A snapshot taken before this batch: every incoming message is compared with it, not with
		// messages added earlier in the same batch.
		final Gen2Message lastMessage = this.messages.size() > 0 ? this.messages.get(this.messages.size() - 1) : null;

		if (lastMessage == null) {
			this.messages.addAll(messages);
		} else {
			// Skip duplicates of the last message sent by the same sender within 3 seconds
			for(final Gen2Message message : messages) {
				// With the last message at 10,000 ms, the same text from the same sender at 12,500
				// gives 2,500 < 3,000 and is skipped, while one at 13,000 is added; earlier
				// timestamps give negative gaps and are skipped too.
				final boolean notAddToTheList = lastMessage.content.equals(message.content) &&
						lastMessage.senderEmail.trim().equalsIgnoreCase(message.senderEmail.trim()) &&
						message.messageTime - lastMessage.messageTime < 3000;
				if(!notAddToTheList) {
					this.messages.add(message);
				}
			}
		}

		this.notifyDataSetChanged();

		final int lastMessagePosition = getCount() - 1;
		if (lastMessagePosition >= 0) {
			adaptee.setSelection(lastMessagePosition);
		}
	}

	public void clear() {
		this.messages.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.messages.size();
	}

	@Override
	public Gen2Message getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the message's int hashCode widened to long.
		return this.messages.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View result;

		// Each call builds a new fragment and calls its onCreateView directly, without a
		// FragmentManager; convertView is not reused.
		ChatMessageFragment messageFragment = new ChatMessageFragment();
		messageFragment.setMessage(this.group, this.messages.get(position));

		result = messageFragment.onCreateView(inflater, parent, null);

		return result;
	}
}
