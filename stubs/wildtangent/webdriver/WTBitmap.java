// Stand-in for the 3D browser plug-in's Java API, which can't be had here. It renders nothing:
// it keeps what it was last told, and what was drawn on it, in public fields.
package wildtangent.webdriver;

import java.util.ArrayList;
import java.util.List;

/** A 2D image: a texture or the picture of a drop. */
public class WTBitmap {
    private final int width, height;
    public boolean destroyed;
    public int[] color, drawColor, textBkColor, textColor, colorKey;
    public String textFace;
    public int[] textProperties;
    public int textItalic;
    /** x, y, width and height of each drawFillRect, in order. */
    public List<int[]> rects = new ArrayList<>();
    /** The text of each drawText, in order, and its x and y at the same index. */
    public List<String> texts = new ArrayList<>();
    public List<int[]> textPositions = new ArrayList<>();
    public boolean textureTranslucency;
    public WTBitmap opacityMask;
    public int opacityMaskChannel;

    WTBitmap(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Bitmaps are read before WT hands them out, so this is always true. */
    public boolean isLoaded() {
        return true;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void destroy() {
        destroyed = true;
    }

    public void setColor(int r, int g, int b) {
        color = new int[] {r, g, b};
    }

    public void setDrawColor(int r, int g, int b) {
        drawColor = new int[] {r, g, b};
    }

    public void setTextBkColor(int r, int g, int b) {
        textBkColor = new int[] {r, g, b};
    }

    public void setTextColor(int r, int g, int b) {
        textColor = new int[] {r, g, b};
    }

    public void setColorKey(int r, int g, int b) {
        colorKey = new int[] {r, g, b};
    }

    public void setTextFace(String face) {
        textFace = face;
    }

    public void setTextProperties(int weight, int width, int escapement, int orientation, int underline,
            int size) {
        textProperties = new int[] {weight, width, escapement, orientation, underline, size};
    }

    public void setTextItalic(int italic) {
        textItalic = italic;
    }

    public void drawText(int x, int y, String text) {
        texts.add(text);
        textPositions.add(new int[] {x, y});
    }

    public void drawFillRect(int x, int y, int width, int height) {
        rects.add(new int[] {x, y, width, height});
    }

    public void enableTextureTranslucency(boolean on) {
        textureTranslucency = on;
    }

    public void setTextureOpacityMask(WTBitmap mask, int channel) {
        opacityMask = mask;
        opacityMaskChannel = channel;
    }
}
