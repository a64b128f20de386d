/*
 * One-method contract: popUp receives a Context and a ColleagueSource to act on.
 */
package com.drarerel.common.infrastructure.view.streaming;

import android.content.Context;

public interface ContactSelector {
    void popUp(Context context, ColleagueSource colleagueSource);
}
