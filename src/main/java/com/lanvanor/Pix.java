/*
 * A Swing component that shows one image file's thumbnail in the grid and carries a description
 * and a text for it. It writes that data to a show stream and reads it back in the same field
 * order: path or zip entry name, desc, text, then an int size. The thumbnail is built from the
 * file at the cell size ImageDisplay.getPixdim reports. For export, getThumbFile and getZipName
 * both branch on the "scale.size" preference and the format constant, so an entry name and its
 * file contents agree. Mouse events set the selected and entered flags that paintComponent turns
 * into a striped border.
 */
package com.lanvanor;

import com.lanvanor.png.PNGEncoder;
import com.lanvanor.util.ESUtils;
import com.lanvanor.util.ImgThumb;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JComponent;

/**
 * A displayed thumbnail image
 *
 */
public class Pix extends JComponent implements CPConst {

  /**
   * selected and entered pick the border drawn in paintComponent; loaded records that the tooltip
   * has been set, which can only happen once the thumbnail image exists.
   */
  boolean selected, entered, loaded;

  File f;
  ImgThumb it;

  String desc, text;
  /**
   * Byte length of the source file, written by code but recomputed from the file whenever a record
   * is read.
   */
  int origSz;

  public Pix(File f) {
    this.f = f;
    // Description and text both start as ESUtils.getPrefix of the file name and are changed
    // separately afterwards through setDesc and setText.
    desc = ESUtils.getPrefix(f.getName());
    text = desc;
    origSz = (int) f.length();
    it = ESUtils.getThumbImage(
        f, ImageDisplay.getPixdim(), false
    );
    // No mouse listener is added, so without this mask processMouseEvent would never receive
    // clicks or enter and exit events.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  /**
   * Reads one record in the order code writes it; a stored path that no longer exists is reported
   * to the caller as an IOException.
   */
  public Pix(DataInputStream dis) throws IOException {
    String fstr = dis.readUTF();
    f = new File(fstr);
    if (!f.exists()) {
      throw new IOException(fstr + " not found in Pix class");
    }

    it = ESUtils.getThumbImage(
        f, ImageDisplay.getPixdim(), false
    );
    desc = dis.readUTF();
    text = dis.readUTF();
    // stored size is skipped; it is taken from the file instead
    dis.readInt();

    origSz = (int) f.length();
  }

  /**
   * Rebuilds the thumbnail at the current ImageDisplay.getPixdim size, for use after the grid cell
   * size has changed.
   */
  public void resize() {
    it = ESUtils.getThumbImage(
        f, ImageDisplay.getPixdim(), false
    );
  }

  /**
   * With isZip the absolute path is replaced by getZipName, so a zip record names the entry that
   * getThumbFile produced for the same format and scale.size setting.
   */
  public void code(DataOutputStream dos, boolean isZip, int format) throws IOException {
    if (!isZip) {
      dos.writeUTF(f.getAbsolutePath());
    } else {
      dos.writeUTF(getZipName(format));
    }
    dos.writeUTF(desc);
    dos.writeUTF(text);
    dos.writeInt(origSz);
  }

  /**
   * With scale.size off the original file is returned unchanged; otherwise the current thumbnail
   * is encoded into a new temp file marked for deletion on JVM exit, as PNG for MIDLET or JPEG for
   * APPLET.
   */
  public File getThumbFile(int format) throws IOException {
    if (Prefs.getBoolean("scale.size") == false) {
      return f;
    }

    File ff = File.createTempFile("CPF#", "tmp", FileManager.getTempDir());
    ff.deleteOnExit();
    FileOutputStream fos = new FileOutputStream(ff);
    switch (format) {
      case MIDLET:
        codePNGImage(fos);
        break;

      case APPLET:
        JPEGImageEncoder en = JPEGCodec.createJPEGEncoder(fos);
        BufferedImage bi = it.getBufferedImage();
        JPEGEncodeParam jparam = en.getDefaultJPEGEncodeParam(bi);
        // Quality 0.85 on the 0 to 1 scale; false does not force the quantization tables into the
        // baseline range.
        jparam.setQuality(0.85f, false);

        en.setJPEGEncodeParam(jparam);
        en.encode(bi);
        bi.flush();
        break;

    }

    fos.close();

    return ff;
  }

  @SuppressWarnings("deprecation")
	public void codePNGImage(OutputStream os) throws IOException {
    Image img = it.getImage();
    try {
      PNGEncoder encoder = new PNGEncoder(img, os);
      encoder.encodeImage();
    }
    catch (Exception e) {
      throw (new IOException("Unable to code image " + f.getName()));
    }
  }

  /**
   * With scale.size off this is the original file name; otherwise it is the prefix plus .png for
   * MIDLET or .jpg for APPLET, and any other format gives null.
   */
  public String getZipName(int format) {
    if (Prefs.getBoolean("scale.size") == false) {
      return f.getName();
    }

    switch (format) {
      case MIDLET:
        return (getPrefixName() + ".png");
      case APPLET:
        return (getPrefixName() + ".jpg");
    }

    return null;
  }

  public String getPrefixName() {
    return ESUtils.getPrefix(getName());
  }

  public String getPath() {
    return (f.getAbsolutePath());
  }

  public File getFile() {
    return f;
  }

  public String getName() {
    return f.getName();
  }

  public void setDesc(String d) {
    desc = d;
  }

  public String getDesc() {
    return (desc);
  }

  public void setText(String c) {
    text = c;
  }

  public String getText() {
    return text;
  }

  public int getTextSize() {
    return text.length();
  }

  public Dimension getPreferredSize() {
    return ImageDisplay.getPixdim();
  }

  /**
   * Nothing is drawn until the thumbnail image exists; the first paint that finds it sets the
   * tooltip to the name and the original width x height. Selected wins over entered when both
   * flags are set.
   */
  public void paintComponent(Graphics g) {
    Dimension dim = ImageDisplay.getPixdim();

    if (!loaded) {
      if (it == null || it.img == null) return;
      setToolTipText(f.getName() + "  " + it.origw + "x" + it.origh);
      loaded = true;
    }

    g.drawImage(
        it.img,
        it.xpos, it.ypos,
        this
    );

    if (selected) {
      // r and b are the left and top edges of the right and bottom 4-pixel strips; for a 60x60
      // cell r = b = 56, and the loops below put 4x4 squares at 0, 8, ..., 56, leaving 4-pixel
      // gaps of border colour between them.
      int r = dim.width - 4;
      int b = dim.height - 4;

      g.setColor(Color.yellow);
      g.fillRect(0, 0, dim.width, 4);
      g.fillRect(r, 0, 4, dim.height);
      g.fillRect(0, b, dim.width, 4);
      g.fillRect(0, 0, 4, dim.height);

      g.setColor(Color.red);
      for (int x = 0; x < dim.width; x += 8) {
        g.fillRect(x, 0, 4, 4);
        g.fillRect(x, b, 4, 4);
      }
      for (int y = 0; y < dim.height; y += 8) {
        g.fillRect(0, y, 4, 4);
        g.fillRect(r, y, 4, 4);
      }
    }
    else if (entered) {
      int r = dim.width - 4;
      int b = dim.height - 4;

      g.setColor(Color.orange);
      g.fillRect(0, 0, dim.width, 4);
      g.fillRect(r, 0, 4, dim.height);
      g.fillRect(0, b, dim.width, 4);
      g.fillRect(0, 0, 4, dim.height);

      g.setColor(Color.blue);
      for (int x = 0; x < dim.width; x += 8) {
        g.fillRect(x, 0, 4, 4);
        g.fillRect(x, b, 4, 4);
      }
      for (int y = 0; y < dim.height; y += 8) {
        g.fillRect(0, y, 4, 4);
        g.fillRect(r, y, 4, 4);
      }
    }
  }

  public void processMouseEvent(MouseEvent evt) {
    int id = evt.getID();
    switch (id) {
      case MouseEvent.MOUSE_RELEASED:
        // Selection happens on release, and only if the pointer is still inside this pix and it
        // was not already selected. ImageDisplay.deselectAll runs before the flag is set, and
        // EditPanel.on then receives this pix.
        if (contains(evt.getX(), evt.getY()) && selected == false) {
          ImageDisplay.deselectAll();
          selected = true;
          EditPanel.on(this);
          repaint();
        }
        break;
      case MouseEvent.MOUSE_ENTERED:
        entered = true;
        repaint();
        break;
      case MouseEvent.MOUSE_EXITED:
        entered = false;
        repaint();
        break;
    }
    // Passes the event on so any registered mouse listeners still get it.
    super.processMouseEvent(evt);
  }
}
