// Stand-in for the 3D browser plug-in's Java API, which can't be had here. It renders nothing:
// it keeps what it was last told in public fields.
package wildtangent.webdriver;

/** A bitmap laid over the camera's view. */
public class WTDrop {
    public final WTBitmap bitmap;
    public final boolean transparent;
    public int x, y, width, height;
    public boolean visible = true;

    WTDrop(WTBitmap bitmap, boolean transparent) {
        this.bitmap = bitmap;
        this.transparent = transparent;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
