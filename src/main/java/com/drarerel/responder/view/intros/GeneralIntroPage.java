/*
 * Runs the first-launch intro: a swipeable series of seven fixed pages with a dot indicator, built
 * from a local list and shown through WizardFragmentAdapter. The intro can end in three ways: the
 * skip button, the back key, or dragging past the last page. All three call askForPermissions. On
 * API 23 and later, that method requests runtime permissions and the activity closes once the
 * result arrives. On older versions it closes at once.
 */
package com.drarerel.responder.view.intros;

import android.os.Build;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.drarerel.responder.R;
import com.drarerel.responder.model.WizardPage;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GeneralIntroPage extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intropage);

        // The casts assume these layout ids point to a ViewPager, a CirclePageIndicator and a
        // Button.
        final ViewPager viewPager = (ViewPager) findViewById(R.id.introViewPager);
        CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.introPageIndicator);
        Button skipButton = (Button) findViewById(R.id.introPageSkipNowButton);

        // Skip does not jump to the last page; it goes straight to the same exit path used at the
        // end of the intro.
        skipButton.setOnClickListener(view -> askForPermissions());

        List<WizardPage> introPages = getIntroPages();
        // The adapter receives the pager so it can read the current item. It also receives
        // askForPermissions as the action to run when the user drags past the final page.
        WizardFragmentAdapter adapter = new WizardFragmentAdapter(
                getSupportFragmentManager(),
                viewPager,
                introPages,
                this::askForPermissions);

        viewPager.setAdapter(adapter);
        // A limit of 10 is more than the seven pages, so every page fragment stays created while
        // swiping instead of being destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(10);
        pageIndicator.setViewPager(viewPager);
        // The indicator takes over the pager's page events and forwards them to the adapter.
        // Without this line the adapter's drag tracking would get no scroll callbacks.
        pageIndicator.setOnPageChangeListener(adapter);
    }

    /**
     * On API 23 and later, this asks for the listed permissions with request code 0 and leaves
     * finishing to onRequestPermissionsResult. Older versions grant permissions at install time,
     * so the activity simply finishes.
     */
    public void askForPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                    "android.permission.CAMERA",
                    "android.permission.FLASHLIGHT",
                    "android.permission.MODIFY_AUDIO_SETTINGS",
                    "com.drarerel.responder.permission.C2D_MESSAGE",
                    "com.drarerel.responder.permission.MAPS_RECEIVE",
                    "com.google.android.providers.gsf.permission.READ_GSERVICES",
                    "com.google.android.c2dm.permission.RECEIVE",
                    "android.permission.INTERNET",
                    "android.permission.WAKE_LOCK",
                    "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.RECEIVE_BOOT_COMPLETED",
                    "android.permission.VIBRATE",
                    "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                    "android.permission.POST_NOTIFICATIONS",
                    "android.permission.READ_MEDIA_AUDIO",
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO"
            }, 0);
        } else
            finish();
    }

    /**
     * The activity finishes whatever was granted or denied. The request code is not checked, so
     * any permission result closes the intro.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }

    /**
     * Back does not step to the previous page; it takes the same exit path as skip.
     */
    @Override
    public void onBackPressed() {
        askForPermissions();
    }

    /**
     * The pages are built in display order. The last one, index 6, is the page where a further
     * drag ends the intro.
     */
    private static List<WizardPage> getIntroPages() {
        List<WizardPage> res = new ArrayList<>();

        res.add(new WizardPage(R.drawable.wizard_intro_welcome, "Welcome to DrareRel!", "" +
                "Please Log in using your email address and the password you set up during the sign-up process."));

        res.add(new WizardPage(R.drawable.howitworks, "How it works:", "" +
                "Once Logged in, run a simulation to see how the system works. If your help is requested, you will receive a push notification asking if you can help."));

        res.add(new WizardPage(R.drawable.screenacceptrequest, "Accept or Reject:", "" +
                "If you are able, then you can Accept the request. If you are unable, simply reject or if you miss the alert, don\u2019t worry, it will be passed to someone else."));

        res.add(new WizardPage(R.drawable.chat, "Chat:", "" +
                "Click on the Chat Tab for more details about where your help is needed."));

        res.add(new WizardPage(R.drawable.assisting, "Assisting:", "" +
                "Ultimately click on the 'Me Tab' - You will be able to see several buttons with appropriate actions relevant to your activity."));

        res.add(new WizardPage(R.drawable.add_kit_final, "DrareRel Emergency Kit Registry:", "" +
                "It often takes equipment to save a life. DrareRel crowd sources the location of Defibrillators and we are now mapping Bleed Kits, Water Rescue and Outdoor Fire Fighting Equipment.\n\nPlease just click this icon on the map to upload a photo of equipment near you."));

        // -1 is passed in place of a drawable resource id for the permissions page.
        res.add(new WizardPage(-1, "Required Permissions:",
                "In order for our app to notify you of nearby tasks/alerts, we need to have access to your location and be able to send you push notifications. If background location is not allowed, we would not know about your location when the app is closed or not in use and may send you stale tasks/alerts with regards to your location.\n" +
                        "\n" +
                        "The other permissions that may be required based on the features which you use are:\n" +
                        "\n" +
                        "- Camera access: This will be required if you or your organisation is utilising the \"Live Streaming\" function.\n" +
                        "- Microphone access: This is required if you are going to send voice notes to your colleagues or if you are using the \"Live Streaming\" function.\n" +
                        "- Files/Media access: This is required to enable you to upload a profile picture or a certificate."));

        return res;
    }
}
