/*
 * Base Swing action: one resource key yields the localized label, tooltip and icon, and subclasses
 * override actionPerformed to do the work.
 */
package com.lanvanor.action;

import com.lanvanor.util.ESUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Base action class
 */
public class GeneralAction extends AbstractAction {
  
  /**
   * Set only by the two-argument constructor; the one-argument form leaves it false.
   */
  boolean isVisibleAction;

  public GeneralAction(String str) {
    this(str, false);
  }

  public GeneralAction(String str, boolean b) {
    // The label gets a leading space, and the icon is looked up as the key plus ".gif", e.g.
    // "color" gives color.gif.
    super(" " + ESUtils.getString(str), new ImageIcon(ESUtils.getImageURL(str + ".gif")));
    isVisibleAction = b;
    putValue(SHORT_DESCRIPTION, ESUtils.getString(str));
  }

  public void actionPerformed(ActionEvent e){}

  public boolean isVisibleAction() {
    return isVisibleAction;
  }
}
