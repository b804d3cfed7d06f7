/*
 * Runs the game as a MIDlet: the first startApp builds one GameScreen and shows it, destroyApp
 * saves progress, and quit saves before ending.
 */
package com.ei.bp;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;

public class Main extends MIDlet {

	private GameScreen game = null;
	private static Display display;

	public void startApp() {
		// startApp runs again after a pause, so the null check keeps the existing screen.
		if(game==null) {
			game = new GameScreen(this);
			display = Display.getDisplay(this);
			display.setCurrent(game);
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		if(game!=null) {
			game.saveGame();
		}
	}
	
	public void quit() {
		destroyApp(true);
		notifyDestroyed();
	}
	
	public static boolean isDebug() {
		return false;
	}
	
	public static void setDebug(boolean debug) {
	}
}
