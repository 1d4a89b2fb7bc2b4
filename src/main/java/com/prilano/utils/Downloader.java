/*
 * Queues book downloads into one folder and tracks each until it ends. download adds an Item to
 * vArrayListFuture at once and saves the file on a single worker thread, so downloads run one at a
 * time in queue order. It then removes the Item on the main looper and runs the callback, even
 * when the save failed.
 */
package com.prilano.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {
	private File vFolder;
	private ExecutorService vExecutor = Executors.newSingleThreadExecutor();
	private Handler vHandler = new Handler(Looper.getMainLooper());
	public ArrayList<Item> vArrayListFuture = new ArrayList<Item>();

	public static class Item {
		public String vBookCode;
	}

	public Downloader(File pFolder) {
		vFolder = pFolder;
	}

	public File getBookFile(String pBookCode) {
		return new File(vFolder, pBookCode + ".book");
	}

	public void download(final String pBookCode, final String pUrl, final Runnable pOnDone) {
		final Item vItem = new Item();
		vItem.vBookCode = pBookCode;
		vArrayListFuture.add(vItem);
		vExecutor.execute(new Runnable() {
			public void run() {
				Utils.save(pUrl, getBookFile(pBookCode));
				vHandler.post(new Runnable() {
					public void run() {
						vArrayListFuture.remove(vItem);
						pOnDone.run();
					}
				});
			}
		});
	}
}
