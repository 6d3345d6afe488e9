/*
 * Modal dialog that edits the preferences for loading images over HTTP: "http", "url.prefix" and
 * "num.imgs". The yes/no switch enables or disables the other two fields through changedYesNo. The
 * constructor also calls changedYesNo once, so the fields start out matching the stored flag.
 * Apply validates and normalises the URL before saving, and any other button closes the dialog
 * without saving.
 */
package com.lanvanor.gui;

import com.lanvanor.Prefs;
import com.lanvanor.util.ApplyCancelPanel;
import com.lanvanor.util.ESDialog;
import com.lanvanor.util.ESMsg;
import com.lanvanor.util.NumberBox;
import com.lanvanor.util.VerticalLayout;
import com.lanvanor.util.YesNo;
import com.lanvanor.util.YesNoListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class HttpDialog extends ESDialog implements ActionListener,YesNoListener
  {
  NumberBox numImgs;
  MsgBox url;
  YesNo useURL;

  public HttpDialog()
    {
    super("HTTP image loading from server", true);
    JPanel panel = getPanel();
    panel.setLayout(new VerticalLayout());
    panel.add(useURL = new YesNo("Load images from server", "No, store all in JAR", "Yes", this));
    useURL.setYes(Prefs.getBoolean("http"));
    panel.add(url = new MsgBox("Http URL to which filename will be added", 30));
    url.setText(Prefs.get("url.prefix"));
    panel.add(numImgs = new NumberBox("Number of initial images stored in JAR", 1, 1000, 1, Prefs.getInt("num.imgs")));
    // Syncs the field states with the loaded flag.
    changedYesNo(useURL);
    panel.add(new ApplyCancelPanel(this));
    finishOff();
    }

  public void finalCall()
    {
    closeDialog();
    }

  public void changedYesNo(YesNo q)
    {
    if (useURL.isYes())
      {
      numImgs.on();
      url.on();
      }
    else
      {
      // Resetting to 1 and a blank URL only affects the display, because apply stores just the
      // flag when the switch is off.
      numImgs.setValue(1);
      numImgs.off();
      url.setText("");
      url.off();
      }
    }

  public void actionPerformed(ActionEvent e)
    {
    if (ApplyCancelPanel.isApply(e))
      {
      boolean b = useURL.isYes();
      if (b)
        {
        // The count is saved before the URL check, so a blank URL keeps the new count while the
        // dialog stays open.
        Prefs.setInt("num.imgs", numImgs.getValue());
        String u = url.getText();
        if (u.equals(""))
          {
          new ESMsg("The URL can't be blank");
          return;
          }
        if (!u.endsWith("/")) u += '/';
        if (!u.startsWith("http")) u = "http://" + u;
        // Compares the result with the raw field text, so the user is told only when something was
        // changed.
        if (!u.equals(url.getText()))
          new ESMsg("Note that the url has been modified to: " + u);
        Prefs.set("url.prefix", u);               
        }  
      Prefs.setBoolean("http", b);
      }
    closeDialog();
    }
  }
