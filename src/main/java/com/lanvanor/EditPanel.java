/*
 * Holds the editor for one image entry: its file path, its index description and its associated
 * text. All state is static, so every call works on one shared set of widgets and one current Pix,
 * curr. on() first saves the pending edits into the previous Pix and then loads the new one. off()
 * clears and disables the fields without saving. save() copies the fields back into curr.
 */
package com.lanvanor;

import com.lanvanor.gui.MsgBox;
import com.lanvanor.util.CenterLayout;
import com.lanvanor.util.ESUtils;
import com.lanvanor.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class EditPanel extends JPanel {
   static JTextField 	name;
   static MsgBox 	desc;
   static JTextArea 	jta;
   static Pix 		curr;
   static JScrollPane 	jsp;

   EditPanel() {
      setLayout(new BorderLayout());
      JPanel jp = new JPanel();
      jp.setLayout(new VerticalLayout());

      JPanel jp1 = new JPanel();
      jp1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Image file"));
      jp1.add(name = new JTextField(30));

      name.setEditable(false);
      jp.add(jp1);
      jp.add(desc = new MsgBox("Description in index", 30));
      add(jp, BorderLayout.NORTH);

      JPanel jp2 = new JPanel();
      jp2.setLayout(new CenterLayout());
      jp2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Associated text"));
      jta = new JTextArea();
      jta.setLineWrap(true);
      jta.setWrapStyleWord(true);

      jsp = new JScrollPane(jta);
      // Must follow the creation of jsp, because setTextSize dereferences it.
      setTextSize();
      jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

      jp2.add(jsp);
      add(jp2, BorderLayout.CENTER);
      // Starts in the disabled, empty state with no current Pix.
      off();
   }
   /**
    * Does not call save, so unsaved edits to curr are lost unless save runs first.
    */
   public static void off() {
      desc.off();
      name.setText(ESUtils.EMPTY);
      jta.setText(ESUtils.EMPTY);
      jta.setEnabled(false);
      jta.setBackground(Color.lightGray);
      curr = null;
   }
   public static void setTextSize() {
      // Adds 4 to each preference value, so swid 200 and shgt 100 give a 204x104 scroll pane.
      jsp.setPreferredSize(new Dimension(Prefs.getInt("swid") + 4, Prefs.getInt("shgt") + 4));
      jsp.invalidate();
   }
   public static void save() {
      // With no current Pix there is nothing to write back to.
      if (curr == null)
	 return;
      curr.setDesc(desc.getText());
      curr.setText(jta.getText());
   }

   public static void on(Pix currpix) {
      // Saves before curr is replaced, so the edits go to the previous Pix. On the first call curr
      // is null and save does nothing.
      save();
      jta.setEnabled(true);
      jta.setBackground(Color.white);
      desc.on();
      curr = currpix;

      name.setText(curr.getPath());
      desc.setText(curr.getDesc());
      jta.setText(curr.getText());
   }
}
