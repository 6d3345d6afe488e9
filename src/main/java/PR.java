/*
 * Downloads the data of the current entry over HTTP while a form shows its title, size and a
 * progress gauge, then stores the bytes in CP.images and repaints the canvas. startDownload builds
 * the single form on first use, resets it and starts a worker thread running run(). The form's
 * only command clears canRun, which the worker checks before each read. A shared byte buffer is
 * reused across downloads and grows when a larger entry arrives.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

public class PR implements CommandListener, Runnable
{
    static Form form;
    static StringItem nameItem;
    static StringItem textItem;
    static Gauge progressGauge;
    static PR instance;
    /**
     * Starting buffer size; raised whenever a larger entry is downloaded.
     */
    static int bufSz = 32768;
    static byte[] buf;
    /**
     * Written by the UI thread and read by the worker, hence volatile.
     */
    static volatile boolean canRun;

    public PR()
    {
        form = new Form(CP.title);
        form.append(nameItem = new StringItem(null, ""));
        form.append(progressGauge = new Gauge("", false, 10, 0));
        form.append(textItem = new StringItem(null, ""));
        // Uses CP's exit label but cancels the download instead of leaving the app.
        form.addCommand(new Command(CP.exitLabel,
                                    Command.SCREEN, 1));
        form.setCommandListener(this);
    }

    static void startDownload()
    {
        if (instance == null)
            instance = new PR();
        nameItem.setText("");
        textItem.setText("");
        progressGauge.setValue(0);
        Display.getDisplay(CP.instance).setCurrent(form);
        canRun = true;
        (new Thread(instance)).start();
    }

    public void run()
    {
        int i = CP.currentIndex;
        int sz = CP.sizes[i];
        nameItem.setText(CP.titles[i]);
        textItem.setText(String.valueOf(sz) + " bytes");
        progressGauge.setValue(0);
        progressGauge.setMaxValue(sz);
        // the shared buffer only grows, never shrinks
        if (buf == null) {
            if (sz > bufSz)
                bufSz = sz;
            buf = new byte[bufSz];
        }
        else if (sz > bufSz) {
            buf = null;
            System.gc();
            buf = new byte[sz];
            bufSz = sz;
        }
        try {
            HttpConnection c = (HttpConnection) Connector.open
                (CP.prefix + CP.fileNames[i]);
            InputStream is = c.openInputStream();
            int offset = 0;
            while (true) {
                // Cancelling takes effect only between reads, and the worker closes the connection
                // itself.
                if (!canRun) {
                    is.close();
                    c.close();
                    return;
                }
                // a full buffer holds the whole file
                int n = offset == buf.length ? -1
                    : is.read(buf, offset, Math.min(512, buf.length - offset));
                // A zero-length read is simply retried.
                if (n == 0)
                    continue;
                if (n < 0) {
                    is.close();
                    c.close();
                    // Copying to an exact-size array leaves the shared buffer free for the next
                    // download.
                    byte[] bs = new byte[offset];
                    System.arraycopy(buf, 0, bs, 0, offset);
                    CP.images[i] = bs;
                    break;
                }
                offset += n;
                progressGauge.setValue(offset);
            }
        }
        catch (Exception e) {
            // On failure the viewer falls back to entry 0 and shows the error message.
            CP.currentIndex = 0; 
            refreshCanvas();
            CP.error(e.getMessage());
            return;
        }
        refreshCanvas();
    }

    /**
     * Any command cancels: the worker stops at its next check, while the viewer returns to entry 0
     * at once and shows a Terminated alert.
     */
    public void commandAction(Command c, Displayable d)
    {
        canRun = false;
        CP.currentIndex = 0; 
        refreshCanvas();
        CP.error("Terminated");
    }

    void refreshCanvas()
    {
        CP.canvas.paintIt();
    }
}
