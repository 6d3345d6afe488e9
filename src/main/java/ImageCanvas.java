import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

class ImageCanvas extends Canvas {
    static final int IMAGE_ANCHOR = Graphics.TOP | Graphics.LEFT;

    static Image offscreen;
    static int bgRed, bgGreen, bgBlue;
    static int width, height;
    static int panX, panY;
    static int imageWidth, imageHeight;
    static int previousIndex = -1;

    Image image;
    static boolean busy;
    static long mediaTime;

    ImageCanvas() {
        width = getWidth();
        height = getHeight();
        if (!isDoubleBuffered()) {
            offscreen = Image.createImage(width, height);
        }
    }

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
        if (keycode == KEY_NUM5) {
            // pause/resume
            if (PlaybackMidlet.player != null) {
                try {
                    if (PlaybackMidlet.player.getState() == Player.STARTED) {
                        // Pause
                        mediaTime = PlaybackMidlet.player.getMediaTime();
                        PlaybackMidlet.player.stop();
                        if (mediaTime < 0) {
                            mediaTime = 0;
                        }
                    } else {
                        // Resume
                        PlaybackMidlet.player.start();
                        if (mediaTime > 0) {
                            PlaybackMidlet.player.setMediaTime(mediaTime);
                        }
                    }
                } catch (Exception e) {
                    PlaybackMidlet.error(e.getMessage());
                }
            }
        } else if (keycode == KEY_NUM8) {
            // Volume down/scroll
            if (!PlaybackMidlet.volKeys) {
                scrollUp();
            } else {
                lowerVolume();
            }
        } else if (keycode == KEY_NUM6) {
            // scroll right
            if (imageWidth > width) {
                PlaybackMidlet.running = false;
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
                PlaybackMidlet.running = false;
                int halfPan = (width - imageWidth) / 2;
                panX += 10;
                if (halfPan + panX > 0) {
                    panX = -halfPan;
                }
            }
        } else if (keycode == KEY_NUM2) {
            // Volume up/scroll
            if (!PlaybackMidlet.volKeys) {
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
            PlaybackMidlet.error("Free: " + rt.freeMemory() + " Total: " + rt.totalMemory());
        } else if (keycode == KEY_POUND) {
            // Supported content types
            if (PlaybackMidlet.supportedCount > 0) {
                StringBuffer buf = new StringBuffer();
                for (int i = 0; i < PlaybackMidlet.supportedCount; i++) {
                    buf.append(i + 1).append('.').append(PlaybackMidlet.supportedTypes[i]).append('\n');
                }
                PlaybackMidlet.error(buf.toString());
            } else {
                PlaybackMidlet.error("No types defined!");
            }
        } else {
                switch (getGameAction(keycode)) {
                    case UP:
                        // Volume up
                        if (!PlaybackMidlet.volKeys) {
                            raiseVolume();
                            return;
                        }
                        // intentional fall-through
                    case LEFT:
                        busy = true;
                        PlaybackMidlet.currentIndex--;
                        if (PlaybackMidlet.currentIndex < 0) {
                            PlaybackMidlet.currentIndex = PlaybackMidlet.count - 1;
                        }
                        PlaybackMidlet.stopIfMultiple();
                        break;
                    case DOWN:
                        // Volume down
                        if (!PlaybackMidlet.volKeys) {
                            lowerVolume();
                            return;
                        }
                        // intentional fall-through
                    case RIGHT:
                        busy = true;
                        PlaybackMidlet.currentIndex++;
                        if (PlaybackMidlet.currentIndex == PlaybackMidlet.count) {
                            PlaybackMidlet.currentIndex = 0;
                        }
                        PlaybackMidlet.stopIfMultiple();
                        paintIt();
                        return;
                    case GAME_D:
                        if (PlaybackMidlet.hasInfo) {
                            PlaybackMidlet.showInfo();
                        }
                        return;
                    default:
                        return;
                }
        }
        paintIt();
    }

    /**
     * Scroll image up
     */
    void scrollUp() {
        if (imageHeight > height) {
            PlaybackMidlet.running = false;
            int fullPan = height - imageHeight;
            int halfPan = fullPan / 2;
            panY -= 10;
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
            PlaybackMidlet.running = false;
            int halfPan = (height - imageHeight) / 2;
            panY += 10;
            if (halfPan + panY > 0) {
                panY = -halfPan;
            }
        }
    }

    /**
     * Raise the volume
     */
    void raiseVolume() {
        if (PlaybackMidlet.volume < 100) {
            PlaybackMidlet.volume += 10;
        }
        if (PlaybackMidlet.volumeControl != null) {
            PlaybackMidlet.volumeControl.setLevel(PlaybackMidlet.volume);
        }
    }

    /**
     * Lower the volume
     */
    void lowerVolume() {
        if (PlaybackMidlet.volume > 0) {
            PlaybackMidlet.volume -= 10;
        }
        if (PlaybackMidlet.volumeControl != null) {
            PlaybackMidlet.volumeControl.setLevel(PlaybackMidlet.volume);
        }
    }

    /**
     * Paint the screen
     */
    synchronized void paintIt() {
        busy = true;
        image = null;
        Object img = PlaybackMidlet.images[PlaybackMidlet.currentIndex];
        // not loaded yet
        if (img == null) {
            final int slotSize = PlaybackMidlet.sizes[PlaybackMidlet.currentIndex];
            // require twice the slot size to be free
            int threshold = slotSize + slotSize;
            freeLoop:
            while (threshold > Runtime.getRuntime().freeMemory()) {
                // free one cached image, then check again
                for (int i = 0; i < PlaybackMidlet.images.length; i++) {
                    if (PlaybackMidlet.images[i] != null && PlaybackMidlet.images[i] != PlaybackMidlet.emptyBytes) {
                        PlaybackMidlet.images[i] = null;
                        System.gc();
                        continue freeLoop;
                    }
                }
                // could not free enough memory
                break;
            }
            TrackDownloader.startDownload();
            busy = false;
            return;
        }
        PlaybackMidlet.playNext();
        byte[] bytes = (byte[]) img;
        if (bytes == PlaybackMidlet.emptyBytes) {
            // load from JAR
            try {
                image = Image.createImage("/" + PlaybackMidlet.fileNames[PlaybackMidlet.currentIndex]);
            } catch (Exception e) {
            }
        } else {
            // load from memory
            image = Image.createImage(bytes, 0, bytes.length);
        }
        if (PlaybackMidlet.exp) {
            // scale image to screen
            image = ImageScaler.fitImage(width, height, image);
        }

        if (PlaybackMidlet.display.getCurrent() != PlaybackMidlet.canvas) {
            // switch to this canvas
            PlaybackMidlet.display.setCurrent(PlaybackMidlet.canvas);
        }
        repaint();
        PlaybackMidlet.interrupted = true;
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
            if (previousIndex != PlaybackMidlet.currentIndex) {
                previousIndex = PlaybackMidlet.currentIndex;
                // reset panning
                if (PlaybackMidlet.align == 0) {
                    panX = (imageWidth - width) / 2;
                    panY = (imageHeight - height) / 2;
                } else if (PlaybackMidlet.align == 2) {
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
