/*
 * Launches the main activity with a null argument, lets pending work finish, then checks that the
 * shown text holds two expected strings; each assertion's message is the whole shown text, so a
 * failure prints what was on screen.
 */
package com.telvanor;

import static org.junit.Assert.assertTrue;

import com.telvanor.activity.MainActivity;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void startsOnTheHomeTabWithTheServedFeed() {
		MainActivity main = launch(null);
		idle();
		String shown = texts(main);
		assertTrue(shown, shown.contains("王建国"));
		assertTrue(shown, shown.contains("本帮四菜一汤"));
	}
}
