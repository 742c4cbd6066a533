// Stand-in for the 3D browser plug-in's Java API, which can't be had here.
package wildtangent.webdriver;

/** A point in world units. */
public class WTVector3D {
    private final float x, y, z;

    public WTVector3D(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}
