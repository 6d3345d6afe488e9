package com.lanvanor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the program once, as LanvaNor.main does, in a fresh folder, and
 * runs what opens modal dialogs on a thread of its own, as the actions do.
 */
public class Program {
	public static File dir;

	public static synchronized File start() throws Exception {
		if (dir == null) {
			dir = Files.createTempDirectory("lanvanor").toFile();
			System.setProperty("user.dir", dir.getAbsolutePath());
			LanvaNor.main(new String[0]);
		}
		return dir;
	}

	/** The action of the menu entry labelled label, as the menu bar holds it */
	public static javax.swing.Action menu(String menu, String label) {
		javax.swing.JMenuBar mb = Bar.handle.getJMenuBar();
		for (int i = 0; i < mb.getMenuCount(); i++)
			if (mb.getMenu(i) != null && mb.getMenu(i).getText().trim().equals(menu))
				for (Component c : mb.getMenu(i).getMenuComponents())
					if (c instanceof javax.swing.JMenuItem && ((javax.swing.JMenuItem) c).getText().trim().equals(label))
						return ((javax.swing.JMenuItem) c).getAction();
		throw new AssertionError("no " + menu + " > " + label);
	}

	/** The body of the Create menu's entry "Create " + what, which its action runs on a thread */
	public static Runnable create(String what) {
		return (Runnable) menu("Create", "Create " + what);
	}

	/**
	 * Runs body on its own thread; each modal dialog that opens is answered:
	 * its text field takes the next answer, then its first button is pressed.
	 * Returns the labels of those dialogs.
	 */
	public static List<String> run(Runnable body, String... answers) throws Exception {
		List<String> said = new ArrayList<String>();
		Thread t = new Thread(body);
		t.start();
		int next = 0;
		long end = System.currentTimeMillis() + 60000;
		while (t.isAlive() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing() || !((JDialog) w).isModal())
					continue;
				List<Component> all = new ArrayList<Component>();
				collect(w, all);
				AbstractButton first = null;
				boolean filled = false;
				for (Component c : all) {
					if (c instanceof JLabel)
						said.add(((JLabel) c).getText().trim());
					else if (c instanceof JTextField && !filled && next < answers.length) {
						((JTextField) c).setText(answers[next++]);
						filled = true;
					} else if (c instanceof AbstractButton && first == null)
						first = (AbstractButton) c;
				}
				final AbstractButton press = first;
				final Window win = w;
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						if (press != null)
							press.doClick();
						else
							win.setVisible(false);
					}
				});
			}
		}
		t.join(1000);
		return said;
	}

	static void collect(Component c, List<Component> all) {
		all.add(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				collect(k, all);
	}
}
