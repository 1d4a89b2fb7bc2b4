/*
 * Shows the rows of the libraries table and lets the user rename, re-point or delete them.
 * onRefresh copies every row into LibraryItem objects in id order, closes the cursor and hands the
 * list to a new adapter. The edit and delete methods each show a dialog whose positive button runs
 * one SQL statement by id and then refreshes.
 */
package com.prilano.settings2;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prilano.adapter.ManageLibraryAdapter;
import com.prilano.globalvars.MyApp;
import com.prilano.items.LibraryItem;

import java.util.ArrayList;

public class ManageLibrary extends ListActivity {
	private SQLiteDatabase vDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vDB = ((MyApp) getApplication()).vDB.getWritableDatabase();
		onRefresh();
	}

	private void onRefresh() {
		ArrayList<LibraryItem> vItems = new ArrayList<LibraryItem>();
		// Ordering by id keeps the seeded server library first and later additions after it.
		Cursor vCursor = vDB.rawQuery("SELECT id, name, url FROM libraries ORDER BY id", null);
		while (vCursor.moveToNext()) {
			LibraryItem vItem = new LibraryItem();
			vItem.vID = vCursor.getString(0);
			vItem.vName = vCursor.getString(1);
			vItem.vURL = vCursor.getString(2);
			vItems.add(vItem);
		}
		vCursor.close();
		setListAdapter(new ManageLibraryAdapter(this, vItems));
	}

	public void onEditLibrary(final String pID, String pName, String pURL) {
		LinearLayout vLayout = new LinearLayout(this);
		vLayout.setOrientation(LinearLayout.VERTICAL);
		final EditText vTxtName = new EditText(this);
		final EditText vTxtURL = new EditText(this);
		vTxtName.setText(pName);
		vTxtURL.setText(pURL);
		vLayout.addView(vTxtName);
		vLayout.addView(vTxtURL);
		new AlertDialog.Builder(this).setTitle("Edit library").setView(vLayout)
				.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface pDialog, int pWhich) {
						// Values are trimmed before the check, so a name of only spaces counts as
						// empty and nothing is written.
						String vName = vTxtName.getText().toString().trim();
						String vURL = vTxtURL.getText().toString().trim();
						if (vName.length() < 1 || vURL.length() < 1) {
							Toast.makeText(ManageLibrary.this, "Please fill in name and URL", Toast.LENGTH_LONG).show();
							return;
						}
						// The trimmed values are saved, not the raw text.
						vDB.execSQL("UPDATE libraries SET name = ?, url = ? WHERE id = ?", new Object[] { vName, vURL, pID });
						onRefresh();
					}
				}).show();
	}

	/**
	 * The name appears only in the prompt; the row is matched by pID alone.
	 */
	public void onDeleteLibrary(final String pID, String pName) {
		new AlertDialog.Builder(this).setMessage("Delete " + pName + "?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface pDialog, int pWhich) {
						vDB.execSQL("DELETE FROM libraries WHERE id = ?", new Object[] { pID });
						onRefresh();
					}
				}).setNegativeButton("No", null).show();
	}
}
