package com.lanvanor;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs a created midlet in MicroEmulator's classes, with no window, and
 * reads its screen: soft keys are pressed by their labels, keys by code.
 */
public class Phone {
	MIDlet midlet;

	public Phone(File jad) throws Exception {
		// The midlet running before the launch is recorded so that one left over from an earlier
		// test is not taken as the new one.
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		Headless.main(new String[] { jad.getAbsolutePath() });
		// This waits up to 5 s; if nothing new starts, midlet stays equal to before.
		for (int i = 0; i < 100 && (midlet = MIDletBridge.getCurrentMIDlet()) == before; i++)
			Thread.sleep(50);
	}

	/** True once the midlet has closed and the phone is back at its launcher */
	public boolean closed() {
		// This is an identity test against the midlet started here.
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	public Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** What the screen shows: a form's texts, a list's entries, an alert's or a text box's text, or "canvas" */
	public String screen() {
		Displayable d = current();
		StringBuilder sb = new StringBuilder();
		if (d instanceof Form) {
			Form f = (Form) d;
			for (int i = 0; i < f.size(); i++) {
				if (f.get(i) instanceof StringItem)
					sb.append(((StringItem) f.get(i)).getText()).append('|');
				else if (f.get(i) instanceof TextField)
					sb.append(f.get(i).getLabel()).append('|');
			}
		} else if (d instanceof List) {
			List l = (List) d;
			for (int i = 0; i < l.size(); i++)
				sb.append(l.getString(i)).append('|');
		} else if (d instanceof Alert)
			sb.append(((Alert) d).getString());
		else if (d instanceof TextBox)
			sb.append(((TextBox) d).getString());
		else if (d instanceof Canvas)
			sb.append("canvas");
		return sb.toString();
	}

	/** Waits until the screen shows text, or fails */
	public Phone waitFor(String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			// The null check keeps waitFor("") from passing before any screen is set, since
			// screen() gives "" then; unlike Page.waitFor, this is a contains test.
			if (current() != null && screen().contains(text))
				return this;
			Thread.sleep(50);
		}
		throw new AssertionError("phone shows '" + screen() + "', not '" + text + "'");
	}

	/** The colour of the canvas at x, y, as the phone paints it */
	public int pixel(int x, int y) {
		Canvas c = (Canvas) current();
		Image img = Image.createImage(c.getWidth(), c.getHeight());
		try {
			// Canvas declares paint protected and abstract; invoke still dispatches to the
			// midlet's override.
			Method paint = Canvas.class.getDeclaredMethod("paint", javax.microedition.lcdui.Graphics.class);
			paint.setAccessible(true);
			paint.invoke(c, img.getGraphics());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops alpha, so the result compares with 0xRRGGBB values.
		return rgb[0] & 0xffffff;
	}

	public int centre() {
		Canvas c = (Canvas) current();
		return pixel(c.getWidth() / 2, c.getHeight() / 2);
	}

	/** Waits while the runtime is busy painting, as a user waits for the picture */
	void settle() throws Exception {
		// This waits up to 5 s while the runtime's ImageCanvas.busy is true.
		for (int i = 0; i < 100 && (Boolean) field("ImageCanvas", "busy"); i++)
			Thread.sleep(50);
	}

	/** The command labelled label that the screen offers, or null */
	Command command(String label) throws Exception {
		Method gc = Displayable.class.getDeclaredMethod("getCommands");
		gc.setAccessible(true);
		Command cmd = null;
		// The loop keeps overwriting cmd, so the last command with the label wins.
		for (Object o : (Vector<?>) gc.invoke(current()))
			if (((Command) o).getLabel().equals(label))
				cmd = (Command) o;
		return cmd;
	}

	public boolean offers(String label) throws Exception {
		return command(label) != null;
	}

	/** Presses the soft key or menu entry labelled label */
	public Phone press(String label) throws Exception {
		settle();
		Displayable d = current();
		Command cmd = command(label);
		// An implicit list's SELECT_COMMAND is not among its added commands, so the label "SELECT"
		// stands for it.
		if (cmd == null && d instanceof List && label.equals("SELECT"))
			cmd = List.SELECT_COMMAND;
		if (cmd == null)
			throw new AssertionError("no command " + label + " on '" + screen() + "'");
		Method gl = Displayable.class.getDeclaredMethod("getCommandListener");
		gl.setAccessible(true);
		((javax.microedition.lcdui.CommandListener) gl.invoke(d)).commandAction(cmd, d);
		Thread.sleep(200);
		return this;
	}

	/** Presses a key: a key code, or a Canvas game action such as Canvas.RIGHT */
	public Phone key(int code, boolean gameAction) throws Exception {
		settle();
		Canvas c = (Canvas) current();
		Method kp = Canvas.class.getDeclaredMethod("keyPressed", int.class);
		kp.setAccessible(true);
		// A game action is first mapped to the key code the canvas uses for it.
		kp.invoke(c, gameAction ? c.getKeyCode(code) : code);
		Thread.sleep(200);
		return this;
	}

	/** A static field of the midlet's runtime class, as the phone loaded it */
	public Object field(String cls, String name) throws Exception {
		// The class goes through the midlet's loader; the same name loaded by the test's loader
		// would be another class with its own statics.
		java.lang.reflect.Field f = midlet.getClass().getClassLoader().loadClass(cls).getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}
}
