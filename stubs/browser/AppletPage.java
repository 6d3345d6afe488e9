/*
 * Stand-in for a web browser, which no longer runs applets: it does the
 * browser's part for a page that LanvaNor's Create applet wrote, and no more.
 * It reads the page's applet tag (archive, width, height, param d), loads the
 * jar, gives the applet an AppletStub, puts it in a window, calls init() and
 * start().  Usage: java -cp lanvanor.jar browser.AppletPage applets/NAME.html
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletPage implements AppletStub {
	URL page;
	String data;

	AppletPage(URL page, String data) {
		this.page = page;
		this.data = data;
	}

	public static void main(String[] args) throws Exception {
		open(new File(args[0])).addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	}

	static String attribute(String html, String name) {
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(html);
		m.find();
		return m.group(1);
	}

	/** Shows the page's applet in a window of its own and returns the window */
	public static Frame open(File html) throws Exception {
		String text = new String(Files.readAllBytes(html.toPath()), "US-ASCII");
		URL page = html.toURI().toURL();
		URL jar = new URL(page, attribute(text, "archive"));
		// no parent but the JDK's own: the applet's classes come from its jar alone
		ClassLoader loader = new URLClassLoader(new URL[] { jar }, null);
		String code = attribute(text, "code").replace(".class", "");
		Applet applet = (Applet) loader.loadClass(code).newInstance();
		applet.setStub(new AppletPage(page, attribute(text, "value")));
		Frame frame = new Frame(html.getName());
		frame.add(applet);
		applet.setSize(Integer.parseInt(attribute(text, "width")), Integer.parseInt(attribute(text, "height")));
		applet.setPreferredSize(applet.getSize());
		frame.pack();
		applet.init();
		applet.start();
		frame.setVisible(true);
		return frame;
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return page;
	}

	public URL getCodeBase() {
		return page;
	}

	public String getParameter(String name) {
		return name.equals("d") ? data : null;
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
