/*
 * Shows a dialog with a lazily loaded tree of directories so the user can pick a folder, starting
 * at a given file. The constructor puts each file-system root under an unnamed top node. It then
 * walks the given path from its root down, expanding each level, and selects the deepest matching
 * node. Directory nodes carry a single dummy child until they are expanded, and treeWillExpand
 * swaps that child for the real subdirectories. Selection and button handlers keep the chosen node
 * in the static currmtn, which ask reads once the constructor returns; null there means cancelled,
 * or that the directory no longer exists.
 */
package com.lanvanor.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class ChooseDir extends ESDialog implements TreeWillExpandListener,
						ActionListener, TreeSelectionListener
{
	final static int WID = 350;
	final static int HGT = 450;

	/**
	 * Button labels, also used by actionPerformed to tell which button fired.
	 */
	String  SELECT = ESUtils.getString("select");
	String  CANCEL = ESUtils.getString("cancel");

	JScrollPane scrollPane;
	DefaultTreeModel model;
	JTree tree;
	Color fore, back, highlight;
	ImageIcon disk, dir, opendir, system;
	/**
	 * Static so that ask can read the result after the dialog object is done with; null signals no
	 * choice. It is shared by every instance.
	 */
	static FileTreeNode currmtn;
	FileTreeNode root;
	JTextField pathField;

	/**
	 * Tree node for one directory or disk. The top node has a null file. A dummy node has no file
	 * and only marks that a directory has subdirectories not yet loaded.
	 */
	class FileTreeNode extends DefaultMutableTreeNode
	{
		File file;
		boolean isdisk;
		boolean dummy;

		FileTreeNode(File file)
		{
			this.file = file;
			isdisk = false;
			dummy = false;
		}

		FileTreeNode(File file, boolean isdisk)
		{
			this.file = file;
			this.isdisk = isdisk;
			dummy = false;
		}

		FileTreeNode(boolean dummy)
		{
			this.dummy = dummy;
		}
	}

	/**
	 * Draws the top node with the system icon and no text, disks by absolute path, and other
	 * directories by name with an open or closed folder icon.
	 */
	class Renderer extends JLabel implements TreeCellRenderer
	{
		boolean selected;

		public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// Kept so paintComponent can fill the highlight behind a selected row; the top node is
			// never highlighted.
			selected = sel;
			setForeground(Color.black);
			FileTreeNode node = (FileTreeNode)value;
			if(node.file == null)
			{
				setIcon(system);
				setText("");
				selected = false;
			}
			else if(node.isdisk)
			{
				setIcon(disk);
				setText(node.file.getAbsolutePath() + " ");
			}
			else
			{
				if(expanded)
				{
					setIcon(opendir);
					setText(node.file.getName() + " ");
				}
				else
				{
					setIcon(dir);
					setText(node.file.getName() + " ");
				}
			}
			return this;
		}

		public void paintComponent(Graphics g)
		{
			if(selected)
			{
				Dimension dim = getSize();
				g.setColor(highlight);
				g.fillRect(0, 0, dim.width, dim.height);
			}

			super.paintComponent(g);
		}
	}

	///////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////
	public ChooseDir(String pop, File fil, Frame fr)
	{
		super(pop, true, fr);

		setSize(WID, HGT);

		JPanel pan;

		pan = getPanel();
		disk = new ImageIcon(ESUtils.getImageURL("disk.gif"));
		dir = new ImageIcon(ESUtils.getImageURL("dir.gif"));
		system = new ImageIcon(ESUtils.getImageURL("system.gif"));
		opendir = new ImageIcon(ESUtils.getImageURL("opendir.gif"));

		pan.setLayout(new BorderLayout());

		JPanel pan5 = new JPanel(false);
		pan5.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));
		pan5.setBorder(BorderFactory.createTitledBorder(
									BorderFactory.createEtchedBorder(),
									ESUtils.getString("dest.dir")));

		// Display-only path line: neither editable nor focusable.
		pathField = new JTextField()
			{
				public boolean isFocusable()
					{ return false; }
			};

		pathField.setColumns(25);
		pathField.setEditable(false);
		pathField.setFont(new Font("dialog.bold", Font.BOLD, 12));
		pan5.add(pathField);

		pan.add(pan5, "North");

		JScrollPane pane = new JScrollPane();
		pan.add(pane, "Center");

		root = new FileTreeNode(null);
		model = new DefaultTreeModel(root);
		tree = new JTree(model);
		pane.getViewport().add(tree);

		tree.setBackground(Color.white);
		tree.setCellRenderer(new Renderer());
		// A non-positive row height lets the renderer size each row.
		tree.setRowHeight(-1);

		back = tree.getBackground();
		fore = tree.getForeground();
		highlight = new Color(159, 152, 207);

		File[] roots = File.listRoots();
		sort(roots);

		for(int ii=0, len=roots.length; ii<len; ++ii)
		{
			FileTreeNode mtn;

			root.add(mtn = new FileTreeNode(roots[ii], true));
			// Each disk starts with a dummy child so it shows an expand handle before its contents
			// are listed.
			mtn.add(new FileTreeNode(true));
		}

		// Row 0 is the unnamed top node; opening it shows the disks.
		tree.expandPath(tree.getPathForRow(0));

		// go through the path and expand all nodes until we get to the
		// one we need
		Vector pathElms = separatePath(fil);

		currmtn = root;

		int aLen = pathElms.size();

		for(int ii=0; ii<aLen; ++ii)
		{
			FileTreeNode mtn = getMatchingNode(currmtn, (File)pathElms.elementAt(ii));

			// no child matches: stay with the deepest match
			if(mtn == null)
				break;
			currmtn = mtn;

			// Every level but the last is expanded, so the target directory is selected but left
			// closed. For /a/b, / and /a are opened and b is only selected.
			if(ii < aLen - 1)
				expandNode(currmtn);
		}

		setLine(fil.getAbsolutePath());

		TreePath path = new TreePath(currmtn.getPath());
		tree.scrollPathToVisible(path);
		tree.setSelectionPath(path);

		tree.addTreeWillExpandListener(this);
		tree.addTreeSelectionListener(this);

		JPanel pan7 = new JPanel();
		pan7.setBorder(BorderFactory.createEtchedBorder());
		LibButton button = new LibButton(SELECT);
		pan7.add(button);
		button.addActionListener(this);

		button = new LibButton(CANCEL);
		pan7.add(button);
		button.addActionListener(this);

		pan.add(pan7, "South");
		finishOff();
	}

	/**
	 * Climbs parents recursively and returns the topmost one, so /a/b gives /.
	 */
	File getRoot(File fil)
	{
		File aFile = fil.getParentFile();
		if(aFile == null)
			return fil;

		return getRoot(aFile);
	}

	public void finalCall()
	{
		currmtn = null;
		closeDialog();
	}

	/**
	 * Closes the dialog first, then settles the result: Cancel clears currmtn, and so does Select
	 * when the chosen directory no longer exists.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		String comm = ev.getActionCommand();
		closeDialog();

		if(comm == CANCEL)
			currmtn = null;
		else if(!currmtn.file.exists())
			currmtn = null;
	}

	///////////////////////////////////////////////////////////
	// Retrieve File. Null means cancelled.
	///////////////////////////////////////////////////////////
	public static File ask(String classfor, File fil, Frame parent)
	{
		// The result is read from the static currmtn once the constructor returns.
		new ChooseDir(classfor, fil, parent);

		if(currmtn == null)
			return null;
		else
			return currmtn.file;
	}

	void setLine(String txt)
	{
		pathField.setText(" " + txt);
	}

	/**
	 * Returns the path from its root down, so /a/b becomes [/, /a, /a/b]; each parent is inserted
	 * at the front.
	 */
	Vector separatePath(File pathElm)
	{
		Vector out = new Vector(3);
		out.addElement(pathElm);

		for(;;)
		{
			pathElm = pathElm.getParentFile();

			if(pathElm == null)
				break;

			out.insertElementAt(pathElm, 0);
		}

		return out;
	}

	/**
	 * Matches children by File.equals. Returns null if none matches, which includes a node whose
	 * children have not been loaded.
	 */
	FileTreeNode getMatchingNode(FileTreeNode mtn, File pathElm)
	{
		FileTreeNode childNode = null;
		int aLen = mtn.getChildCount();

		for(int ii=0; ii<aLen; ++ii)
		{
			childNode = (FileTreeNode)mtn.getChildAt(ii);

			if(pathElm.equals(childNode.file))
				return childNode;
		}

		return null;
	}

	/**
	 * Fills in the children itself because the will-expand listener is only registered later in
	 * the constructor.
	 */
	void expandNode(FileTreeNode mtn)
	{
		removeDummy(mtn);
		addToNode(mtn);
		TreePath path = new TreePath(mtn.getPath());
		tree.expandPath(path);
	}

	/**
	 * Adds only subdirectories, in sorted order; a directory whose listFiles returns null gets no
	 * children.
	 */
	void addToNode(FileTreeNode mtn)
	{
		File file = mtn.file;
		File[] roots = file.listFiles();

		if(roots == null)
			return;

		sort(roots);
		FileTreeNode mtn2;

		for(int ii=0, len = roots.length; ii<len; ++ii)
		{
			File f2 = roots[ii];

			if(f2.isDirectory())
			{
				mtn2 = new FileTreeNode(f2);
				mtn.add(mtn2);
				addMarkerNode(mtn2);
			}
		}
	}

	/**
	 * Adds one dummy child only if the directory has at least one subdirectory, so empty or
	 * file-only directories show no expand handle. The scan stops at the first subdirectory found.
	 */
	void addMarkerNode(FileTreeNode mtn)
	{
		File file = mtn.file;
		File[] roots = file.listFiles();

		if(roots == null)
			return;

		int aLen = roots.length;

		if(aLen == 0)
			return;

		for(int ii=0; ii<aLen; ++ii)
		{
			File f2 = roots[ii];

			if(f2.isDirectory())
			{
				mtn.add(new FileTreeNode(true));
				break;
			}
		}
	}

	/**
	 * Returns true only when the sole child is a dummy, so a node that is already filled is not
	 * listed again on a later expand.
	 */
	boolean removeDummy(FileTreeNode mtn)
	{
		if(mtn.getChildCount() == 1)
		{
			FileTreeNode child = (FileTreeNode)mtn.getChildAt(0);

			if(child.dummy)
			{
				mtn.removeAllChildren();
				return true;
			}
		}

		return false;
	}

	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
	{
		FileTreeNode node = (FileTreeNode) event.getPath().getLastPathComponent();

		// Disks that cannot be listed, such as an empty drive, are refused.
		if(node.isdisk && (isInaccessibleDisk(node)))
			throw new ExpandVetoException(event);

		if(removeDummy(node))
			addToNode(node);
	}

	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
	{
		TreePath path = event.getPath();

		// The top row cannot be collapsed, since that would hide every disk.
		if(tree.getRowForPath(path) == 0)
			throw new ExpandVetoException(event);
	}

	boolean isInaccessibleDisk(FileTreeNode elm)
	{
		if(elm.isdisk && elm.file.listFiles() == null)
			return true;

		return false;
	}

	public void valueChanged(TreeSelectionEvent ev)
	{
		TreePath path = tree.getSelectionPath();

		if(path == null)
			return;

		FileTreeNode mtn = (FileTreeNode)path.getLastPathComponent();

		// The top node and unreadable disks cannot be chosen; the selection snaps back to the
		// previous node.
		if(mtn.file == null || isInaccessibleDisk(mtn))
			tree.setSelectionPath(new TreePath(currmtn.getPath()));
		else
		{
			currmtn = mtn;
			setLine(mtn.file.getAbsolutePath());
		}
	}

	/**
	 * Bubble sort by File.compareTo. Each pass shrinks the range by one, and sorting stops after a
	 * pass with no swap. An empty array gives aLen -1, so the loop does nothing.
	 */
	static void sort(File[] roots)
	{
		File temp;
		int aLen = roots.length - 1;
		int aLen2;
		boolean doAgain = false;
		int jj;

		do
		{
			aLen2 = aLen;
			doAgain = false;

			for(int ii=0; ii<aLen2; ++ii)
			{
				jj = ii + 1;

				if(roots[ii].compareTo(roots[jj]) > 0)
				{
					temp = roots[jj];
					roots[jj] = roots[ii];
					roots[ii] = temp;
					doAgain = true;
				}
			}

			aLen--;
		} while(doAgain);
	}
}
