package com.lanvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import com.lanvanor.util.ESUtils;

public class DeskTest {

	@Before
	public void fresh() throws Exception {
		MidletTest.show();
	}

	/**
	 * invokeAndWait blocks until the event thread has run r, so the next line sees its effect.
	 */
	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * A dialog step that clicks the given texts in order.
	 */
	static Program.Work press(final String... texts) {
		return new Program.Work() {
			public void on(JDialog d) {
				Program.click(d, texts);
			}
		};
	}

	static Program.Work typeAndApply(final String title, final String text) {
		return new Program.Work() {
			public void on(JDialog d) {
				Program.type(d, title, text);
				Program.click(d, "Apply");
			}
		};
	}

	/**
	 * A release at (5, 5) inside the thumbnail, the event the tests use to select it.
	 */
	static void select(Pix p) {
		p.processMouseEvent(new MouseEvent(p, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
	}

	@Test
	public void fileFinderAddsPicturesOnce() throws Exception {
		ImageDisplay.clear();
		new File(Program.dir, "pics").mkdir();
		MidletTest.picture("pics/green.png", Color.green, 50, 40);
		MidletTest.picture("pics/pink.jpg", Color.pink, 50, 40);
		onEdt(() -> Program.click(Bar.fileFinder, "Go to the home directory"));
		List<Component> all = new ArrayList<Component>();
		Program.collect(Bar.fileFinder, all);
		JList found = null;
		for (Component c : all)
			if (c instanceof JList)
				found = (JList) c;
		final JList list = found;
		final ListModel model = list.getModel();
		open(list, "pics");
		// Selects every file in the folder, so Add takes both pictures.
		onEdt(() -> list.setSelectionInterval(0, model.getSize() - 1));
		assertEquals(2, model.getSize());
		onEdt(() -> Program.click(Bar.fileFinder, "Add"));
		// Adding happens off this thread, so this waits up to 5 s (50 x 100 ms) for both
		// thumbnails.
		for (int i = 0; i < 50 && ImageDisplay.panel.getComponentCount() < 2; i++)
			Thread.sleep(100);
		assertEquals(2, ImageDisplay.panel.getComponentCount());
		List<String> said = Program.run(new Runnable() {
			public void run() {
				// The click is queued, not waited on. The 1.5 s sleep leaves time for the
				// duplicate-name message to appear.
				SwingUtilities.invokeLater(() -> Program.click(Bar.fileFinder, "Add"));
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
				}
			}
		});
		assertTrue(said.contains("This image name is already used in the slide show"));
		// The refused second Add must leave the count at two.
		assertEquals(2, ImageDisplay.panel.getComponentCount());
		onEdt(() -> Program.click(Bar.fileFinder, "Go up a directory level"));
		assertTrue(indexOf(list.getModel(), "pics") >= 0);

		// a move up while the Images tab makes its thumbnails
		new File(Program.dir, "deep/many").mkdirs();
		// Forty 400 x 300 pictures keep the thumbnail work busy long enough for the move up to
		// happen during it.
		for (int i = 0; i < 40; i++)
			MidletTest.picture("deep/many/p" + i + ".png", Color.cyan, 400, 300);
		onEdt(() -> Program.click(Bar.fileFinder, "Go to the home directory"));
		open(list, "deep");
		open(list, "many");
		JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, list);
		onEdt(() -> tabs.setSelectedIndex(1));
		// Waits up to 5 s (250 x 20 ms) for the progress dialog to appear.
		for (int i = 0; i < 250 && assembling() == null; i++)
			Thread.sleep(20);
		onEdt(() -> Program.click(Bar.fileFinder, "Go up a directory level"));
		for (int i = 0; i < 50 && assembling() != null; i++)
			Thread.sleep(100);
		assertEquals(null, assembling());
		// After the move up, the list holds only the folder many, the one entry of deep, and none
		// of the pictures.
		assertEquals("[" + new File(Program.dir, "deep/many") + "]", java.util.Collections.list(
				((javax.swing.DefaultListModel) list.getModel()).elements()).toString());
	}

	/** The thumbnails' progress dialog, while it shows */
	static Window assembling() {
		// Matched by the exact title, two leading spaces included.
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().equals("  Assembling images"))
				return w;
		return null;
	}

	/** Double-clicks the entry named name in the file finder's list */
	static void open(final JList list, String name) throws Exception {
		// The name must be in the list, because a -1 here gives no cell bounds.
		final int at = indexOf(list.getModel(), name);
		onEdt(new Runnable() {
			public void run() {
				Rectangle cell = list.getCellBounds(at, at);
				// A click count of 2 makes this a double-click, placed 2 pixels inside the cell.
				list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 2, false));
			}
		});
	}

	/**
	 * Returns -1 when no entry has that name. The model's elements must be Files.
	 */
	static int indexOf(ListModel model, String name) {
		for (int i = 0; i < model.getSize(); i++)
			if (((File) model.getElementAt(i)).getName().equals(name))
				return i;
		return -1;
	}

	@Test
	public void editPanelKeepsWhatIsTypedAndDeletes() throws Exception {
		Pix red = (Pix) ImageDisplay.panel.getComponent(0), blue = (Pix) ImageDisplay.panel.getComponent(1);
		select(red);
		EditPanel.desc.setText("Red sky");
		EditPanel.jta.setText("A red picture");
		// Selecting another picture stores what was typed into the one left behind.
		select(blue);
		assertEquals("Red sky", red.getDesc());
		assertEquals("A red picture", red.getText());
		// Deletes the selected picture, blue, so red stays first.
		Program.menu("Options", "Delete image").actionPerformed(null);
		assertEquals(1, ImageDisplay.panel.getComponentCount());
		assertEquals(red, ImageDisplay.panel.getComponent(0));
	}

	@Test
	public void saveNewAndOpenAShow() throws Exception {
		select((Pix) ImageDisplay.panel.getComponent(0));
		EditPanel.desc.setText("Red sky");
		EditPanel.jta.setText("A red picture");
		Program.run(Program.choose("File", "Save as"), new File(Program.dir, "s").getPath());
		File show = new File(Program.dir, "s.cps");
		assertTrue(show.exists());
		assertEquals(" s - LanvaNor 3.61  (EvaluationSoftware)", Bar.handle.getTitle());
		Program.menu("File", "New").actionPerformed(null);
		assertTrue(ImageDisplay.isEmpty());
		assertEquals(" Untitled - LanvaNor 3.61  (EvaluationSoftware)", Bar.handle.getTitle());
		// Save with an empty show is refused with a message instead of asking for a name.
		assertTrue(Program.run(Program.choose("File", "Save")).contains("There are no images in the slideshow to save"));
		ImageDisplay.addImage(MidletTest.picture("yellow.png", Color.yellow, 120, 90));
		Program.run(Program.choose("File", "Save"), new File(Program.dir, "t").getPath());
		assertTrue("Save after New asks for a name", new File(Program.dir, "t.cps").exists());
		Program.run((Runnable) Program.menu("File", "Open"), show.getPath());
		assertEquals(2, ImageDisplay.panel.getComponentCount());
		Pix red = (Pix) ImageDisplay.panel.getComponent(0);
		assertEquals("Red sky", red.getDesc());
		assertEquals("A red picture", red.getText());
		Bar.setUntitled(); // as a fresh start has it, for the tests after
	}

	@Test
	public void optionsDialogsKeepWhatIsApplied() throws Exception {
		Program.run(Program.choose("Options", "Options"), new Program.Work() {
			public void on(JDialog d) {
				Program.click(d, "Slideshow on startup", "Yes");
				Program.click(d, "Cancel");
			}
		});
		assertFalse("Cancel keeps nothing", Prefs.getBoolean("slideshow"));
		Program.run(Program.choose("Options", "Options"), new Program.Work() {
			public void on(JDialog d) {
				Program.click(d, "Slideshow on startup", "Yes");
				Program.click(d, "Provide image index", "No");
				Program.click(d, "Apply");
			}
		});
		assertTrue(Prefs.getBoolean("slideshow"));
		assertFalse(Prefs.getBoolean("show.index"));
		// The delay dialog takes its value as frames per minute and stores 30 as it was typed.
		Program.run(Program.choose("Options", "Slideshow delay"), typeAndApply("Frames per minute", "30"));
		assertEquals(30, Prefs.getInt("delay"));
		Program.run(Program.choose("Options", "Messages"), typeAndApply("Next message", "Go"));
		assertEquals("Go", Prefs.get("next"));
		Program.run(Program.choose("Options", "Thumb size"), new Program.Work() {
			public void on(JDialog d) {
				Program.click(d, "Create scaled PNG images", "Yes, create new");
				Program.type(d, "Display width", "60");
				Program.click(d, "Initial image display position", "Anchor right");
				Program.click(d, "Apply");
			}
		});
		assertTrue(Prefs.getBoolean("scale.size"));
		assertEquals(60, Prefs.getInt("swid"));
		// Anchor right is stored as 2.
		assertEquals(2, Prefs.getInt("align"));
		Program.run(Program.choose("Options", "Background colour"), new Program.Work() {
			public void on(JDialog d) {
				Program.click(d, "Choose palette color");
				for (Window w : Window.getWindows())
					if (w.isShowing())
						try {
							// The colour picker opens its own window, so every showing window is
							// tried and those without the swatch are passed over.
							Program.click(w, "R:0 G:255 B:0");
						} catch (AssertionError e) {
						}
				Program.click(d, "Apply");
			}
		});
		assertEquals(Color.green, Prefs.getColor("backcol"));
		// Use timeout followed by Continue stores 1.
		Program.run(Program.choose("Options", "Midlet timeout"), press("Use timeout"), press("Continue"));
		assertEquals(1, Prefs.getInt("expiry"));
	}

	@Test
	public void pinHttpIconAndSoundDialogsRefuseWhatTheyCannotTake() throws Exception {
		List<String> said = Program.run(Program.choose("Options", "Pin code"), press("Require pin to view images", "Yes"),
				press("Apply"), press("Cancel"));
		// A blank pin is refused and the dialog stays open, so Cancel is what closes it.
		assertTrue(said.contains("The pin can't be blank"));
		assertFalse("a refused pin, then Cancel, keeps nothing", Prefs.getBoolean("use.pin"));
		Program.run(Program.choose("Options", "Pin code"), press("Require pin to view images", "Yes"), typeAndApply("Pin code", "12"));
		assertEquals("12", Prefs.get("pin.code"));
		assertTrue(Prefs.getBoolean("use.pin"));
		said = Program.run(Program.choose("Options", "HTTP loading"), press("Load images from server", "Yes"),
				press("Apply"), press("Cancel"));
		assertTrue(said.contains("The URL can't be blank"));
		assertFalse("a refused URL, then Cancel, keeps nothing", Prefs.getBoolean("http"));
		Program.run(Program.choose("Options", "HTTP loading"), press("Load images from server", "Yes"),
				typeAndApply("Http URL to which filename will be added", "127.0.0.1:9"));
		// The typed address gains the scheme in front and a slash at the end.
		assertEquals("http://127.0.0.1:9/", Prefs.get("url.prefix"));
		assertTrue(Prefs.getBoolean("http"));

		MidletTest.picture("big.png", Color.blue, 40, 40);
		MidletTest.picture("icon.png", Color.orange, 32, 32);
		said = Program.run(Program.choose("Options", "Midlet icon"), press("Use icon"),
				new File(Program.dir, "big.png").getPath(), press("Use icon"), new File(Program.dir, "icon.png").getPath(),
				press("Continue"));
		// A 40 x 40 icon is refused and the 32 x 32 one is then kept.
		assertTrue(said.contains("The icon cannot be greater than 32x32"));
		assertTrue(new File(FileManager.PREFS_DIR, "midleticon.png").exists());
		new File(FileManager.PREFS_DIR, "midleticon.png").delete();

		Files.write(new File(Program.dir, "tune.mid").toPath(), new byte[1]);
		// Fills the sound folder with 26 files lettered A to Z, so one more is refused until Clear
		// all.
		for (int i = 0; i < 26; i++)
			Files.write(new File(FileManager.SOUNDS, (char) ('A' + i) + "_s" + i + ".mid").toPath(), new byte[1]);
		said = Program.run(Program.choose("Options", "Sound"), press("Add sound"), new Program.Work() {
			public void on(JDialog d) {
				Program.click(d, "Clear all");
				Program.click(d, "Add sound");
			}
		}, new File(Program.dir, "tune.mid").getPath(), new Program.Work() {
			public void on(JDialog d) {
				Program.click(d, "Loop sound", "Loop");
				Program.click(d, "Continue");
			}
		});
		assertTrue(said.contains("No more than 26 sounds can be added to a midlet!"));
		// The kept sound is stored under the first letter, A, with an underscore.
		assertEquals("[A_tune.mid]", java.util.Arrays.toString(FileManager.SOUNDS.list()));
		assertTrue(Prefs.getBoolean("loop.sound"));
	}

	@Test
	public void createWithAnEmptyShowIsRefused() throws Exception {
		ImageDisplay.clear();
		assertTrue(Program.run(Program.choose("Create", "Create MIDP2 midlet"))
				.contains("Ignored - there are no images in the current slide show"));
	}

	@Test
	public void helpShowsItsPagesAndRefusesAWrongCode() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				Program.item("Help", "Documentation").doClick();
			}
		});
		String page = "";
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().equals(" LanvaNor 3.61 documentation")) {
				List<Component> all = new ArrayList<Component>();
				Program.collect(w, all);
				for (Component c : all)
					if (c instanceof JEditorPane)
						page = ((JEditorPane) c).getText();
			}
		assertTrue(page.contains("turns a set of pictures into a show"));
		assertTrue(Program.run(clicks("About")).contains("LanvaNor is protected by international copyright laws"));
		assertTrue(Program.run(clicks("Diagnostics")).contains("Product: LanvaNor 3.61"));
		List<String> said = Program.run(new Runnable() {
			public void run() {
				Program.item("Help", "Enter registration code").doClick();
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().equals(" Registration")) {
						List<Component> all = new ArrayList<Component>();
						Program.collect(w, all);
						for (Component c : all)
							if (c instanceof JTextField)
								((JTextField) c).setText("ABCD-1234");
						Program.click((JDialog) w, "Apply");
					}
			}
		});
		assertTrue(said.contains("Invalid code !"));
		assertTrue(Bar.handle.getTitle().endsWith("LanvaNor 3.61  (EvaluationSoftware)"));
	}

	static Runnable clicks(final String label) {
		return new Runnable() {
			public void run() {
				Program.item("Help", label).doClick();
			}
		};
	}

	@Test
	public void closingSavesThePreferencesForTheNextStart() throws Exception {
		File home = Files.createTempDirectory("restart").toFile();
		restart(home, "close");
		// The first run, started in a fresh home folder, writes its preferences file there when it
		// closes.
		assertTrue(new File(home, "CPix_preferences/cpxprfs0.dat").exists());
		// The second run reports back what it read from the saved preferences.
		assertEquals("40,30,820,610 30", restart(home, "report"));
	}

	static String restart(File home, String what) throws Exception {
		// A separate JVM started in home, so each run starts the program fresh.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), Restart.class.getName(), what).directory(home).start();
		InputStream in = p.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The child's output is read to its end before waitFor, so a full pipe cannot hold the
		// child up.
		for (int b; (b = in.read()) >= 0;)
			out.write(b);
		p.waitFor();
		return out.toString().trim();
	}
}
