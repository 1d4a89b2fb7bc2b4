/*
 * Builds the single-row menu shown in a ShelfListView dialog. getCount always returns 1, and
 * getView inflates a new layout on every call without reusing convertView. Each entry runs one
 * action on ShelfListView and then dismisses dialog 111: showing another dialog by id, refreshing
 * the shelf, switching the shelf display type, or starting the store, club or library activity.
 * The three activity entries first check connectivity with Utils.isOnline and show a message when
 * the device is offline. The menu is closed in both of those branches.
 */
package com.prilano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.rpg15.R;
import com.prilano.shelf.ShelfListView;
import com.prilano.store.EBookClub;
import com.prilano.store.MyLibrary;
import com.prilano.store.MyStore;
import com.prilano.utils.Utils;

public class MyAnonynousNewAdapter extends BaseAdapter {

	private String TAG = MyAnonynousNewAdapter.class.getName();
	private ShelfListView vShelfListView;
	private LayoutInflater vInflater;
	private Context vContext;

	public MyAnonynousNewAdapter(ShelfListView pShelfListView) {
		vShelfListView = pShelfListView;
		vContext = pShelfListView.getApplicationContext();
		vInflater = (LayoutInflater) vContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// There is always exactly one row: the whole menu is one inflated layout.
		return 1;
	}

	@Override
	public Object getItem(int position) {

		// There is no backing data; the adapter only hosts the menu view, so getItem returns null
		// and getItemId returns 0.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	// Dialog ids of ShelfListView: 111 is the menu dialog holding this view
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new layout is inflated each time; with a count of 1 this
		// happens once per bind of the single row.
		View view = vInflater.inflate(R.layout.my_anonynous_new_items, null);
		TextView vTxtLogin = (TextView) view.findViewById(R.id.vTxtLogin);
		TextView vTxtRegister = (TextView) view.findViewById(R.id.vTxtRegister);
		TextView vTxtForgotPassword = (TextView) view.findViewById(R.id.vTxtForgotPassword);

		TextView vTxtAbout = (TextView) view.findViewById(R.id.vTxtAbout);

		TextView vTxtRefreshShelf = (TextView) view.findViewById(R.id.vTxtRefreshShelf);
		TextView vTxteBookStore = (TextView) view.findViewById(R.id.vTxteBookStore);
		TextView vTxteBookClub = (TextView) view.findViewById(R.id.vTxteBookClub);
		TextView vTxtMyLibrary = (TextView) view.findViewById(R.id.vTxtMyLibrary);
		TextView vTxtCover = (TextView) view.findViewById(R.id.vTxtCover);
		TextView vTxtSpineCover = (TextView) view.findViewById(R.id.vTxtSpineCover);
		TextView vTxtDetail = (TextView) view.findViewById(R.id.vTxtDetatil);

		vTxtLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View pView) {
				// Each entry opens its dialog before closing the menu: dialog 8 for login, 7 for
				// register, 11 for forgot password and 9 for about.
				vShelfListView.showDialog(8);
				vShelfListView.dismissDialog(111);
			}
		});
		vTxtRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View pView) {
				vShelfListView.showDialog(7);
				vShelfListView.dismissDialog(111);
			}
		});
		vTxtForgotPassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View pView) {
				vShelfListView.showDialog(11);
				vShelfListView.dismissDialog(111);
			}
		});
		vTxtRefreshShelf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View pView) {
				// The shelf refresh runs before the menu is dismissed.
				vShelfListView.onRefreshShelf();
				vShelfListView.dismissDialog(111);
			}
		});

		vTxtAbout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View pView) {
				vShelfListView.showDialog(9);
				vShelfListView.dismissDialog(111);
			}
		});

		vTxteBookStore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View pView) {

				// When the device is online, the store is started for a result with request code
				// 1; the club and library entries below use the same request code.
				if (Utils.isOnline(vShelfListView)) {
					vShelfListView.startActivityForResult(new Intent(vShelfListView, MyStore.class), 1);
				} else {
					// When offline, only a message is shown, and the menu still closes below.
					vShelfListView.onShowMessage("No Internet Connection");
				}
				vShelfListView.dismissDialog(111);

			}
		});

		vTxteBookClub.setOnClickListener(new View.OnClickListener() {
			public void onClick(View pView) {

				if (Utils.isOnline(vShelfListView)) {
					vShelfListView.startActivityForResult(new Intent(vShelfListView, EBookClub.class), 1);
				} else {
					vShelfListView.onShowMessage("No Internet Connection");
				}
				vShelfListView.dismissDialog(111);

			}
		});

		vTxtMyLibrary.setOnClickListener(new View.OnClickListener() {
			public void onClick(View pView) {

				if (Utils.isOnline(vShelfListView)) {
					vShelfListView.startActivityForResult(new Intent(vShelfListView, MyLibrary.class), 1);
				} else {
					vShelfListView.onShowMessage("No Internet Connection");
				}
				vShelfListView.dismissDialog(111);
			}
		});

		vTxtCover.setOnClickListener(new View.OnClickListener() {
			public void onClick(View pView) {

				// The cover, spine and detail entries each switch the shelf's display type through
				// ShelfListView.
				vShelfListView.onTypeCover();
				vShelfListView.dismissDialog(111);
			}
		});

		vTxtSpineCover.setOnClickListener(new View.OnClickListener() {
			public void onClick(View pView) {
				vShelfListView.onTypeSpine();
				vShelfListView.dismissDialog(111);
			}
		});

		vTxtDetail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View pView) {
				vShelfListView.onTypeDetail();
				vShelfListView.dismissDialog(111);
			}
		});

		return view;
	}

}
