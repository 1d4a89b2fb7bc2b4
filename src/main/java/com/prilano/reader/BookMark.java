/*
 * Lists one book's bookmarks, with the book code taken from the book_code extra, and lets the user
 * pick, edit or delete them. Each change runs SQL on the shared writable database and then calls
 * onRefresh, which queries again and installs a new adapter, so vCursor matches the list on
 * screen. Picking finishes the screen with the page id as its result.
 */
package com.prilano.reader;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;

import com.prilano.adapter.BookMarkAdapter;
import com.prilano.globalvars.MyApp;

public class BookMark extends ListActivity {
	private SQLiteDatabase vDB;
	private Cursor vCursor;
	private String vBookCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vDB = ((MyApp) getApplication()).vDB.getWritableDatabase();
		vBookCode = getIntent().getStringExtra("book_code");
		onRefresh();
	}

	private void onRefresh() {
		vCursor = vDB.rawQuery("SELECT _id, _page_id, _message FROM bookmarks WHERE _book_code = ? ORDER BY _id",
				new String[] { vBookCode });
		// 120 dp converted to pixels; for example, density 1.5 gives 180.
		int vRightWidth = (int) (120 * getResources().getDisplayMetrics().density);
		setListAdapter(new BookMarkAdapter(this, vRightWidth, vCursor, vBookCode));
	}

	public void onClickSelectItem(String pPage) {
		setResult(RESULT_OK, new Intent().putExtra("page", pPage));
		finish();
	}

	public void onEdit(int pPosition) {
		vCursor.moveToPosition(pPosition);
		// Column 0 is _id and column 2 is _message, following the SELECT order in onRefresh.
		final String vID = vCursor.getString(0);
		final EditText vEditText = new EditText(this);
		vEditText.setText(vCursor.getString(2));
		new AlertDialog.Builder(this).setTitle("Edit").setView(vEditText)
				.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface pDialog, int pWhich) {
						vDB.execSQL("UPDATE bookmarks SET _message = ? WHERE _id = ?",
								new Object[] { vEditText.getText().toString(), vID });
						onRefresh();
					}
				}).show();
	}

	public void onDelete(int pPosition) {
		vCursor.moveToPosition(pPosition);
		// The row is matched by _id, so deleting leaves other bookmarks with the same page
		// untouched.
		vDB.execSQL("DELETE FROM bookmarks WHERE _id = ?", new Object[] { vCursor.getString(0) });
		onRefresh();
	}
}
