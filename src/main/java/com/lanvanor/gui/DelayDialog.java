/*
 * Edits the slideshow "delay" preference in a single numeric box; Apply stores the box's value and
 * closes, while Cancel or finalCall close without storing.
 */
package com.lanvanor.gui;

import com.lanvanor.Prefs;
import com.lanvanor.util.ApplyCancelPanel;
import com.lanvanor.util.ESDialog;
import com.lanvanor.util.NumberBox;
import com.lanvanor.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class DelayDialog extends ESDialog implements ActionListener 
  {
  NumberBox delay;
  
  public DelayDialog() 
    {
    super("Slideshow delay", true);
    JPanel panel = getPanel(); 
    panel.setLayout(new BorderLayout());
    JPanel p2 = new JPanel();
    p2.setLayout(new VerticalLayout());
    // The box starts at the stored preference, so reopening the dialog shows the last applied
    // delay.
    p2.add(delay = new NumberBox("Frames per minute",1,1000,1,Prefs.getInt("delay")));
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
    if (ApplyCancelPanel.isApply(e)) Prefs.setInt("delay",delay.getValue());
    closeDialog();
    }
  }
