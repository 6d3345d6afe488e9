/*
 * Copies any AWT Image into an ARGB BufferedImage and hands that to ImageIO as PNG; the image and
 * target stream are fixed at construction and encodeImage does all the work.
 */
package com.lanvanor.png;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an image to a stream as PNG; javax.imageio does the encoding
 */
public class PNGEncoder
{
	Image image;
	OutputStream out;

	public PNGEncoder(Image image, OutputStream out)
	{
		this.image = image;
		this.out = out;
	}

	public void encodeImage() throws IOException
	{
		// Image.getWidth(null) is -1 while the image is still loading, and the BufferedImage
		// constructor then throws, so the image must be fully loaded first.
		BufferedImage bi = new BufferedImage(image.getWidth(null),
				image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics g = bi.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		// ImageIO.write does not close out; the caller still owns the stream.
		ImageIO.write(bi, "png", out);
	}
}
