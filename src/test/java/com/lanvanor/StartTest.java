package com.lanvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JMenuBar;

import org.junit.Test;

public class StartTest {

	@Test
	public void startOpensTheMainWindowWithItsMenus() throws Exception {
		File dir = Program.start();
		assertTrue(Bar.handle.isShowing());
		// The title is matched exactly, including its leading space and double space.
		assertEquals(" Untitled - LanvaNor 3.61  (EvaluationSoftware)", Bar.handle.getTitle());
		JMenuBar mb = Bar.handle.getJMenuBar();
		String menus = "";
		for (int i = 0; i < mb.getMenuCount(); i++)
			if (mb.getMenu(i) != null)
				menus += mb.getMenu(i).getText().trim() + ",";
		// Null bar entries are skipped, and each name ends with a comma.
		assertEquals("File,Options,Create,Help,", menus);
		assertNotNull(ImageDisplay.handle);
		assertTrue(Bar.fileFinder.isShowing());
		// The temp folder must sit under the fresh folder from start().
		assertTrue(new File(dir, "CPix_preferences/temp").isDirectory());
	}
}
