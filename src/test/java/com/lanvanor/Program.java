package com.lanvanor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Starts the program once, as LanvaNor.main does, in a fresh folder, and
 * runs what opens modal dialogs on a thread of its own, as the actions do.
 */
public class Program {
	public static File dir;

	/** What a test does with a dialog, on the event thread */
	public interface Work {
		void on(JDialog d) throws Exception;
	}

	public static synchronized File start() throws Exception {
		// The program starts only once per JVM; later calls reuse the same folder and window.
		if (dir == null) {
			dir = Files.createTempDirectory("lanvanor").toFile();
			// This is set before main, so the program's folders are in place under dir, as
			// StartTest checks.
			System.setProperty("user.dir", dir.getAbsolutePath());
			LanvaNor.main(new String[0]);
		}
		return dir;
	}

	/** The menu entry labelled label */
	public static JMenuItem item(String menu, String label) {
		JMenuBar mb = Bar.handle.getJMenuBar();
		for (int i = 0; i < mb.getMenuCount(); i++)
			if (mb.getMenu(i) != null && mb.getMenu(i).getText().trim().equals(menu))
				for (Component c : mb.getMenu(i).getMenuComponents())
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().trim().equals(label))
						return (JMenuItem) c;
		throw new AssertionError("no " + menu + " > " + label);
	}

	/** The action of the menu entry labelled label, as the menu bar holds it */
	public static Action menu(String menu, String label) {
		return item(menu, label).getAction();
	}

	/** A thread's body that does what choosing the menu entry does */
	public static Runnable choose(final String menu, final String label) {
		return new Runnable() {
			public void run() {
				// The action gets a null event.
				menu(menu, label).actionPerformed(null);
			}
		};
	}

	/** The body of the Create menu's entry "Create " + what, which its action runs on a thread */
	public static Runnable create(String what) {
		// The Create entries' actions must also be Runnables, or this cast throws.
		return (Runnable) menu("Create", "Create " + what);
	}

	/**
	 * Runs body on its own thread and answers the modal dialogs it opens,
	 * the newest first. A message (ESMsg, ESZap, ESLongMsg) is read and
	 * closed; any other dialog takes the next answer: a Work is done on it, a
	 * String goes in its file chooser or text field before its first button
	 * is pressed; with no answer left it is closed. Returns the labels of the
	 * messages.
	 */
	public static List<String> run(Runnable body, Object... answers) throws Exception {
		final List<String> said = new ArrayList<String>();
		Map<Window, Long> handled = new IdentityHashMap<Window, Long>();
		Thread t = new Thread(body);
		t.start();
		int next = 0;
		long end = System.currentTimeMillis() + 60000;
		while (t.isAlive() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			JDialog d = null;
			// The last showing modal dialog in getWindows order is taken as the newest.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
					d = (JDialog) w;
			// A dialog answered less than 600 ms ago is skipped while the event thread closes it;
			// if it is still open after that, it is answered again and takes another answer.
			if (d == null || (handled.containsKey(d) && System.currentTimeMillis() - handled.get(d) < 600))
				continue;
			handled.put(d, System.currentTimeMillis());
			String kind = d.getClass().getSimpleName();
			final JDialog dialog = d;
			final boolean message = kind.matches("ESMsg|ESZap|ESLongMsg");
			// Messages never use up an answer; once all are used, answer is null.
			final Object answer = message || next == answers.length ? null : answers[next++];
			final List<Component> all = new ArrayList<Component>();
			collect(d, all);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						if (answer instanceof Work) {
							((Work) answer).on(dialog);
							return;
						}
						AbstractButton first = null;
						for (Component c : all) {
							if (c instanceof JFileChooser && answer != null) {
								((JFileChooser) c).setSelectedFile(new File((String) answer));
								((JFileChooser) c).approveSelection();
								return;
							}
							// Labels are recorded only for dialogs with no answer: messages, and
							// dialogs that are closed.
							if (c instanceof JLabel && answer == null)
								said.add(((JLabel) c).getText().trim());
							else if (c instanceof JTextField && answer != null)
								((JTextField) c).setText((String) answer);
							else if (c instanceof AbstractButton && first == null)
								first = (AbstractButton) c;
						}
						// A non-message dialog with no answer is hidden, so its first button is
						// never pressed.
						if (first != null && (answer != null || message))
							first.doClick();
						else
							dialog.setVisible(false);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		}
		// The loop gives up after 60 s; this waits at most 1 s more for body.
		t.join(1000);
		return said;
	}

	static void collect(Component c, List<Component> all) {
		all.add(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				collect(k, all);
	}

	static String textOf(Component c) {
		String text = c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
		if (text != null && text.trim().length() > 0)
			return text.trim();
		if (!(c instanceof JComponent))
			return null;
		if (((JComponent) c).getBorder() instanceof TitledBorder)
			return ((TitledBorder) ((JComponent) c).getBorder()).getTitle();
		return ((JComponent) c).getToolTipText();
	}

	/** The component in c whose text, titled border or tool tip is text; with more texts, each within the one before */
	public static Component find(Container c, String... texts) {
		for (String text : texts) {
			List<Component> all = new ArrayList<Component>();
			collect(c, all);
			Component found = null;
			for (Component k : all)
				if (found == null && k != c && text.equals(textOf(k)))
					found = k;
			if (found == null)
				throw new AssertionError("no " + text + " in " + c.getName());
			c = (Container) found;
		}
		return c;
	}

	/** Presses the button found as find finds it */
	public static void click(Container c, String... texts) {
		((AbstractButton) find(c, texts)).doClick();
	}

	/** Types text in the first text field within the component titled title */
	public static void type(Container c, String title, String text) {
		List<Component> all = new ArrayList<Component>();
		// Only the first text field in depth-first order gets the text; with none, nothing
		// happens.
		collect(find(c, title), all);
		for (Component k : all)
			if (k instanceof JTextField) {
				((JTextField) k).setText(text);
				return;
			}
	}
}
