/*
 * Persists responder settings in Android SharedPreferences and keeps small in-memory caches of
 * some of them. The stored settings are credentials, a token, location accuracy, per-group
 * last-scene times and a set of boolean permission flags. The file also carries helpers for
 * start-up login, dialogs, HTTP bodies, content URIs, map markers and strings. Username, password
 * and token setters commit to preferences first and then update their static cache. Their getters
 * refill the cache from preferences whenever it holds nothing or the sentinel "notFound".
 * alreadyLoggedIN either starts a login or reports a failed one, and logout writes the sentinel so
 * the next alreadyLoggedIN takes the failure path.
 */
package com.drarerel.responder.controller.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.drarerel.common.infrastructure.BaseApplication;
import com.drarerel.common.infrastructure.view.dialog.PromptDialog;
import com.drarerel.responder.EntryPage;
import com.drarerel.responder.R;
import com.drarerel.responder.ResponderApplication;
import com.drarerel.responder.controller.ChangeUpdateFrequency;
import com.drarerel.responder.controller.DrarerelLogin;
import com.drarerel.responder.model.GeoPoint;
import com.drarerel.responder.model.LoginMessage;
import com.drarerel.responder.model.MapInfo;
import com.google.android.gms.maps.model.Marker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpEntity;
import org.fest.util.Strings;

public class DrarerelUtils {

    /**
     * Cached username and password, null until the first get or set. All reads and writes go
     * through the class-synchronized getters and setters, so the refill check and the set happen
     * together.
     */
    private static final AtomicReference<String> userName = new AtomicReference<String>(null);
    private static final AtomicReference<String> password = new AtomicReference<String>(null);

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Unlike the other string settings, a missing resource code yields the empty string rather
     * than "notFound".
     */
    public static String getResourceText() {
        return BaseApplication.getContext().getSharedPreferences("DrareRel_Credintials", Context.MODE_PRIVATE).getString("resourceCode", "");
    }

    public static void setResourceText(String resourceText) {
        SharedPreferences settings = BaseApplication.getContext().getSharedPreferences("DrareRel_Credintials", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("resourceCode", resourceText);
        // commit writes synchronously and returns a success flag, which is ignored here and in the
        // other setters.
        editor.commit();
    }

    /**
     * The cache is trusted only when it holds a real value. If it is null, empty or "notFound",
     * preferences are read again with "notFound" as the default. After logout both hold
     * "notFound", so every call re-reads preferences until setUsername stores a real name.
     */
    public synchronized static String getUsername() {
        final AtomicReference<String> atomicUserName = DrarerelUtils.userName;
        if (Strings.isNullOrEmpty(atomicUserName.get()) || atomicUserName.get().equals("notFound"))
            atomicUserName.set(BaseApplication.getContext().getSharedPreferences("DrareRel_Credintials", Context.MODE_PRIVATE).getString("drarerelUsername", "notFound"));

        return atomicUserName.get();
    }

    /**
     * Preferences are written before the cache, so a later cold read from preferences returns the
     * same value the cache now holds.
     */
    public synchronized static void setUsername(String username) {
        SharedPreferences settings = BaseApplication.getContext().getSharedPreferences("DrareRel_Credintials", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("drarerelUsername", username);
        editor.commit();

        DrarerelUtils.userName.set(username);
    }

    /**
     * Same refill rule as getUsername, using the drarerelPassword key.
     */
    public synchronized static String getPassword() {
        final AtomicReference<String> atomicPassword = DrarerelUtils.password;
        if (Strings.isNullOrEmpty(atomicPassword.get()) || atomicPassword.get().equals("notFound"))
            atomicPassword.set(BaseApplication.getContext().getSharedPreferences("DrareRel_Credintials", Context.MODE_PRIVATE).getString("drarerelPassword", "notFound"));

        return atomicPassword.get();
    }

    public synchronized static void setPassword(String password) {
        SharedPreferences settings = BaseApplication.getContext().getSharedPreferences("DrareRel_Credintials", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("drarerelPassword", password);
        editor.commit();

        DrarerelUtils.password.set(password);
    }

    /**
     * Each permission flag is a get/set pair over StoredBoolean.getContainer with one string key.
     * A getter and its setter only agree while both use the identical key.
     */
    public synchronized static boolean getCanSeeTheInvitesTab() {
        return StoredBoolean.getContainer("canSeeTheInvitesTab").getValue();
    }

    public synchronized static void setCanSeeTheInvitesTab(boolean canSeeTheInvitesTab) {
        StoredBoolean.getContainer("canSeeTheInvitesTab").setValue(canSeeTheInvitesTab);
    }

    public synchronized static boolean getCanSendLocationRequests() {
        return StoredBoolean.getContainer("canSendLocationRequests").getValue();
    }

    public synchronized static void setCanSendLocationRequests(boolean canSendLocationRequests) {
        StoredBoolean.getContainer("canSendLocationRequests").setValue(canSendLocationRequests);
    }

    public synchronized static boolean getCanSendsAttachmentRequests() {
        return StoredBoolean.getContainer("canSendsAttachmentRequests").getValue();
    }

    /**
     * The key keeps the "Sends" spelling so that it matches getCanSendsAttachmentRequests.
     */
    public synchronized static void setCanSendAttachmentRequests(boolean canSendAttachmentRequests) {
        StoredBoolean.getContainer("canSendsAttachmentRequests").setValue(canSendAttachmentRequests);
    }

    public synchronized static boolean getCanSendVideoRequests() {
        return StoredBoolean.getContainer("canSendVideoRequests").getValue();
    }

    public synchronized static void setCanSendVideoRequests(boolean canSendVideoRequests) {
        StoredBoolean.getContainer("canSendVideoRequests").setValue(canSendVideoRequests);
    }

    public synchronized static boolean getCanSendChatRequests() {
        return StoredBoolean.getContainer("canSendChatRequests").getValue();
    }

    public synchronized static void setCanSendChatRequests(boolean canSendChatRequests) {
        StoredBoolean.getContainer("canSendChatRequests").setValue(canSendChatRequests);
    }

    public synchronized static boolean getCanSendConferenceRequests() {
        return StoredBoolean.getContainer("canSendConferenceRequests").getValue();
    }

    public synchronized static void setCanSendConferenceRequests(boolean canSendConferenceRequests) {
        StoredBoolean.getContainer("canSendConferenceRequests").setValue(canSendConferenceRequests);
    }

    public synchronized static boolean canAccessRecordings() {
        return StoredBoolean.getContainer("drarerelCanAccessRecordings").getValue();
    }

    public synchronized static void setCanAccessRecordings(boolean canAccessRecordings) {
        StoredBoolean.getContainer("drarerelCanAccessRecordings").setValue(canAccessRecordings);
    }

    public synchronized static boolean canAccessOrganisationsDirectory() {
        return StoredBoolean.getContainer("drarerelOrganisationsDirectoryAccess").getValue();
    }

    public static void setCanAccessOrganisationsDirectory(boolean canAccessOrganisationsDirectory) {
        StoredBoolean.getContainer("drarerelOrganisationsDirectoryAccess").setValue(canAccessOrganisationsDirectory);
    }

    public synchronized static boolean canMakeOrganisationsDirectoryOptional() {
        return StoredBoolean.getContainer("drarerelMakeOrganisationsDirectoryOptional").getValue();
    }

    public synchronized static void setCanMakeOrganisationsDirectoryOptional(boolean canMakeOrganisationsDirectoryOptional) {
        StoredBoolean.getContainer("drarerelMakeOrganisationsDirectoryOptional").setValue(canMakeOrganisationsDirectoryOptional);
    }

    public synchronized static boolean canAccessScheduledVolunteering() {
        return StoredBoolean.getContainer("drarerelCanAccessScheduledVolunteering").getValue();
    }

    public synchronized static void setCanAccessScheduledVolunteering(boolean canAccessScheduledVolunteering) {
        StoredBoolean.getContainer("drarerelCanAccessScheduledVolunteering").setValue(canAccessScheduledVolunteering);
    }

    public synchronized static boolean getAllowConsultantsToChooseNotToRecord() {
        return StoredBoolean.getContainer("drarerelAllowConsultantsToChooseNotToRecord").getValue();
    }

    public synchronized static void setAllowConsultantsToChooseNotToRecord(boolean allowConsultantsToChooseNotToRecord) {
        StoredBoolean.getContainer("drarerelAllowConsultantsToChooseNotToRecord").setValue(allowConsultantsToChooseNotToRecord);
    }

    public synchronized static boolean getAskForCallSign() {
        return StoredBoolean.getContainer("askForCallSign").getValue();
    }

    public synchronized static void setAskForCallSign(boolean askForCallSign) {
        StoredBoolean.getContainer("askForCallSign").setValue(askForCallSign);
    }

    public synchronized static boolean getDontDropLocationUpdates(){
        return StoredBoolean.getContainer("dontDropLocationUpdates").getValue();
    }

    public synchronized static void setDontDropLocationUpdates(boolean dontDropLocationUpdates){
        StoredBoolean.getContainer("dontDropLocationUpdates").setValue(dontDropLocationUpdates);
    }

    public synchronized static String getProfilePicLocation() {
        return BaseApplication.getContext().getSharedPreferences("DrareRel_Credintials", Context.MODE_PRIVATE).getString("drarerelProfilePic", "notFound");
    }

    public synchronized static void setProfilePicLocation(String profilePic) {
        SharedPreferences settings = BaseApplication.getContext().getSharedPreferences("DrareRel_Credintials", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("drarerelProfilePic", profilePic);
        editor.commit();
    }

    /**
     * Token cache, null until first read. Holding "notFound" counts as uncached, so getToken
     * re-reads preferences.
     */
    private static String cachedToken = null;

    public synchronized static String getToken() {
        if (cachedToken != null && !cachedToken.equals("notFound"))
            return cachedToken;

        // The assignment caches whatever preferences return, including the "notFound" default.
        return cachedToken = BaseApplication.getContext().getSharedPreferences("DrareRel_Credintials", Context.MODE_PRIVATE).getString("drarerelToken", "notFound");
    }

    public synchronized static void setToken(String token) {
        SharedPreferences settings = BaseApplication.getContext().getSharedPreferences("DrareRel_Credintials", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("drarerelToken", token);
        editor.commit();

        cachedToken = token;
    }

    /**
     * Accuracy is stored as a decimal string and returns 0 when the key is absent. A stored value
     * that is not an integer makes parseInt throw NumberFormatException.
     */
    public synchronized static int getAccuracy() {
        final String accuracy = BaseApplication.getContext().getSharedPreferences("DrareRel_Credintials", Context.MODE_PRIVATE).getString("drarerelAccuracy_V1", "notFound");

        if ("notFound".equals(accuracy))
            return 0;

        return Integer.parseInt(accuracy);
    }


    /**
     * Returns early when the value is unchanged, so nothing is written or restarted. For example,
     * with no stored accuracy getAccuracy gives 0, and setAccuracy(0, true) does nothing.
     * Otherwise it commits the new value and calls ResponderApplication.start(). Only when
     * shouldLoginAgain is true does it then ask ChangeUpdateFrequency to apply the new accuracy.
     */
    public synchronized static void setAccuracy(int accuracy, boolean shouldLoginAgain) {
        if (accuracy == getAccuracy())
            return;

        SharedPreferences settings = BaseApplication.getContext().getSharedPreferences("DrareRel_Credintials", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("drarerelAccuracy_V1", String.valueOf(accuracy));
        editor.commit();

        ResponderApplication.start();

        if (shouldLoginAgain)
            ChangeUpdateFrequency.changeUpdateFrequencyIfPossible(accuracy);
    }

    /**
     * Each group has its own preferences file, named by appending the id; group 7 uses
     * DrareRel_Group_7. A missing value returns 0, and a non-numeric one makes parseLong throw.
     */
    public static long getGroupLastScene(int groupId) {
        String groupLastScene = BaseApplication.getContext().getSharedPreferences("DrareRel_Group_" + groupId, Context.MODE_PRIVATE).getString("drarerelGroup", "notFound");

        if ("notFound".equals(groupLastScene))
            return 0;

        return Long.parseLong(groupLastScene);
    }

    public static void setGroupLastScene(int groupId, long lastScene) {
        SharedPreferences settings = BaseApplication.getContext().getSharedPreferences("DrareRel_Group_" + groupId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The time is kept as a decimal string to match the parse in getGroupLastScene.
        editor.putString("drarerelGroup", String.valueOf(lastScene));
        editor.commit();
    }

    /**
     * A null context shows nothing. A non-null context must be an Activity, or the cast throws
     * ClassCastException. The dialog hides its input, uses the message as its title and is added
     * under the tag "messageUser".
     */
    public static void messageUser(Context context, String message) {
        if (context != null) {
            new PromptDialog()
                    .setHideInput(true)
                    .withTitle(message)
                    .withPositiveButtonTitle(R.string.close)
                    .withNegativeButtonTitle(0)
                    .show(((Activity) context).getFragmentManager(), "messageUser");
        }
    }

    /**
     * A credential counts as missing when it is null, empty or "notFound". In that case a failed
     * LoginMessage with role ROLE_None and token "notFound" is handed to EntryPage.loginPerformed.
     * Otherwise a login is attempted with the stored values.
     */
    public static void alreadyLoggedIN() {
        final String username = getUsername();
        final String password = getPassword();

        if (Strings.isNullOrEmpty(username) || username.equals("notFound") ||
                Strings.isNullOrEmpty(password) || password.equals("notFound")) {

            LoginMessage loginMessage = new LoginMessage();

            loginMessage.setStatus(false);
            loginMessage.setRole("ROLE_None");
            loginMessage.setMessage("You have to login once and the app will remember your credentials.");
            loginMessage.setToken("notFound");

            EntryPage.loginPerformed("notFound", loginMessage, false);
        } else {
            DrarerelLogin.loginIfPossible(username, password);
        }
    }

    /**
     * The sentinel is written rather than the keys being removed, so the getters and
     * alreadyLoggedIN treat the credentials as absent. The token, accuracy and flags are left as
     * they are.
     */
    public static void logout() {
        setUsername("notFound");
        setPassword("notFound");
    }

    /**
     * Lines are appended without separators, so a body "a\nb" becomes "ab". The reader uses the
     * platform default charset. Try-with-resources closes the reader, wrapper and stream in
     * reverse order, even when readLine throws.
     */
    public static String stringFromInputStream(HttpEntity httpEntity) throws IOException {
        final StringBuilder sb = new StringBuilder();
        try (InputStream inputStream = httpEntity.getContent();
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }

    /**
     * For a file: URI the path comes straight from the URI. Any other URI is queried through the
     * content resolver for the MediaStore DATA column. The result is null when there is no row or
     * column, or when anything throws, because every exception is swallowed.
     */
    public static String GetPathFromUri(final Uri contentUri, Context context) {
        String fileName = null;
        try {
            if (contentUri.toString().startsWith("file:")) {
                fileName = contentUri.getPath();
            } else {
                // The projection contains the columns we want to return in our query.
                String[] projection = {MediaStore.MediaColumns.DATA};

                Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
                if (cursor != null) {
                    try {
                        // The result of moveToFirst is ignored. The count check below keeps an
                        // empty cursor from being read.
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        if (columnIndex >= 0 && cursor.getCount() >= 1 && cursor.getColumnCount() >= columnIndex + 1){
                            fileName = cursor.getString(columnIndex);
                        }
                    } finally {
                        // Closing in finally releases the cursor even when getString throws.
                        cursor.close();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return fileName;
    }

    public static Uri getSoundFileUrl(int playbackMessageId, String fileName) {
        // Username and password are URI-encoded, but fileName is inserted as given. The
        // playbackMessageId is sent as the groupId parameter.
        return Uri.parse("https://responder.example/rescuer/getMessageFile.aac?email=" + Uri.encode(DrarerelUtils.getUsername()) + "&password=" + Uri.encode(DrarerelUtils.getPassword()) + "&groupId=" + playbackMessageId + "&fileName=" + fileName);
    }

    /**
     * The marker title carries five fields joined by "<!>": kind, image link, a boolean, a boolean
     * and an integer. "Responder<!>pic<!>false<!>true<!>3" gives a responder with allowBuzz true
     * and asset type 3. Any other part count, or a null title, returns null. split drops trailing
     * empty parts, so "a<!>b<!>c<!>d<!>" has four parts and returns null.
     */
    public static MapInfo markerToInfo(Marker marker) {
        if (marker.getTitle() != null) {
            final String[] split = marker.getTitle().split("<!>");

            if (split.length == 5) {
                MapInfo mapInfo = new MapInfo();

                mapInfo.setAdditionalNote(marker.getSnippet());
                mapInfo.setImageLink(split[1]);

                mapInfo.setLocation(new GeoPoint(marker.getPosition().latitude, marker.getPosition().longitude));

                if ("Responder".equals(split[0]))
                    mapInfo.setResponder(true);
                else {
                    mapInfo.setResponder(false);
                    // The third field is read only for non-responder markers. parseBoolean gives
                    // false for anything other than "true".
                    mapInfo.setProductionDefib(Boolean.parseBoolean(split[2]));
                }

                mapInfo.setAllowBuzz(Boolean.parseBoolean(split[3]));
                // A non-integer fifth field makes parseInt throw NumberFormatException out of this
                // method.
                mapInfo.setBitwiseAssetType(Integer.parseInt(split[4]));

                return mapInfo;
            }
        }

        return null;
    }

    /**
     * The point is appended as "/lat,lng" only when both coordinates are non-zero. A view at
     * (51.5, -0.1) adds "/51.5,-0.1", while any point with a zero latitude or longitude adds
     * nothing.
     */
    public static void appendIfYouShould(StringBuilder urlSuffix, GeoPoint view) {
        if (view != null && view.getLatitude() != 0 && view.getLongitude() != 0)
            urlSuffix.append("/" + view.getLatitude() + "," + view.getLongitude());
    }

    /**
     * Null or empty input gives "". Otherwise the first character is upper-cased and the rest
     * lower-cased using the default locale, so "hELLO" becomes "Hello".
     */
    public static String capitaliseFirstLetter(String text) {
        if (Strings.isNullOrEmpty(text))
            return "";

        String firstLetter;
        if (text.length() == 1) {
            firstLetter = text.toUpperCase();
        } else {
            firstLetter = text.substring(0, 1).toUpperCase();
            firstLetter += text.substring(1).toLowerCase();
        }
        return firstLetter;
    }
}
