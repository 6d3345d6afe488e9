/*
 * Holds an image with position and size fields, and can copy the image onto an opaque RGB image
 * filled first with the preferences background colour.
 */
package com.lanvanor.util;

import com.lanvanor.Prefs;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class ImgThumb {
	public Image img;
	public int xpos, ypos, origw, origh, nw, nh;

	public void flush() {
		img.flush();
		img = null;
	}

	public Image getImage() {
		return img;
	}

	/**
	 * The copy is the image's own size; filling first makes transparent areas show the background
	 * colour instead of the black a new RGB image starts with.
	 */
	public BufferedImage getBufferedImage() {
		BufferedImage cur = new BufferedImage(img.getWidth(null), img
				.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics g = cur.createGraphics();
		g.setColor(Prefs.getColor("backcol"));
		g.fillRect(0, 0, img.getWidth(null), img.getHeight(null));
		g.drawImage(img, 0, 0, null);
		return cur;
	}
}
