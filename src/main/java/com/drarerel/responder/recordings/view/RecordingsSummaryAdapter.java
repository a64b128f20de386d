/*
 * Adapts recording summaries to swipeable list rows, using the swipe container, row layout and
 * view holder class passed to ListSwipeAdapter. After each bind it hands the row's holder whatever
 * listener was last set through the fluent setter.
 */
package com.drarerel.responder.recordings.view;

import android.content.Context;
import android.widget.ListView;

import com.drarerel.responder.R;
import com.drarerel.responder.controller.utility.ListSwipeAdapter;
import com.drarerel.responder.recordings.model.RecordsSummary;
import com.drarerel.responder.recordings.view.callback.VideoItemListener;

import java.util.concurrent.atomic.AtomicReference;

public class RecordingsSummaryAdapter extends ListSwipeAdapter<RecordsSummary, RecordingsSummaryViewHolder> {

    /**
     * Read on every bind, so rows bound before the setter runs get the value held at that moment,
     * which starts as null.
     */
    private AtomicReference<VideoItemListener> onNeedsToBeViewedListener = new AtomicReference<>();

    public RecordingsSummaryAdapter(Context context, ListView itemsContainerListView) {
        super(context, itemsContainerListView, R.id.recordings_swipe_container, R.layout.fragment_recordings_summary, RecordingsSummaryViewHolder.class, true);
    }

    @Override
    protected void postBind(RecordingsSummaryViewHolder viewHolder, RecordsSummary item) {

        viewHolder.setOnNeedsToBeViewedListener(this.onNeedsToBeViewedListener.get());
    }

    /**
     * Returns the adapter so the call can be chained onto the constructor.
     */
    public RecordingsSummaryAdapter setOnNeedsToBeViewedListener(VideoItemListener onNeedsToBeViewedListener) {
        this.onNeedsToBeViewedListener.set(onNeedsToBeViewedListener);
        return this;
    }
}
