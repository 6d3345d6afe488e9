/*
 * Makes a 23x23 toolbar button that draws a plain rectangle as its border until the mouse enters,
 * then paints its normal border. In selectable mode, pressing the button toggles a white
 * highlight. Only one selectable ToolButton across all instances stays highlighted, tracked in the
 * static singleselect. In repeat mode, a press starts a thread that clicks after 300 ms and then
 * every 20 ms until release or exit clears canrun.
 */
package com.lanvanor.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class ToolButton extends JButton implements MouseListener, Runnable {
	static ToolButton singleselect;
	boolean paintit = false, repeat, selectable, selected;
	volatile boolean canrun;
	volatile Thread repeater; // the one thread that clicks while pressed
	Color original;

	public ToolButton(Action a) {
		super(a);
		setText(ESUtils.EMPTY);
		setPreferredSize(new Dimension(23, 23));
		addMouseListener(this);
		original = getBackground();
	}

	public ToolButton() {
		addMouseListener(this);
		original = getBackground();
		setPreferredSize(new Dimension(23, 23));
	}

	public ToolButton(String img) {
		this(img, null, null);
	}

	public ToolButton(String img, ActionListener al, String tip) {
		this();
		if (img != null)
			setIcon(new ImageIcon(ESUtils.getImageURL(img)));
		if (al != null)
			addActionListener(al);
		if (tip != null)
			setToolTipText(tip);
	}

	public void setSelectable(boolean b) {
		selectable = b;
	}

	public static void deselectAll() {
		if (singleselect != null)
			singleselect.deselect();
	}

	/**
	 * Also clears the static slot, so call deselectAll rather than this on a button that isn't the
	 * selected one.
	 */
	public void deselect() {
		selected = false;
		setBackground(original);
		singleselect = null;
	}

	public void setRepeat(boolean b) {
		repeat = b;
	}

	public void run() {
		try {
			Thread.sleep(300);
			// A newer press replaces repeater, so an older thread stops at this check instead of
			// clicking alongside it.
			while (canrun && repeater == Thread.currentThread()) {
				Thread.sleep(20);
				if (canrun == false)
					return;
				// invokeAndWait runs doClick on the event thread and blocks until it is done, so
				// clicks never queue up faster than they are handled.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						doClick();
					}
				});
			}
		} catch (Exception e) {
		}
	}

	public void paintBorder(Graphics g) {
		if (paintit)
			super.paintBorder(g);
		else
			g.drawRect(0, 0, getSize().width - 1, getSize().height - 1); // paints primitive border until entered
	}

	public void mouseReleased(MouseEvent e) {
		canrun = false;
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		if (isEnabled() == false) 	return;
		paintit = true;
		setBorderPainted(true);
	}

	public void mouseExited(MouseEvent e) {
		canrun = false;
		paintit = false;
		setBorderPainted(false);
	}

	public void mousePressed(MouseEvent e) {
		if (isEnabled() == false) return;
		if (selectable) {
			if (selected) {
				selected=false;
				setBackground(original);
				singleselect = null;
			}
			else {
				// Un-highlights whichever button held the selection before this one takes it.
				checkSelection();
				selected = true;
				setBackground(Color.white);
			}
		}
		if (repeat) {
			canrun = true;
			(repeater = new Thread(this)).start();
		}
	}

	public void checkSelection() {
		if (singleselect != null) {
			singleselect.deselect();
		}
		singleselect = this;
	}

}
