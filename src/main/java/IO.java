/*
 * Turns key codes into display changes: F flips between the screen's full size and the applet's
 * own resolution, then has the scene reset its defaults, and H flips the help drop's visibility.
 * Main calls KeyDown only from its frame thread, between frames, so none of these changes lands in
 * the middle of a frame.
 */
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

/**
 * The keys the scene answers to: F toggles full screen, H the help screen.
 */
public class IO {

    Main Parent;
    /** Whether the display is full screen now. */
    boolean fullscreen = false;

    IO(Main inParent) {
        Parent = inParent;
    }

    /** Takes an AWT key code; keys other than F and H do nothing. */
    public void KeyDown(int keyCode) {
        if (keyCode == KeyEvent.VK_F) {
            fullscreen = !fullscreen;
            if (fullscreen) {
                Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                Parent.wtWidth = screen.width;
                Parent.wtHeight = screen.height;
                Parent.wt.setResolution(screen.width, screen.height);
            } else {
                Parent.wt.restoreResolution();
            }
            Parent.fullscreenMode = fullscreen;
            // Runs after the resolution and fullscreenMode have changed, so the reset sees the new
            // state.
            Parent.scene.initializeToDefaults();
        } else if (keyCode == KeyEvent.VK_H) {
            Parent.scene.helpMenuOn = !Parent.scene.helpMenuOn;
            Parent.scene.helpDrop.setVisible(Parent.scene.helpMenuOn);
        }
    }
}
