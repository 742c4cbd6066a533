/*
 * Checks Main's lifecycle end to end through AppletRunner: a good start loads and runs frames, the
 * hint leaves on time, a bad param stops everything except the error screen, and destroy frees the
 * textures. Each test reads what the stub plug-in objects recorded, not anything drawn.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;
import wildtangent.webdriver.WTBitmap;

class MainTest {

    @Test
    void aGoodStartLoadsToTheEndAndRunsFrames() throws Exception {
        Scene scene = AppletRunner.run(AppletRunner.init("Player", "music.wav", "Frequency_Graph", "true")).scene;
        List<int[]> bar = scene.loadingBitMap.rects;
        assertEquals(45, bar.get(bar.size() - 1)[2]);
        assertTrue(scene.loadingBitMap.destroyed && scene.whiteBitmap.destroyed);
        // The loading screen's own drops are expected to be off the camera once the scene runs.
        assertFalse(scene.theCamera.drops.contains(scene.loadingDrop) || scene.theCamera.drops.contains(scene.whiteDrop));
        assertTrue(scene.wtStage.objects.containsAll(List.of(scene.skySphere, scene.meterGroup, scene.MainGroup)));
        assertTrue(scene.MainGroup.children.containsAll(List.of(scene.nucleusOuter, scene.nucleusInner, scene.asteroidGroup)));
    }

    @Test
    void theHintStaysAFewSecondsThenSlidesOff() throws Exception {
        Main main = AppletRunner.start(AppletRunner.init("Player", "music.wav"));
        Scene scene = main.scene;
        assertTrue(scene.lamerMenuOn && scene.lamerHelpYPos == 0 && scene.theCamera.drops.contains(scene.lamerDrop));
        // Pushes the start back by the hint's time, so a following frame finds the hint expired
        // and starts the slide.
        scene.startPlayTime -= Main.HINT_MILLIS;
        AppletRunner.await(() -> !scene.lamerMenuOn);
        main.stop();
        // Checked after stop, so no frame is running while the drop list is read.
        assertFalse(scene.theCamera.drops.contains(scene.lamerDrop));
    }

    @Test
    void aBadParamShowsTheErrorScreenAndLoadsNothing() throws Exception {
        // With no params at all, the missing Player is reported.
        assertTrue(AppletRunner.init().ErrorMessage.contains("Player"));
        Main main = AppletRunner.init("Player", "music.wav", "fullscreenMode", "maybe");
        // start does nothing because of the error, and stop then has no thread to join.
        main.start();
        main.stop();
        assertTrue(main.ERRORS && main.ErrorMessage.contains("fullscreenMode"));
        WTBitmap screen = main.scene.loadingBitMap;
        int heading = screen.texts.indexOf("ERRORS:"), message = screen.texts.indexOf(main.ErrorMessage);
        // indexOf gives each text's index, which is also the index of its position in
        // textPositions; the message must sit at a larger y than the heading.
        assertTrue(screen.textPositions.get(message)[1] > screen.textPositions.get(heading)[1]);
        assertEquals(List.of(main.scene.loadingDrop), main.scene.theCamera.drops);
        assertFalse(main.loaded);
        // loadAllObjects never ran, so the scene's objects stay null.
        assertNull(main.scene.nucleusOuter);
    }

    @Test
    void destroyDestroysTheTextures() throws Exception {
        Main main = AppletRunner.run(AppletRunner.init("Player", "music.wav"));
        Scene scene = main.scene;
        List<WTBitmap> textures = List.of(scene.lamerHelpBitmap, scene.helpBitmap, scene.skyTexture, scene.coneTexture);
        // destroy calls stop again, which does nothing now, then destroys the textures because
        // loaded is true.
        main.destroy();
        assertTrue(textures.stream().allMatch(texture -> texture.destroyed));
    }
}
