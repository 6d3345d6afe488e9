/*
 * Filter for java.io directory listings: directories always pass, and a file passes when its name
 * ends with any suffix given to setTypes.
 */
package com.lanvanor.util;

import java.io.File;
import java.io.FileFilter;

public class ESListFilter implements FileFilter
	{
	String des;
	String types[];
	
	public boolean accept(File f) 
		{
		int i,len;
		String name;
		
        if (f.isDirectory()) return (true);
        // types must already be set, or reading its length fails.
        len = types.length;
        name=f.getName();
        for (i=0;i < len;i++)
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
