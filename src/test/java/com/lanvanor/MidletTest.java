package com.lanvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

import com.lanvanor.util.ESUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class MidletTest {
	/**
	 * 24-bit RGB with no alpha, the form centre and pixel return.
	 */
	static final int RED = 0xff0000, BLUE = 0x0000ff, GREEN = 0x00ff00;

	public static File picture(String name, Color c, int w, int h) throws Exception {
		// TYPE_INT_RGB has no alpha, so a pixel read back is a plain colour.
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = bi.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		File f = new File(Program.start(), name);
		// A .jpg name is written as JPEG and any other name as PNG.
		ImageIO.write(bi, name.endsWith(".jpg") ? "jpeg" : "png", f);
		return f;
	}

	/** A fresh show of a red and a blue picture, with the preferences as a first start has them */
	public static void show() throws Exception {
		// Resets the preferences, the sound folder and the show before every test.
		Program.start();
		Prefs.initMainList();
		ESUtils.deleteTree(FileManager.SOUNDS, false);
		ImageDisplay.clear();
		ImageDisplay.addImage(picture("red.png", Color.red, 120, 90));
		ImageDisplay.addImage(picture("blue.png", Color.blue, 120, 90));
	}

	static Phone midp2(String name) throws Exception {
		Program.run(Program.create("MIDP2 midlet"), name);
		return new Phone(new File(Program.dir, "midp2/" + name + ".jad"));
	}

	/** The data file "m" of a created jar, read in the order CP.run reads it */
	public static class Data {
		public List<String> sounds = new ArrayList<String>();
		public boolean loop;
		public int pinSum, count, inJar;
		public long expires;
		int stampAt;

		/**
		 * Only the midlet's file "m" starts with a sound count and names; the applet's data file
		 * starts at the loop flag.
		 */
		public Data(File jar, String name) throws Exception {
			ZipFile z = new ZipFile(jar);
			byte[] m = read(z.getInputStream(z.getEntry(name)));
			z.close();
			ByteArrayInputStream bin = new ByteArrayInputStream(m);
			DataInputStream in = new DataInputStream(bin);
			if (name.equals("m"))
				for (int n = in.readInt(); n > 0; n--)
					sounds.add(in.readUTF());
			loop = in.readBoolean();
			in.readBoolean();
			in.readBoolean();
			in.readUTF();
			pinSum = in.readInt();
			in.readUTF();
			in.readInt();
			in.readBoolean();
			in.readUTF();
			// Bytes read so far, the offset of the expiry long that pastDated overwrites.
			stampAt = m.length - bin.available();
			expires = in.readLong();
			// 2 + 16 bytes: two booleans, three colour ints and the delay int.
			in.skipBytes(2 + 16);
			// The five button labels and the string CP reads and drops.
			for (int i = 0; i < 6; i++)
				in.readUTF();
			// The int CP reads and drops.
			in.readInt();
			count = in.readInt();
			inJar = in.readInt();
		}
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// read returns -1 at the end, which stops the loop.
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	static List<String> entries(File jar) throws Exception {
		List<String> names = new ArrayList<String>();
		ZipFile z = new ZipFile(jar);
		for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements();)
			names.add(e.nextElement().getName());
		z.close();
		return names;
	}

	/** A server on this machine that sends the files of the start folder, slowly enough to see it load */
	static HttpServer server() throws Exception {
		// Port 0 lets the system pick a free port; callers read it back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				try {
					// A 700 ms wait, so the loading message stays up long enough to be seen.
					Thread.sleep(700);
				} catch (InterruptedException e) {
				}
				// The request path is taken as a file under Program.dir.
				byte[] b = Files.readAllBytes(new File(Program.dir, ex.getRequestURI().getPath()).toPath());
				ex.sendResponseHeaders(200, b.length);
				OutputStream os = ex.getResponseBody();
				os.write(b);
				os.close();
			}
		});
		server.start();
		return server;
	}

	@Before
	public void fresh() throws Exception {
		show();
	}

	/** Writes jar to out with its data file dated an hour ago */
	public static void pastDated(File jar, String name, File out) throws Exception {
		int at = new Data(jar, name).stampAt;
		ZipFile z = new ZipFile(jar);
		ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(out));
		for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements();) {
			ZipEntry ze = e.nextElement();
			byte[] b = read(z.getInputStream(ze));
			if (ze.getName().equals(name))
				ByteBuffer.wrap(b).putLong(at, System.currentTimeMillis() - 3600000);
			// A fresh ZipEntry carrying only the name, so the size and compressed size of the old
			// entry are not reused for the rewritten bytes.
			zout.putNextEntry(new ZipEntry(ze.getName()));
			zout.write(b);
		}
		zout.close();
		z.close();
	}

	@Test
	public void midp2MidletShowsThePicturesOnThePhone() throws Exception {
		Phone p = midp2("two").waitFor("canvas");
		assertEquals(RED, p.centre());
		p.press("Next");
		assertEquals(BLUE, p.centre());
		p.key(Canvas.LEFT, true);
		assertEquals(RED, p.centre());
		p.key(Canvas.RIGHT, true);
		assertEquals(BLUE, p.centre());
		p.press("Info").waitFor("blue");
		p.press("Continue").waitFor("canvas");
		p.press("Index").waitFor("red|blue|");
		((javax.microedition.lcdui.List) p.current()).setSelectedIndex(0, true);
		p.press("Display").waitFor("canvas");
		assertEquals(RED, p.centre());
		assertTrue(entries(new File(Program.dir, "midp2/two.jar")).contains("ImageScaler.class"));
	}

	@Test
	public void midp1MidletRunsAndExits() throws Exception {
		Program.run(Program.create("MIDP1 midlet"), "one");
		File jar = new File(Program.dir, "midp1/one.jar");
		// Checks the exact entries of the jar and their order.
		assertEquals("[META-INF/MANIFEST.MF, CP.class, ImageCanvas.class, PR.class, m, red.png, blue.png]",
				entries(jar).toString());
		Phone p = new Phone(new File(Program.dir, "midp1/one.jad")).waitFor("canvas");
		p.press("Next");
		assertEquals(BLUE, p.centre());
		p.press("Index").press("Exit");
		assertTrue(p.closed());
	}

	@Test
	public void optionsShapeTheShow() throws Exception {
		Prefs.setBoolean("use.info", false);
		Prefs.setBoolean("show.index", false);
		Prefs.setBoolean("slideshow", true);
		Prefs.setInt("delay", 60);
		Prefs.setColor("backcol", Color.green);
		Prefs.setInt("align", 0);
		Phone p = midp2("left").waitFor("canvas");
		int w = p.current().getWidth(), h = p.current().getHeight();
		// With align 0 the picture sits at the top left, so the bottom right corner shows the
		// green background.
		assertEquals(RED, p.pixel(0, 0));
		assertEquals(GREEN, p.pixel(w - 1, h - 1));
		p.press("Exit");
		assertTrue(p.closed());
		p = midp2("left").waitFor("canvas");
		for (int i = 0; i < 40 && p.pixel(0, 0) != BLUE; i++)
			Thread.sleep(100);
		assertEquals("the slideshow advances", BLUE, p.pixel(0, 0));
		assertFalse(p.offers("Info"));
		assertFalse(p.offers("Index"));
		Prefs.setInt("align", 2);
		p = midp2("right").waitFor("canvas");
		assertEquals(RED, p.pixel(w - 1, 0));
		assertEquals(GREEN, p.pixel(0, 0));
	}

	@Test
	public void scaledImagesAndExpand() throws Exception {
		Prefs.setBoolean("scale.size", true);
		Prefs.setInt("swid", 60);
		Prefs.setInt("shgt", 45);
		ImageDisplay.handle.run();
		ImageDisplay.addImage(picture("yellow.jpg", Color.yellow, 120, 90));
		Program.run(Program.create("MIDP2 midlet"), "scaled");
		ZipFile z = new ZipFile(new File(Program.dir, "midp2/scaled.jar"));
		BufferedImage png = ImageIO.read(z.getInputStream(z.getEntry("yellow.png")));
		z.close();
		// The 120 x 90 yellow JPEG goes into the jar as a PNG scaled to 60 x 45.
		assertEquals(60, png.getWidth());
		assertEquals(45, png.getHeight());

		show();
		Prefs.setBoolean("expand", true);
		ImageDisplay.clear();
		ImageDisplay.addImage(picture("small.png", Color.green, 40, 30));
		Phone p = midp2("expand").waitFor("canvas");
		int w = p.current().getWidth(), h = p.current().getHeight();
		// With expand, the 40 x 30 picture reaches both side edges of the screen.
		assertEquals(GREEN, p.pixel(1, h / 2));
		assertEquals(GREEN, p.pixel(w - 2, h / 2));
	}

	@Test
	public void pinGuardsTheShow() throws Exception {
		Prefs.setBoolean("use.pin", true);
		Prefs.set("pin.code", "1234");
		Prefs.set("pin", "Pin please");
		Phone p = midp2("pin").waitFor("Pin please");
		// '1' + '2' + '3' + '4' = 49 + 50 + 51 + 52 = 202. "1235" sums 203 and closes the midlet;
		// "4321" also sums 202 and opens the show.
		assertEquals("the sum of the pin's characters", 202, new Data(new File(Program.dir, "midp2/pin.jar"), "m").pinSum);
		((TextField) ((Form) p.current()).get(0)).setString("1235");
		p.press("OK");
		assertTrue(p.closed());
		p = new Phone(new File(Program.dir, "midp2/pin.jad")).waitFor("Pin please");
		((TextField) ((Form) p.current()).get(0)).setString("4321");
		p.press("OK").waitFor("canvas");
		assertEquals(RED, p.centre());
	}

	@Test
	public void timeoutAndExpiry() throws Exception {
		Prefs.setInt("expiry", 2);
		Phone p = midp2("timed").waitFor("canvas");
		File jar = new File(Program.dir, "midp2/timed.jar");
		Data d = new Data(jar, "m");
		// Integer division truncates: 48 hours less the few milliseconds already gone gives 47.
		long hours = (d.expires - System.currentTimeMillis()) / 3600000;
		assertEquals("two days", 47, hours);
		Prefs.setInt("expiry", 0);
		Program.run(Program.create("MIDP2 midlet"), "trial");
		d = new Data(new File(Program.dir, "midp2/trial.jar"), "m");
		assertEquals("unregistered, 72 hours", 71, (d.expires - System.currentTimeMillis()) / 3600000);

		// the same show, its data dated an hour ago
		File past = new File(Program.dir, "midp2/past.jar");
		pastDated(jar, "m", past);
		File jad = new File(Program.dir, "midp2/past.jad");
		String text = new String(Files.readAllBytes(new File(Program.dir, "midp2/timed.jad").toPath()), "US-ASCII");
		// The descriptor gives the jar's size in bytes, so it has to match the rewritten jar.
		text = text.replace("timed", "past").replaceAll("Jar-Size: \\d+", "Jar-Size: " + past.length());
		Files.write(jad.toPath(), text.getBytes("US-ASCII"));
		new Phone(jad).waitFor(" Expired|");
	}

	@Test
	public void picturesPastTheJarCountComeFromTheServer() throws Exception {
		// a picture past the default buffer, and one whose file turns out broken
		BufferedImage noise = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		// Random pixels do not compress, which keeps the PNG above 32768 bytes. The green square
		// covers 70 to 130 of 200, so the centre is green.
		for (int i = 0; i < 40000; i++)
			noise.setRGB(i % 200, i / 200, (int) (Math.random() * 0xffffff));
		java.awt.Graphics g = noise.getGraphics();
		g.setColor(Color.green);
		g.fillRect(70, 70, 60, 60);
		File big = new File(Program.dir, "big.png");
		ImageIO.write(noise, "png", big);
		assertTrue(big.length() > 32768);
		ImageDisplay.addImage(big);
		File broken = picture("broken.png", Color.yellow, 120, 90);
		ImageDisplay.addImage(broken);
		ImageDisplay.addImage(picture("green.png", Color.green, 120, 90));
		HttpServer server = server();
		Prefs.setBoolean("http", true);
		Prefs.setInt("num.imgs", 1);
		Prefs.set("url.prefix", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		Phone p = midp2("web").waitFor("canvas");
		File jar = new File(Program.dir, "midp2/web.jar");
		assertTrue(entries(jar).contains("red.png"));
		assertFalse(entries(jar).contains("blue.png"));
		p.press("Next").waitFor("blue|");
		assertEquals(" Loading...", p.current().getTitle());
		p.waitFor("canvas");
		assertEquals(BLUE, p.centre());
		p.press("Next").waitFor("big|").waitFor("canvas");
		assertEquals(GREEN, p.centre());
		// Zeroes the file after the jar was made, so the server sends the same length of zero
		// bytes.
		Files.write(broken.toPath(), new byte[(int) broken.length()]);
		p.press("Next").waitFor("broken|").waitFor("canvas");
		server.stop(0);
		p.press("Next").waitFor("Connection refused");

		Prefs.setInt("num.imgs", 9);
		Program.run(Program.create("MIDP2 midlet"), "more");
		Data d = new Data(new File(Program.dir, "midp2/more.jar"), "m");
		// Five pictures: red, blue, big, broken and green.
		assertEquals(5, d.count);
		assertEquals("no more in the JAR than the show has", 5, d.inJar);
	}

	@Test
	public void soundsGoInTheJarAndItsList() throws Exception {
		Files.write(new File(FileManager.SOUNDS, "A_tune.mid").toPath(), new byte[] { 'M', 'T', 'h', 'd' });
		Files.write(new File(FileManager.SOUNDS, "B_beep.wav").toPath(), new byte[] { 'R', 'I', 'F', 'F' });
		Prefs.setBoolean("loop.sound", true);
		midp2("snd").waitFor("canvas");
		File jar = new File(Program.dir, "midp2/snd.jar");
		Data d = new Data(jar, "m");
		// The list names the sounds without their letter prefix.
		assertEquals("[tune.mid, beep.wav]", d.sounds.toString());
		assertTrue(d.loop);
		assertTrue(entries(jar).containsAll(d.sounds));
	}
}
