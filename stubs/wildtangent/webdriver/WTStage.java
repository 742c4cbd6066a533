// Stand-in for the 3D browser plug-in's Java API, which can't be had here. It renders nothing:
// it keeps what it was last told in public fields.
package wildtangent.webdriver;

import java.util.ArrayList;
import java.util.List;

/** The world that the camera looks at. */
public class WTStage {
    public int[] bgColor;
    public List<WTObject> objects = new ArrayList<>();

    public void setBGColor(int r, int g, int b) {
        bgColor = new int[] {r, g, b};
    }

    public void addObject(WTObject object) {
        objects.add(object);
    }

    public WTCamera createCamera() {
        return new WTCamera();
    }
}
