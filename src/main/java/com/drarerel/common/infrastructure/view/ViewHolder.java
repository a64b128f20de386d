/*
 * Base for holders that store the last bound model and then pass it to the subclass's bindToView
 * to update the view.
 */
package com.drarerel.common.infrastructure.view;

import android.view.View;

public abstract class ViewHolder<T> {

    private T model;

    public ViewHolder(View itemView) {

    }

    public void bind(T model) {
        this.model = model;
        bindToView(model);
    }

    protected abstract void bindToView(T model);

}
