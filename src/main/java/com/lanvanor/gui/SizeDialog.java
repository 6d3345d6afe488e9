/*
 * Modal dialog that edits thumbnail display preferences: whether to create scaled PNG images, the
 * display width and height, the initial alignment and whether to expand to fit the screen. The
 * constructor fills each control from Prefs, and toggling the scale option enables or disables the
 * size boxes through changedYesNo. On apply, actionPerformed writes the choices back. Only if the
 * stored size changed does it save the edit panel and refresh the text and image displays.
 */
package com.lanvanor.gui;

import com.lanvanor.EditPanel;
import com.lanvanor.ImageDisplay;
import com.lanvanor.Prefs;
import com.lanvanor.util.ApplyCancelPanel;
import com.lanvanor.util.ESDialog;
import com.lanvanor.util.MultiOption;
import com.lanvanor.util.NumberBox;
import com.lanvanor.util.VerticalLayout;
import com.lanvanor.util.YesNo;
import com.lanvanor.util.YesNoListener;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class SizeDialog extends ESDialog implements ActionListener,
                                                    YesNoListener {
    NumberBox wid, hgt;
    YesNo scaleSize;
    YesNo expand;
    MultiOption align;

    public SizeDialog(){
	super("Set thumb size", true);
	JPanel dp = getPanel();
	dp.setLayout(new VerticalLayout());

	dp.add(scaleSize = new YesNo("Create scaled PNG images",
				    "No, use original images",
				    "Yes, create new", this));
	scaleSize.setYes(Prefs.getBoolean("scale.size"));

	JPanel sizePanel = new JPanel(new GridLayout(1,2));
	sizePanel.add(wid = new NumberBox("Display width", 10, 1000,1,
					  Prefs.getInt("swid")));
	sizePanel.add(hgt = new NumberBox("Display height", 10, 1000,1,
					  Prefs.getInt("shgt")));
	dp.add(sizePanel);
	// Size boxes start disabled when scaling is off, matching what changedYesNo does on later
	// toggles.
	if(!scaleSize.isYes()){
	    wid.off();
	    hgt.off();
	}

	String lab[] = new String[]{"Anchor left","Center","Anchor right"};
	dp.add(align = new MultiOption("Initial image display position",lab));
	align.setOption(Prefs.getInt("align"));

	dp.add(expand = new YesNo("Always expand to fit screen (Midp2 only)",
				  "No, use original size",
				  "Yes, expand"));
	expand.setYes(Prefs.getBoolean("expand"));

	dp.add(new ApplyCancelPanel(this));
	finishOff();
    }

    /**
     * Closes without writing any preference.
     */
    public void finalCall(){
	closeDialog();
    }

    public void changedYesNo(YesNo yn){
	if(scaleSize.isYes()){
	    wid.on();
	    hgt.on();
	}
	else{
	    wid.off();
	    hgt.off();
	}
    }

    public void actionPerformed(ActionEvent ae){
	if(ApplyCancelPanel.isApply(ae)){
	    int w = wid.getValue();
	    int h = hgt.getValue();
	    Prefs.setBoolean("scale.size", scaleSize.isYes());
	    Prefs.setBoolean("expand",expand.isYes());
	    Prefs.setInt("align", align.getOption());

	    // Without scaling the size is forced to 100 by 100, so turning scaling off after, say, 240
	    // by 320 counts as a change and triggers the refresh below.
	    if(!(scaleSize.isYes())){
		w = 100;
		h = 100;
	    }

	    // The refresh runs only when the effective size differs from the stored one, while the
	    // three preferences above are saved on every apply.
	    if(w != Prefs.getInt("swid") || h != Prefs.getInt("shgt")){
		Prefs.setInt("swid",w);
		Prefs.setInt("shgt",h);
		EditPanel.save();
		EditPanel.setTextSize();
		ImageDisplay.imageSizeChanged();
	    }
	}
	// Reached for apply and for any other action, so cancel closes without saving.
	closeDialog();
    }
}
