/*
 * Popup menu offering a fixed palette of sixteen colours. Each item shows its RGB values next to a
 * colour swatch, and choosing one passes that colour to the owning ColorDialog through setColor.
 */
package com.lanvanor.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class ColorPopup extends JPopupMenu implements ActionListener
  {
  ColorDialog cd;
  
  /**
   * Order matters: a colour's array index doubles as its menu item's action command.
   */
  Color[] cols =
    {
    Color.black, Color.gray, Color.lightGray,
    Color.blue.darker(), Color.blue, new Color(175,175,255), Color.cyan,
    Color.magenta,Color.red, Color.red.darker(), Color.orange, Color.yellow,
    Color.pink,Color.green, Color.green.darker(), Color.white
    };

  public ColorPopup(ColorDialog cd) 
    {
    this.cd = cd;
    addColors();
    }

  public void addColors()
    { 
    int len = cols.length;
    JMenuItem mi;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < len; i++)
      {
      Color color = cols[i];
      sb.setLength(0);
      sb.append("R:").append(color.getRed()).append(" G:").
        append(color.getGreen()).append(" B:").append(color.getBlue());
      mi = new JMenuItem(sb.toString());
      mi.setHorizontalTextPosition(SwingConstants.RIGHT);
      mi.setIcon(new IconSquare(color));
      mi.addActionListener(this);
      // For example, the fourth item gets the command "3" and maps back to Color.blue.darker().
      mi.setActionCommand(String.valueOf(i));
      add(mi);
      }
    }

  public void actionPerformed(ActionEvent e)
    {
    // Parses the index written by addColors back into the cols array.
    Color color = cols[Integer.parseInt(e.getActionCommand())];
    cd.setColor(color);
    }
  }
