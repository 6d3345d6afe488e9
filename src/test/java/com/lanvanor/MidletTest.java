package com.lanvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.lanvanor.action.CreateMidp2Action;

public class MidletTest {

	static File picture(String name, Color c, int w, int h) throws Exception {
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = bi.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		File f = new File(Program.start(), name);
		ImageIO.write(bi, "png", f);
		return f;
	}

	@Test
	public void midp2MidletShowsThePicturesOnThePhone() throws Exception {
		Program.start();
		ImageDisplay.clear();
		ImageDisplay.addImage(picture("red.png", Color.red, 120, 90));
		ImageDisplay.addImage(picture("blue.png", Color.blue, 120, 90));
		Program.run(new CreateMidp2Action(), "two");
		Phone p = new Phone(new File(Program.dir, "midp2/two.jad"));
		p.waitFor("canvas");
		assertEquals(0xff0000, p.centre());
		p.press("Next");
		assertEquals(0x0000ff, p.centre());
		p.key(Canvas.LEFT, true);
		assertEquals(0xff0000, p.centre());
		p.press("Index").waitFor("red|blue|");
		((javax.microedition.lcdui.List) p.current()).setSelectedIndex(1, true);
		p.press("Display").waitFor("canvas");
		assertEquals(0x0000ff, p.centre());
	}
}
