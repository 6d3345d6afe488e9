/*
 * Lets the user keep a folder of sound files (FileManager.SOUNDS) and set two playback
 * preferences. Each added file is copied into that folder with a one-letter prefix that records
 * its position, and the list shows names without that prefix. Clear empties both the list and the
 * folder. Continue saves the loop and volume-key choices to Prefs. The static helpers read the
 * same folder, so they see the dialog's edits.
 */
package com.lanvanor.gui;

import com.lanvanor.Bar;
import com.lanvanor.FileManager;
import com.lanvanor.Prefs;
import com.lanvanor.util.ESDialog;
import com.lanvanor.util.ESFileFilter;
import com.lanvanor.util.ESMsg;
import com.lanvanor.util.ESUtils;
import com.lanvanor.util.LibButton;
import com.lanvanor.util.VerticalLayout;
import com.lanvanor.util.YesNo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SoundDialog extends ESDialog implements ActionListener {
    /**
     * Letters are handed out by position: the n-th sound added gets PREFIX.charAt(n), so its 26
     * letters set the cap checked in actionPerformed.
     */
    static final String PREFIX = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String SOUND = "soundfile";
    LibButton clear, add;
    LibButton cont;
    YesNo volKeys;
    YesNo loop;
    JList list;
    DefaultListModel vals;
    File SOUNDS = FileManager.SOUNDS;
    JScrollPane sp;

    public SoundDialog(){
	super("Sound (Midp2.0 only)", true);
	JPanel dp = getPanel();
	dp.setLayout(new VerticalLayout());

	JPanel listPanel = new JPanel();
	listPanel.setLayout(new BorderLayout());
	listPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	sp = new JScrollPane();
	vals = new DefaultListModel();
	list = new JList();
	list.setModel(vals);
	sp.getViewport().setView(list);
	listPanel.add(sp, BorderLayout.CENTER);
	dp.add(listPanel);

	File[] files =  SOUNDS.listFiles();
	int len = files.length;
	if(len>0){
	    ESUtils.fileBubbleSort(files, len);
	    for(int i=0;i<len;i++){
		String name = files[i].getName();
		// Stored names carry the two-character prefix added when copying, so B_tune.wav is listed
		// as tune.wav.
		vals.addElement(name.substring(2));
	    }
	}

	JPanel bp0 = new JPanel();
	dp.add(bp0);
	bp0.setBorder(BorderFactory.createEtchedBorder());
	add = new LibButton("Add sound");
	bp0.add(add);
	add.addActionListener(this);

	clear = new LibButton("Clear all");
	bp0.add(clear);
	clear.addActionListener(this);

	dp.add(loop = new YesNo("Loop sound","Play once","Loop"));
	loop.setYes(Prefs.getBoolean("loop.sound"));
	
	dp.add(volKeys = 
	       new YesNo("Keys to control volume","Up/down keys","2/8 keys"));
	volKeys.setYes(Prefs.getBoolean("vol.keys"));

	JPanel bp1 = new JPanel();
	bp1.setBorder(BorderFactory.createEtchedBorder());
	cont = new LibButton("Continue");
	bp1.add(cont);
	cont.addActionListener(this);
	dp.add(bp1);
	finishOff();
	// Pins the scroll pane's preferred size to the size finishOff's layout gave it;
	// actionPerformed repeats this before each change.
	sp.setPreferredSize(sp.getSize());
    }

    public void actionPerformed(ActionEvent ae){
	sp.setPreferredSize(sp.getSize());
	Object obj = ae.getSource();
	if(obj == cont){
	    Prefs.setBoolean("loop.sound", loop.isYes());
	    Prefs.setBoolean("vol.keys", volKeys.isYes());
	    closeDialog();
	}
	else if(obj == add){
	    int size = vals.size();
	    // At 26 entries PREFIX has no letter left and charAt below would throw, so stop here
	    // instead.
	    if(size==26){
		new ESMsg("No more than 26 sounds can be added to a midlet!");
		return;
	    }
	    JFileChooser choose = new JFileChooser();

	    File mdir = Prefs.getFile("sound.dir");
	    // A remembered directory that no longer exists falls back to FileManager.CURR_DIR.
	    if(!mdir.exists()) mdir = null;
	    choose.setCurrentDirectory(mdir != null ? mdir : 
				       FileManager.CURR_DIR);
	
	    ESFileFilter eff = new ESFileFilter();
	    String [] typ = {".mid",".wav",".mp3",".amr"};
	    eff.setTypes(typ);
	    eff.setDescription("mid wav mp3 amr");

	    choose.setFileFilter(eff);
	    int res = choose.showOpenDialog(Bar.handle);
	    if (res == JFileChooser.APPROVE_OPTION) {
		File curr = choose.getSelectedFile();
		if(curr==null) return;
		Prefs.setFile("sound.dir", curr.getParentFile());
		String name = curr.getName();
		size = vals.size();
		// The prefix letter comes from the current count: with two sounds listed, the new file is
		// stored as C_name, after A_ and B_.
		char c = PREFIX.charAt(size);
		File soundFile = new File(SOUNDS, c+"_"+name);
		ESUtils.copyFile(curr, soundFile);
		vals.addElement(name);
	    }
	}
	else if(obj == clear){
	    vals.clear();
	    // Removes the copied files so the folder matches the now empty list.
	    ESUtils.deleteTree(SOUNDS, false);
	}
    }

    /**
     * Closes without storing the loop and volume-key settings; only Continue writes them.
     */
    public void finalCall(){
	super.closeDialog();
    }

    /**
     * True when the sounds folder holds any entry.
     */
    public static boolean soundSet(){
	return FileManager.SOUNDS.list().length > 0;
    }

    // the first sound of the list, copied to SOUND plus its type in the temp folder
    public static File getSoundFile(){
	File[] files = FileManager.SOUNDS.listFiles();
	int len = files.length;
	// With no sounds, null is returned instead of a file.
	if(len==0) return null;
	ESUtils.fileBubbleSort(files, len);
	// The copy is named SOUND plus the source's suffix, so callers get a fixed base name whichever
	// file was added.
	File soundFile = new File(FileManager.getTempDir(),
				  SOUND+"."+ESUtils.getSuffix(files[0].getName()));
	ESUtils.copyFile(files[0], soundFile);
	return soundFile;
    }
}
