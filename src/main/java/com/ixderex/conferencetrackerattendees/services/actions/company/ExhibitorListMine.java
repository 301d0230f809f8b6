/*
 * Uses the same filters, paging and Company parsing as ExhibitorList, but sends the request to
 * "exhibitor.listmine".
 */
package com.ixderex.conferencetrackerattendees.services.actions.company;

public class ExhibitorListMine extends ExhibitorList {
	@Override
	protected String getMethod() {
		return "exhibitor.listmine";
	}
}
