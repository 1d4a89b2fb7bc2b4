/*
 * One libraries row as strings, filled and listed by ManageLibrary.
 */
package com.prilano.items;

public class LibraryItem {
	public String vID;
	public String vName;
	public String vURL;
}
