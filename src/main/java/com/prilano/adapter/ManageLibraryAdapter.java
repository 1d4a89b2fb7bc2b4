/*
 * Lists library entries from a list handed in by the ManageLibrary screen, showing each entry's
 * name and URL. Each row has an edit button that returns the entry's id, name and URL to
 * ManageLibrary, and a delete button that returns its id and name. The list is kept by reference
 * and indexed directly by position, so changes the caller makes appear on the next refresh.
 */
package com.prilano.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.rpg15.R;
import com.prilano.globalvars.MyApp;
import com.prilano.items.LibraryItem;
import com.prilano.settings2.ManageLibrary;

import java.util.ArrayList;

public class ManageLibraryAdapter extends BaseAdapter{

	private ManageLibrary vMLibrary = null;
	private MyApp vMyApp;
	private LayoutInflater inflater = null;
	/**
	 * This list is shared with the caller; getCount and getItem read it directly, and a position
	 * outside its range throws.
	 */
	ArrayList<LibraryItem> libraryItems = null;
	
	public ManageLibraryAdapter(ManageLibrary pManageLibrary, ArrayList<LibraryItem> pLibraryItems) {
		this.vMLibrary = pManageLibrary;
		this.vMyApp = (MyApp) vMLibrary.getApplicationContext();
		this.inflater = (LayoutInflater) this.vMLibrary.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.libraryItems = pLibraryItems;
	}
	
	@Override
	public int getCount() {
		return this.libraryItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.libraryItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is cached in the row's tag so the four child lookups run only when a row is
		// first inflated.
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_manage_library, null);
			holder = new ViewHolder();
			
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtURL = (TextView) convertView.findViewById(R.id.txtURL);
			
			holder.btnEdit = (Button) convertView.findViewById(R.id.btnEdit);
			holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final LibraryItem item = (LibraryItem) this.getItem(position);
		
		holder.txtName.setText(item.vName);
		holder.txtURL.setText(item.vURL);
		
		// The entry's values are stored on the button as keyed tags and read back when it is
		// clicked, so a recycled button reports the entry it currently shows; setTag with a key
		// needs a resource id, which is why string resource ids serve as the keys.
		holder.btnEdit.setTag(R.string._temp_object, item.vID);holder.btnEdit.setTag(R.string._temp_object_2, item.vName);holder.btnEdit.setTag(R.string._temp_object_3, item.vURL);
		holder.btnEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String vID = (String) v.getTag(R.string._temp_object);
				String vName = (String) v.getTag(R.string._temp_object_2);
				String vURL = (String) v.getTag(R.string._temp_object_3);
				Log.e("", "");
				vMLibrary.onEditLibrary(vID, vName, vURL);
			}
		});
		
		// Delete needs only the id and the name, so no URL tag is set on this button.
		holder.btnDelete.setTag(R.string._temp_object, item.vID);holder.btnDelete.setTag(R.string._temp_object_2, item.vName);
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String vID = (String) v.getTag(R.string._temp_object);
				String vName = (String) v.getTag(R.string._temp_object_2);
				
				vMLibrary.onDeleteLibrary(vID, vName);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views so that recycled rows skip the findViewById calls.
	 */
	static class ViewHolder {
		TextView txtName;
		TextView txtURL;
		
		Button btnEdit, btnDelete;
	}

}
