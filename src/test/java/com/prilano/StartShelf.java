package com.prilano;

import com.prilano.shelf.ShelfListView;

import org.junit.Test;
import org.robolectric.Robolectric;

// Starts the launcher screen under Robolectric, the host here, with the stand-in running (README).
public class StartShelf extends ScreensTest {

	/**
	 * Prints the title and row count. Nothing is asserted, so only an exception fails this test.
	 */
	@Test
	public void start() {
		ShelfListView vShelf = Robolectric.buildActivity(ShelfListView.class).setup().get();
		System.out.println(vShelf.getTitle() + ": " + vShelf.getListView().getCount() + " books");
	}
}
