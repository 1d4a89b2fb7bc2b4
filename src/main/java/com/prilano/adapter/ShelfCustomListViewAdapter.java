/*
 * Turns each row of a books cursor into a shelf row view, in one of three display types fixed at
 * construction. getView inflates a new detail layout and hides the views HIDDEN lists for the
 * type. It then fills the name and short description from the cursor row at that position. For
 * every type except 1 it asks the application's shared ImageLoader to fetch the cover from the
 * download URL. The cursor belongs to the caller and is moved on each getView call.
 */
package com.prilano.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.rpg15.R;
import com.prilano.globalvars.MyApp;
import com.prilano.utils.Utils;

public class ShelfCustomListViewAdapter extends BaseAdapter {
	// The views that each type hides: 0 cover, 1 spine (name), 2 detail.
	private static final int[][] HIDDEN = { { R.id.txt_name, R.id.txt_short_description, R.id.vProgressbarDownload },
			{ R.id.imageView, R.id.progressbar_predownload, R.id.txt_short_description, R.id.vProgressbarDownload },
			{ R.id.vProgressbarDownload } };
	private Activity vActivity;
	private MyApp vMyApp;
	private Cursor vCursor;
	/**
	 * Used as an index into HIDDEN, so only 0, 1 and 2 work; any other value makes getView throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int vType;

	public ShelfCustomListViewAdapter(Activity pActivity, Cursor pCursor, int pType) {
		vActivity = pActivity;
		vMyApp = (MyApp) pActivity.getApplication();
		vCursor = pCursor;
		vType = pType;
	}

	public int getCount() {
		return vCursor.getCount();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vRow = vActivity.getLayoutInflater().inflate(R.layout.shelf_each_row_type_detail_items, null);
		for (int vId : HIDDEN[vType]) {
			vRow.findViewById(vId).setVisibility(View.GONE);
		}
		// The cursor is shared by all rows, so the column reads below are valid only right after
		// this move.
		vCursor.moveToPosition(position);
		String bookCode = vCursor.getString(vCursor.getColumnIndex("_code"));
		((TextView) vRow.findViewById(R.id.txt_name)).setText(vCursor.getString(vCursor.getColumnIndex("_name")));
		((TextView) vRow.findViewById(R.id.txt_short_description)).setText(vCursor.getString(vCursor
				.getColumnIndex("_short_description")));
		if (vType != 1) {
			// The book code is the cache key, so one book's covers share a cache folder; before a
			// login pUser is empty and pDevice is the per-install UUID from Utils.
			vMyApp.shelfLoader.DisplayImage(bookCode, vMyApp.URL_DOWNLOAD_BOOK + "?pBook=" + bookCode
					+ "&pBookPage=tconfig.fcover" + "&pUser=" + vMyApp.getUserAndDDcode().get(0) + "&pDevice="
					+ Utils.getUUID(vActivity), (ImageView) vRow.findViewById(R.id.imageView),
					(ProgressBar) vRow.findViewById(R.id.progressbar_predownload));
		}
		return vRow;
	}

	static class ViewDetailHolder {
		LinearLayout linearlayoutMain;
		ImageView imageView;
		ProgressBar progressbar_predownload;
		TextView txtName;
		TextView txtShortDescription;
		ProgressBar vProgressbarDownload;
	}
}
