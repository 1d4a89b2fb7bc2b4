/*
 * Robolectric tests that drive the bookmark, library, shelf and search screens against a local
 * HTTP server. The server listens on URL_SERVER's port and serves files the test writes into a
 * temporary folder. Each test seeds the shared SQLite database with sql, builds the activity, and
 * uses the helpers to idle the main looper, read list rows, click views and fill the latest
 * dialog. Work posted from background threads, such as downloads, image loads and member replies,
 * lands only once the looper is idled, so waitFor polls until a condition holds.
 */
package com.prilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.rpg15.R;
import com.prilano.globalvars.MyApp;
import com.prilano.reader.BookMark;
import com.prilano.settings2.ManageLibrary;
import com.prilano.shelf.MyShelfSearch;
import com.prilano.shelf.ShelfListView;
import com.prilano.store.MyStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private MyApp vMyApp;
	private File vFolder;
	private HttpServer vServer;

	@Before
	public void setUp() throws Exception {
		vMyApp = (MyApp) RuntimeEnvironment.getApplication();
		vFolder = Files.createTempDirectory("stub").toFile();
		// The port is read from URL_SERVER so that the app's own requests reach this server.
		vServer = StubServer.start(vFolder, Uri.parse(vMyApp.URL_SERVER).getPort());
	}

	@After
	public void tearDown() {
		vServer.stop(0);
	}

	private void sql(String pSql, Object... pArgs) {
		vMyApp.vDB.getWritableDatabase().execSQL(pSql, pArgs);
	}

	private File served(String pPath) {
		// Creates only one parent level, enough for paths such as B1/tpages.0001.fmini, which the
		// server returns for pBook=B1 and pBookPage=tpages.0001.fmini.
		new File(vFolder, pPath).getParentFile().mkdir();
		return new File(vFolder, pPath);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(Callable<Boolean> pDone) throws Exception {
		// At most 400 rounds of 25 ms, about 10 seconds; each round idles the looper so posted
		// callbacks run, and the final assert fails if the condition never held.
		for (int i = 0; i < 400 && !pDone.call(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(pDone.call());
	}

	private static ListView list(Activity pActivity) {
		// Idling first lets pending layout and posted updates reach the list before its children
		// are read.
		idle();
		return ((ListActivity) pActivity).getListView();
	}

	private static View find(Activity pActivity, int pRow, int pId) {
		return list(pActivity).getChildAt(pRow).findViewById(pId);
	}

	private static String text(Activity pActivity, int pRow, int pId) {
		return ((TextView) find(pActivity, pRow, pId)).getText().toString();
	}

	private static void click(View pView) {
		pView.performClick();
		idle();
	}

	private static void answer(String... pValues) {
		AlertDialog vDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		View vView = shadowOf(vDialog).getView();
		for (int i = 0; i < pValues.length; i++) {
			((EditText) (vView instanceof EditText ? vView : ((ViewGroup) vView).getChildAt(i))).setText(pValues[i]);
		}
		click(vDialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void bookMarkListsPagesAndEditsDeletesAndSelects() throws Exception {
		// Widths 2 and 3 let the assertions below tell page 1's image from page 2's.
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", served("B1/tpages.0001.fmini"));
		ImageIO.write(new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB), "png", served("B1/tpages.0002.fmini"));
		// The B2 row belongs to another book, so only two rows are expected.
		sql("INSERT INTO bookmarks (_book_code, _page_id, _message) VALUES ('B1', '1', 'Intro'), ('B1', '2', ''), ('B2', '1', '')");
		final BookMark vActivity = Robolectric.buildActivity(BookMark.class, new Intent().putExtra("book_code", "B1")).setup().get();
		assertEquals(2, list(vActivity).getCount());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(vActivity, 0, R.id.progressbar_predownload_cover).getVisibility() == View.GONE
						&& find(vActivity, 1, R.id.progressbar_predownload_cover).getVisibility() == View.GONE;
			}
		});
		for (int i = 0; i < 2; i++) {
			BitmapDrawable vImage = (BitmapDrawable) ((ImageView) find(vActivity, i, R.id.imageView)).getDrawable();
			assertEquals(2 + i, vImage.getBitmap().getWidth());
		}
		// The second bookmark's empty message is expected to show as a dash.
		assertEquals("ข้อความ : -", text(vActivity, 1, R.id.vTxtDetail));

		// Edits row 0 through its right-hand text, then deletes row 1 and selects row 0, whose
		// page id is 1.
		click(find(vActivity, 0, R.id.item_right_txt));
		answer("Preface");
		assertEquals("ข้อความ : Preface", text(vActivity, 0, R.id.vTxtDetail));
		click(find(vActivity, 1, R.id.item_right_txt2));
		assertEquals(1, list(vActivity).getCount());
		click(find(vActivity, 0, R.id.item_left));
		assertEquals(Activity.RESULT_OK, shadowOf(vActivity).getResultCode());
		assertEquals("1", shadowOf(vActivity).getResultIntent().getStringExtra("page"));
	}

	@Test
	public void manageLibraryEditsRefusesEmptyAndDeletes() {
		// This row gets id 2 and so follows the seeded server library at row 0.
		sql("INSERT INTO libraries (name, url) VALUES ('Other', 'http://127.0.0.1:1/')");
		ManageLibrary vActivity = Robolectric.buildActivity(ManageLibrary.class).setup().get();
		assertEquals(vMyApp.URL_SERVER, text(vActivity, 0, R.id.txtURL));
		click(find(vActivity, 1, R.id.btnEdit));
		// An empty name must be refused with a toast and leave the row unchanged.
		answer("", "http://127.0.0.1:2/");
		assertEquals("Please fill in name and URL", ShadowToast.getTextOfLatestToast());
		assertEquals("http://127.0.0.1:1/", text(vActivity, 1, R.id.txtURL));
		click(find(vActivity, 1, R.id.btnEdit));
		answer("Mine", "http://127.0.0.1:2/");
		assertEquals("Mine", text(vActivity, 1, R.id.txtName));

		click(find(vActivity, 0, R.id.btnDelete));
		// With no values, the delete confirmation is answered with its Yes button.
		answer();
		assertEquals(1, list(vActivity).getCount());
		assertEquals("Mine", text(vActivity, 0, R.id.txtName));
	}

	private static void menu(Activity pActivity, int pId) {
		// The menu key makes ShelfListView show dialog 111, whose view holds the entries clicked
		// by id.
		pActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		click(ShadowDialog.getLatestDialog().findViewById(pId));
	}

	@Test
	public void shelfMenuLogsInOpensStoreAndShowsSpines() throws Exception {
		sql("INSERT INTO books (_code, _name, _short_description) VALUES ('A', 'Alpha', 'a'), ('B', 'Beta', 'b')");
		ShelfListView vActivity = Robolectric.buildActivity(ShelfListView.class).setup().get();
		menu(vActivity, R.id.vTxtLogin);
		// The empty password is caught by the form before any request is sent.
		answer("ann", "");
		assertEquals("Please fill in password", ShadowToast.getTextOfLatestToast());
		menu(vActivity, R.id.vTxtLogin);
		answer("ann", "secret");
		// The server answers a login with Welcome and the user name, so this waits for the
		// background reply to reach the UI thread.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast().startsWith("Welcome");
			}
		});
		assertEquals("ann", vMyApp.getUserAndDDcode().get(0));

		menu(vActivity, R.id.vTxteBookStore);
		assertEquals(MyStore.class.getName(), shadowOf(vActivity).getNextStartedActivity().getComponent().getClassName());
		// With no active network, the store entry is expected to show a toast instead of starting
		// MyStore.
		shadowOf((ConnectivityManager) vActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		menu(vActivity, R.id.vTxteBookStore);
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

		menu(vActivity, R.id.vTxtSpineCover);
		assertEquals("Alpha", text(vActivity, 0, R.id.txt_name));
		// Type 1 hides the cover image and keeps the name.
		assertEquals(View.GONE, find(vActivity, 0, R.id.imageView).getVisibility());
	}

	@Test
	public void shelfSearchDownloadsThenHandsBackTheBook() throws Exception {
		Files.write(served("A/book.epub").toPath(), "EPUB".getBytes());
		// Only book A has a file URL; its description is a single space, which is expected to show
		// as a dash.
		sql("INSERT INTO books (_code, _name, _short_description, _urldownload_filebook) VALUES ('A', 'Alpha One', ' ', ?), "
				+ "('B', 'Alpha Two', 'second', ''), ('C', 'Gamma', 'third', '')", vMyApp.URL_DOWNLOAD_BOOK + "?pBook=A&pBookPage=book.epub");
		MyShelfSearch vActivity = Robolectric.buildActivity(MyShelfSearch.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "alpha")).setup().get();
		ListView vList = list(vActivity);
		// LIKE matches Alpha One and Alpha Two but not Gamma, sorted by name.
		assertEquals(2, vList.getCount());
		assertEquals("-", text(vActivity, 0, R.id.txt_short_description));

		// The row is asked for at once: the download may end at the next idle.
		find(vActivity, 0, R.id.linearlayout_main).performClick();
		View vRow = vList.getAdapter().getView(0, null, null);
		assertEquals(View.VISIBLE, vRow.findViewById(R.id.vProgressbarDownload).getVisibility());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return vMyApp.vDownloader.vArrayListFuture.isEmpty();
			}
		});
		// The queue empties only after the main-looper callback, and by then the file has been
		// renamed into place.
		assertEquals("EPUB", new String(Files.readAllBytes(vMyApp.vDownloader.getBookFile("A").toPath())));
		assertEquals(View.GONE, find(vActivity, 0, R.id.vProgressbarDownload).getVisibility());

		// The file now exists, so this click hands back the code and finishes the screen.
		click(find(vActivity, 0, R.id.linearlayout_main));
		assertEquals("A", shadowOf(vActivity).getResultIntent().getStringExtra("book_code"));
		assertTrue(vActivity.isFinishing());
	}
}
