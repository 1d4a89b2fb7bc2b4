/*
 * Loads images from URLs into ImageViews through a disk cache, with up to three fetches at once. A
 * worker downloads the file only if it is not cached, decodes it and posts the result to the main
 * looper. There it is applied only if the view still carries the same URL tag.
 */
package com.prilano.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ilovelibrary.v3.patch1.rpg15.R;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private File vCacheDir;
	private ExecutorService vExecutor = Executors.newFixedThreadPool(3);
	private Handler vHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(File pCacheDir) {
		vCacheDir = pCacheDir;
	}

	public void DisplayImage(String pKey, final String pUrl, final ImageView pImageView, final ProgressBar pProgressBar) {
		// The view remembers its latest URL, so a row recycled meanwhile is left alone.
		pImageView.setTag(pUrl);
		pImageView.setImageResource(R.drawable.placeholder);
		pProgressBar.setVisibility(View.VISIBLE);
		// The cache path is <cache>/<key>/<hex of the URL hash>; for example, the string abc
		// hashes to 96354, giving the file name 17862.
		final File vFile = new File(new File(vCacheDir, pKey), Integer.toHexString(pUrl.hashCode()));
		vExecutor.execute(new Runnable() {
			public void run() {
				if (!vFile.exists()) {
					Utils.save(pUrl, vFile);
				}
				final Bitmap vBitmap = BitmapFactory.decodeFile(vFile.getPath());
				vHandler.post(new Runnable() {
					public void run() {
						if (pUrl.equals(pImageView.getTag())) {
							// A failed fetch or a file that does not decode leaves the placeholder
							// but still hides the spinner.
							if (vBitmap != null) {
								pImageView.setImageBitmap(vBitmap);
							}
							pProgressBar.setVisibility(View.GONE);
						}
					}
				});
			}
		});
	}
}
