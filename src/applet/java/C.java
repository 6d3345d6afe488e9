import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The image area of the applet: the picture on the background colour,
 * placed as the midlet's ImageCanvas places it
 */
class C extends Canvas
{
    Image image;
    int align;

    public void paint(Graphics g)
    {
        int width = getWidth();
        int height = getHeight();
        g.setColor(getBackground());
        g.fillRect(0, 0, width, height);
        if (image == null)
            return;
        int imageWidth = image.getWidth(this);
        int imageHeight = image.getHeight(this);
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        if (align == 0) {
            x = 0;
            y = 0;
        }
        else if (align == 2) {
            x = width - imageWidth;
            y = 0;
        }
        g.drawImage(image, x, y, this);
    }
}
