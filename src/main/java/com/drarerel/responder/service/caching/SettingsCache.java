/*
 * Saves and loads the user's settings as one MoreInfo under the Settings key, through the get, set
 * and clear helpers it inherits. setSettings writes every field. getSettings rebuilds the object
 * field by field and returns null when a required key is absent. Both reading and writing also
 * copy the lone-working task id into ScheduledTaskPage.loneWorkingTaskId. All three methods are
 * static synchronized, so they lock the class and never run at the same time.
 */
package com.drarerel.responder.service.caching;

import com.drarerel.common.infrastructure.service.AbstractInfoCache;
import com.drarerel.responder.model.MoreInfo;
import com.drarerel.responder.tasks.ScheduledTaskPage;

public class SettingsCache extends AbstractInfoCache {
    /**
     * Group name passed to every inherited helper. The other constants are the per-field keys read
     * and written below.
     */
    private static final String PREFERENCE_KEY = "Settings";
    private static final String SHOW_PROFILE_PICTURE_KEY = "SHOW_PROFILE_PICTURE";
    private static final String SHOW_LAST_NAME_KEY = "SHOW_LAST_NAME";
    private static final String ALLOW_RECEIVING_MESSAGES_KEY = "ALLOW_RECEIVING_MESSAGES";
    private static final String RESTRICT_MESSAGES_KEY = "RESTRICT_MESSAGES";
    private static final String SHOW_NAME_KEY = "SHOW_NAME";
    private static final String IS_ON_DUTY = "IS_ON_DUTY";
    private static final String ACCEPTED_TASKS = "ACCEPTED_TASKS";
    private static final String HAVE_DEFIB = "HAVE_DEFIB";
    private static final String HAVE_BLEED_KIT = "HAVE_BLEED_KIT";
    private static final String HAVE_NALOXONE = "HAVE_NALOXONE";
    private static final String HAVE_EPI_PEN = "HAVE_EPI_PEN";
    private static final String HAVE_STRONG_ARM = "HAVE_STRONG_ARM";
    private static final String PLAY_SIRON_WHEN_SILENT = "PLAY_SIRON_WHEN_SILENT";
    private static final String PLAY_AUDIO_MESSAGES = "PLAY_AUDIO_MESSAGES";
    private static final String SHOW_ON_THE_MAP = "SHOW_ON_THE_MAP";
    private static final String SHOW_IN_ORGANISATIONS_DIRECTORY = "SHOW_IN_ORGANISATIONS_DIRECTORY";
    private static final String NOK_NAME = "NOK_NAME";
    /**
     * The stored key text differs from the constant's name. Changing the string would leave values
     * already saved under the old text unread.
     */
    private static final String LONE_WORKING_ID = "WORKING_ALONE";
    private static final String LONE_WORKING_TASK_ID = "LONE_WORKING_TASK_ID";
    private static final String LONE_WORKING_STRING = "LONE_WORKING_STRING";

    // Returns null as soon as one of the required settings is missing
    public synchronized static MoreInfo getSettings() {
        // The lambda's result, either a filled MoreInfo or null, is handed back through the
        // inherited get.
        return get(PREFERENCE_KEY, activity -> {
            MoreInfo moreInfo = new MoreInfo();
            // The name and the three lone-working values are optional. When missing they fall back
            // to Not provided yet, 0 and an empty string, and they never cause a null result.
            if (activity.contains(NOK_NAME))
                moreInfo.setNOKName(activity.getString(NOK_NAME, "Not provided yet"));
            else
                moreInfo.setNOKName("Not provided yet");

            if (activity.contains(LONE_WORKING_ID))
                moreInfo.setLoneWorkingId(activity.getInt(LONE_WORKING_ID, 0));
            else
                moreInfo.setLoneWorkingId(0);

            if (activity.contains(LONE_WORKING_TASK_ID))
                moreInfo.setLoneWorkingTaskId(activity.getInt(LONE_WORKING_TASK_ID, 0));
            else
                moreInfo.setLoneWorkingTaskId(0);

            // This runs before any required-key check, so the shared task id is updated even when
            // the read then returns null.
            ScheduledTaskPage.loneWorkingTaskId.set(moreInfo.getLoneWorkingTaskId());

            if (activity.contains(LONE_WORKING_STRING))
                moreInfo.setLoneWorkingString(activity.getString(LONE_WORKING_STRING, ""));
            else
                moreInfo.setLoneWorkingString("");

            // From here on each checked key is required. The first missing one ends the read with
            // null and discards the fields filled so far.
            if (!activity.contains(ALLOW_RECEIVING_MESSAGES_KEY))
                return null;
            moreInfo.setAllowRecievingMessages(activity.getBoolean(ALLOW_RECEIVING_MESSAGES_KEY, false));

            if (!activity.contains(RESTRICT_MESSAGES_KEY))
                return null;
            moreInfo.setRestrictMessages(activity.getBoolean(RESTRICT_MESSAGES_KEY, false));

            if (!activity.contains(SHOW_LAST_NAME_KEY))
                return null;
            moreInfo.setShowLastName(activity.getBoolean(SHOW_LAST_NAME_KEY, false));

            if (!activity.contains(SHOW_NAME_KEY))
                return null;
            moreInfo.setShowName(activity.getBoolean(SHOW_NAME_KEY, false));

            if (!activity.contains(SHOW_PROFILE_PICTURE_KEY))
                return null;
            moreInfo.setShowProfilePic(activity.getBoolean(SHOW_PROFILE_PICTURE_KEY, false));

            if (!activity.contains(IS_ON_DUTY))
                return null;
            moreInfo.setOnDuty(activity.getBoolean(IS_ON_DUTY, false));

            if (!activity.contains(ACCEPTED_TASKS))
                return null;
            // The completed-task count is kept under the ACCEPTED_TASKS key, so both sides must
            // keep using that name.
            moreInfo.setNumberOfTasksCompleted(activity.getInt(ACCEPTED_TASKS, 0));

            // Only the defibrillator key is checked. The other four equipment flags read as false
            // when they are absent instead of failing the read.
            if (!activity.contains(HAVE_DEFIB))
                return null;
            moreInfo.setHaveDefib(activity.getBoolean(HAVE_DEFIB, false));
            moreInfo.setHaveBleedKit(activity.getBoolean(HAVE_BLEED_KIT, false));
            moreInfo.setHaveNaloxone(activity.getBoolean(HAVE_NALOXONE, false));
            moreInfo.setHaveEpiPen(activity.getBoolean(HAVE_EPI_PEN, false));
            moreInfo.setHaveStrongArm(activity.getBoolean(HAVE_STRONG_ARM, false));

            if (!activity.contains(PLAY_SIRON_WHEN_SILENT))
                return null;
            moreInfo.setPlaySironWhenOnSilent(activity.getBoolean(PLAY_SIRON_WHEN_SILENT, false));

            if (!activity.contains(PLAY_AUDIO_MESSAGES))
                return null;
            moreInfo.setPlayAudioMessages(activity.getBoolean(PLAY_AUDIO_MESSAGES, false));

            if (!activity.contains(SHOW_ON_THE_MAP))
                return null;
            moreInfo.setShowOnTheMap(activity.getBoolean(SHOW_ON_THE_MAP, false));

            if (!activity.contains(SHOW_IN_ORGANISATIONS_DIRECTORY))
                return null;
            moreInfo.setShowInOrganisationsDirectory(activity.getBoolean(SHOW_IN_ORGANISATIONS_DIRECTORY, false));

            return moreInfo;
        });
    }

    public synchronized static void setSettings(MoreInfo moreInfo) {
        // A null argument is ignored, leaving both the stored values and the shared task id
        // unchanged.
        if (moreInfo == null)
            return;

        // The shared id is updated before the write, so it already matches what a later
        // getSettings will load.
        ScheduledTaskPage.loneWorkingTaskId.set(moreInfo.getLoneWorkingTaskId());

        set(PREFERENCE_KEY, moreInfo, editor -> editor.putBoolean(ALLOW_RECEIVING_MESSAGES_KEY, moreInfo.getAllowRecievingMessages())
                .putBoolean(RESTRICT_MESSAGES_KEY, moreInfo.getRestrictMessages())
                .putBoolean(SHOW_LAST_NAME_KEY, moreInfo.getShowLastName())
                .putBoolean(SHOW_NAME_KEY, moreInfo.getShowName())
                .putBoolean(SHOW_PROFILE_PICTURE_KEY, moreInfo.getShowProfilePic())
                .putBoolean(IS_ON_DUTY, moreInfo.isOnDuty())
                .putBoolean(HAVE_DEFIB, moreInfo.isHaveDefib())
                .putBoolean(HAVE_BLEED_KIT, moreInfo.isHaveBleedKit())
                .putBoolean(HAVE_NALOXONE, moreInfo.isHaveNaloxone())
                .putBoolean(HAVE_EPI_PEN, moreInfo.isHaveEpiPen())
                .putBoolean(HAVE_STRONG_ARM, moreInfo.isHaveStrongArm())
                .putBoolean(PLAY_SIRON_WHEN_SILENT, moreInfo.isPlaySironWhenOnSilent())
                .putBoolean(PLAY_AUDIO_MESSAGES, moreInfo.isPlayAudioMessages())
                .putBoolean(SHOW_ON_THE_MAP, moreInfo.isShowOnTheMap())
                .putBoolean(SHOW_IN_ORGANISATIONS_DIRECTORY, moreInfo.isShowInOrganisationsDirectory())
                .putInt(LONE_WORKING_ID, moreInfo.getLoneWorkingId())
                .putInt(LONE_WORKING_TASK_ID, moreInfo.getLoneWorkingTaskId())
                .putString(LONE_WORKING_STRING, moreInfo.getLoneWorkingString())
                .putInt(ACCEPTED_TASKS, moreInfo.getNumberOfTasksCompleted())
                .putString(NOK_NAME, moreInfo.getNOKName())
        );
    }

    /**
     * Uses the same group key as reading and writing, so it acts on exactly the values they use.
     */
    public synchronized static void clearSettings() {
        clear(PREFERENCE_KEY);
    }
}
