package com.lanvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;

import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class AppletTest {

	/**
	 * Builds the applet named name in the program's folder and opens the page made for it.
	 */
	static Page applet(String name) throws Exception {
		Program.run(Program.create("applet"), name);
		return new Page(new File(Program.dir, "applets/" + name + ".html"));
	}

	@Before
	public void fresh() throws Exception {
		MidletTest.show();
	}

	@Test
	public void appletShowsThePicturesOnAPage() throws Exception {
		Page p = applet("page").waitFor("canvas");
		assertEquals(MidletTest.RED, p.centre());
		p.press("Next").waitFor("canvas");
		assertEquals(MidletTest.BLUE, p.centre());
		p.press("<").waitFor("canvas");
		assertEquals(MidletTest.RED, p.centre());
		p.press("Info").waitFor("red");
		p.press("Continue").waitFor("canvas");
		p.press("Index").waitFor("red|blue|");
		p.pick(1).press("Display").waitFor("canvas");
		assertEquals(MidletTest.BLUE, p.centre());
		p.close();
	}

	@Test
	public void pinSlideshowAndExpiry() throws Exception {
		Prefs.setBoolean("use.pin", true);
		Prefs.set("pin.code", "12");
		Prefs.setBoolean("slideshow", true);
		Prefs.setInt("delay", 60);
		Prefs.setBoolean("show.index", false);
		// The pin "12" sums 49 + 50 = 99. "13" sums 100 and leaves an empty page; "21" also sums
		// 99 and opens the show.
		Page p = applet("pinned").waitFor("pin");
		p.type("13").press("OK").waitFor("");
		p.close();
		p = new Page(new File(Program.dir, "applets/pinned.html")).waitFor("pin");
		p.type("21").press("OK").waitFor("canvas");
		assertEquals(MidletTest.RED, p.centre());
		assertTrue(p.offers("Next"));
		assertFalse(p.offers("Index"));
		// Waits up to 4 s (40 x 100 ms) for the slideshow to move on.
		for (int i = 0; i < 40 && p.centre() != MidletTest.BLUE; i++)
			Thread.sleep(100);
		assertEquals("the slideshow advances", MidletTest.BLUE, p.centre());
		p.close();

		MidletTest.show();
		Program.run(Program.create("applet"), "old");
		// The data entry's name is not fixed, so it is looked up as the one ending in .dat.
		File jar = new File(Program.dir, "applets/old.jar"), past = new File(Program.dir, "past.jar");
		String data = null;
		for (String name : MidletTest.entries(jar))
			if (name.endsWith(".dat"))
				data = name;
		MidletTest.pastDated(jar, data, past);
		assertTrue(past.renameTo(jar));
		new Page(new File(Program.dir, "applets/old.html")).waitFor(" Expired").close();
	}

	@Test
	public void picturesPastTheJarCountComeFromTheServer() throws Exception {
		ImageDisplay.addImage(MidletTest.picture("green.png", Color.green, 120, 90));
		HttpServer server = MidletTest.server();
		Prefs.setBoolean("http", true);
		// Only the first picture goes into the jar, so blue is fetched from the test server, which
		// answers slowly enough for the loading message to show.
		Prefs.setInt("num.imgs", 1);
		Prefs.set("url.prefix", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		Page p = applet("net").waitFor("canvas");
		assertFalse(MidletTest.entries(new File(Program.dir, "applets/net.jar")).contains("blue.png"));
		p.press("Next").waitFor(" Loading... blue").waitFor("canvas");
		assertEquals(MidletTest.BLUE, p.centre());
		server.stop(0);
		// With the server gone the load fails, and the back button returns to the first entry,
		// red.
		p.press("Next").waitFor("Error: Connection refused");
		p.press("Continue").waitFor("canvas");
		assertEquals(MidletTest.RED, p.centre());
		p.close();
	}
}
