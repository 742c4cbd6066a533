// Stand-in for the 3D browser plug-in's Java API, which can't be had here. It renders nothing:
// it reads the files it is asked for and hands out objects that keep what they are told.
package wildtangent.webdriver;

import java.applet.Applet;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * The plug-in's entry point, made by the applet. Files are read through URLs relative to the
 * applet's code base, since the applet sandbox refuses plain file reads.
 */
public class WT {
    private final Applet applet;
    /** Width and height set by setResolution, or null while the applet's own size holds. */
    public int[] resolution;

    public WT(Applet applet) {
        this.applet = applet;
    }

    public int getWidth() {
        return resolution != null ? resolution[0] : applet.getWidth();
    }

    public int getHeight() {
        return resolution != null ? resolution[1] : applet.getHeight();
    }

    public void setResolution(int width, int height) {
        resolution = new int[] {width, height};
    }

    public void restoreResolution() {
        resolution = null;
    }

    URL url(String path) {
        try {
            return new URL(applet.getCodeBase(), path);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Bad address: " + path, e);
        }
    }

    /** Reads an image; a missing or unreadable file throws an exception that names it. */
    public WTBitmap createBitmap(String path) {
        URL url = url(path);
        // Cached in memory: the sandbox refuses ImageIO's temporary files.
        try (InputStream in = url.openStream()) {
            BufferedImage image = ImageIO.read(new MemoryCacheImageInputStream(in));
            if (image == null) {
                throw new IOException("not an image");
            }
            return new WTBitmap(image.getWidth(), image.getHeight());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + url, e);
        }
    }

    public WTBitmap createBlankBitmap(int width, int height) {
        return new WTBitmap(width, height);
    }

    public WTStage createStage() {
        return new WTStage();
    }

    public WTGroup createGroup() {
        return new WTGroup();
    }

    public WTLight createLight(int type) {
        return new WTLight(type);
    }

    /** Checks that the model file can be read; a missing one throws an exception that names it. */
    public WTModel createModel(String path) {
        URL url = url(path);
        try {
            url.openStream().close();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + url, e);
        }
        return new WTModel(path, 0, 0);
    }

    public WTContainer createContainer() {
        return new WTContainer();
    }

    /** A flat patch of columns by rows tiles. */
    public WTModel createPatch(int columns, int rows, float tileWidth, float tileDepth, float x, float z) {
        return new WTModel(null, columns, rows);
    }

    /** player is the address of a WAV file, relative to the code base or absolute. */
    public WTVisualizer createAudioVisualizer(String kind, String player, int bins, int flags) {
        return new WTVisualizer(url(player), bins);
    }

    public void sleep(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void outDebugString(String message) {
        System.out.println(message);
    }
}
