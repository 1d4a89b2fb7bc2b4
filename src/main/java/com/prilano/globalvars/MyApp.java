/*
 * Builds the app-wide objects at start-up, which every screen reaches through getApplication().
 * These are the server URLs from a string resource, a cover ImageLoader over the cache folder, a
 * book Downloader over the files folder and a SQLite helper. The helper creates its tables lazily,
 * on the first getReadableDatabase or getWritableDatabase call, which comes after URL_SERVER is
 * set.
 */
package com.prilano.globalvars;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ilovelibrary.v3.patch1.rpg15.R;
import com.prilano.utils.Downloader;
import com.prilano.utils.ImageLoader;

import java.util.ArrayList;

public class MyApp extends Application {
	public String URL_SERVER;
	public String URL_DOWNLOAD_BOOK;
	public ImageLoader shelfLoader;
	public Downloader vDownloader;
	public SQLiteOpenHelper vDB;

	@Override
	public void onCreate() {
		super.onCreate();
		URL_SERVER = getString(R.string.server_url);
		URL_DOWNLOAD_BOOK = URL_SERVER + "download";
		shelfLoader = new ImageLoader(getCacheDir());
		vDownloader = new Downloader(getFilesDir());
		vDB = new SQLiteOpenHelper(this, "shelf.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase pDB) {
				pDB.execSQL("CREATE TABLE books (_code PRIMARY KEY, _name, _short_description, _urldownload_cover, "
						+ "_urldownload_filebook, _license)");
				pDB.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, _book_code, _page_id, _message)");
				pDB.execSQL("CREATE TABLE libraries (id INTEGER PRIMARY KEY, name, url)");
				// Seeds one library row pointing at the configured server; as the first insert it
				// gets id 1, so ManageLibrary lists it first.
				pDB.execSQL("INSERT INTO libraries (name, url) VALUES (?, ?)", new Object[] { getString(R.string.app_name), URL_SERVER });
			}

			@Override
			public void onUpgrade(SQLiteDatabase pDB, int pOld, int pNew) {
			}
		};
	}

	// User at 0, DD code at 1; both empty until a login stores them.
	public ArrayList<String> getUserAndDDcode() {
		SharedPreferences vPrefs = getSharedPreferences("user", 0);
		ArrayList<String> vList = new ArrayList<String>();
		vList.add(vPrefs.getString("user", ""));
		vList.add(vPrefs.getString("ddcode", ""));
		return vList;
	}
}
