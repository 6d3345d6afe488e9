/*
 * Shows one picture at a time from the image slots held in CP, with keypad control of paging,
 * panning, volume and playback pause. keyPressed, and keyRepeated which forwards to it, change
 * CP.currentIndex, the pan offsets or the volume, and most branches then call paintIt. paintIt
 * either frees cached slots and calls PR.startDownload for a slot that is still empty, or decodes
 * the slot into image and requests a repaint. paint then draws the image centred and shifted by
 * the pan offsets. Sizes, pan state and the busy flag are static, so all instances share them, and
 * busy makes key presses ignored while a page change or decode runs.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

class ImageCanvas extends Canvas {
    static final int IMAGE_ANCHOR = Graphics.TOP | Graphics.LEFT;

    /**
     * Created only when the platform does not double buffer; paint then draws here first and
     * copies the finished frame to the screen with one drawImage.
     */
    static Image offscreen;
    static int bgRed, bgGreen, bgBlue;
    static int width, height;
    /**
     * Offsets added to the centred position of the image, so zero means centred; the scroll
     * handlers clamp them so that, along a side where the image is larger, it still covers the
     * screen.
     */
    static int panX, panY;
    /**
     * Size of the image drawn last by paint; the scroll handlers compute their limits from these.
     */
    static int imageWidth, imageHeight;
    /**
     * Index of the slot whose pan was last reset; -1 makes the next paint reapply the CP.align
     * start position.
     */
    static int previousIndex = -1;

    Image image;
    static boolean busy;
    /**
     * Playback position saved on pause and sought to after start on resume.
     */
    static long mediaTime;

    ImageCanvas() {
        width = getWidth();
        height = getHeight();
        if (!isDoubleBuffered()) {
            offscreen = Image.createImage(width, height);
        }
    }

    /**
     * Repeats of the left and right actions are dropped so holding the key does not page through
     * many images; other repeats act as fresh presses, so panning and volume keep moving.
     */
    protected void keyRepeated(int keycode) {
        int action = getGameAction(keycode);
        if (action == LEFT || action == RIGHT) {
            return;
        }
        keyPressed(keycode);
    }

    protected void keyPressed(int keycode) {
        if (busy) {
            return;
        }
        if (keycode == KEY_NUM5 && CP.player != null) {
            // pause/resume
            try {
                if (CP.player.getState() == Player.STARTED) {
                    // Pause
                    mediaTime = CP.player.getMediaTime();
                    CP.player.stop();
                    // A negative position from getMediaTime is stored as 0, and resume seeks only
                    // when the saved time is above 0.
                    if (mediaTime < 0) {
                        mediaTime = 0;
                    }
                } else {
                    // Resume
                    CP.player.start();
                    if (mediaTime > 0) {
                        CP.player.setMediaTime(mediaTime);
                    }
                }
            } catch (Exception e) {
                CP.error(e.getMessage());
            }
        } else if (keycode == KEY_NUM8) {
            // Volume down/scroll
            if (!CP.volKeys) {
                scrollUp();
            } else {
                lowerVolume();
            }
        } else if (keycode == KEY_NUM6) {
            // scroll right
            if (imageWidth > width) {
                CP.running = false;
                // The image's left edge is at (width - imageWidth) / 2 + panX; this clamp keeps it
                // at or right of width - imageWidth, so the right edge never leaves the screen.
                // With width 176 and imageWidth 300, fullPan is -124, halfPan -62, and panX stops
                // at -62, giving x = -124.
                int fullPan = width - imageWidth;
                int halfPan = fullPan / 2;
                panX -= 10;
                if (halfPan + panX < fullPan) {
                    panX = fullPan - halfPan;
                }
            }
        } else if (keycode == KEY_NUM4) {
            // scroll left
            if (imageWidth > width) {
                CP.running = false;
                // Keeps x at or below 0: with the same sizes panX stops at 62, giving x = 0.
                int halfPan = (width - imageWidth) / 2;
                panX += 10;
                if (halfPan + panX > 0) {
                    panX = -halfPan;
                }
            }
        } else if (keycode == KEY_NUM2) {
            // Volume up/scroll
            if (!CP.volKeys) {
                scrollDown();
            } else {
                raiseVolume();
            }
        } else if (keycode == KEY_NUM5) {
            // reset panning
            previousIndex = -1;
        } else if (keycode == KEY_STAR) {
            // Available memory
            Runtime rt = Runtime.getRuntime();
            CP.error("Free: " + rt.freeMemory() + " Total: " + rt.totalMemory());
        } else if (keycode == KEY_POUND) {
            // Supported content types
            if (CP.supportedCount > 0) {
                StringBuffer buf = new StringBuffer();
                for (int i = 0; i < CP.supportedCount; i++) {
                    buf.append(i + 1).append('.').append(CP.supportedTypes[i]).append('\n');
                }
                CP.error(buf.toString());
            } else {
                CP.error("No types defined!");
            }
        } else {
                // With volKeys off, up and down change volume and return without repainting; with
                // it on they fall through to page backward and forward. Both directions wrap
                // around the CP.count slots.
                switch (getGameAction(keycode)) {
                    case UP:
                        // Volume up
                        if (!CP.volKeys) {
                            raiseVolume();
                            return;
                        }
                        // intentional fall-through
                    case LEFT:
                        // busy stays set until paintIt clears it, so keys pressed during the
                        // change are ignored.
                        busy = true;
                        CP.currentIndex--;
                        if (CP.currentIndex < 0) {
                            CP.currentIndex = CP.count - 1;
                        }
                        CP.stopIfMultiple();
                        break;
                    case DOWN:
                        // Volume down
                        if (!CP.volKeys) {
                            lowerVolume();
                            return;
                        }
                        // intentional fall-through
                    case RIGHT:
                        busy = true;
                        CP.currentIndex++;
                        if (CP.currentIndex == CP.count) {
                            CP.currentIndex = 0;
                        }
                        CP.stopIfMultiple();
                        paintIt();
                        return;
                    case GAME_D:
                        if (CP.hasInfo) {
                            CP.showInfo();
                        }
                        return;
                    default:
                        return;
                }
        }
        // Every branch that did not return above ends here, so pause/resume, panning and the star
        // and pound keys all redraw the current slot.
        paintIt();
    }

    /**
     * Scroll image up
     */
    void scrollUp() {
        if (imageHeight > height) {
            CP.running = false;
            int fullPan = height - imageHeight;
            int halfPan = fullPan / 2;
            panY -= 10;
            // y stays at or above height - imageHeight, so the bottom of the image never rises
            // above the bottom of the screen.
            if (halfPan + panY < fullPan) {
                panY = fullPan - halfPan;
            }
        }
    }

    /**
     * Scroll image down
     */
    void scrollDown() {
        if (imageHeight > height) {
            CP.running = false;
            int halfPan = (height - imageHeight) / 2;
            panY += 10;
            // Keeps y at or below 0 so the top of the image never drops below the top of the
            // screen.
            if (halfPan + panY > 0) {
                panY = -halfPan;
            }
        }
    }

    /**
     * Raise the volume
     */
    void raiseVolume() {
        // Volume moves in steps of 10; the stored value changes even when volumeControl is null.
        if (CP.volume < 100) {
            CP.volume += 10;
        }
        if (CP.volumeControl != null) {
            CP.volumeControl.setLevel(CP.volume);
        }
    }

    /**
     * Lower the volume
     */
    void lowerVolume() {
        if (CP.volume > 0) {
            CP.volume -= 10;
        }
        if (CP.volumeControl != null) {
            CP.volumeControl.setLevel(CP.volume);
        }
    }

    /**
     * Paint the screen
     */
    synchronized void paintIt() {
        busy = true;
        // The previous decoded image is dropped before loading so it can be collected while the
        // next one decodes.
        image = null;
        Object img = CP.images[CP.currentIndex];
        // not loaded yet
        if (img == null) {
            final int slotSize = CP.sizes[CP.currentIndex];
            // require twice the slot size to be free
            int threshold = slotSize + slotSize;
            freeLoop:
            while (threshold > Runtime.getRuntime().freeMemory()) {
                // free one cached image, then check again
                for (int i = 0; i < CP.images.length; i++) {
                    if (CP.images[i] != null && CP.images[i] != CP.emptyBytes) {
                        CP.images[i] = null;
                        System.gc();
                        continue freeLoop;
                    }
                }
                // could not free enough memory
                break;
            }
            // This path returns without repainting and with image left null.
            PR.startDownload();
            busy = false;
            return;
        }
        CP.playNext();
        byte[] bytes = (byte[]) img;
        if (bytes == CP.emptyBytes) {
            // load from JAR
            try {
                // A decode failure in either branch leaves image null, so paint draws only the
                // background colour.
                image = Image.createImage("/" + CP.fileNames[CP.currentIndex]);
            } catch (Exception e) {
            }
        } else {
            // load from memory
            try {
                image = Image.createImage(bytes, 0, bytes.length);
            } catch (Exception e) {
            }
        }
        if (CP.expand && image != null) {
            // scale image to screen
            image = ImageScaler.fitImage(width, height, image);
        }

        if (CP.display.getCurrent() != CP.canvas) {
            // switch to this canvas
            CP.display.setCurrent(CP.canvas);
        }
        repaint();
        CP.interrupted = true;
        System.gc();
        busy = false;
    }

    public void paint(Graphics aGraphics) {
        Graphics graphics = aGraphics;
        if (offscreen != null) {
            graphics = offscreen.getGraphics();
        }
        graphics.setColor(bgRed, bgGreen, bgBlue);
        graphics.fillRect(0, 0, width, height);

        if (image != null) {
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
            // Pan resets only when the slot changes, so panning survives repaints of the same
            // image. align 0 gives x = y = 0, align 2 gives x = width - imageWidth with y = 0, any
            // other value centres. With width 176 and imageWidth 300, align 2 sets panX to -62 and
            // x to -124.
            if (previousIndex != CP.currentIndex) {
                previousIndex = CP.currentIndex;
                // reset panning
                if (CP.align == 0) {
                    panX = (imageWidth - width) / 2;
                    panY = (imageHeight - height) / 2;
                } else if (CP.align == 2) {
                    panX = (width - imageWidth) / 2;
                    panY = (imageHeight - height) / 2;
                } else {
                    panX = 0;
                    panY = 0;
                }
            }
            int x = (width - imageWidth) / 2 + panX;
            int y = (height - imageHeight) / 2 + panY;

            graphics.drawImage(image, x, y, IMAGE_ANCHOR);
        }

        if (offscreen != null) {
            // flush offscreen buffer
            aGraphics.drawImage(offscreen, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
    }

}
