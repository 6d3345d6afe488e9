/*
 * Paints a fixed 12 by 12 pixel raised square in one color for use as a Swing icon; a null color
 * leaves the area blank.
 */
package com.lanvanor.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class IconSquare implements Icon 
  {
  Color color;
  static final int ICON_DIM = 12;

  public IconSquare(Color color) 
    {
    this.color = color;
    }

  public void paintIcon(Component c, Graphics g, int x, int y) 
    {
    if (color == null) return;  
    Color oldColour = g.getColor();
    g.setColor(color);
    g.fill3DRect(x, y, getIconWidth(), getIconHeight(), true);
    // Restores the caller's color so later drawing with the same Graphics is unchanged.
    g.setColor(oldColour);
    }

  public int getIconWidth() 
    {
    return ICON_DIM;
    }

  public int getIconHeight() 
    {
    return ICON_DIM;
    }
  }
