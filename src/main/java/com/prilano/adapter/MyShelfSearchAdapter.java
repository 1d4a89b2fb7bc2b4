/*
 * Lists book search results from a cursor in the shelf's detail row layout, showing the name, the
 * short description and a cover image loaded through the application's shared image loader.
 * Tapping a row opens that book by its code through MyShelfSearch.onOpenBook. A download progress
 * bar is shown when the book's code is in the app downloader's pending list. Rows reuse
 * ShelfCustomListViewAdapter.ViewDetailHolder, and any exception raised while binding is caught
 * and logged with TAG.
 */
package com.prilano.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.rpg15.R;
import com.prilano.globalvars.MyApp;
import com.prilano.shelf.MyShelfSearch;
import com.prilano.utils.Utils;

public class MyShelfSearchAdapter extends BaseAdapter {
	private String TAG = MyShelfSearchAdapter.class.getName();
	private MyShelfSearch vMyShelfSearch = null;
	private LayoutInflater inflater = null;
	private MyApp vMyApp;
	/**
	 * Holds all row data; it is moved to the requested row on each getView call, so it must stay
	 * open while the list is shown.
	 */
	private Cursor vCursor;

	public MyShelfSearchAdapter(MyShelfSearch vMyShelfSearch, Cursor pCursor) {
		this.vMyShelfSearch = vMyShelfSearch;
		this.vCursor = pCursor;
		this.vMyApp = (MyApp) vMyShelfSearch.getApplication();
		this.inflater = (LayoutInflater) this.vMyShelfSearch.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return vCursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		// No row object is exposed; the click handler reads the book code from a tag on the view
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShelfCustomListViewAdapter.ViewDetailHolder holder;
		try {
			// Id 2 marks a row inflated from the detail layout
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.shelf_each_row_type_detail_items, null);
				convertView.setId(2);

				holder = new ShelfCustomListViewAdapter.ViewDetailHolder();
				holder.linearlayoutMain = (LinearLayout) convertView.findViewById(R.id.linearlayout_main);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				holder.progressbar_predownload = (ProgressBar) convertView
						.findViewById(R.id.progressbar_predownload);

				holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
				holder.txtShortDescription = (TextView) convertView.findViewById(R.id.txt_short_description);
				holder.vProgressbarDownload = (ProgressBar) convertView.findViewById(R.id.vProgressbarDownload);
				convertView.setTag(holder);
			} else {
				// A recycled view from another layout has a different id, so it is discarded and a
				// detail row is inflated in its place rather than reusing a foreign holder.
				if (convertView.getId() != 2) {
					convertView = inflater.inflate(R.layout.shelf_each_row_type_detail_items, null);
					convertView.setId(2);

					holder = new ShelfCustomListViewAdapter.ViewDetailHolder();
					holder.linearlayoutMain = (LinearLayout) convertView.findViewById(R.id.linearlayout_main);
					holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
					holder.progressbar_predownload = (ProgressBar) convertView
							.findViewById(R.id.progressbar_predownload);

					holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
					holder.txtShortDescription = (TextView) convertView
							.findViewById(R.id.txt_short_description);
					holder.vProgressbarDownload = (ProgressBar) convertView
							.findViewById(R.id.vProgressbarDownload);
					convertView.setTag(holder);
				} else {
					holder = (ShelfCustomListViewAdapter.ViewDetailHolder) convertView.getTag();
				}
			}

			// The cursor is shared across rows, so it is positioned before the three columns are
			// read by name.
			vCursor.moveToPosition(position);
			final String bookCode = vCursor.getString(vCursor.getColumnIndex("_code"));
			String vName = vCursor.getString(vCursor.getColumnIndex("_name"));
			String vShortDescription = vCursor.getString(vCursor.getColumnIndex("_short_description"));

			holder.txtName.setText(vName);
			// A blank or whitespace-only description is shown as "-"; for example, "  " trims to
			// "" and becomes "-". Any other text is shown untrimmed.
			holder.txtShortDescription.setText(vShortDescription.trim().equalsIgnoreCase("") ? "-" : vShortDescription);

			// The book code and the row's download bar are stored as keyed tags on the row
			// container, and the click handler reads the code from the clicked view, so a recycled
			// row opens the book it currently shows.
			holder.linearlayoutMain.setTag(R.string.items_book_code, bookCode);
			holder.linearlayoutMain.setTag(R.string._temp_object, holder.vProgressbarDownload);
			holder.linearlayoutMain.setTag(R.string.items_book_code, bookCode);
			holder.linearlayoutMain.setOnClickListener(new View.OnClickListener() {
				public void onClick(View pView) {
					String vBookCode = (String) pView.getTag(R.string.items_book_code);

					ProgressBar vProgressBar = (ProgressBar) pView.getTag(R.string._temp_object);
					vMyShelfSearch.onOpenBook(vBookCode);

				}
			});

			// The cover URL uses the fixed page segment "tconfig.fcover", together with the book
			// code, the first element of getUserAndDDcode and the device id from Utils.getUUID.
			vMyApp.shelfLoader.DisplayImage(bookCode, vMyApp.URL_DOWNLOAD_BOOK + "?pBook=" + bookCode
					+ "&pBookPage=tconfig.fcover" + "&pUser=" + vMyApp.getUserAndDDcode().get(0) + "&pDevice="
					+ Utils.getUUID(this.vMyShelfSearch), holder.imageView, holder.progressbar_predownload);

			boolean boolBookDownloading = false;
			// Scans every pending download and compares codes ignoring case, so "abc" matches
			// "ABC"; the loop does not stop at the first match.
			for (int intQ = 0; intQ < vMyApp.vDownloader.vArrayListFuture.size(); intQ++) {
				if (vMyApp.vDownloader.vArrayListFuture.get(intQ).vBookCode.equalsIgnoreCase(bookCode)) {
					boolBookDownloading = true;
				}
			}
			// A downloading book shows its bar reset to 0. Otherwise the bar is hidden, so a
			// recycled row never keeps another book's bar.
			if (boolBookDownloading) {
				holder.vProgressbarDownload.setProgress(0);
				holder.vProgressbarDownload.setVisibility(View.VISIBLE);
			} else {
				holder.vProgressbarDownload.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// Any failure while binding, such as a missing column or a null value, is logged with
			// TAG.
			Log.e(TAG, "", e);
			return null;
		}

		return convertView;
	}

	private class ViewHolder {
		TextView vName;
	}

}
