// Stand-in for the 3D browser plug-in's Java API, which can't be had here; it renders nothing.
package wildtangent.webdriver;

/** A light; type is the number given to WT.createLight. */
public class WTLight extends WTObject {
    public final int type;
    public int[] color;

    WTLight(int type) {
        this.type = type;
    }

    public void setColor(int r, int g, int b) {
        color = new int[] {r, g, b};
    }
}
