/*
 * Swing file-chooser filter that shows every directory and any file whose name ends with one of
 * the suffixes given to setTypes, which must be called before accept runs.
 */
package com.lanvanor.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ESFileFilter extends FileFilter
	{
	String des;
	String types[];
	
	public boolean accept(File f) 
		{
		String name;
		int i;
		
		name = f.getName();
        if (f.isDirectory()) return (true);
        // Suffix matching is case-sensitive, so differently cased extensions each need their own
        // entry.
        for (i=0;i < types.length;i++)
			if (name.endsWith(types[i])) return (true);
		return (false);
		}
		
	public String getDescription()
		{return (des);}
		
	public void setDescription(String des)
		{this.des = des;}
		
	public void setTypes(String types[])
		{this.types = types;}
	}
