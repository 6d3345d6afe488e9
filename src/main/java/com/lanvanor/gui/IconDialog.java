/*
 * Modal dialog for choosing the MIDlet icon. The chosen icon is kept as a copy named ICON in the
 * prefs directory, and whether that file exists is the only state: iconSet checks it and the
 * builder reads it. Two check boxes in a ButtonGroup act as radio buttons. "No icon" deletes the
 * copy, while "Use icon" opens a file chooser, checks that the image loads, fits in 32x32 and ends
 * in .png, and then copies it in. IconDisplay paints the current image centred in a 32-pixel box,
 * and Continue closes the dialog.
 */
package com.lanvanor.gui;

import com.lanvanor.Bar;
import com.lanvanor.FileManager;
import com.lanvanor.util.ESDialog;
import com.lanvanor.util.ESFileFilter;
import com.lanvanor.util.ESMsg;
import com.lanvanor.util.ESUtils;
import com.lanvanor.util.ESZap;
import com.lanvanor.util.JFCLook;
import com.lanvanor.util.LibButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class IconDialog extends ESDialog implements ActionListener
  {
  /**
   * Largest allowed icon side, and also the size of the preview box.
   */
  static final int DIM = 32;
  public static final String ICON = "midleticon.png";
  JCheckBox yes, no;
  IconDisplay icon;
  Image img;
  /**
   * Remembers the folder of the last accepted file for the next chooser, but only for this dialog
   * instance.
   */
  File dir; 
  String suffix = ".png";

  public IconDialog() 
    {
    super("Midlet icon", true);
    JPanel panel = getPanel();  
    panel.setLayout(new BorderLayout());
    JPanel cp = new JPanel();
    panel.add(cp);
    cp.setBorder(BorderFactory.createEtchedBorder());
    cp.setLayout(new FlowLayout(FlowLayout.CENTER,3,3));
    ButtonGroup bgroup = new ButtonGroup();
    cp.add(no = new JCheckBox("No icon"));
    bgroup.add(no);
    no.addActionListener(this);
    cp.add(yes = new JCheckBox("Use icon" ));
    bgroup.add(yes);
    yes.addActionListener(this);
    cp.add(icon = new IconDisplay());
    // The initial selection and preview follow whether the icon file already exists.
    if (!iconSet())
      {
      no.setSelected(true);
      }
    else
      {
      yes.setSelected(true);
      img = ESUtils.getImage(getIconFile());
      }
    JPanel p2 = new JPanel();
    p2.setBorder(BorderFactory.createEtchedBorder());
    LibButton button = new LibButton("Continue");
    p2.add(button);
    button.addActionListener(this);
    panel.add(p2,BorderLayout.SOUTH);
    finishOff();
    }

  public static File getIconFile()
    {
    return new File(FileManager.getPrefsDir(), ICON);
    }

  public static boolean iconSet()    
    {
    return getIconFile().exists();
    }  
  
  public void actionPerformed(ActionEvent e) 
    {
    // Continue is the only LibButton, so its event only closes the dialog.
    if (e.getSource() instanceof LibButton)
      {
      closeDialog();
      return;
      }
    // Both check boxes land here, and the branch is picked by the current selection, so clicking
    // "Use icon" again reopens the chooser.
    if (no.isSelected())
    	{
    	img = null;
    	if (iconSet()) getIconFile().delete();
    	}
    else
      {
      JFileChooser chooser = new JFileChooser();
      chooser.setCurrentDirectory(dir == null ? FileManager.CURR_DIR : dir);
      chooser.setAccessory(new JFCLook(chooser));
      ESFileFilter filter = new ESFileFilter();
      filter.setTypes(new String[]{".png"});
      filter.setDescription("png");
      chooser.setFileFilter(filter);
      // On cancel the check boxes are reset to match the file on disk.
      if (chooser.showOpenDialog(Bar.handle) != JFileChooser.APPROVE_OPTION)
        {
        (iconSet() ? yes : no).setSelected(true);
        return;
        }
      File file = chooser.getSelectedFile();
      img = ESUtils.getImage(file);
      if (img == null)
        {
        // An unreadable file falls back to the "No icon" selection.
        no.setSelected(true);
        return;
        }
      else if (img.getWidth(null) > DIM || img.getHeight(null) > DIM)
        {
        new ESZap("The icon cannot be greater than 32x32");
        no.setSelected(true); 
        return;
        }
      else if (!file.getName().endsWith(suffix))
        {
        new ESMsg("The file is the wrong type"); 
        (iconSet() ? yes : no).setSelected(true);
        return;
        }
      dir = file.getParentFile();
      ESUtils.copyFile(file, getIconFile());
      }
    repaint();
    }

  class IconDisplay extends JPanel 
    {
    public void paintComponent(Graphics g)
      {
      if (img != null)
        {
        int w = img.getWidth(null);
        int h = img.getHeight(null);
        // Centres the image in the box; a 16x16 icon is drawn at (8,8).
        g.drawImage(img, (DIM - w) / 2, (DIM - h) / 2, this);
        }
      // Drawing to DIM-1 keeps the 32-pixel border inside the preferred size.
      g.drawRect(0,0,DIM-1,DIM-1);
      }
    public Dimension getPreferredSize(){return new Dimension(DIM,DIM);}  
    }
  }
