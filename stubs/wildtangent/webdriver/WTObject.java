// Stand-in for the 3D browser plug-in's Java API, which can't be had here. It renders nothing:
// each object keeps what it was last told in public fields that tests and runs can read.
package wildtangent.webdriver;

import java.util.ArrayList;
import java.util.List;

/** An object of the scene graph: the base of groups, containers, models, lights and cameras. */
public class WTObject {
    public float[] position = new float[3];
    /** Axis x, y, z and the angle in degrees of the last setRotation. */
    public float[] rotation;
    /** The last setOrientation (4 floats) or setOrientationVector (6 floats). */
    public float[] orientation;
    /** Axis x, y, z and degrees per second. */
    public float[] constantRotation;
    public float scale = 1;
    public WTObject lookAt;
    public int lookAtFlags;
    public boolean visible = true;
    public WTObject parent;
    public List<WTObject> children = new ArrayList<>();

    public void setPosition(float x, float y, float z) {
        position = new float[] {x, y, z};
    }

    public void setRotation(float ax, float ay, float az, float degrees) {
        rotation = new float[] {ax, ay, az, degrees};
    }

    public void setOrientation(float ax, float ay, float az, float degrees) {
        orientation = new float[] {ax, ay, az, degrees};
    }

    public void setOrientationVector(float fx, float fy, float fz, float ux, float uy, float uz) {
        orientation = new float[] {fx, fy, fz, ux, uy, uz};
    }

    public void setConstantRotation(float ax, float ay, float az, float degreesPerSecond) {
        constantRotation = new float[] {ax, ay, az, degreesPerSecond};
    }

    public void setLookAt(WTObject target) {
        setLookAt(target, 0);
    }

    public void setLookAt(WTObject target, int flags) {
        lookAt = target;
        lookAtFlags = flags;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void addObject(WTObject child) {
        child.parent = this;
        children.add(child);
    }
}
