package com.lanvanor;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;

/**
 * Runs the program in a process of its own, started in its folder as a user
 * starts it: "close" moves its window, sets the delay and closes the window;
 * "report" prints where the window opened and the delay.
 */
public class Restart {
	public static void main(String[] args) throws Exception {
		LanvaNor.main(new String[0]);
		if (args[0].equals("close")) {
			// the window settles where it first opened before it is moved
			Thread.sleep(1000);
			// These bounds and the delay are what a later "report" run prints back.
			Bar.handle.setBounds(40, 30, 820, 610);
			Thread.sleep(500);
			Prefs.setInt("delay", 30);
			Bar.handle.dispatchEvent(new WindowEvent(Bar.handle, WindowEvent.WINDOW_CLOSING));
		}
		Rectangle r = Bar.handle.getBounds();
		// Prints as "x,y,w,h delay", e.g. "40,30,820,610 30".
		System.out.println(r.x + "," + r.y + "," + r.width + "," + r.height + " " + Prefs.get("delay"));
		// The exit is needed because the open window would keep the process alive.
		System.exit(0);
	}
}
