/*
 * Checks the comet trails on a scene that has loaded and run two frames. It tests addSegment's
 * order and scale when called directly, and that a frame puts each comet's point at the head of
 * its trail. Points are compared through the stub's getAbsolutePosition, which sums the parents'
 * positions only.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTVector3D;

class TrailTest {

    @Test
    void aTrailStandsAtTheLastPointsNewestFirst() throws Exception {
        Scene scene = AppletRunner.run(AppletRunner.init("Player", "music.wav")).scene;
        Trail trail = scene.cometTrail1;
        // 25 calls with x = i wrap around the 20 segments, so index k ends at x = 24 - k.
        for (int i = 0; i < Trail.SEGMENTS + 5; i++) {
            trail.addSegment(i, 1, 2, 0, 0, 0.3F, 0, 0.4F, 0);
        }
        for (int k = 0; k < Trail.SEGMENTS; k++) {
            assertArrayEquals(new float[] {Trail.SEGMENTS + 4 - k, 1, 2}, trail.segments[k].position);
            // Each axis gets the hypot of a's and b's values on that axis.
            assertArrayEquals(new float[] {0, 0.4F, 0.3F}, trail.segments[k].absoluteScale);
        }
        assertTrue(scene.wtStage.objects.containsAll(List.of(trail.segments)));
    }

    @Test
    void aFrameAddsTheCometsPointToItsTrail() throws Exception {
        Scene scene = AppletRunner.run(AppletRunner.init("Player", "music.wav")).scene;
        WTContainer[] comets = {scene.comet1, scene.comet2};
        Trail[] trails = {scene.cometTrail1, scene.cometTrail2};
        for (int i = 0; i < 2; i++) {
            WTVector3D comet = comets[i].getAbsolutePosition();
            // Read after stop, so the last frame's point and the comet's current position are the
            // same.
            assertArrayEquals(new float[] {comet.getX(), comet.getY(), comet.getZ()}, trails[i].segments[0].position);
        }
    }
}
