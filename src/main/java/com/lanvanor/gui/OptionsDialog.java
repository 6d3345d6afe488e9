/*
 * Shows three yes/no toggles for slideshow on startup, extra text and an image index, each seeded
 * from its boolean preference when the dialog is built. Apply writes all three back under the same
 * keys, while Cancel or finalCall close the dialog and leave the preferences as they were.
 */
package com.lanvanor.gui;

import com.lanvanor.Prefs;
import com.lanvanor.util.ApplyCancelPanel;
import com.lanvanor.util.ESDialog;
import com.lanvanor.util.VerticalLayout;
import com.lanvanor.util.YesNo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class OptionsDialog extends ESDialog implements ActionListener
  {
  YesNo slideshow;
  YesNo useinfo;
  YesNo showIndex;

  public OptionsDialog() 
    {
    super("Options", true);
    JPanel panel = getPanel(); 
    panel.setLayout(new BorderLayout());
    JPanel p2 = new JPanel();
    p2.setLayout(new VerticalLayout());
    p2.add(slideshow = new YesNo("Slideshow on startup"));
    slideshow.setYes(Prefs.getBoolean("slideshow"));
    p2.add(useinfo = new YesNo("Provide extra text"));
    useinfo.setYes(Prefs.getBoolean("use.info"));
    p2.add(showIndex = new YesNo("Provide image index"));
    showIndex.setYes(Prefs.getBoolean("show.index"));   
    panel.add(p2, BorderLayout.CENTER);
    panel.add(new ApplyCancelPanel(this), BorderLayout.SOUTH);
    finishOff();
    }
  
  public void finalCall() 
    {
    closeDialog();
    }
  
  public void actionPerformed(ActionEvent e) 
    {
    if (ApplyCancelPanel.isApply(e))
      {
      // These keys must match the ones read in the constructor, or the dialog would show one
      // setting and save another.
      Prefs.setBoolean("slideshow", slideshow.isYes());
      Prefs.setBoolean("use.info", useinfo.isYes());
      Prefs.setBoolean("show.index", showIndex.isYes());
      }
    closeDialog();
    }
  }
