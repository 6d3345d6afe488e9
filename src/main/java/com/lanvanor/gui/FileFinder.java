/*
 * A Swing panel that browses directories for image files and hands the chosen ones to
 * ImageDisplay's slide show. The "Look in" combo box holds the filesystem roots plus the chain of
 * directories down to the current one. setDir fills the shared list model with sorted
 * subdirectories first, then sorted .jpg/.gif/.bmp/.png files, and records their counts in dirnum
 * and currnum. The List tab shows that model with a one-image preview; showing the Images tab
 * starts a background thread that lays out a thumbnail grid from the same model, and the Add
 * button runs the same thread to add the selection. The flags ignore, ignoreselect and ignorehide
 * let the panel's own changes to the combo box, list and tabs pass without the listeners acting on
 * them.
 */
package com.lanvanor.gui;

import com.lanvanor.Bar;
import com.lanvanor.ImageDisplay;
import com.lanvanor.Prefs;
import com.lanvanor.util.ESDialog;
import com.lanvanor.util.ESLabel;
import com.lanvanor.util.ESUtils;
import com.lanvanor.util.ESZap;
import com.lanvanor.util.ImageLook;
import com.lanvanor.util.ImgThumb;
import com.lanvanor.util.LibButton;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is its own listener for buttons, combo box, list selection, double clicks and the
 * Images tab's show and hide; run() serves both the thumbnail build and the add, chosen by the
 * assemble flag.
 */
public class FileFinder extends JPanel implements ActionListener, ListSelectionListener, ComponentListener,
                                                    MouseListener, Runnable {

static Color ALTCOL = new Color(153,153,255);

/**
 * Starting directory, taken from the "finder.dir" preference or the working directory; the home
 * button returns here.
 */
public static File HOME_DIR;

/**
 * Thumbnail cell size, read again from preferences on each grid build; Pix uses it for its size,
 * border and thumbnail scaling.
 */
static Dimension PIXDIM;

final static int GAP = 5;

Dimension SQ = new Dimension(25,25);
/**
 * Preferred size of each Look in row; LCRenderer fills 30 pixels wider than this.
 */
Dimension DIM = new Dimension(210, 20);
/**
 * Images panel size captured on the first grid build and reused until componentResized clears it.
 */
static Dimension origdim;

static File [ ] disks;

static JList list;
static DefaultListModel vals;

JComboBox lookin;

public static File currdir;

static ImageIcon diricon, docicon, diskicon;
LibButton add, goup, gohome, full, invert, all;

static JTabbedPane tabbedPane;
static ImageLook imageLook;

/**
 * assemble picks run()'s job; canrun is lowered by the progress dialog's Stop button and at the
 * end of a build, ending the loops that check it.
 */
boolean assemble, canrun, ignore, ignoreselect, ignorehide;
Image dirimg, diskimg;
static JPanel outer, pix;
/**
 * The list holds dirnum directories first, then currnum images, so images sit at indices dirnum to
 * dirnum + currnum - 1.
 */
static int dirnum, currnum;
static FileFinder handle;
/**
 * Selected thumbnail; Add uses its file while the Images tab is showing.
 */
Pix currpix;

public FileFinder() {
	super(false);
	
	// Falls back to the working directory when the saved preference is missing or no longer
	// exists.
	currdir = Prefs.getFile("finder.dir");
	if ((currdir == null ) || (! currdir.exists()))
		currdir = new File(System.getProperty("user.dir"));
	HOME_DIR = currdir;

	dirimg = ESUtils.getSystemImage("dir.gif");
	diricon = new ImageIcon(dirimg);

	docicon = new ImageIcon(ESUtils.getSystemImage("doc.gif"));

	diskimg = ESUtils.getSystemImage("disk.gif");
	diskicon = new ImageIcon(diskimg);

	setLayout(new BorderLayout());
	add = new LibButton("Add", "go.gif");
	add.setToolTipText("Add image to sequence");

	Container lookinpanel = new Container();
	lookinpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 6, GAP));
	lookinpanel.add(new JLabel("Look in:"));
	lookinpanel.add(lookin = new JComboBox());
	lookin.setRenderer(new LCRenderer());
	addRoots();
	lookinpanel.add(goup = new LibButton(null, "updir.gif"));
	goup.addActionListener(this);
	goup.setPreferredSize(SQ);
	goup.setToolTipText("Go up a directory level");
	lookinpanel.add(gohome = new LibButton(null, "home.gif"));
	gohome.addActionListener(this);
	gohome.setPreferredSize(SQ);
	gohome.setToolTipText("Go to the home directory");
	add(lookinpanel, BorderLayout.NORTH);

	tabbedPane = new JTabbedPane( );
	tabbedPane.setFont(ESUtils.MSG_FONT);
	add(tabbedPane, BorderLayout.CENTER);

	JPanel opanel = new JPanel(false);
	opanel.setLayout(new BorderLayout());
	JScrollPane sp = new JScrollPane();
	vals = new DefaultListModel();
	list = new JList();
	list.addMouseListener(this);
	list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	list.setCellRenderer(new FFRenderer(list));
	list.setModel(vals);
	sp.getViewport().setView(list);
	opanel.add(sp, BorderLayout.CENTER);
	
	imageLook = new ImageLook(110, 300);
	opanel.add(imageLook, BorderLayout.EAST);

	tabbedPane.addTab("   List   ", opanel);
	tabbedPane.setIconAt(0, new ImageIcon( ESUtils.getImageURL("tfl.gif")));
	// The combo listener is attached only after addRoots and setUpDir have loaded the roots, so
	// filling it does not navigate.
	lookin.addActionListener(this);
	list.addListSelectionListener(this);

	outer = new JPanel(false);
	outer.setLayout(new BorderLayout());
	tabbedPane.addTab("   Images   ", outer);
	// Showing the Images tab builds the grid and hiding it discards it, through this component
	// listener.
	outer.addComponentListener(this);
	tabbedPane.setIconAt(1, new ImageIcon( ESUtils.getImageURL("tfr.gif")));

	Container apanel = new Container();
	apanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 3));
	
	apanel.add(full = new LibButton("View"));
	full.addActionListener(this);
	full.setToolTipText("Show full size image");

	apanel.add(invert = new LibButton("Invert"));
	invert.addActionListener(this);
	invert.setToolTipText("Invert current selection");
	
	apanel.add(all = new LibButton("All"));
	all.addActionListener(this);
	all.setToolTipText("Select all images");

	apanel.add(add);
	add.addActionListener(this);

	add(apanel, BorderLayout.SOUTH);

	// setDir fills the list; setUpDir then inserts the ancestors of currdir into Look in.
	setDir(currdir);
	setUpDir();
}

/**
 * Runs on its own thread. Without assemble it adds images: on the Images tab only currpix,
 * otherwise every selected list entry, skipping files ImageDisplay already uses and showing
 * progress when there are two or more.
 */
public void run() {
	if (assemble) {
		assembleImages(); 
		return;
	}
	
	if (outer.isShowing()) { // only one selected then
		if (currpix == null)
			return;
		ImageDisplay.addImage(currpix.file);
		return;
	}
	Object [ ] vals = list.getSelectedValues();
	int len = vals.length;
	if (len == 0) {
		new ESZap("No images selected!");
		return;
	}
	RunProgress progress = null;
	if (len > 1)
		progress = new RunProgress(len);
	// Stop lowers canrun, so the loop ends after the current file.
	for (int i = 0; ((i < len) && canrun); i++) {
		File f = (File) vals[i];
		if (progress != null)
			progress.set(i, f.getName());
		if (ImageDisplay.imageUsed(f)) {
			new ESZap("This image name is already used in the slide show");
			continue;
		}
		ImageDisplay.addImage(f);
	}
	if (progress != null)
		progress.setVisible(false);
}

/**
 * Example: outer width 600, PIXDIM 100x80, GAP 5 gives width 582 and across 582 / 105 = 5; with 12
 * images, rows = 12 / 5 = 2, raised to 3, and the grid is 260 pixels high.
 */
public void assembleImages() {
	if (origdim == null)
		origdim = outer.getSize();
	PIXDIM = new Dimension(Prefs.getInt("prevwid"), Prefs.getInt("prevhgt"));
	pix = new JPanel(false);
	// Null layout: each Pix is placed by setBounds below.
	pix.setLayout(null);
	
	int width = origdim.width - 18; // width and scrollbar
	int across = width / (PIXDIM.width + GAP);
	// Drops a column when the cells plus the trailing gap overflow the width.
	if (((across * (PIXDIM.width + GAP)) + GAP) > width)
		across--;
	if (across < 1) // narrower than one image: one a row
		across = 1;
	// Ceiling division, so a part-filled last row still counts.
	int rows = currnum / across;
	if ((rows * across) < currnum)
		rows++;
	// The grid is 20 pixels narrower than the panel to leave room for the vertical scrollbar, as
	// horizontal scrolling is turned off.
	Dimension pixdim = new Dimension(origdim.width - 20, (rows * (PIXDIM.height + GAP)) + GAP);
	pix.setSize(pixdim);
	pix.setPreferredSize(pixdim);
	pix.setMaximumSize(pixdim);
	
	JScrollPane sp = new JScrollPane();
	sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	sp.getViewport().add(pix);
	outer.add(sp, BorderLayout.CENTER);
	outer.validate();
	int x = GAP, y = GAP, xpos = 1;
	// the directory shown now: a move to another one stops the thumbnails
	File dir = currdir;
	Object [ ] files = vals.toArray();
	RunProgress progress = new RunProgress(currnum);

	for (int i = 0; i < currnum; i++) {
		// On Stop or navigation, returns to the List tab and drops the thumbnails; ignorehide is
		// raised around the tab switch for componentHidden to check.
		if (! canrun || dir != currdir) {
			progress.closeDialog();
			ignorehide = true;
			tabbedPane.setSelectedIndex(0);
			outer.removeAll();
			ignorehide = false;
			return;
		}
		// Images follow the dirnum directories in the model, hence the offset.
		int index = i + dirnum;
		File file = (File) files[index];
		progress.set(i, file.getName());
		// A thumbnail starts selected if its list entry is, carrying the list selection into the
		// grid.
		Pix p = new Pix(file, list.isSelectedIndex(index));
		pix.add(p);
		
		p.setBounds(x, y, PIXDIM.width, PIXDIM.height);
		
		// xpos counts cells in the row from 1; with across 5, the sixth thumbnail goes back to x =
		// GAP on the next row.
		if (++xpos > across) {
			x = GAP;
			xpos = 1;
			y += PIXDIM.height + GAP;
		} else
			x += PIXDIM.width + GAP;
	}
	canrun = false;
	progress.setVisible(false);
	list.clearSelection(); // a bit of housekeeping
	System.gc();
}

/**
 * Called before navigation: if the Images tab is visible, switches back to List and drops the
 * thumbnails.
 */
static void clearPix() { // free up some memory on nav
	if (! outer.isVisible())
		return;
	tabbedPane.setSelectedIndex(0);
	outer.removeAll();
	System.gc();
}

/**
 * Gives imageLook.it.img only while the list has a selection.
 */
static Image getCurrent() {
	if (list.getSelectedValues().length == 0)
		return(null);
	return(imageLook.it.img);
}

/**
 * Byte length of the first selected entry, or 0 with no selection or for a directory.
 */
static long getCurrentSize() {
	int i = list.getSelectedIndex();
	if (i < 0)
		return(0);
	File file = (File) vals.getElementAt(i);
	if (file.isDirectory())
		return(0);
	return(file.length());
}

/**
 * Finds the first Look in entry whose path prefixes currdir's path, then inserts currdir and each
 * ancestor below the root at the slot after it, each later insert pushing deeper ones down.
 * Example: currdir C:\a\b with root C:\ at 0 inserts b at 1, then a at 1, giving C:\, a, b.
 */
void setUpDir() {
	ignore = true;
	int num = lookin.getItemCount();
	String target = currdir.getAbsolutePath(), path;
	int pos = 0;
	for (pos = 0; pos < num; pos++) {
		path = ((File) lookin.getItemAt(pos)).getAbsolutePath();
		if (target.startsWith(path))
			break;
	}
	int depth = getDepth(currdir);
	// At depth 0 currdir is a root, which is already listed and just selected.
	if (depth == 0) {
		lookin.setSelectedIndex(pos); // set disk
		ignore = false;
		return;
	}
	if (pos == num) {
		new ESZap("A storage device is missing - unable to load the 'Lookin' directories.");
		ignore = false;
		return;
	}
	pos++;
	File f = currdir;
	while(true) {
		if (pos == num)
			lookin.addItem(f);
		else
			lookin.insertItemAt(f, pos);
		f = f.getParentFile();
		if (f.getParentFile() == null)
			break;
		// With num at -1, pos can no longer equal it, so every later ancestor is inserted at pos
		// instead of appended.
		num = -1; // "force"
	}
	lookin.setSelectedItem(currdir); // this may cause a false trigger
	ignore = false;
}

void setDir(File f) {
	if (getDepth(f) == 0)
		goup.setEnabled(false);
	else
		goup.setEnabled(true);
	off();
	vals.removeAllElements();
	// listFiles is null for an unreadable directory; the list is then left empty and currdir
	// unchanged.
	File [ ] files = f.listFiles();
	if (files == null)
		return;
	int len = files.length;
	// One array sized for every entry holds the directories, then is reused for the images.
	File [ ] ds = new File[len];
	int num = 0;
	for (int i = 0; i < len; i++) {
		File file = files[i];
		if (file.isDirectory())
			ds[num++] = file;
	}
	fileBubbleSort(ds, num);
	for (int i = 0; i < num; i++)
		vals.addElement(ds[i]);
	dirnum = num;
	num = 0;
	for (int i = 0; i < len; i++) {
		File file = files[i];
		if (file.isDirectory())
			continue;
		String filename = file.getName();
		// Compares the last four characters ignoring case, so "Photo.JPG" (r = 5) matches ".jpg";
		// names shorter than four give a negative r, which regionMatches rejects.
		int r = filename.length() - 4;
		if (filename.regionMatches(true, r, ".jpg", 0, 4) ||
			filename.regionMatches(true, r, ".gif", 0, 4) ||
			filename.regionMatches(true, r, ".bmp", 0, 4) ||
			filename.regionMatches(true, r, ".png", 0, 4)) {
				ds[num++] = file;
		}
	}
	fileBubbleSort(ds, num);
	for (int i = 0; i < num; i++)
		vals.addElement(ds[i]);
	// The Images tab is enabled only when the directory holds at least one image.
	tabbedPane.setEnabledAt(1, (num > 0));
	imageLook.view(null);
	
	currnum = num;
	// currdir changes last; assembleImages compares its saved directory with this to stop.
	currdir = f;
}

void setImages() {
	// A Stop or a finished build leaves canrun down, so it is raised before each new build.
	canrun = true; // in case you change your mind
	assemble = true;
	new Thread(this).start();
}

/**
 * A selection whose first entry is a directory is cleared whole, since directories open by double
 * click; only a single image is previewed and can be viewed full size.
 */
public void valueChanged(ListSelectionEvent ev) {
	// Raised by All and Invert when they set several indices at once.
	if (ignoreselect)
		return;
	if (list.getSelectedIndex() < 0)
		return; // here on 'deselect all'
	int [ ] indexes = list.getSelectedIndices();
	int num = indexes.length;
	if (num == 0) {
		off();
		imageLook.view(null);
		full.setEnabled(false);
		return;
	}
	File file = (File) vals.getElementAt(indexes[0]);
	if (file.isDirectory()) {
		off();
		full.setEnabled(false);
		imageLook.view(null);
		list.removeSelectionInterval(0, vals.size() - 1);
		return;
	}
	on();
	if (num == 1)
		imageLook.view(file);
	else {
		imageLook.view(null);
		full.setEnabled(false);
	}
}

/**
 * Counts parent steps up to null: 0 for a root, 2 for C:\a\b.
 */
int getDepth(File f) {
	int depth = 0;
	while(true) {
		f = f.getParentFile();
		if (f == null)
			break;
		depth++;
	}
	return(depth);
}

void addRoots() {
	disks = File.listRoots();
	int len = disks.length;
	ignore = true;
	for (int i = 0; i < len; i++)
		lookin.addItem(disks[i]);
	ignore = false;
}

/**
 * True when f equals one of the roots from listRoots.
 */
boolean isDisk(File f) {
	int len = disks.length;
	int i = 0;
	for (i = 0; i < len; i++) {
		if (f.equals(disks[i]))
			break;
	}
	if (i < len)
		return(true);
	else
		return(false);
}

/**
 * For a directory, removes entries whose path starts with parent's path but is not it; for a root,
 * removes every non-root entry. Matches are collected first and removed afterwards, so the scan's
 * indices stay valid.
 */
void removeLookin(File parent)  {
	boolean isdisk = false;
	if (isDisk(parent))
		isdisk = true;
	Vector rem = new Vector( );
	int num = lookin.getItemCount();
	String ppath = parent.getAbsolutePath(), path;
	File f;
	for (int i = 0; i < num; i++) {
		f = (File) lookin.getItemAt(i);
		path = f.getAbsolutePath();
		if (isdisk == false) {
			if (path.startsWith(ppath) && (! path.equals(ppath)))
				rem.addElement(f);
		} else {
			if (! isDisk(f))
				rem.addElement(f);		
		}
	}
	num = rem.size();
	ignore = true;
	for (int i = 0; i < num; i++)
		lookin.removeItem(rem.elementAt(i));
	ignore = false;
}

public void actionPerformed(ActionEvent ev) {
	Object obj = ev.getSource();
	if (obj instanceof JComboBox) {
		// ignore is raised while the panel itself changes the combo, so those changes are skipped.
		if (! ignore) {
			File file = (File) lookin.getSelectedItem();
			// An unreadable device gives null; the combo goes back to currdir with ignore raised.
			if (file.listFiles() == null) { // CD disconnect
				new ESZap("The device '" + file.getAbsolutePath() + "' is not accessible.");
				ignore = true;
				lookin.setSelectedItem(currdir);
				ignore = false;
				return;
			}
			removeLookin(file);
			setDir(file);
		}
		return;
	}
	if (obj instanceof LibButton) {
		LibButton b = (LibButton) obj;
		// Nothing happens at a root; otherwise shows the parent and trims the entries below it.
		if (b == goup) {
			if (getDepth(currdir) == 0)
				return;
				clearPix();
				File f = currdir.getParentFile();
				setDir(f);
				removeLookin(f);
		} else if (b == gohome) {
			// Removes every non-root entry, then setUpDir rebuilds the chain for HOME_DIR.
			clearPix();
			setDir(HOME_DIR);
			Vector rem = new Vector( );
			int num = lookin.getItemCount();
			File f;
			for (int i = 0; i < num; i++) {
				f = (File) lookin.getItemAt(i);
				if (getDepth(f) > 0) {
					rem.addElement(f);
				}
			}
			num = rem.size();
			ignore = true;
			for (int i = 0; i < num; i++)
				lookin.removeItem(rem.elementAt(i));
			ignore = false;
			setUpDir();
		} else if (b == full) {
			// Outside the Images tab View opens imageLook.f; on it, the selected thumbnail's file,
			// the last one found if several are selected.
			if (! outer.isVisible()) {
				new FullImage(imageLook.f);
				return;
			}
			Component [ ] coms = pix.getComponents();
			int len = coms.length;
			Pix p = null;
			for (int i = 0; i < len; i++) {
				Pix pp = (Pix) coms[i];
				if (pp.selected)
					p = pp;
			}
			if (p != null)
				new FullImage(p.file);
		} else if (b == add) {
			assemble = false;
			canrun = true; // if stopped
			new Thread(this).start();
		} else if ((b == all) || (b == invert)) {
			// Collects image indices: all of them, or for Invert those not selected now; with
			// images at 3, 4 and 5 and only 4 selected, Invert yields {3, 5}.
			int size = vals.getSize();
			Vector vec = new Vector(10);
			for (int i = 0; i < size; i++) {
				File f = (File) vals.getElementAt(i);
				if (f.isDirectory())
					continue;
				if (b == all)
					vec.addElement(i);
				else {
					if (! list.isSelectedIndex(i))
						vec.addElement(i);
				}
			}
			int len = vec.size();
			int [ ] ss = new int[len];
			for (int i = 0; i < len; i++)
				ss[i] = ((Integer) vec.elementAt(i)).intValue();
			len = ss.length;
			if (len == 0)
				imageLook.view(null);
			if (len == 1)
				full.setEnabled(true);
			else 
				full.setEnabled(false);
			if (len > 0)
				add.setEnabled(true);
			else
				add.setEnabled(false);
			// stop the trigger
			if (len > 1) {
				// With several indices the selection is set with ignoreselect raised, so
				// valueChanged does not run and the preview is cleared here; zero or one index
				// goes through valueChanged.
				ignoreselect = true;
				list.setSelectedIndices(ss);
				ignoreselect = false;
				imageLook.view(null);
			} else
				list.setSelectedIndices(ss);
		}
	}
}

void off() {
	add.setEnabled(false);
	full.setEnabled(false);
}

void on() {
	add.setEnabled(true);
	full.setEnabled(true);
}

public void componentResized(ComponentEvent ev) {
	origdim = null; // the grid follows the panel's new width
}

public void componentMoved(ComponentEvent ev) {
}
 
/**
 * Showing the Images tab starts a thumbnail build.
 */
public void componentShown(ComponentEvent ev) { // currently just for 'assemble'
	setImages();
}

/**
 * Leaving the Images tab disables Add and View and drops the thumbnails, except when ignorehide is
 * raised, which returns once and lowers it.
 */
public void componentHidden(ComponentEvent ev) {
	if (ignorehide) {
		ignorehide = false;
		return;
	}
	off();
	imageLook.view(null);
	outer.removeAll();
	Bar.handle.validate();
	System.gc();
}

/**
 * True when any thumbnail in the grid is selected.
 */
static boolean hasSelection() {
	Component [ ] coms = pix.getComponents();
	for (Component com : coms) {
		Pix p = (Pix) com;
		if (p.selected)
			return (true);
	}
	return (false);
}

/**
 * Clears every thumbnail's selected flag and returns how many were set; the caller repaints.
 */
static int deselectAll() { // call repaint
	Component [ ] coms = pix.getComponents();
	int len = coms.length;
	int found = 0; // if a 'select all' call
	for (int i = 0; i < len; i++) {
		Pix p = (Pix) coms[i];
		if (p.selected) {
			found++;
			p.selected = false;
		}
	}
	return (found);
}

/** double click in the list: adds an image or opens a directory */
public void mouseClicked(MouseEvent ev) {
	if (ev.getClickCount() != 2)
		return;
	int index = list.locationToIndex(ev.getPoint());
	if (index < 0)
		return;
	File file = (File) vals.getElementAt(index);
	if (! file.isDirectory())
		ImageDisplay.addImage(file);
	else { // locate or setup in 'Lookin'
		setDir(file);
		int num = lookin.getItemCount();
		String target = file.getAbsolutePath(), path;
		int pos = 0;
		for (pos = 0; pos < num; pos++) { // may be insert
			path = ((File) lookin.getItemAt(pos)).getAbsolutePath();
			if (target.startsWith(path))
				break;
		}
		// When the match is the last entry the file is appended and selected by index, which goes
		// through actionPerformed, trimming entries below the file and loading it.
		if (pos == (num - 1)) { // add at end
			lookin.addItem(file);
			lookin.setSelectedIndex(num);
		} else {
			int pass = 0;
			// Otherwise steps past the run of entries whose paths prefix the file's path and
			// inserts the file after them; with C:\, a, b and a double click on b\c, it goes in at
			// 3.
			for (pass = pos; pass < num; pass++) { // may be insert
				path = ((File) lookin.getItemAt(pass)).getAbsolutePath();
				if (target.startsWith(path) == false)
					break;
			}
			pos = pass;
			lookin.insertItemAt(file, pos);
			ignore = true;
			lookin.setSelectedItem(file);
			ignore = false;
		}
	}
}

public void mouseReleased(MouseEvent ev) {
}

public void mousePressed(MouseEvent ev) {
}

public void mouseEntered(MouseEvent ev) {
}

public void mouseExited(MouseEvent ev) {
}

/**
 * Sorts the first len entries by name ignoring case; each pass carries the largest remaining name
 * to the end, so the range shrinks by one, and a pass with no swap ends it. With len 0 or 1 the
 * loop does nothing.
 */
static void fileBubbleSort(File [ ] arr, int len) {
	int i;
	File x;
	boolean flipped;

	len--;
	while(true) {
		flipped = false;
			for (i = 0; i < len; i++)
				if (arr[i].getName().compareToIgnoreCase(arr[i + 1].getName()) > 0) {
					x = arr[i + 1];
					arr[i + 1] = arr[i];
					arr[i] = x;
					flipped = true;
				}
		if (flipped == false)
			return;
		flipped = false;
		len--;
	}
}


class FFRenderer extends DefaultListCellRenderer {

FFRenderer(JList list) {
}

public Component getListCellRendererComponent(
JList list, 
Object value,
int index,
boolean isSelected,
boolean cellHasFocus) {
	File file = (File) value;
	// Passes the name rather than the File, so the label shows the name instead of the full path.
	Component renderer = super.getListCellRendererComponent(list, file.getName(), index, isSelected, cellHasFocus);
	if (file.isDirectory())
		setIcon(diricon);
	else
		setIcon(docicon);
	return(renderer);
}
}

class LCRenderer extends Component implements ListCellRenderer {
	
boolean isdisk;
Color back;
String txt;
int indent;
boolean selected;

public LCRenderer() {
}

/**
 * Roots show their absolute path with the disk icon, directories their name indented 8 pixels per
 * level; index -1, the closed box, gets no indent. Depth 2 gives indent 17 and text at 38.
 */
public Component getListCellRendererComponent(JList list, Object value,
												int index, boolean selected, boolean hasFocus) {
	File f = (File) value;
	if (getDepth(f) > 0) {
		isdisk = false;
		txt = f.getName();
	} else {
		isdisk = true;
		txt = f.getAbsolutePath();
	}
	if (index < 0)
		indent = 0;
	else
		indent = 1 + (getDepth(f) * 8);
	this.selected = selected; // remember on paint
	return(this);
}

public void update(Graphics g ) {
	paint(g);
}

public void paint(Graphics g) {
	if (back == null)
		back = getParent().getBackground();
	if (selected)
		g.setColor(ALTCOL);
	else
		g.setColor(back);
	g.fillRect(0, 0, DIM.width + 30, DIM.height);
	if (isdisk)
		g.drawImage(diskimg, indent, 2, null);
	else
		g.drawImage(dirimg, indent, 2, null);
	g.setFont(ESUtils.MSG_FONT);
	g.setColor(Color.black);
	g.drawString(txt, indent + 21, 15);
}

public Dimension getPreferredSize() { // needed
	return(DIM);
}
}

/** a progress dialog with a stop button */
class RunProgress extends ESDialog implements ActionListener {
/**
 * Progress dialog whose Stop button lowers the canrun flag that the add and build loops check,
 * then closes.
 */
JProgressBar progressBar;
ESLabel txt;
int len;

RunProgress(int len) {
	super(" Assembling images", false);
	this.len = len;
	// Built before the thumbnails, so a preselected Pix sets currpix afresh.
	currpix = null; // in case of stop
	JPanel panel = getPanel();
	panel.setLayout(new BorderLayout());
	JPanel p = new JPanel();
	p.add(txt = new ESLabel("Creating images..."));
	panel.add(p, BorderLayout.NORTH);
	
	p = new JPanel(); // centered progress line
	p.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
	p.add(progressBar = new JProgressBar(0, len));
	progressBar.setPreferredSize(new Dimension(300, 25));
	progressBar.setStringPainted(true);
	panel.add(p, BorderLayout.CENTER);
	
	p = new JPanel();
	LibButton stop = new LibButton("Stop");
	p.add(stop);
	stop.addActionListener(this);
	panel.add(p, BorderLayout.SOUTH);

	finishOff();
}

/**
 * n counts from 0, so the first file shows "0 of 10" for ten files.
 */
void set(int n, String name) {
	txt.setText("Reading '" + name + "'");
	progressBar.setValue(n);
	progressBar.setString(n + " of " + len);
}

public void actionPerformed(ActionEvent ev) {
	canrun = false;
	closeDialog();
}
}

/**
 * One thumbnail cell in the Images grid, scaled to PIXDIM by ESUtils.getThumbImage and drawn at
 * the offsets the thumbnail supplies.
 */
class Pix extends JComponent {
	ImgThumb thumb;
	boolean loaded, entered, selected;
	File file;
	
	Pix(File file, boolean selected) {
		this.selected = selected;
		this.file = file;
		thumb = ESUtils.getThumbImage(file, PIXDIM, true); // image loading
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		if (selected)
			currpix = this;
	}

	public Dimension getPreferredSize() {
		return(PIXDIM);
	}

	public void paintComponent(Graphics g) {
		// Draws nothing until the thumbnail image exists; then sets a tooltip with name and
		// original size once, and loaded skips this check afterwards.
		if (! loaded) {
			if (thumb == null)
				return; // not loaded yet
			if (thumb.img == null)
				return; // no image yet
			setToolTipText(file.getName() + "  " + thumb.origw + "x" + thumb.origh);
			loaded = true;
		}

		g.drawImage(thumb.img, thumb.xpos, thumb.ypos, this);
		// Selected: a 4-pixel yellow border with 4x4 red squares every 8 pixels; hover draws the
		// same in orange and blue.
		if (selected) {
			int right = PIXDIM.width - 4;
			int bottom = PIXDIM.height - 4;
			g.setColor(Color.yellow);
			g.fillRect(0, 0, PIXDIM.width, 4);
			g.fillRect(right, 0, 4, PIXDIM.height);
			g.fillRect(0, bottom, PIXDIM.width, 4);
			g.fillRect(0, 0, 4, PIXDIM.height);
			g.setColor(Color.red);
			int s = 8, x;
			for (x = 0; x < PIXDIM.width; x += s) {
				g.fillRect(x, 0, s/2, s/2);
				g.fillRect(x, bottom, s/2, s/2);
			}
			for (x = 0; x < PIXDIM.height; x += s) { // crude fill
				g.fillRect(0, x, s/2, s/2);
				g.fillRect(right, x, s/2, s/2);
			}
		} else if (entered) {
			int right = PIXDIM.width - 4;
			int bottom = PIXDIM.height - 4;
			g.setColor(Color.orange);
			g.fillRect(0, 0, PIXDIM.width, 4);
			g.fillRect(right, 0, 4, PIXDIM.height);
			g.fillRect(0, bottom, PIXDIM.width, 4);
			g.fillRect(0, 0, 4, PIXDIM.height);
			g.setColor(Color.blue);
			int s = 8, x;
			for (x = 0; x < PIXDIM.width; x += s) {
				g.fillRect(x, 0, s/2, s/2);
				g.fillRect(x, bottom, s/2, s/2);
			}
			for (x = 0; x < PIXDIM.height; x += s) { // crude fill
				g.fillRect(0, x, s/2, s/2);
				g.fillRect(right, x, s/2, s/2);
			}
		}
	}

	/**
	 * A double click adds the file; a release inside makes this the only selected thumbnail, sets
	 * currpix and enables Add and View, then repaints the grid to clear other borders. Entering
	 * and leaving toggle the hover border.
	 */
	public void processMouseEvent(MouseEvent ev) {
		switch(ev.getID()) {
			case MouseEvent.MOUSE_CLICKED :
				if (ev.getClickCount() > 1)
					ImageDisplay.addImage(file);
				break;
			case MouseEvent.MOUSE_RELEASED :
				if (contains(ev.getX(), ev.getY())) {
					if (! selected) {
						deselectAll(); // now guaranteed 1 selected
						selected = true;
						currpix = this;
						on();
					}
					pix.repaint();
				}
				break;
			case MouseEvent.MOUSE_ENTERED :
				entered = true;
				repaint();
				break;
			case MouseEvent.MOUSE_EXITED :
				entered = false;
				repaint();
				break;
		}
		super.processMouseEvent(ev);
	}
}
}
