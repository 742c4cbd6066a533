/*
 * Checks the F and H keys on a running applet, and the fullscreenMode param at start. Full screen
 * is judged by comparing the stub camera's view rectangle with the machine's screen size. Keys
 * take effect on the frame thread, so each press is followed by an await rather than an assert.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class IOTest {

    final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

    @Test
    void fTogglesFullScreenAndHTogglesHelp() throws Exception {
        Main main = AppletRunner.start(AppletRunner.init("Player", "music.wav"));
        Scene scene = main.scene;
        AppletRunner.press(main, KeyEvent.VK_F);
        // The 640 by 480 below is the size AppletRunner gives the applet.
        AppletRunner.await(() -> main.fullscreenMode && Arrays.equals(new int[] {0, 0, screen.width, screen.height}, scene.theCamera.viewRect));
        AppletRunner.press(main, KeyEvent.VK_F);
        AppletRunner.await(() -> !main.fullscreenMode && Arrays.equals(new int[] {0, 0, 640, 480}, scene.theCamera.viewRect));
        AppletRunner.press(main, KeyEvent.VK_H);
        AppletRunner.await(() -> scene.helpDrop.visible);
        AppletRunner.press(main, KeyEvent.VK_H);
        AppletRunner.await(() -> !scene.helpDrop.visible);
        main.stop();
    }

    @Test
    void theFullscreenModeParamStartsFullScreen() throws Exception {
        Main main = AppletRunner.run(AppletRunner.init("Player", "music.wav", "fullscreenMode", "true"));
        assertArrayEquals(new int[] {0, 0, screen.width, screen.height}, main.scene.theCamera.viewRect);
        assertTrue(main.fullscreenMode && main.io.fullscreen);
    }
}
