/*
 * Static navigation helpers that start the app's screens through explicit intents, and each one
 * does nothing when the context is null. The goTo methods clear activities above an existing
 * instance of the target, bring that instance to the front and finish the caller, so their context
 * must be an Activity. The popUp methods leave the caller on the back stack and pass their
 * arguments as intent extras. Several targets have their static state reset through clean() before
 * they are started.
 */
package com.drarerel.responder.controller.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarerel.common.infrastructure.view.streaming.BrowsingPage;
import com.drarerel.common.infrastructure.view.streaming.ColleagueSource;
import com.drarerel.common.infrastructure.view.streaming.StreamingPage;
import com.drarerel.responder.AlertReceivedPage;
import com.drarerel.responder.DirectionPage;
import com.drarerel.responder.DirectionTab;
import com.drarerel.responder.EntryPage;
import com.drarerel.responder.IDFragmentTab;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.WorldFragmentTab;
import com.drarerel.responder.chat.view.ColleaguesPage;
import com.drarerel.responder.chat.view.NhsvrFeebackPage;
import com.drarerel.responder.missionlog.model.MissionLogSummary;
import com.drarerel.responder.recordings.view.LocationsPage;
import com.drarerel.responder.view.intros.GeneralIntroPage;

import org.fest.util.Strings;

public class DrarerelJumpers {

    public static void goToEntry(Context context) {
        if (context != null) {
            Intent page = new Intent();
            page.setClass(context, EntryPage.class);
            // With CLEAR_TOP and SINGLE_TOP, if an EntryPage is already in the task, the
            // activities above it are removed and that instance receives the intent instead of a
            // new one being created.
            page.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The cast that follows throws ClassCastException when the context is not an Activity,
            // such as an application context, and by then the new page has already been started.
            context.startActivity(page);
            ((Activity) context).finish();
        }
    }

    public static void goToIntro(Context context) {
        if (context != null) {
            Intent page = new Intent(context, GeneralIntroPage.class);
            context.startActivity(page);
        }
    }

    public static void popUpContactsView(Context context, ColleagueSource source) {
        if (context != null) {
            Intent page = new Intent(context, ColleaguesPage.class);
            // The enum constant's name travels under "type", so the receiving page gets a plain
            // string; a null source throws here.
            page.putExtra("type", source.name());
            context.startActivity(page);
        }
    }

    public static void popUpNhsvrFeedbackForm(Context context, MissionLogSummary summary) {
        if (context != null) {
            Intent page = new Intent(context, NhsvrFeebackPage.class);
            // summary must not be null; only its alert ID is passed on.
            page.putExtra("alertID", summary.getAlertID());
            context.startActivity(page);
        }
    }

    public static void popUpStreamingView(Context context) {
        if (context != null) {
            // StreamingPage's static holders are filled before it starts: contact picking is
            // routed back to popUpContactsView, and the directory-access flag is read from
            // DrarerelUtils at launch time.
            StreamingPage.contactSelector.set(DrarerelJumpers::popUpContactsView);
            StreamingPage.canAccessOrganisationsDirectory.set(DrarerelUtils.canAccessOrganisationsDirectory());

            Intent page = new Intent(context, StreamingPage.class);
            context.startActivity(page);
        }
    }

    public static void popUpBrowsingView(Context context, String browsingUrl) {
        // A null or empty URL opens nothing.
        if (context != null && !Strings.isNullOrEmpty(browsingUrl)) {
            Intent page = new Intent(context, BrowsingPage.class);
            page.putExtra("BrowsingUrl", browsingUrl);
            context.startActivity(page);
        }
    }

    public static void popUpLocationsView(Context context, String recordsId, boolean isLive) {
        // The same guard applies to the records ID; isLive travels as the boolean extra "IsLive".
        if (context != null && !Strings.isNullOrEmpty(recordsId)) {
            Intent page = new Intent(context, LocationsPage.class);
            page.putExtra("RecordsId", recordsId);
            page.putExtra("IsLive", isLive);
            context.startActivity(page);
        }
    }

    public static void goToMain(Context context) {
        if (context != null) {
            // The static state of both tabs is cleared before MainPage is brought to the front.
            WorldFragmentTab.clean();
            IDFragmentTab.clean();

            Intent page = new Intent();
            page.setClass(context, MainPage.class);
            page.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(page);
            ((Activity) context).finish();
        }
    }

    public static void goToAlertRecievedPage(Context context) {
        if (context != null) {
            AlertReceivedPage.clean();

            Intent page = new Intent();
            page.setClass(context, AlertReceivedPage.class);
            page.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(page);
            ((Activity) context).finish();

        }
    }

    public static void goToDirectionPage(Context context) {
        if (context != null) {
            DirectionTab.clean();

            Intent page = new Intent();
            page.setClass(context, DirectionPage.class);
            page.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(page);
            ((Activity) context).finish();

        }
    }
}
