/*
 * Opens the server's library page in MyStore's web view.
 */
package com.prilano.store;

public class MyLibrary extends MyStore {

	@Override
	protected String getPage() {
		return "library";
	}
}
