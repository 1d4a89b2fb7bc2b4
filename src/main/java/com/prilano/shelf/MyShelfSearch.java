/*
 * Searches the local books table for names containing the search query, then opens or fetches the
 * chosen book. onOpenBook returns the code to the caller when the book file exists and does
 * nothing while that book is already queued. Otherwise it queues a download of the book's stored
 * file URL, refreshing the list now and again when the download ends.
 */
package com.prilano.shelf;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.prilano.adapter.MyShelfSearchAdapter;
import com.prilano.globalvars.MyApp;
import com.prilano.utils.Downloader;

public class MyShelfSearch extends ListActivity {
	private MyApp vMyApp;
	private SQLiteDatabase vDB;
	private String vQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vMyApp = (MyApp) getApplication();
		vDB = vMyApp.vDB.getReadableDatabase();
		vQuery = getIntent().getStringExtra(SearchManager.QUERY);
		onRefresh();
	}

	private void onRefresh() {
		// SQLite LIKE ignores ASCII case, so the query alpha matches Alpha One.
		setListAdapter(new MyShelfSearchAdapter(this, vDB.rawQuery(
				"SELECT * FROM books WHERE _name LIKE ? ORDER BY _name", new String[] { "%" + vQuery + "%" })));
	}

	public void onOpenBook(String pBookCode) {
		if (vMyApp.vDownloader.getBookFile(pBookCode).exists()) {
			setResult(RESULT_OK, new Intent().putExtra("book_code", pBookCode));
			finish();
			return;
		}
		for (Downloader.Item vItem : vMyApp.vDownloader.vArrayListFuture) {
			// Codes are compared ignoring case, so a queued a also blocks a second download of A.
			if (vItem.vBookCode.equalsIgnoreCase(pBookCode)) {
				return;
			}
		}
		String vUrl = DatabaseUtils.stringForQuery(vDB, "SELECT _urldownload_filebook FROM books WHERE _code = ?",
				new String[] { pBookCode });
		vMyApp.vDownloader.download(pBookCode, vUrl, new Runnable() {
			public void run() {
				onRefresh();
			}
		});
		onRefresh();
	}
}
