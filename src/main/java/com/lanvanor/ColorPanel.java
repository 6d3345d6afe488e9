/*
 * Provides a titled colour picker. A non-editable text field serves as a swatch, and its
 * background holds the current colour. That colour starts from the preference named by pref. The
 * Set button opens a colour chooser, and getColor and getRGB read the swatch background back.
 */
package com.lanvanor;

import com.lanvanor.util.LibButton;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

class ColorPanel extends JPanel implements ActionListener {
   JTextField col;

   ColorPanel(String s, String pref) {
      // Passing false turns off double buffering for this panel.
      super(false);
      setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
      setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), s));
      add(col = new JTextField(4));

      col.setBackground(Prefs.getColor(pref));
      col.setEditable(false);
      LibButton setb = new LibButton("Set");
      add(setb);
      setb.addActionListener(this);
   }
   /**
    * Installs a new FlowLayout instead of changing the gaps on the existing one.
    */
   void setGaps(int x, int y) {
      setLayout(new FlowLayout(FlowLayout.CENTER, x, y));
   }
   int getRGB() { return col.getBackground().getRGB(); }
   Color getColor() { return col.getBackground(); }
   public void actionPerformed(ActionEvent e) {
      Color c = JColorChooser.showDialog(Bar.handle,		// parent
					 "Choose color for text",     // title
					 getColor());

      // The chooser returns null when it is cancelled, so the previous colour stays.
      if (c == null)
	 return;

      col.setBackground(c);
   }
}
