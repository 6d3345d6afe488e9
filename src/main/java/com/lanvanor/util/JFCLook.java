/*
 * Preview panel for a file chooser: on each selected-file change it loads the file as an image,
 * scales it to fit an inner box while keeping its aspect ratio, and paints it centred with its
 * pixel size and file size. The inner box records its drawable area on its first paint, and the
 * scaling in propertyChange reads that area, so the box must have been painted once before scaling
 * uses its real size.
 */
package com.lanvanor.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class JFCLook extends JPanel implements PropertyChangeListener {
	static NumberFormat nf = NumberFormat.getInstance();
	static StringBuffer sb = new StringBuffer(20);
	static {
		nf.setMinimumIntegerDigits(1);
		nf.setMaximumFractionDigits(1);
	}

	Color back;
	Image img;
	File f;
	int th, tw, iw, ih, nw, nh, ah, aw;
	boolean loaded;

	public JFCLook(JFileChooser jfc) {
		this(100, 200);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		jfc.addPropertyChangeListener(this);

		IBox ib = new IBox();
		ib.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		add(ib, BorderLayout.CENTER);
	}

	/**
	 * Only stores the preferred size the inner box reports; the public constructor passes width
	 * 100, height 200.
	 */
	JFCLook(int tw, int th) {
		this.tw = tw;
		this.th = th;
	}

	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		if (prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) == false)
			return;
		File file = (File) e.getNewValue();

		// The previous image is flushed before the field is replaced or cleared.
		if (img != null)
			img.flush();

		if (file != null) {
			f = file;
			img = ESUtils.getImage(file);
			if (img == null) {
				repaint();
				return;
			}
			iw = img.getWidth(null);
			ih = img.getHeight(null);
			// Example: a 400x200 image in a 96x200 area has ratio 2.0; the width is too large, so
			// nw = 96 and nh = 96 / 2.0 = 48, which fits the height.
			float ratio = (float) iw / ih;

			// The oversized dimension is fitted first, then the other is checked and refitted if
			// it still overflows; images that already fit keep their size.
			if (iw > aw) {
				nw = aw;
				nh = (int) (nw / ratio);
				if (nh > ah) {
					nh = ah;
					nw = (int) (nh * ratio);
				}
			} else if (ih > ah) {
				nh = ah;
				nw = (int) (nh * ratio);
				if (nw > aw) {
					nw = aw;
					nh = (int) (nw / ratio);
				}
			} else {
				nw = iw;
				nh = ih;
			}
		} else {
			img = null;
		}

		if (isShowing())
			repaint();
	}

	boolean hasImage() {
		if (img == null)
			return false;
		return true;
	}

	void flush() {
		if (img != null)
			img.flush();
	}

	/**
	 * Byte counts below 103 print as a plain number followed by "byte" or "bytes" with no space;
	 * below one megabyte they print as kilobytes with at most one decimal (1536 gives "1.5K");
	 * larger ones print in MB.
	 */
	static String asK(long len) {
		sb.setLength(0);
		if (len < 103) {
			sb.append(len);
			if (len == 1)
				sb.append("byte");
			else
				sb.append("bytes");
			return sb.toString();
		}
		if (len < 1024 * 1024) {
			sb.append(nf.format(len / (float) 1024)).append("K");
			return sb.toString();
		}
		sb.append(nf.format(len / (float) (1024 * 1024))).append("MB");
		return sb.toString();
	}

	class IBox extends JPanel {
		public void paint(Graphics g) {
			// The area is measured only once, so later resizes keep the first width and height;
			// four pixels of width are kept back, matching the two-pixel x offset when drawing.
			if (loaded == false) {
				Dimension dim = getSize();
				aw = dim.width - 4;
				ah = dim.height;
				back = getParent().getBackground();
				loaded = true;
			}

			g.setColor(back);
			g.fillRect(0, 0, aw + 4, ah);
			if (img != null) {
				int x = (aw - nw) / 2;
				int y = (ah - nh) / 2;
				g.drawImage(img, x + 2, y, nw, nh, this);
				g.setColor(Color.black);
				g.drawString("Wid:" + iw + " Hgt:" + ih, 2, 12);
				g.drawString(asK(f.length()), 2, 28);
			}
		}
		public Dimension getPreferredSize() {
			return new Dimension(tw, th);
		}
	}
}
