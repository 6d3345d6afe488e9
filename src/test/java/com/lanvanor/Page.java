package com.lanvanor;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import browser.AppletPage;

/** A created applet in the example host's window, and what it shows */
public class Page {
	Frame frame;
	Container applet;

	public Page(File html) throws Exception {
		frame = AppletPage.open(html);
		// The applet is taken to be the frame's first component.
		applet = (Container) frame.getComponent(0);
	}

	java.util.List<Component> all() {
		java.util.List<Component> all = new ArrayList<Component>();
		Program.collect(applet, all);
		return all;
	}

	/** The shown card: a message, the list's entries, the info text, "pin" or "canvas"; "" when the applet is empty */
	public String screen() {
		if (applet.getComponentCount() == 0)
			return "";
		// Only the first visible child of the applet's first component is read, so exactly one
		// card counts.
		for (Component c : ((Container) applet.getComponent(0)).getComponents()) {
			if (!c.isVisible())
				continue;
			if (c instanceof Label)
				return ((Label) c).getText();
			if (c instanceof List)
				return String.join("|", ((List) c).getItems()) + "|";
			if (c instanceof TextArea)
				return ((TextArea) c).getText();
			// Any other visible component reads as "pin" if it is a Panel, else "canvas".
			return c instanceof Panel ? "pin" : "canvas";
		}
		return "";
	}

	public Page waitFor(String text) throws Exception {
		// This polls 100 times, 50 ms apart, so it waits about 5 s before failing.
		for (int i = 0; i < 100; i++) {
			if (screen().equals(text))
				return this;
			Thread.sleep(50);
		}
		throw new AssertionError("page shows '" + screen() + "', not '" + text + "'");
	}

	/** The colour at the centre of the image area, as the applet paints it */
	public int centre() {
		for (Component c : all())
			if (c.getClass().getName().equals("C")) {
				BufferedImage bi = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
				c.paint(bi.getGraphics());
				// The mask drops the alpha byte, so the result compares with plain 0xRRGGBB
				// values.
				return bi.getRGB(c.getWidth() / 2, c.getHeight() / 2) & 0xffffff;
			}
		throw new AssertionError("no image area");
	}

	/** The button labelled label, once the strip under the page shows it, or null */
	Button button(String label, int tries) throws Exception {
		// The sleep sits in the update clause, so 20 tries wait about 2 s and 50 about 5 s.
		for (int i = 0; i < tries; i++, Thread.sleep(100))
			for (Component c : all())
				if (c instanceof Button && ((Button) c).getLabel().equals(label) && c.isShowing())
					return (Button) c;
		return null;
	}

	public boolean offers(String label) throws Exception {
		return button(label, 20) != null;
	}

	public Page press(String label) throws Exception {
		Button b = button(label, 50);
		if (b == null)
			throw new AssertionError("no button " + label + " on '" + screen() + "'");
		// The listeners are called on this thread rather than by a click, and the sleep gives the
		// applet time to react.
		for (ActionListener l : b.getActionListeners())
			l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
		Thread.sleep(300);
		return this;
	}

	public Page type(String text) {
		for (Component c : all())
			if (c instanceof TextField)
				((TextField) c).setText(text);
		return this;
	}

	public Page pick(int index) {
		for (Component c : all())
			if (c instanceof List)
				((List) c).select(index);
		return this;
	}

	public void close() {
		frame.dispose();
	}
}
