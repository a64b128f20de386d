/*
 * Full-screen activity that loads the URL from the "BrowsingUrl" intent extra into a WebView
 * configured for in-page media and file upload. A custom WebChromeClient grants media and
 * geolocation access only to two fixed origins. It also forwards page file pickers to a system
 * chooser activity, and the result comes back through onActivityResult using the shared
 * uploadMessage field. onStart requests RECORD_AUDIO when the permission is missing, and onDestroy
 * asks the page to stop before the activity is torn down.
 */
package com.drarerel.common.infrastructure.view.streaming;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drarerel.common.R;

public class BrowsingPage extends Activity {

    /**
     * Refers to this activity once onCreate has run, and is used only for the chooser-failure
     * toast.
     */
    private Context context;
    private WebView mWebRTCWebView;

    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * The page's pending file-pick callback. At most one is held at a time, and it is cleared once
     * answered.
     */
    public ValueCallback<Uri[]> uploadMessage;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // Window features must be requested before setContentView, because Android throws if they
        // are requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the page show over the lock screen, switch the display on and keep it awake.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        );

        this.setContentView(R.layout.video_consulting_page);

        this.mWebRTCWebView = this.findViewById(R.id.fragment_main_webview);

        this.mWebRTCWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // The decision runs on the UI thread. The origin is compared by exact string,
                // trailing slash included, so any other scheme, port or subdomain is denied.
                BrowsingPage.this.runOnUiThread(() -> {
                    if (request.getOrigin().toString().equals("https://responder.example/") ||
                            request.getOrigin().toString().equals("https://www.responder.example/")) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                });
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                String domain = "https://responder.example/";
                String domainWww = "https://www.responder.example/";

                if(origin.equals(domain) || origin.equals(domainWww)){
                    // The arguments allow access without retaining it. For any other origin the
                    // callback is never invoked.
                    callback.invoke(origin, true, false);
                }
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Any earlier unanswered request is completed with null before it is replaced, so
                // the page is not left waiting on it.
                if(uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }

                uploadMessage = filePathCallback;

                // The intent is built from the page's own file input parameters.
                Intent intent = fileChooserParams.createIntent();
                try {
                    BrowsingPage.this.startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // Clearing the callback and returning false tells WebView that this client did
                    // not take the request.
                    uploadMessage = null;
                    if (context != null)
                        Toast.makeText(context, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

        });

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        this.mWebRTCWebView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = this.mWebRTCWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        // file: URLs are blocked while content: URIs stay readable.
        webSettings.setAllowFileAccess(false);
        webSettings.setGeolocationEnabled(true);
        // Page audio and video can start playing without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // The URL is null when the launching intent has no such extra.
        String url = getIntent().getStringExtra("BrowsingUrl");
        this.mWebRTCWebView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode==REQUEST_SELECT_FILE)
        {
            if(uploadMessage!=null) {
                // parseResult gives null on cancel and the picked URIs otherwise. The page is
                // answered exactly once, and then the reference is dropped.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The check runs on every start, so returning to the activity after a denial prompts
        // again.
        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
        ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    10
        );
    }

    @Override
    public void onDestroy() {
        try {
            // The result of the page function is ignored, and any exception is swallowed so that
            // super.onDestroy is always reached.
            this.mWebRTCWebView.evaluateJavascript("stopParticipating();", (String s) -> {});
        } catch (Exception ex) {
            //do nothing
        }

        super.onDestroy();
    }
}
