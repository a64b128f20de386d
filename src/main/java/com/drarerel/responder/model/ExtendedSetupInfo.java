/*
 * Keeps four strings and a list of OrgSummary entries, each in its own AtomicReference, so a
 * single get or set is seen whole across threads. The fields are independent: reading several
 * getters gives no combined snapshot if another thread sets one in between, and each getter
 * returns null until its setter has run.
 */
package com.drarerel.responder.model;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ExtendedSetupInfo {
	private AtomicReference<String> countries = new AtomicReference<String>();
	
	private AtomicReference<String> terms = new AtomicReference<String>();
	private AtomicReference<String> occupations= new AtomicReference<String>();
	private AtomicReference<String> organisations= new AtomicReference<String>();
		
	/**
	 * The list is stored and returned by reference, so changes a caller makes to it later are seen
	 * by every holder.
	 */
	private AtomicReference<List<OrgSummary>> orgSummary= new AtomicReference<List<OrgSummary>>();
	
	
	
	public String getTerms() {
		return terms.get();
	}
	public void setTerms(String terms) {
		this.terms.set(terms);
	}
	public String getOccupations() {
		return occupations.get();
	}
	public void setOccupations(String occupations) {
		this.occupations.set(occupations);
	}
	public String getOrganisations() {
		return organisations.get();
	}
	public void setOrganisations(String organisations) {
		this.organisations.set(organisations);
	}

	
	public String getCountries() {
		return countries.get();
	}

	public void setCountries(String countries) {
		this.countries.set(countries);
	}

	

	
	
	
	
	
	
	
	
	
	public List<OrgSummary> getOrgSummary() {
		return orgSummary.get();
	}

	public void setOrgSummary(List<OrgSummary> orgSummary) {
		this.orgSummary.set( orgSummary);
	}
	
	
}
