package com.drarerel.common.infrastructure.view.listeners;

/**
 * Single-method callback that receives the new value of a T.
 */
public interface OnChangedListener<T> {
    void onChanged(T newValue);
}
