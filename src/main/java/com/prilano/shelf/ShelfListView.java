/*
 * Main shelf screen that lists every stored book sorted by name, in the display type saved in the
 * shelf preferences, and shows a menu dialog on the menu key. onCreateDialog builds login,
 * register and forgot forms through onCreateForm. A submitted form is sent to the server on a
 * background thread and the reply is shown as a toast. An accepted login also saves the user and
 * DD code that MyApp.getUserAndDDcode reads.
 */
package com.prilano.shelf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ilovelibrary.v3.patch1.rpg15.R;
import com.prilano.adapter.MyAnonynousNewAdapter;
import com.prilano.adapter.ShelfCustomListViewAdapter;
import com.prilano.globalvars.MyApp;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class ShelfListView extends ListActivity {
	private MyApp vMyApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vMyApp = (MyApp) getApplication();
		onRefreshShelf();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showDialog(111);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 111:
			return new AlertDialog.Builder(this).setView(new MyAnonynousNewAdapter(this).getView(0, null, null)).create();
		case 8:
			return onCreateForm("login", "user", "password");
		case 7:
			return onCreateForm("register", "user", "password", "email");
		case 11:
			return onCreateForm("forgot", "email");
		case 9:
			return new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.app_version).create();
		}
		return null;
	}

	private Dialog onCreateForm(final String pAction, final String... pFields) {
		final LinearLayout vLayout = new LinearLayout(this);
		vLayout.setOrientation(LinearLayout.VERTICAL);
		for (String vField : pFields) {
			EditText vEditText = new EditText(this);
			vEditText.setHint(vField);
			// Only a field named password is masked; each field name is used both as the hint and
			// as the query key.
			if (vField.equals("password")) {
				vEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			vLayout.addView(vEditText);
		}
		return new AlertDialog.Builder(this).setView(vLayout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface pDialog, int pWhich) {
						String vQuery = "member?pAction=" + pAction;
						for (int i = 0; i < pFields.length; i++) {
							// Children were added in pFields order, so child i holds the value for
							// pFields[i].
							String vValue = ((EditText) vLayout.getChildAt(i)).getText().toString().trim();
							if (vValue.length() < 1) {
								onShowMessage("Please fill in " + pFields[i]);
								return;
							}
							// For example, the fields user and password filled with ann and secret
							// give member?pAction=login&user=ann&password=secret.
							vQuery += "&" + pFields[i] + "=" + URLEncoder.encode(vValue);
						}
						// The first field's value is passed as the user, but it is stored only
						// after an accepted login.
						onSendMember(pAction, ((EditText) vLayout.getChildAt(0)).getText().toString().trim(), vQuery);
					}
				}).create();
	}

	// The reply is "status|message", with "|DD code" after an accepted login (status 1).
	private void onSendMember(final String pAction, final String pUser, final String pQuery) {
		new Thread() {
			public void run() {
				String vReply;
				try {
					// The \\A delimiter makes next() return the whole reply as one token.
					vReply = new Scanner(new URL(vMyApp.URL_SERVER + pQuery).openStream(), "UTF-8").useDelimiter("\\A").next();
				} catch (Exception e) {
					// Any failure becomes a refused reply, so the split and the toast below still
					// run.
					vReply = "0|Cannot reach the server";
				}
				final String[] vParts = vReply.split("\\|");
				runOnUiThread(new Runnable() {
					public void run() {
						// For example, 1|Welcome ann|<code> splits into status, message and DD
						// code; only the login action stores them.
						if (pAction.equals("login") && vParts[0].equals("1")) {
							vMyApp.getSharedPreferences("user", 0).edit().putString("user", pUser).putString("ddcode", vParts[2]).commit();
						}
						onShowMessage(vParts[1]);
					}
				});
			}
		}.start();
	}

	public void onRefreshShelf() {
		// The type defaults to 2, the detail layout, until onType stores another value.
		setListAdapter(new ShelfCustomListViewAdapter(this, vMyApp.vDB.getReadableDatabase().rawQuery(
				"SELECT * FROM books ORDER BY _name", null), getSharedPreferences("shelf", 0).getInt("type", 2)));
	}

	public void onShowMessage(String pMessage) {
		Toast.makeText(this, pMessage, Toast.LENGTH_LONG).show();
	}

	private void onType(int pType) {
		getSharedPreferences("shelf", 0).edit().putInt("type", pType).commit();
		onRefreshShelf();
	}

	public void onTypeCover() {
		onType(0);
	}

	public void onTypeSpine() {
		onType(1);
	}

	public void onTypeDetail() {
		onType(2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 refreshes the shelf; other results are ignored.
		if (requestCode == 1) {
			onRefreshShelf();
		}
	}
}
