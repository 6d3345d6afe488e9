/*
 * Edits the midlet expiry period stored in Prefs under "expiry", where 0 means no timeout. The two
 * check boxes share a ButtonGroup, so only one can be selected. Choosing No timeout zeroes and
 * disables the NumberBox; choosing Use timeout enables it again at 1. Continue writes 0 or the
 * box's value and closes.
 */
package com.lanvanor.gui;

import com.lanvanor.Prefs;
import com.lanvanor.util.ESDialog;
import com.lanvanor.util.LibButton;
import com.lanvanor.util.NumberBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class TimeDialog extends ESDialog implements ActionListener {
    JCheckBox yes, no;
    NumberBox time;

    public TimeDialog(){
	super("Midlet timeout", true);
	JPanel dp = getPanel();
	dp.setLayout(new BorderLayout());
	time = new NumberBox("Days to expiry", 1, 1000, 1);

	dp.add(time, BorderLayout.NORTH);

	JPanel p0 = new JPanel();
	dp.add(p0);
	p0.setBorder(BorderFactory.createEtchedBorder());
	p0.setLayout(new FlowLayout(FlowLayout.CENTER,3,3));
	ButtonGroup group = new ButtonGroup();

	p0.add(no = new JCheckBox("No timeout"));
	group.add(no);
	no.addActionListener(this);

	p0.add(yes = new JCheckBox("Use timeout"));
	group.add(yes);
	yes.addActionListener(this);

	JPanel p1 = new JPanel();
	p1.setBorder(BorderFactory.createEtchedBorder());
	LibButton btn = new LibButton("Continue");
	p1.add(btn);
	btn.addActionListener(this);
	dp.add(p1, BorderLayout.SOUTH);

	// The starting state follows the stored value. For example, 0 selects No timeout with the box
	// disabled, and 30 selects Use timeout with the box showing 30.
	int t = Prefs.getInt("expiry");
	if(t==0){
	    time.setValue(0);
	    time.off();
	    no.setSelected(true);
	}
	else{
	    time.setValue(t);
	    yes.setSelected(true);
	}
	finishOff();
    }

    public void actionPerformed(ActionEvent ae){
	if(ae.getSource() instanceof JCheckBox){
	    if(no.isSelected()){
		time.setValue(0);
		time.off();
	    }
	    else{
		time.on();
		// Re-enabling starts at 1, because the box was zeroed when it was turned off.
		time.setValue(1);
	    }
	}
	else{
	    // The choice of check box decides what is saved, not the box's value, so No timeout always
	    // stores 0.
	    if(no.isSelected()) Prefs.setInt("expiry", 0);
	    else Prefs.setInt("expiry", time.getValue());
	    closeDialog();
	}
    }
}
