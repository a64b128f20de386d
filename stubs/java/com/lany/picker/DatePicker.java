// Small replacement for com.lany.picker, written from the app's callers: the platform's DatePicker.
package com.lany.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context) {
        super(context);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int year, int monthOfYear, int dayOfMonth) {
        updateDate(year, monthOfYear, dayOfMonth);
    }

    // The platform picker draws its own dividers.
    public void setSelectionDivider(Drawable selectionDivider) {
    }
}
