import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

/**
 * The show on a web page: the data file that BuildUtils.writeData writes
 * for the applet, played as the midlet's CP plays its own
 */
public class CP extends Applet implements Runnable, ActionListener
{
    // the data file is the parameter d plus CPConst.DATA_EXT
    static final String DATA_EXT = ".dat";

    /**
     * Milliseconds the slideshow loop sleeps between entries.
     */
    int delay;
    String title;
    int count;
    String[] fileNames;
    Image[] images;
    String[] titles;
    String[] texts;
    /**
     * Entries with an index below this are read from the jar, and the rest from prefix plus the
     * file name.
     */
    int inJar;

    boolean autoAdvance;
    /**
     * Written by stop, showList and the event thread while the slideshow thread reads it, hence
     * volatile.
     */
    volatile boolean running;
    boolean infoShown;
    boolean hasInfo;
    boolean showIndex;
    String prefix;
    /**
     * Zero means no pin is asked; otherwise it is the sum of the pin's characters.
     */
    int checksum;
    int currentIndex;

    CardLayout cards = new CardLayout();
    Panel screen = new Panel(cards);
    Panel controls = new Panel(new GridLayout(1, 0));
    C canvas = new C();
    Label message = new Label("", Label.CENTER);
    List list = new List();
    TextArea infoArea = new TextArea("", 5, 20, TextArea.SCROLLBARS_VERTICAL_ONLY);
    TextField passwordField;
    Button okButton, previousButton, nextButton, indexButton, infoButton,
        displayButton, backButton;

    public void init()
    {
        setLayout(new BorderLayout());
        add(screen, BorderLayout.CENTER);
        // BorderLayout gives the south strip its preferred height of 23 and stretches its width,
        // so the width of 0 does not matter.
        controls.setPreferredSize(new Dimension(0, 23));
        controls.setFont(new Font("Dialog", Font.PLAIN, 10));
        add(controls, BorderLayout.SOUTH);
        screen.add(message, "message");
        screen.add(canvas, "canvas");
        screen.add(list, "index");
        screen.add(infoArea, "info");
        infoArea.setEditable(false);
        // A double-click or Enter in the list fires an action, handled like the display button.
        list.addActionListener(this);
    }

    /**
     * Each start and each button press runs run on a new thread. Whether images is set tells a
     * first read from a repaint.
     */
    public void start()
    {
        (new Thread(this)).start();
    }

    public void stop()
    {
        // Ends the slideshow loop after its current sleep, because the loop checks running again
        // before it advances.
        running = false;
    }

    Button button(String label)
    {
        Button b = new Button(label);
        b.addActionListener(this);
        return b;
    }

    /**
     * Null entries are skipped, so callers can leave out the optional index and info buttons.
     */
    void showCard(String card, Button[] buttons)
    {
        cards.show(screen, card);
        controls.removeAll();
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null)
                controls.add(buttons[i]);
        }
        // The controls strip changed its buttons, so the layout has to be redone before they show.
        validate();
    }

    public void run()
    {
        if (images != null) {
            // once the data is read, a run shows the current entry
            paintIt();
            return;
        }
        try {
            DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(
                "/" + getParameter("d") + DATA_EXT));
            // loop sound, volume keys, expand: a page has no use for them
            dis.readBoolean();
            dis.readBoolean();
            dis.readBoolean();
            String pinPrompt = dis.readUTF();
            checksum = dis.readInt();
            // The pin card returns before the rest is read and images stays null. The thread
            // started by a right pin therefore reads the file again from the start, and the now
            // non-null passwordField skips this branch.
            if (checksum != 0 && passwordField == null) {
                dis.close();
                Panel passwordPanel = new Panel();
                passwordPanel.add(new Label(pinPrompt));
                passwordPanel.add(passwordField = new TextField(15));
                screen.add(passwordPanel, "pin");
                showCard("pin", new Button[] { okButton = button("OK") });
                return;
            }
            prefix = dis.readUTF();
            canvas.align = dis.readInt();
            showIndex = dis.readBoolean();
            message.setText(title = dis.readUTF());
            showCard("message", new Button[0]);
            long timestamp = dis.readLong();
            // Zero means no expiry; otherwise the stamp is in milliseconds since the epoch. A past
            // stamp stops before any entry is read.
            if (timestamp != 0L && timestamp < (new Date()).getTime()) {
                dis.close();
                message.setText(" Expired");
                return;
            }
            hasInfo = dis.readBoolean();
            autoAdvance = dis.readBoolean();
            // Red, green and blue in that order. Color rejects a value outside 0 to 255, and that
            // ends in error below.
            canvas.setBackground(new Color(dis.readInt(), dis.readInt(), dis.readInt()));
            delay = dis.readInt();
            displayButton = button(dis.readUTF());
            indexButton = button(dis.readUTF());
            nextButton = button(dis.readUTF());
            infoButton = button(dis.readUTF());
            backButton = button(dis.readUTF());
            // Read and dropped so the fields after it stay in line.
            dis.readUTF();
            dis.readInt();
            previousButton = button("<");
            count = dis.readInt();
            images = new Image[count];
            fileNames = new String[count];
            texts = new String[count];
            titles = new String[count];
            inJar = dis.readInt();
            for (int i = 0; i < count; i++) {
                fileNames[i] = dis.readUTF();
                titles[i] = dis.readUTF();
                list.add(titles[i]);
                texts[i] = dis.readUTF();
                // One int per entry, read and dropped as well.
                dis.readInt();
            }
            dis.close();
            paintIt();
        }
        catch (Exception e) {
            error(e.getMessage());
        }
        // With one entry there is nothing to advance to. This is also reached after an error.
        if (count == 1)
            return;
        if (!autoAdvance)
            return;
        // slideshow loop: advance to the next entry every delay milliseconds
        running = true;
        while (running) {
            try {
                Thread.sleep(delay);
            }
            catch (Exception e) {
            }
            // Checked again after the sleep, so a stop or an index shown during the sleep does not
            // advance. While info is shown the loop waits without ending.
            if (!infoShown && running) {
                currentIndex = (currentIndex + 1) % count;
                paintIt();
            }
        }
    }

    // shows the current entry, loading it first: from the jar, or past the
    // images stored in it from the URL prefix plus the file name
    synchronized void paintIt()
    {
        // Read once, because the event thread can change currentIndex while the image loads.
        int i = currentIndex;
        if (images[i] == null) {
            message.setText(title + " " + titles[i]);
            showCard("message", new Button[0]);
            try {
                InputStream is = i < inJar
                    ? getClass().getResourceAsStream("/" + fileNames[i])
                    : new URL(prefix + fileNames[i]).openStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[512];
                for (int n; (n = is.read(buf)) > 0; )
                    bytes.write(buf, 0, n);
                is.close();
                // The MediaTracker blocks until the image is decoded, so the canvas never gets a
                // partial image.
                Image img = getToolkit().createImage(bytes.toByteArray());
                MediaTracker tracker = new MediaTracker(this);
                tracker.addImage(img, 0);
                tracker.waitForID(0);
                images[i] = img;
            }
            catch (Exception e) {
                // The slot stays null, so a later visit tries again. The error card's back button
                // then starts a run that shows the first entry.
                currentIndex = 0;
                error(e.getMessage());
                return;
            }
        }
        canvas.image = images[i];
        showCard("canvas", new Button[] { previousButton, nextButton,
            showIndex ? indexButton : null, hasInfo ? infoButton : null });
        canvas.repaint();
    }

    void showInfo()
    {
        infoShown = true;
        infoArea.setText(texts[currentIndex]);
        showCard("info", new Button[] { backButton });
    }

    void showList()
    {
        // This ends the slideshow loop for good: later runs find images set and only paint.
        running = false;
        list.select(currentIndex);
        showCard("index", new Button[] { displayButton });
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == okButton) {
            // the pin is accepted when the sum of its characters matches
            char[] cs = passwordField.getText().toCharArray();
            int sum = 0;
            for (int i = 0; i < cs.length; i++) {
                sum += cs[i];
            }
            // For example "12" sums 49 + 50 = 99, and "21" gives the same 99, so any order of the
            // same characters is accepted. An empty field is always refused.
            if (cs.length == 0 || sum != checksum) {
                // A wrong pin leaves the applet empty, with no way to try again on this page.
                removeAll();
                validate();
                repaint();
            }
            else
                (new Thread(this)).start();
            return;
        }
        if (source == nextButton || source == previousButton) {
            // count - 1 rather than -1 keeps the sum non-negative before %. At entry 0 of 3, (0 +
            // 2) % 3 = 2, the last entry.
            currentIndex = (currentIndex + (source == nextButton ? 1 : count - 1)) % count;
        }
        else if (source == infoButton) {
            showInfo();
            return;
        }
        else if (source == backButton)
            infoShown = false;
        else if (source == indexButton) {
            showList();
            return;
        }
        else if (source == displayButton || source == list) {
            running = false;
            currentIndex = list.getSelectedIndex();
        }
        (new Thread(this)).start();
    }

    /**
     * Offers the back button, whose press starts a new run that shows the current entry.
     */
    void error(String text)
    {
        message.setText("Error: " + text);
        showCard("message", new Button[] { backButton });
    }
}
