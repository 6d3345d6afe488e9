/*
 * Modal dialog that shows an image file at full size inside a scroll pane and closes when the
 * image is clicked. If the image cannot be loaded, the constructor returns before building the
 * panel or calling finishOff.
 */
package com.lanvanor.gui;

import com.lanvanor.util.ESDialog;
import com.lanvanor.util.ESUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FullImage extends ESDialog
  {
  Image img;
  Dimension pdim;
  FullImage handle;

  public FullImage(File image) 
    {
    super("Click to close", true);
    img = ESUtils.getImage(image);
    if (img == null) return;
    // CenterPanel uses handle to close this dialog.
    handle = this;
    // The image's own size becomes the panel's preferred size, which sets the scroll extent.
    pdim = new Dimension(img.getWidth(null),img.getHeight(null));
    JPanel panel = getPanel(); 
    panel.setLayout(new BorderLayout());
    JScrollPane jsp = new JScrollPane();
    jsp.setBorder(BorderFactory.createLoweredBevelBorder());
    jsp.getViewport().add(new CenterPanel()); 
    panel.add(jsp,BorderLayout.CENTER);
    finishOff();
    }

  class CenterPanel extends JPanel
    {
    CenterPanel()
      {
      // Enabling mouse events lets processMouseEvent receive presses without a registered
      // listener.
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
      }
    public void paintComponent(Graphics g)
      {
      g.drawImage(img, 0, 0, null);
      }
    public void processMouseEvent(MouseEvent e)
      { 
      switch(e.getID())
        {
        case MouseEvent.MOUSE_PRESSED:
          // Releases the image's resources and drops the reference before the dialog closes.
          img.flush();
          img = null;
          System.gc();
          handle.closeDialog();
          break;
        } 
      super.processMouseEvent(e);
      }
    public Dimension getPreferredSize(){return pdim;}
    }
  }
