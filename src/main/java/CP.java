/*
 * Runs a MIDlet that reads its settings and an entry catalogue from a bundled resource on a
 * background thread, then shows one entry at a time on an ImageCanvas, with optional background
 * sounds. startApp starts run(), which may stop early at a password form or an expiry notice;
 * commandAction answers the password form and starts run() again. After setup, run() can stay
 * alive as the slideshow loop, advancing currentIndex every delay milliseconds, while commands on
 * the UI thread step the index, show the index list or the info text, and clear running to end the
 * loop. All state lives in static fields shared by both threads and by PR.
 */
import java.io.DataInputStream;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Control;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class CP extends MIDlet implements Runnable,
    CommandListener, PlayerListener
{
    /**
     * Milliseconds between automatic advances in the slideshow loop.
     */
    static int delay;
    static Command indexCommand;
    static Command exitCommand;
    static Command nextCommand;
    static Command backCommand;
    static Command infoCommand;
    static Command displayCommand;
    static String exitLabel;
    static String title;
    static String indexLabel;

    static int count;
    static String[] fileNames;
    /**
     * Per entry: the shared empty array for entries packaged inside, the downloaded bytes once PR
     * stores them, otherwise null.
     */
    static Object[] images;
    static String[] titles;
    static String[] texts;
    /**
     * Expected byte sizes per entry; PR uses them to size its buffer and its progress gauge.
     */
    static int[] sizes;

    static boolean autoAdvance;
    static ImageCanvas canvas;
    /**
     * Shared by the slideshow thread, the UI commands and PR; it wraps to 0 after the last entry.
     */
    static int currentIndex;
    static List list;
    static Display display;
    /**
     * Cleared by the UI thread and polled by the slideshow thread, hence volatile.
     */
    static volatile boolean running;
    static boolean infoShown;
    static boolean hasInfo;
    static TextBox infoArea;
    static int align;
    static boolean showIndex;
    /**
     * Prepended to each file name to build the URL that PR downloads from.
     */
    static String prefix;
    static byte emptyBytes[] = new byte[0];

    static Player player;
    static VolumeControl volumeControl;
    /**
     * Applied to every new player that offers a VolumeControl.
     */
    static int volume = 65;
    static CP instance;
    /**
     * Zero means no password prompt at startup.
     */
    static int checksum;
    static TextField passwordField;
    static Form passwordForm;

    static boolean expand;

    static boolean loopSound;
    static boolean volKeys;
    static int soundCount;
    static int soundIndex;
    static String[] soundFiles;
    static String[] soundTypes;
    static boolean interrupted;
    static String[] supportedTypes;
    static int supportedCount;

    public void startApp() throws MIDletStateChangeException
    {
        instance = this;
        display = Display.getDisplay(this);
        // Passing null asks for every content type the device supports, and run() matches the
        // bundled sounds against this list.
        supportedTypes = Manager.getSupportedContentTypes(null);
        supportedCount = supportedTypes.length;
        (new Thread(this)).start();
    }

    /**
     * Registered only when loopSound is set, so reaching the end of media restarts the same player
     * and the sound loops; errors from start are ignored.
     */
    public void playerUpdate(Player player1, String event, Object obj)
    {
        try {
            if (event == PlayerListener.END_OF_MEDIA && player != null)
                player.start();
        }
        catch (Exception e) {
        }
    }

    public void run()
    {
        try {
            // settings and catalogue are read from the bundled resource "/m"
            DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/m"));
            // The reads below must follow the field order of the resource exactly, since each
            // value is taken from where the previous one ended.
            soundCount = dis.readInt();
            if (soundCount > 0) {
                soundFiles = new String[soundCount];
                soundTypes = new String[soundCount];
                int j = 0;
                for (int i = 0; i < soundCount; i++) {
                    String fn = dis.readUTF();
                    // A name without one of the listed extensions is treated as MIDI.
                    String t = "audio/midi";
                    if (fn.endsWith(".wav"))
                        t = "audio/x-wav";
                    else if (fn.endsWith(".mp3"))
                        t = "audio/mpeg";
                    else if (fn.endsWith(".au"))
                        t = "audio/basic";
                    else if (fn.endsWith(".amr"))
                        t = "audio/amr";
                    // keep only sounds whose type the device can play
                    for (int k = 0; k < supportedCount; k++) {
                        if (supportedTypes[k].endsWith(t)) {
                            soundFiles[j] = fn;
                            soundTypes[j++] = t;
                            break;
                        }
                    }
                }
                // Kept sounds are packed to the front: with three files where only the second type
                // is unsupported, the first and third land at indices 0 and 1 and soundCount
                // becomes 2.
                soundCount = j;
            }
            loopSound = dis.readBoolean();
            volKeys = dis.readBoolean();
            expand = dis.readBoolean();
            String pinPrompt = dis.readUTF();
            checksum = dis.readInt();
            // A nonzero checksum asks for a password before anything else is read; once it is
            // accepted, run() starts again from the top with passwordField set, so the prompt is
            // skipped and reading goes on.
            if (checksum != 0 && passwordField == null) {
                dis.close();
                passwordForm = new Form("");
                passwordForm.append(passwordField = new TextField(pinPrompt, "", 15, 
                        TextField.ANY));
                passwordForm.addCommand(new Command("OK", Command.OK, 0));
                passwordForm.setCommandListener(this);
                display.setCurrent(passwordForm);
                return;
            }
            prefix = dis.readUTF();
            align = dis.readInt();
            showIndex = dis.readBoolean();
            Form form = new Form("");
            StringItem si = new StringItem("", title = dis.readUTF());
            form.append(si);
            display.setCurrent(form);
            long timestamp = dis.readLong();
            // A nonzero timestamp is a deadline in milliseconds since the epoch; once the current
            // time passes it, setup stops and only the title with the expiry note stays on screen.
            if (timestamp != 0L && timestamp < (new Date()).getTime()) {
                dis.close();
                si.setText(" Expired");
                return;
            }
            hasInfo = dis.readBoolean();
            autoAdvance = dis.readBoolean();
            canvas = new ImageCanvas();
            canvas.setCommandListener(this);
            ImageCanvas.bgRed = dis.readInt();
            ImageCanvas.bgGreen = dis.readInt();
            ImageCanvas.bgBlue = dis.readInt();
            delay = dis.readInt();
            displayCommand = new Command(dis.readUTF(), Command.SCREEN, 0);
            indexCommand = new Command(indexLabel = dis.readUTF(),
                                       Command.SCREEN, 0);
            nextCommand = new Command(dis.readUTF(), Command.SCREEN, 0);
            infoCommand = new Command(dis.readUTF(), Command.SCREEN, 0);
            backCommand = new Command(dis.readUTF(), Command.SCREEN, 0);
            exitCommand = new Command(exitLabel = dis.readUTF(),
                                      Command.EXIT, 0);
            canvas.addCommand(nextCommand);
            if (hasInfo)
                canvas.addCommand(infoCommand);
            if (showIndex)
                canvas.addCommand(indexCommand);
            // The maximum length comes from the resource, so each entry text that showInfo sets
            // later has to fit within it.
            infoArea = new TextBox("", "", dis.readInt(), TextField.UNEDITABLE);
            infoArea.setCommandListener(this);
            infoArea.addCommand(backCommand);
            count = dis.readInt();
            images = new Object[count];
            fileNames = new String[count];
            texts = new String[count];
            titles = new String[count];
            sizes = new int[count];
            // inJar counts the leading entries whose data ships inside the package; they get the
            // shared empty array as a marker and the rest stay null.
            int inJar = dis.readInt();
            list = new List(indexLabel, List.IMPLICIT);
            list.setCommandListener(this);
            // With the index shown, exit sits on the list; otherwise the canvas carries it.
            if (showIndex)
                list.addCommand(exitCommand);
            else
                canvas.addCommand(exitCommand);
            list.addCommand(displayCommand);
            for (int i = 0; i < count; i++) {
                fileNames[i] = dis.readUTF();
                titles[i] = dis.readUTF();
                list.append(titles[i], null);
                texts[i] = dis.readUTF();
                sizes[i] = dis.readInt();
            }
            for (int i = 0; i < inJar; i++) {
                images[i] = emptyBytes;
            }
            dis.close();
            // soundIndex stays -1 until a sound is chosen; a single sound starts here, and with
            // several, playNext steps through them.
            soundIndex = -1;
            canvas.paintIt();
            if (soundCount == 1) {
                soundIndex = 0;
                playSound();
            }
        }
        catch (Exception e) {
            // A failed read only shows an alert; control then reaches the count checks below, with
            // count holding whatever was set before the failure.
            error(e.getMessage());
        }
        // With a single entry or auto-advance off, there is nothing to loop over, so the thread
        // ends here and any sound keeps playing.
        if (count == 1)
            return;
        if (!autoAdvance)
            return;
        // slideshow loop: advance to the next entry every delay milliseconds
        running = true;
        while (running) {
            try {
                // Cleared before each sleep so that a set flag after waking means the wait was cut
                // short; the loop then waits a full delay again instead of advancing.
                interrupted = false;
                Thread.sleep(delay);
                if (interrupted)
                    continue;
            }
            catch (Exception e) {
            }
            // There is no advance while the info text is shown, and running is checked again
            // because a command may have cleared it during the sleep; with count 5, index 4 wraps
            // to 0.
            if (!infoShown && running) {
                currentIndex++;
                if (currentIndex == count)
                    currentIndex = 0;
                stopIfMultiple();
                canvas.paintIt();
            }
        }
        // Ending the slideshow also stops any sound.
        stopPlayer();
    }

    /**
     * With exactly one sound it keeps playing across entries; with several, the current one is
     * stopped so that playNext can start the next.
     */
    static void stopIfMultiple()
    {
        if (soundCount > 1)
            stopPlayer();
    }

    /**
     * Does nothing while a player exists or when there are fewer than two sounds; with three
     * sounds, soundIndex 2 wraps back to 0.
     */
    static void playNext()
    {
        if (player != null)
            return;
        if (soundCount < 2)
            return;
        soundIndex++;
        if (soundIndex == soundCount)
            soundIndex = 0;
        playSound();
    }
    
    /**
     * Builds a player from the bundled file and its matched type, applies the stored volume, and
     * prefetches before starting; any failure shows an alert.
     */
    static void playSound()
    {
        String fn = soundFiles[soundIndex];
        try {            
            player = Manager.createPlayer(
                instance.getClass().getResourceAsStream(fn), 
                soundTypes[soundIndex]);
            player.realize();
            Control c = ((Controllable) player).getControl("VolumeControl");
            if (c != null && c instanceof VolumeControl) {
                volumeControl = (VolumeControl) c;
                volumeControl.setLevel(volume);
            }
            if (loopSound)
                player.addPlayerListener(instance);
            player.prefetch();
            player.start();
        }
        catch (Exception e) {
            error(e.getMessage());
        }
    }

    public static void showInfo()
    {
        // infoShown holds the slideshow loop still until backCommand clears it.
        if (hasInfo) {
            infoShown = true;
            infoArea.setString(texts[currentIndex]);
            display.setCurrent(infoArea);
        }
    }

    public static void showList()
    {
        // Clearing running ends the slideshow loop, so after the list only manual stepping
        // remains.
        running = false;
        display.setCurrent(list);
        list.setSelectedIndex(currentIndex, true);
    }

    public void commandAction(Command command, Displayable ds)
    {
        // Exit does not return, so control falls through, but no later branch matches it.
        if (command == exitCommand) {
            running = false;
            notifyDestroyed();
        }
        // While ImageCanvas.busy is set, every other command is ignored; nextCommand sets it
        // before repainting.
        if (ImageCanvas.busy)
            return;
        if (ds == passwordForm) {
            String v = passwordField.getString();
            if (v == null || v.equals("")) {
                notifyDestroyed();
                return;
            }
            // the password is accepted when the sum of its characters matches
            char[] cs = v.toCharArray();
            // The sum of UTF-16 code units, e.g. "ab" gives 97 + 98 = 195; a mismatch ends the
            // app, and a match restarts run() on a new thread.
            int sum = 0;
            for (int i = 0; i < cs.length; i++) {
                sum += cs[i];
            }
            if (sum != checksum)
                notifyDestroyed();
            else {
                (new Thread(this)).start();
            }
            return;
        }
        if (command == nextCommand) {
            ImageCanvas.busy = true;
            currentIndex++;
            if (currentIndex == count)
                currentIndex = 0;
            stopIfMultiple();
            canvas.paintIt();
            return;
        }
        if (command == infoCommand) {
            showInfo();
            return;
        }
        if (command == backCommand) {
            display.setCurrent(canvas);
            infoShown = false;
            return;
        }
        // Picking an entry from the list stops the slideshow and repaints at the selected index.
        if (command == displayCommand || command == List.SELECT_COMMAND) {
            running = false;
            currentIndex = list.getSelectedIndex();
            canvas.paintIt();
            return;
        }
        if (command == indexCommand) {
            showList();
            return;
        }
    }

    /**
     * Pausing ends the application instead of suspending it: the loop stops, the sound is released
     * and the MIDlet is destroyed.
     */
    public void pauseApp()
    {
        running = false;
        stopPlayer();
        notifyDestroyed();
    }
    
    /**
     * player is cleared only when stop and close both succeed, which lets playNext start a new
     * sound; a failure leaves player set and is ignored.
     */
    static void stopPlayer()
    {
        if (player != null) {
            try {
                player.stop();
                player.close();
                player = null;
            }
            catch (Exception e) {
            }
        }    
    }

    public void destroyApp(boolean unconditional)
        throws MIDletStateChangeException
    {
        pauseApp();
    }

    /**
     * Replaces the current screen with an error alert; the text is null when the exception had no
     * message.
     */
    public static void error(String text)
    {
        display.setCurrent(new Alert("Error", text,
                                     null, AlertType.ERROR));
    }
}
