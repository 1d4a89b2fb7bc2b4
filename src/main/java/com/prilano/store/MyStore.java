/*
 * Fills the screen with a WebView that loads URL_SERVER followed by getPage(). Subclasses override
 * getPage, and this class itself loads the store page.
 */
package com.prilano.store;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.prilano.globalvars.MyApp;

public class MyStore extends Activity {

	protected String getPage() {
		return "store";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView vWebView = new WebView(this);
		setContentView(vWebView);
		vWebView.loadUrl(((MyApp) getApplication()).URL_SERVER + getPage());
	}
}
