/*
 * Shows each row of a bookmark cursor as a list row with the page id, the saved message and a
 * thumbnail of that page, loaded through the application's shared image loader. Taps go back to
 * the owning BookMark screen: the left area selects the page by its page id, and the two
 * right-hand texts edit or delete by list position. Each getView call moves the shared cursor to
 * its row before reading it, so the cursor must stay open while the list is shown.
 */
package com.prilano.adapter;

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
import com.prilano.reader.BookMark;
import com.prilano.utils.Utils;

public class BookMarkAdapter extends BaseAdapter {
	private MyApp vMyApp;
	private BookMark vBookMark = null;
	private int mRightWidth = 0;
	/**
	 * Supplies both the row count and every row's values; columns are looked up by name on each
	 * bind.
	 */
	private Cursor cursor = null;
	String bookCode;

	public BookMarkAdapter(BookMark vBookMark, int rightWidth, Cursor pCursor, String pBookCode) {

		this.vBookMark = vBookMark;
		mRightWidth = rightWidth;
		this.cursor = pCursor;
		bookCode = pBookCode;
		this.vMyApp = (MyApp) vBookMark.getApplication();
	}

	public int getCount() {
		int itemscount = 0;
		// Any exception from the cursor, for example a null cursor throwing NullPointerException,
		// is swallowed so the list reports 0 rows instead of failing.
		try {
			itemscount = cursor.getCount();
		} catch (Exception e) {
		}
		return itemscount;
	}

	public Object getItem(int position) {
		// No row object is exposed; the click handlers pass a position or a page id back to
		// BookMark instead.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Standard view recycling: the holder is built once per inflated row and kept in the row's
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(vBookMark.getApplicationContext()).inflate(
					R.layout.book_mark_item, parent, false);
			holder = new ViewHolder();
			holder.item_left = convertView.findViewById(R.id.item_left);
			holder.item_right = convertView.findViewById(R.id.item_right);
			holder.item_left_txt = (TextView) convertView.findViewById(R.id.item_left_txt);
			holder.item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);
			holder.item_right_txt2 = (TextView) convertView.findViewById(R.id.item_right_txt2);
			holder.vTxtDetail = (TextView) convertView.findViewById(R.id.vTxtDetail);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar_predownload_cover);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cursor is shared by all rows, so it must be positioned here before any column is
		// read.
		cursor.moveToPosition(position);
		final String vPage = cursor.getString(cursor.getColumnIndex("_page_id"));
		String vDetail = cursor.getString(cursor.getColumnIndex("_message"));

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp1);

		// The right panel gets the fixed width given to the constructor, in pixels; for example, a
		// rightWidth of 200 gives a 200-pixel panel while the left part fills the row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp);
		holder.item_left_txt.setText("หน้าที่ : " + vPage);
		holder.item_right_txt.setText("Edit");
		// The position is stored on the view and read back at click time, so a recycled row
		// reports the row it currently shows.
		holder.item_right_txt.setTag(position);
		holder.item_right_txt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				vBookMark.onEdit(((Integer) v.getTag()).intValue());
			}
		});
		holder.item_right_txt2.setTag(position);
		holder.item_right_txt2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				vBookMark.onDelete(((Integer) v.getTag()).intValue());
			}
		});

		// The left area carries the page id string, and its click handler passes that string to
		// onClickSelectItem.
		holder.item_left.setTag(vPage);
		holder.item_left.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.e("", "MM --> " + v.getTag());
				vBookMark.onClickSelectItem(v.getTag().toString());
			}
		});

		// The page thumbnail URL combines the book code, a page segment built from the page id
		// through Utils.numTo4Point with an "fmini" suffix, the first element of getUserAndDDcode
		// and the device id from Utils.getUUID. The first argument is the same book code for every
		// row.
		vMyApp.shelfLoader.DisplayImage(bookCode, vMyApp.URL_DOWNLOAD_BOOK + "?pBook=" + bookCode
				+ "&pBookPage=tpages." + Utils.numTo4Point(vPage) + ".fmini" + "&pUser="
				+ vMyApp.getUserAndDDcode().get(0) + "&pDevice=" + Utils.getUUID(this.vBookMark),
				holder.imageView, holder.progressBar);

		// An empty message shows a dash after the label prefix instead of nothing.
		holder.vTxtDetail.setText(vDetail.length() < 1 ? "ข้อความ : -" : "ข้อความ : " + vDetail);

		return convertView;
	}

	private class ViewHolder {
		View item_left;
		View item_right;
		TextView item_left_txt;
		TextView item_right_txt;
		TextView item_right_txt2;
		TextView vTxtDetail;
		ImageView imageView;
		ProgressBar progressBar;
	}

}
