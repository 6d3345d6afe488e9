/*
 * Accepts a registration code and checks it through FileManager; a valid code is written out and
 * the title bar and help menu are refreshed. If a valid registration file already exists, the
 * constructor returns before building any controls. Apply, Cancel and Enter in the code field all
 * reach actionPerformed, which closes the dialog first and then applies unless the command is
 * Cancel.
 */
package com.lanvanor.gui;

import com.lanvanor.Bar;
import com.lanvanor.FileManager;
import com.lanvanor.menu.HelpMenu;
import com.lanvanor.util.ESDialog;
import com.lanvanor.util.ESMsg;
import com.lanvanor.util.ESZap;
import com.lanvanor.util.LibButton;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistrationDialog extends ESDialog implements KeyListener,ActionListener
  {
  JTextField codeField;
  
  String
    CANCEL = "Cancel",
    APPLY = " Apply ";
  
  public RegistrationDialog() 
    {
    super("Registration");
    if (FileManager.hasValidRegFile()) return;
    JPanel panel = getPanel();
    panel.setLayout(new FlowLayout());
    panel.add(new JLabel(" Enter code "));
    panel.add(codeField = new JTextField(20));
    codeField.addActionListener(this); 
    LibButton button;      
    panel.add(button = new LibButton(APPLY));
    button.addActionListener(this);
    panel.add(button = new LibButton(CANCEL));
    button.addActionListener(this);
    finishOff();
    // The key listener is attached to the last button created, the Cancel button, so Escape typed
    // while it has focus closes the dialog.
    button.addKeyListener(this);
    codeField.requestFocus();
    }
  
  public void actionPerformed(ActionEvent e) 
    {
    closeDialog();
    if (e.getActionCommand() != CANCEL) apply();
    }
  
  void apply() 
    {
    String code = codeField.getText();
    // An empty code does nothing, and an invalid one shows an error.
    if (!code.equals(""))
      {
      if (FileManager.isValidRegString(code))
        {
        FileManager.writeRegFile(code);
        FileManager.checkRegistration();
        FileManager.hasValidRegFile();
        Bar.setHeader();
        HelpMenu.rm();
        new ESMsg(" Code accepted - retain a written note of the code in case of a hardware failure.");
        }
      else new ESZap("   Invalid code !   ");
      }
    }

  public void keyTyped(KeyEvent e) 
    {
    if (e.getKeyChar() == 27) closeDialog(); 
    }
  
  public void keyPressed(KeyEvent e) {}

  public void keyReleased(KeyEvent e) {}
  }
