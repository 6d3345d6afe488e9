/*
 * Lets the user pick a background color, keeping the pending choice as the background of a small
 * read-only text field that serves as a swatch. The two tool buttons change only that swatch,
 * through either the standard Swing color chooser or a palette popup. The "backcol" preference is
 * written, and the image display told of the change, only when Apply is pressed.
 */
package com.lanvanor.gui;

import com.lanvanor.Bar;
import com.lanvanor.ImageDisplay;
import com.lanvanor.Prefs;
import com.lanvanor.util.ApplyCancelPanel;
import com.lanvanor.util.ESDialog;
import com.lanvanor.util.ToolButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ColorDialog extends ESDialog implements ActionListener 
  {
  JTextField jtf;
  ToolButton cols, chooser;
  
  public ColorDialog() 
    {
    super("Set background", true);
    JPanel panel = getPanel(); 
    panel.setLayout(new BorderLayout());
    JPanel fp = new JPanel();
    fp.add(jtf = new JTextField(2));
    jtf.setEditable(false);
    jtf.setBackground(Prefs.getColor("backcol"));
    fp.add(cols = new ToolButton("colormenu.gif", this, "Choose palette color"));
    fp.add(chooser = new ToolButton("colors.gif", this,"Custom color"));
    panel.add(fp, BorderLayout.CENTER);
    panel.add(new ApplyCancelPanel(this), BorderLayout.SOUTH);
    finishOff();
    }
  
  public void finalCall() 
    {
    closeDialog();
    }

  void setColor(Color color)
    {
    jtf.setBackground(color);
    }
  
  public void actionPerformed(ActionEvent e)
    {
    if (e.getSource() instanceof ToolButton)
    	{
    	ToolButton button = (ToolButton)e.getSource();
    	if (button == chooser)
      	{
      	Color color = JColorChooser.showDialog(
      	  Bar.handle,"Set color",jtf.getBackground());
      	// showDialog returns null when the chooser is cancelled, so the swatch keeps its previous
      	// color.
      	if (color != null) jtf.setBackground(color);
    		}
    	else if (button == cols)
    		new ColorPopup(this).show(button, 1, 1);
    	}
    else
    	{
    	// Any other source comes from the apply/cancel panel; the dialog closes either way, but
    	// Cancel skips saving.
    	if (ApplyCancelPanel.isApply(e))
    		{
    		Prefs.setColor("backcol",jtf.getBackground());
    		ImageDisplay.colorChanged();
    		}
    	closeDialog();
    	}
    }
  }
