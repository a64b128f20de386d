/*
 * Gathers constants shared across the app: the server root address, string keys whose names cover
 * account details, group, profile picture, accuracy and permission options, and one thread pool.
 * The keys are plain string values and nothing here reads or writes them, so changing a value
 * changes whatever is stored or looked up under it elsewhere.
 */
package com.drarerel.responder.config;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Config {

	public static final String SERVER_ROOT = "https://responder.example";
	
    public static final String VERSION = "drarerelVersion";
    public static final String USERNAME = "drarerelUsername";
	public static final String PASSWORD = "drarerelPassword";
	public static final String TOKEN = "drarerelToken";
	public static final String RESOURCE_CODE = "resourceCode";
	public static final String Group = "drarerelGroup";
	public static final String PROFILE_PIC_LOCATION = "drarerelProfilePic";
    public static final String NOTFOUND = "notFound";
    
    public static final String ACCURACY = "drarerelAccuracy_V1";

    public static final String ALLOW_CONSULTANTS_TO_CHOOSE_TO_NOT_TO_RECORD = "drarerelAllowConsultantsToChooseNotToRecord";
    
    public static final String CAN_SEND_ATTACHMENT_REQUESTS = "canSendsAttachmentRequests";
    public static final String CAN_SEND_VIDEO_REQUESTS = "canSendVideoRequests";
    public static final String CAN_SEND_CHAT_REQUESTS = "canSendChatRequests";
    public static final String CAN_SEND_LOCATION_REQUESTS = "canSendLocationRequests";
    public static final String CAN_SEND_CONFERENCE_REQUESTS = "canSendConferenceRequests";
    public static final String CAN_SEE_THE_INVITES_TAB = "canSeeTheInvitesTab";
    public static final String ASK_FOR_CALL_SIGN = "askForCallSign";

    public static final String ACCESS_ORGANISATIONS_DIRECTORY = "drarerelOrganisationsDirectoryAccess";
    public static final String MAKE_ORGANISATIONS_DIRECTORY_OPTIONAL = "drarerelMakeOrganisationsDirectoryOptional";
    
    public static final String ACCESS_RECORDINGS = "drarerelCanAccessRecordings"; // user can have access to the recording
    
    public static final String ACCESS_SCHEDULED_VOLUNTEERING = "drarerelCanAccessScheduledVolunteering";
    
    public static final String DONT_DROP_LOCATION_UPDATES = "dontDropLocationUpdates";

    /**
     * Fixed pool of eight worker threads, created when the class is first loaded; tasks beyond
     * eight wait in its queue, and nothing here shuts the pool down.
     */
    public static final ExecutorService executerService = Executors.newFixedThreadPool(8);
    /**
     * Wraps the same pool rather than creating a new one, so work submitted here shares the eight
     * threads above while returning futures that accept completion listeners.
     */
    public static final ListeningExecutorService sharedExecuterService = MoreExecutors.listeningDecorator(executerService);
    
}
