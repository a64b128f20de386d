package com.drarerel.responder.model;

/**
 * Entity holding Azure information
 */

public class AzureInfo {
    /**
     * Public fields, null until assigned.
     */
    public String tenantId;
    public String organisationsName;
    public String loginUrl;
}
