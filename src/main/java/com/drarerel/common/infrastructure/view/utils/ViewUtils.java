/*
 * Shows a view for true, else sets GONE so it takes no space.
 */
package com.drarerel.common.infrastructure.view.utils;

import android.view.View;

public class ViewUtils {
    public static void setVisibility(View view, boolean value){
        view.setVisibility(value ? android.view.View.VISIBLE :
                android.view.View.GONE);
    }
}
