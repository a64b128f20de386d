/*
 * Binds one recording summary to a swipeable list row and turns its three action buttons into
 * calls on a listener. The constructor looks up the row's views once. bindToView then attaches
 * click handlers, fills the text fields in either the live or the stored layout, and finally sets
 * which buttons show and what they say. The same TextViews carry different facts in each layout,
 * so most visibility is set explicitly on every path. All three handlers read one shared listener
 * reference at click time, so the listener may be set before or after binding.
 */
package com.drarerel.responder.recordings.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daimajia.swipe.SwipeLayout;
import com.drarerel.common.infrastructure.view.ViewHolder;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.recordings.model.RecordsSummary;
import com.drarerel.responder.recordings.view.callback.VideoItemListener;

import java.text.DateFormat;
import java.util.concurrent.atomic.AtomicReference;

import org.fest.util.Strings;

public class RecordingsSummaryViewHolder extends ViewHolder<RecordsSummary> {
    private final TextView recordingsOperator;
    private final TextView recordingsRetention;
    private final TextView recordingsId;
    private final TextView recordingsReference;
    private final TextView recordingsDate;
    private final TextView recordingsOther;
    private final ImageView hasReferenceIndicator;
    private final SwipeLayout swipeLayout;
    private final Button view;
    private final Button viewLocations;
    private final Button changeDetails;

    /**
     * Read anew on every click rather than captured at bind time. While it holds null, a tap only
     * closes the swipe layout.
     */
    private AtomicReference<VideoItemListener> onNeedsToBeViewedListener = new AtomicReference<>();

    /**
     * Each id must exist in the inflated row layout. findViewById returns null for a missing one,
     * and the first use of that field then throws NullPointerException.
     */
    public RecordingsSummaryViewHolder(View itemView) {
        super(itemView);
        swipeLayout = (SwipeLayout) itemView.findViewById(R.id.recordings_swipe_container);
        recordingsOperator = (TextView) itemView.findViewById(R.id.recordings_operator);
        recordingsRetention = (TextView) itemView.findViewById(R.id.recordings_retention);
        recordingsId = (TextView) itemView.findViewById(R.id.recordings_id);
        recordingsReference = (TextView) itemView.findViewById(R.id.recordings_reference);
        recordingsDate = (TextView) itemView.findViewById(R.id.recordings_date);
        recordingsOther = (TextView) itemView.findViewById(R.id.recordings_other);
        hasReferenceIndicator = (ImageView) itemView.findViewById(R.id.recordings_has_reference);
        view = (Button) itemView.findViewById(R.id.recordings_view);
        viewLocations = (Button) itemView.findViewById(R.id.recordings_view_location);
        changeDetails = (Button) itemView.findViewById(R.id.recordings_change_details);
    }

    @Override
    protected void bindToView(RecordsSummary recordsSummary) {
        // With no context the method returns before touching any view, so the row keeps whatever
        // handlers, text and visibility it already had. The date formats and colours below all
        // need the context.
        Context context = MainPage.context.get();
        if (context == null)
            return;

        // Consultation-only items go to needsToJoinConsultation and all others go to
        // needsToBeViewed. The lambda captures this bind's summary, so a click reports the item
        // shown at the time.
        view.setOnClickListener(v -> {
            swipeLayout.close();
            if (onNeedsToBeViewedListener.get() != null)
                if (recordsSummary.isConsultationOnly)
                    onNeedsToBeViewedListener.get().needsToJoinConsultation(recordsSummary);
                else
                    onNeedsToBeViewedListener.get().needsToBeViewed(recordsSummary);
        });
        viewLocations.setOnClickListener(v -> {
            swipeLayout.close();
            if (onNeedsToBeViewedListener.get() != null)
                onNeedsToBeViewedListener.get().locationNeedsToBeViewed(recordsSummary);
        });
        changeDetails.setOnClickListener(v -> {
            swipeLayout.close();
            if (onNeedsToBeViewedListener.get() != null)
                if (recordsSummary.isLive)
                    onNeedsToBeViewedListener.get().needsToBeCanceled(recordsSummary);
                else
                    onNeedsToBeViewedListener.get().needsChanging(recordsSummary);
        });

        // Both formats follow the device locale and its 12/24-hour setting.
        // java.text.DateFormat.format accepts the millis as a Number and treats it as an epoch
        // time.
        java.text.DateFormat dF = android.text.format.DateFormat.getDateFormat(context);
        java.text.DateFormat tF = android.text.format.DateFormat.getTimeFormat(context);

        if (recordsSummary.isLive) {
            recordingsOperator.setText("Live " + recordsSummary.source);
            recordingsOperator.setTextColor(ContextCompat.getColor(context, com.drarerel.common.R.color.redColour));

            // The substring test ignores case, so a source such as Live Request shows the three
            // extra lines. In this layout the retention view shows whether the item was opened,
            // and the id view shows the reference in red.
            if (recordsSummary.source.toLowerCase().contains("request")) {
                recordingsRetention.setVisibility(View.VISIBLE);
                recordingsId.setVisibility(View.VISIBLE);
                recordingsDate.setVisibility(View.VISIBLE);

                recordingsRetention.setText("Opened: " + (!recordsSummary.opened ? "Not yet" : "Yes"));
                recordingsId.setText("Reference: " + recordsSummary.reference);
                recordingsId.setTextColor(ContextCompat.getColor(context, com.drarerel.common.R.color.redColour));
                recordingsDate.setText("Date and time: " + dF.format(recordsSummary.dateTimeUtcMillis) + " " + tF.format(recordsSummary.dateTimeUtcMillis));
            }
            else {
                recordingsRetention.setVisibility(View.GONE);
                recordingsId.setVisibility(View.GONE);
                recordingsDate.setVisibility(View.GONE);
            }

            recordingsReference.setText("By: " + recordsSummary.operatorsName);
            // Only the first matching flag is used, in the order consultation, location,
            // attachment. For example, a default item that is not streaming and has no locations
            // reads Not streaming / No locations available. An attachment-only item with 2
            // attachments and 1 location reads 2 attachment(s) available / 1 location(s)
            // available.
            if (recordsSummary.isConsultationOnly)
                recordingsOther.setText(recordsSummary.streaming ? recordsSummary.liveViewers + " participant(s)" : "No participants");
            else if (recordsSummary.isLocationOnly)
                recordingsOther.setText(recordsSummary.locations.length == 0 ? "No locations available" : recordsSummary.locations.length + " location(s) available");
            else if (recordsSummary.isAttachmentOnly)
                recordingsOther.setText((recordsSummary.numberOfAttachments == 0 ? "No attachments available" + " / " : recordsSummary.numberOfAttachments + " attachment(s) available / ")
                        + (recordsSummary.locations.length == 0 ? "No locations available" + " " : recordsSummary.locations.length + " location(s) available"));
            else
                recordingsOther.setText((recordsSummary.streaming ? "Streaming / " + recordsSummary.liveViewers + " viewers / " : "Not streaming /")
                    + (recordsSummary.locations.length == 0 ? " No locations available" : " " + recordsSummary.locations.length + " location(s) available"));
            hasReferenceIndicator.setVisibility(View.GONE);
        }
        else {
            // In the stored layout the views swap roles: recordingsReference shows the date and
            // time, and recordingsDate shows the reference in red. This branch sets a colour on
            // most fields, while the live branch leaves most colours as they were.
            recordingsOperator.setText("By: " + recordsSummary.operatorsName);
            recordingsRetention.setVisibility(View.VISIBLE);
            recordingsId.setVisibility(View.VISIBLE);
            recordingsDate.setVisibility(View.VISIBLE);
            recordingsOperator.setTextColor(ContextCompat.getColor(context, com.drarerel.common.R.color.redColour));
            recordingsRetention.setText("Retention: " + recordsSummary.currentRetentionPolicy);
            recordingsRetention.setTextColor(Color.BLACK);
            recordingsId.setText("DrareRel ID: " + recordsSummary.id);
            recordingsId.setTextColor(Color.BLACK);
            recordingsReference.setText("Date and time: " + dF.format(recordsSummary.dateTimeUtcMillis) + " " + tF.format(recordsSummary.dateTimeUtcMillis));
            recordingsReference.setTextColor(Color.BLACK);
            recordingsDate.setTextColor(ContextCompat.getColor(context, com.drarerel.common.R.color.redColour));
            recordingsDate.setText("Reference: " + recordsSummary.reference);
            recordingsOther.setText("Type/Size/Duration: " + recordsSummary.source + " / " + recordsSummary.sizeInMb + "MB / " + recordsSummary.duration);
            recordingsOther.setTextColor(Color.BLACK);
            // Flag the user's own recordings that still have no reference
            hasReferenceIndicator.setVisibility(Strings.isNullOrEmpty(recordsSummary.reference) && recordsSummary.operatorsEmail.trim().equalsIgnoreCase(DrarerelUtils.getUsername().trim()) ? View.VISIBLE : View.GONE);
        }

        // Visibility is set on every path so that no state is left over from an earlier bind. Live
        // items get an End button only when the source contains request, and otherwise get no
        // change button.
        if (recordsSummary.isLive) {
            if (recordsSummary.source.toLowerCase().contains("request")) {
                changeDetails.setVisibility(View.VISIBLE);
                changeDetails.setText("End");
            }
            else
                changeDetails.setVisibility(View.GONE);
        }
        else {
            changeDetails.setVisibility(View.VISIBLE);
            changeDetails.setText("Change Details");
        }

        // Location-only items hide the view button, but the locations button can still show.
        if (recordsSummary.isLocationOnly)
            view.setVisibility(View.GONE);
        else
            view.setVisibility(View.VISIBLE);

        // Consultations, whether flagged or with a source containing consult, hide the locations
        // button. Only flagged consultations relabel the main button Join, which matches the
        // handler that routes them to needsToJoinConsultation.
        if (recordsSummary.isConsultationOnly || recordsSummary.source.toLowerCase().contains("consult")) {
            if (recordsSummary.isConsultationOnly)
                view.setText("Join");
            else
                view.setText("View");
            viewLocations.setVisibility(View.GONE);
        }
        else {
            view.setText("View");
            viewLocations.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns this so the call can be chained after construction. Passing null disables every
     * action except the swipe close.
     */
    public RecordingsSummaryViewHolder setOnNeedsToBeViewedListener(VideoItemListener onNeedsToBeViewedListener) {
        this.onNeedsToBeViewedListener.set(onNeedsToBeViewedListener);
        return this;
    }
}
