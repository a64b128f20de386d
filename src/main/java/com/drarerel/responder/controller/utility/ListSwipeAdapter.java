/*
 * Shows a list of items in a ListView through the daimajia swipe library, one row per item with a
 * SwipeLayout inside it. The constructor attaches the adapter to the list, and each mutating
 * method edits the backing list and then calls notifyDataSetChanged. The library calls
 * generateView to inflate and wire a row, then fillValues to bind that row's item through a view
 * holder that is built by reflection and cached in the row's tag.
 */
package com.drarerel.responder.controller.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.drarerel.common.infrastructure.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ListSwipeAdapter<T, H extends ViewHolder<T>> extends BaseSwipeAdapter {

    private final List<T> items = new ArrayList<>();
    private final Context context;
    private final int swipeLayoutResourceId, listViewItemId;
    private final Class<H> viewHolderClass;
    /**
     * When false, generateView turns off left, right and general swiping on every row, so rows
     * cannot be swiped open.
     */
    private final boolean allowSwipeAnyhow;

    /**
     * The adapter registers itself on listView, so constructing it is enough to display it.
     */
    public ListSwipeAdapter(Context context, ListView listView, int swipeLayoutResourceId, int listViewItemId, Class<H> viewHolderClass, boolean allowSwipeAnyhow) {
        this.context = context;
        this.swipeLayoutResourceId = swipeLayoutResourceId;
        this.listViewItemId = listViewItemId;
        this.viewHolderClass = viewHolderClass;
        this.allowSwipeAnyhow = allowSwipeAnyhow;
        listView.setAdapter(this);
    }

    public void replace(List<T> items) {
        this.items.clear();
        // A null or empty argument just empties the list, the same as clear().
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first element equal to item; an absent item leaves the list unchanged but
     * still triggers a refresh.
     */
    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void add(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return swipeLayoutResourceId;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(listViewItemId, null);
        // The layout from listViewItemId must contain a view with swipeLayoutResourceId, or the
        // following calls on swipeLayout fail.
        final SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(swipeLayoutResourceId);
        swipeLayout.setClickToClose(true);
        // Each row gets its own listener for both clicks and swipes, so its flag tracks only that
        // row's layout.
        SwipeIndicatorListener swipeIndicatorListener = new SwipeIndicatorListener();
        swipeLayout.setOnClickListener(swipeIndicatorListener);
        swipeLayout.addSwipeListener(swipeIndicatorListener);
        if (!allowSwipeAnyhow) {
            swipeLayout.setLeftSwipeEnabled(false);
            swipeLayout.setRightSwipeEnabled(false);
            swipeLayout.setSwipeEnabled(false);
        }
        return view;
    }

    @Override
    public void fillValues(int position, View convertView) {
        T item = items.get(position);
        // Rows may be recycled, so the holder cached in the view's tag is reused and rebound to
        // the item at this position.
        H holder = retrieveOrInitializeHolder(convertView);
        holder.bind(item);
        postBind(holder, item);
    }

    protected void postBind(H holder, T item) {
        //overwrite to do further binding
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    private H retrieveOrInitializeHolder(View view) {
        H holder;
        Object tag = view.getTag();

        // A tag of any other type is replaced by a fresh holder instead of causing a
        // ClassCastException.
        if (tag != null && viewHolderClass.isInstance(tag)) {
            holder = (H) tag;
        } else {
            holder = createHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private H createHolder(View view) {
        H holder;
        try {
            // getConstructor finds only a public constructor that takes exactly a View; any
            // reflective failure becomes a RuntimeException naming the holder class.
            holder = viewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            e.printStackTrace();
            String error = String.format("Holder: %s should have a constructor(View)", viewHolderClass.getName());
            throw new RuntimeException(error);
        }
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shakes a row for 250 ms when it is clicked while closed; isInactive turns false once the
     * layout starts opening and true again only after it has fully closed.
     */
    private static class SwipeIndicatorListener implements View.OnClickListener, SwipeLayout.SwipeListener {

        private boolean isInactive = true;

        @Override
        public void onClick(View v) {
            if (isInactive) {
                YoYo.with(Techniques.Shake).duration(250).playOn(v);
            }
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            isInactive = false;
        }

        @Override
        public void onOpen(SwipeLayout layout) {
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            isInactive = true;
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }

    }
}
