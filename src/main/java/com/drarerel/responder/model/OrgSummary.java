/*
 * Holds one organisation's settings as a plain mutable bean with no synchronisation, so reads and
 * writes from different threads are not coordinated. Each of the two allow flags has its own tier
 * number, and nothing here checks a flag against its tier.
 */
package com.drarerel.responder.model;

public class OrgSummary {
	private String name;

	private String codeOfConduct;

	/**
	 * The flags default to false and the tiers to 0 until set.
	 */
	private boolean allowRespondersWithNoCertificate;

	private int noCertificateTier;

	private boolean allowRespondersWithCertificate;

	private int withCertificateTier;

	/**
	 * Unlike the other fields this one is public and has no accessors, so callers read and write
	 * it directly, and it is 0 until assigned.
	 */
	public int ID;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCodeOfConduct() {
		return codeOfConduct;
	}

	public void setCodeOfConduct(String codeOfConduct) {
		this.codeOfConduct = codeOfConduct;
	}

	public boolean isAllowRespondersWithNoCertificate() {
		return allowRespondersWithNoCertificate;
	}

	public void setAllowRespondersWithNoCertificate(
			boolean allowRespondersWithNoCertificate) {
		this.allowRespondersWithNoCertificate = allowRespondersWithNoCertificate;
	}

	public int getNoCertificateTier() {
		return noCertificateTier;
	}

	public void setNoCertificateTier(int noCertificateTier) {
		this.noCertificateTier = noCertificateTier;
	}

	public boolean isAllowRespondersWithCertificate() {
		return allowRespondersWithCertificate;
	}

	public void setAllowRespondersWithCertificate(
			boolean allowRespondersWithCertificate) {
		this.allowRespondersWithCertificate = allowRespondersWithCertificate;
	}

	public int getWithCertificateTier() {
		return withCertificateTier;
	}

	public void setWithCertificateTier(int withCertificateTier) {
		this.withCertificateTier = withCertificateTier;
	}

}
