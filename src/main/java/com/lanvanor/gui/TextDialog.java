/*
 * Edits eight message strings kept in Prefs. Each MsgBox is filled from its Prefs key when the
 * dialog is built. Apply writes every box back under the same key. Any other action closes the
 * dialog without saving.
 */
package com.lanvanor.gui;

import com.lanvanor.Prefs;
import com.lanvanor.util.ApplyCancelPanel;
import com.lanvanor.util.ESDialog;
import com.lanvanor.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class TextDialog extends ESDialog implements ActionListener {
    /**
     * Field names do not all match their keys: cont is saved under "continue", for example.
     */
    MsgBox loading, exit, next, index, info, cont, pin,display;

    public TextDialog(){
	super("Messages", true);
	JPanel dp = getPanel();
	dp.setLayout(new BorderLayout());
	JPanel p0 = new JPanel();
	p0.setLayout(new VerticalLayout());

	p0.add(pin = new MsgBox("Pin code message", 12, Prefs.get("pin")));
	p0.add(loading = new MsgBox("Loading message", 12, Prefs.get("loading")));
	p0.add(index = new MsgBox("Index message", 12, Prefs.get("index")));
	p0.add(display = new MsgBox("Display message", 12, Prefs.get("display")));
	p0.add(next = new MsgBox("Next message", 12, Prefs.get("next")));
	p0.add(info = new MsgBox("Info message", 12, Prefs.get("info")));
	p0.add(cont = new MsgBox("Continue message", 12, Prefs.get("continue")));
	p0.add(exit = new MsgBox("Exit", 12, Prefs.get("exit")));
	dp.add(p0, BorderLayout.CENTER);

	dp.add(new ApplyCancelPanel(this),
	       BorderLayout.SOUTH);
	finishOff();
    }

    public void finalCall(){
	closeDialog();
    }

    public void actionPerformed(ActionEvent ae){
	// Only Apply stores the texts, and all eight are written together, so an edit in any box is
	// not kept unless Apply is pressed.
	if(ApplyCancelPanel.isApply(ae)){
	    Prefs.set("pin", pin.getText());
	    Prefs.set("display", display.getText());
	    Prefs.set("loading", loading.getText());
	    Prefs.set("index", index.getText());
	    Prefs.set("next", next.getText());
	    Prefs.set("info", info.getText());
	    Prefs.set("continue", cont.getText());
	    Prefs.set("exit", exit.getText());
	}
	// Reached for Apply and for any other action alike, so the dialog closes either way.
	closeDialog();
    }

}
