/*
 * Plain data holder for one captured item or live invite, as returned in the list responses of the
 * recordings endpoints. The live invites page reads id, reference, retention policies, liveViewers
 * and isConsultationOnly from it.
 */
package com.drarerel.responder.recordings.model;

import com.drarerel.responder.model.EnhancedGeoPoint;

public class RecordsSummary {
	public boolean isAttachmentOnly;
	public boolean opened;
	public boolean isLive;
	public boolean isLocationOnly;
	public boolean isConsultationOnly;
	public boolean streaming;
	public int liveViewers;
	public String operatorsEmail;
	public String operatorsName;
	public String currentRetentionPolicy;
	public String source;
	public String reference;
	public String id;
	public String duration;
	public String lastLocationDescription;
	public long dateTimeUtcMillis;
	public int numberOfAttachments;
	public EnhancedGeoPoint[] locations;
	public String[] allowedRetentionPolicies;
	public long sizeInMb;
}
