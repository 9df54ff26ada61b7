/*
 * Launches the app from its launcher, with the link from the url system property if one is set,
 * and follows it to the screen it opens and at most one screen further. Then prints the Backend's
 * address, the screen's class name and its visible texts, and draws the window's decor view into
 * target/screen.png.
 */
package com.telvanor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: the backend stand-in on a loopback port, the app pointed at it, its launcher started
 * under Robolectric and followed to the screen it opens (with the link in -Durl=app:///..., if given); prints what the
 * screen shows and writes a PNG of the window to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTest {
	@Test
	public void start() throws Exception {
		String link = System.getProperty("url");
		// An empty property counts as no link, so launch sends a plain launcher intent.
		Activity screen = launch(link == null || link.isEmpty() ? null : link);
		idle();
		if (org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null) {
			screen = next(screen);
		}
		System.out.println("backend stand-in at " + backend.url());
		System.out.println("---- " + screen.getClass().getSimpleName() + " ----");
		System.out.print(texts(screen));
		View root = screen.getWindow().getDecorView();
		// Each side is clamped to at least 1 because createBitmap rejects a zero size, which a
		// decor view that has not been laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
