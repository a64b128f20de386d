/*
 * Renders one chat message as a text or audio bubble, picking one of four layouts by whether the
 * current user sent it and whether its content type is "Audio". setMessage must run before
 * onCreateView, which reads the message and the time pattern chosen there. For audio, the first
 * tap builds a MediaPlayer and later taps switch between playing and stopping. The player is
 * released on stop, on error and when the view is destroyed.
 */
package com.drarerel.responder.view.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarerel.common.infrastructure.BaseApplication;
import com.drarerel.responder.R;
import com.drarerel.responder.chat.model.Gen2Message;
import com.drarerel.responder.chat.model.Gen2MessageGroup;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.controller.utility.ImageViewHelper;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ChatMessageFragment extends Fragment {

	private ImageViewHelper avatar;
	private Button chatMssagePlay;
	private TextView chatMessageTime;
	private TextView chatMessageText;
	private String dateTimePattern;
	private Gen2MessageGroup group;
	private Gen2Message message;

	private MediaPlayer mediaPlayer;

	public void setMessage(final Gen2MessageGroup group, final Gen2Message message) {
		this.group = group;
		this.message = message;

		// 24 * 60 * 60 * 1000 = 86,400,000 ms, so a message 90,000,000 ms old shows a date plus
		// 12-hour time, while a newer one shows only the time.
		this.dateTimePattern = System.currentTimeMillis() - message.messageTime > 24 * 60 * 60 * 1000 ? "YYYY-MM-dd hh:mm a" : "hh:mm a";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The sender match ignores case and surrounding whitespace; the user's own messages use
		// the "_me" layouts and get no avatar.
		final boolean myMessage = this.message.senderEmail.trim().equalsIgnoreCase(DrarerelUtils.getUsername().trim());
		final boolean audioMessage = this.message.contentType.equals("Audio");

		final int layoutId;

		if (audioMessage) {
			layoutId = myMessage ? R.layout.fragment_chat_message_audio_me : R.layout.fragment_chat_message_audio;
		} else {
			layoutId = myMessage ? R.layout.fragment_chat_message_me : R.layout.fragment_chat_message;
		}

		ViewGroup rootView = (ViewGroup) inflater.inflate(layoutId, container, false);

		this.chatMessageTime = (TextView) rootView.findViewById(R.id.chat_message_time);
		{
			// messageTime is an epoch-millisecond instant; converting it to the default zone makes
			// the label show device-local time.
			final DateTime dateTime = new DateTime(this.message.messageTime, DateTimeZone.UTC);
			this.chatMessageTime.setText(dateTime.toDateTime(DateTimeZone.getDefault()).toString(this.dateTimePattern));
		}

		if (!myMessage) {
			this.avatar = (ImageViewHelper) rootView.findViewById(R.id.avatar);

			// Only other senders get an avatar; an empty display image falls back to
			// setDrareRelImage.
			if (this.message.senderDisplayImage.length() > 0) {
				this.avatar.setResponderImage(this.message.senderEmail);
			} else {
				this.avatar.setDrareRelImage();
			}
		}

		// The application context, used for the sound source, the audio service and the text
		// content.
		final Context context = BaseApplication.getContext();

		if (audioMessage) {
			this.chatMssagePlay = (Button) rootView.findViewById(R.id.chat_message_play);

			chatMssagePlay.setOnClickListener(v -> {
				try {
					// Built once per play cycle; the source comes from group.id and the message
					// content, so setMessage must have given a group.
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setDataSource(context, DrarerelUtils.getSoundFileUrl(group.id, message.content));

						AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
						// Uses the alarm stream unless the alarm volume is zero, in which case the
						// player keeps its default stream.
						if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
						}

						// prepare() loads synchronously, so start can follow at once.
						mediaPlayer.prepare();
					}

					if (mediaPlayer.isPlaying()) {
						chatMssagePlay.setBackgroundResource(R.drawable.play);
						mediaPlayer.stop();
						// A stopped player cannot be restarted without preparing again
						mediaPlayer.release();
						mediaPlayer = null;

					} else {
						chatMssagePlay.setBackgroundResource(R.drawable.stop);
						mediaPlayer.start();
						// After completion the player stays non-null and not playing, so the next
						// tap starts it again.
						mediaPlayer.setOnCompletionListener(player -> chatMssagePlay.setBackgroundResource(R.drawable.play));
					}

				} catch (Exception e) {
					Log.e("ChatMessageFragment", "Audio playback failed", e);
					// Releasing and clearing the player lets the next tap rebuild it from scratch.
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					mediaPlayer = null;
				}
			});

		} else {
			this.chatMessageText = (TextView) rootView.findViewById(R.id.chat_message_text);
			this.chatMessageText.setText(this.message.getTextContent(context));
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Frees the player so audio does not outlive the view.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroyView();
	}
}
