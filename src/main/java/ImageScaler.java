/*
 * Scales an image up to fill a viewport while keeping its aspect ratio, using two static pixel
 * buffers that are allocated on the first scaling call and reused afterwards. fitImage decides
 * whether to scale, scaleTo picks the output size, and resample copies pixels by nearest
 * neighbour.
 */
import javax.microedition.lcdui.Image;

class ImageScaler
{
    /**
     * Sized to the viewport area on first use; when called through fitImage, the source is smaller
     * than the viewport, so its pixels and the scaled output both fit.
     */
    static int[] pixels;
    static int[] outPixels;

    // only images smaller than the viewport in both directions are scaled up
    static Image fitImage(int viewportWidth, int viewportHeight, Image image)
    {
        int h = image.getHeight();
        int w = image.getWidth();
        // An image as wide or as tall as the viewport is returned unchanged.
        if (h >= viewportHeight || w >= viewportWidth)
            return image;
        if (pixels == null) {
            int k = viewportHeight * viewportWidth;
            pixels = new int[k];
            outPixels = new int[k];
        }
        return scaleTo(image, viewportWidth, viewportHeight);
    }

    static Image scaleTo(Image image, int destWidth, int destHeight)
    {
        int w0 = image.getWidth();
        int h0 = image.getHeight();
        int w = 0;
        int h = 0;
        float fw0 = w0;
        float fh0 = h0;
        float fw;
        float fh;
        // A zero target side is derived from the other side's ratio. With both sides given, width
        // is tried first: 40x30 into 240x320 gives height 180, which fits, so 240x180; 30x40 into
        // 240x240 would need height 320, so height becomes 240 and width 180.
        if (destWidth == 0) {
            h = destHeight;
            fh = h;
            fw = fw0 * fh / fh0;
            w = roundHalfUp(fw);
        }
        else if (destHeight == 0) {
            w = destWidth;
            fw = w;
            fh = fh0 * fw / fw0;
            h = roundHalfUp(fh);
        }
        else {
            w = destWidth;
            fw = w;
            fh = fh0 * fw / fw0;
            int h1 = roundHalfUp(fh);
            if (h1 > destHeight) {
                h = destHeight;
                fh = h;
                fw = fw0 * fh / fh0;
                w = roundHalfUp(fw);
            }
            else
                h = h1;
        }
        return resample(image, w, h);
    }

    // nearest-neighbour resampling into the shared output buffer
    static Image resample(Image image, int destWidth, int destHeight)
    {
        int w0 = image.getWidth();
        int h0 = image.getHeight();
        image.getRGB(pixels, 0, w0, 0, 0, w0, h0);
        int x;
        int y;
        int k = 0;
        int k0 = 0;
        int k1 = 0;
        // Source steps per output pixel; a 40-pixel row stretched to 240 steps by about 0.167, so
        // each source column repeats about six times.
        float ddx = (float)w0 / destWidth;
        float ddy = (float)h0 / destHeight;
        float dx = 0.0f;
        float dy = 0.0f;
        for (y = 0; y < destHeight; y++) {
            for (x = 0; x < destWidth; x++) {
                outPixels[k + x] = pixels[k1 + k0];
                dx += ddx;
                k0 = roundHalfUp(dx);
                // The clamp keeps rounding at the last column from reading into the next row.
                if (k0 >= w0)
                    k0 = w0 - 1;
            }
            dy += ddy;
            int row = roundHalfUp(dy);
            if (row >= h0)
                row = h0 - 1;
            k1 = row * w0;
            // The column position restarts at zero for each output row.
            dx = k0 = 0;
            k += destWidth;
        }
        return Image.createRGBImage(outPixels, destWidth, destHeight, false);
    }

    /**
     * Fractions above 0.5 round up and exactly 0.5 rounds down: 2.5 gives 2 and 2.6 gives 3.
     */
    static int roundHalfUp(float val)
    {
        int i = (int)val;
        if (val - i > 0.5F)
            return i + 1;
        else
            return i;
    }
}
