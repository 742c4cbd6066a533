// Stand-in for the 3D browser plug-in's Java API, which can't be had here. It renders nothing:
// it keeps what it was last told in public fields.
package wildtangent.webdriver;

import java.util.ArrayList;
import java.util.List;

/** The camera: the window onto the stage, with 2D drops laid over it. */
public class WTCamera extends WTObject {
    /** x, y, width and height. */
    public int[] viewRect;
    public List<WTDrop> drops = new ArrayList<>();

    public void setViewRect(int x, int y, int width, int height) {
        viewRect = new int[] {x, y, width, height};
    }

    public WTDrop addDrop(WTBitmap bitmap) {
        return addDrop(bitmap, false);
    }

    public WTDrop addDrop(WTBitmap bitmap, boolean transparent) {
        WTDrop drop = new WTDrop(bitmap, transparent);
        drops.add(drop);
        return drop;
    }

    public void removeDrop(WTDrop drop) {
        drops.remove(drop);
    }
}
