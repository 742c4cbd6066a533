/*
 * Keeps a comet's tail as a fixed ring of containers: each addSegment call reuses the oldest one
 * as the newest, so no object is made or dropped after init. init must run first, and only after
 * scene.wtStage exists, since the array starts full of null and init adds each segment to that
 * stage.
 */
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTModel;

/**
 * A comet's tail: a fixed number of segments that stand at the comet's last points, newest first.
 */
public class Trail {

    static final int SEGMENTS = 20;
    /** The segments, newest first. */
    WTContainer[] segments = new WTContainer[SEGMENTS];

    /** Makes the segments, all showing one sphere model, and adds them to the scene's stage. */
    public void init(Main Parent) {
        WTModel model = Parent.wt.createModel("models/sphere.wt");
        for (int i = 0; i < SEGMENTS; i++) {
            segments[i] = Parent.wt.createContainer();
            segments[i].attach(model);
            Parent.scene.wtStage.addObject(segments[i]);
        }
    }

    /**
     * Moves the oldest segment to the comet's point now, (x, y, z), and makes it the newest. a and b
     * are the two half-widths of the tail's cross-section there; the segment is scaled along each
     * axis to that ellipse's extent, the square root of a's and b's squares on that axis.
     */
    public void addSegment(float x, float y, float z, float ax, float ay, float az, float bx, float by, float bz) {
        // With 20 segments, the one at index 19 goes to index 0 and the rest move up by one; after
        // points 0 to 24, index k stands at point 24 - k.
        WTContainer segment = segments[SEGMENTS - 1];
        // arraycopy handles the overlap, moving indexes 0 to 18 into 1 to 19.
        System.arraycopy(segments, 0, segments, 1, SEGMENTS - 1);
        segments[0] = segment;
        segment.setPosition(x, y, z);
        // For example, a = (0, 0, 0.3) and b = (0, 0.4, 0) give a scale of (0, 0.4, 0.3).
        segment.setAbsoluteScale((float) Math.hypot(ax, bx), (float) Math.hypot(ay, by), (float) Math.hypot(az, bz));
    }
}
