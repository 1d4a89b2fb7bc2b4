/*
 * Opens the server's club page in MyStore's web view.
 */
package com.prilano.store;

public class EBookClub extends MyStore {

	@Override
	protected String getPage() {
		return "club";
	}
}
