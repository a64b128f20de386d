// Small replacement for com.daimajia.swipe, written from the app's callers: a list adapter whose rows are swipe layouts.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
        } else {
            // A recycled row starts closed for its new item.
            SwipeLayout swipeLayout = view.findViewById(getSwipeLayoutResourceId(position));
            if (swipeLayout != null) {
                swipeLayout.close();
            }
        }
        fillValues(position, view);
        return view;
    }
}
