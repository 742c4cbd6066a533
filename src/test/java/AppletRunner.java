/*
 * Test helper that plays the browser's part for Main. It builds a proxy that answers as both the
 * applet stub and its context, runs the applet's lifecycle calls, waits for the frame thread by
 * polling, feeds in key events and writes WAV files for the music. Tests chain it as init, then
 * start or run, then assertions on what the stub plug-in objects recorded.
 */
import static org.junit.jupiter.api.Assertions.fail;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** Drives Main as the applet container does: params from the page, code base at target/web. */
class AppletRunner {

    /** Makes a 640 by 480 Main with the given param names and values and calls init. */
    static Main init(String... params) throws Exception {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            // params come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException
            // on the last name.
            values.put(params[i], params[i + 1]);
        }
        // Relative addresses such as music.wav and models/sphere.wt resolve against this folder.
        URL codeBase = new File("target/web/").toURI().toURL();
        Object stub = Proxy.newProxyInstance(AppletRunner.class.getClassLoader(),
                new Class<?>[] {AppletStub.class, AppletContext.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getParameter" -> values.get(args[0]);
                    case "getCodeBase", "getDocumentBase" -> codeBase;
                    // The proxy also serves as its own applet context.
                    case "getAppletContext" -> proxy;
                    case "isActive" -> true;
                    // Any other call gets null.
                    default -> null;
                });
        Main main = new Main();
        main.setStub((AppletStub) stub);
        main.setSize(640, 480);
        main.init();
        return main;
    }

    /** Starts main and waits until the scene has loaded and run two frames. */
    static Main start(Main main) {
        main.start();
        // Positions start at z 0 and the newest point sits at index 0, so a nonzero z at index 1
        // means a second point has been added.
        await(() -> main.loaded && main.scene.cometTrail1.segments[1].position[2] != 0);
        return main;
    }

    /** Starts main, waits for two frames and stops it. */
    static Main run(Main main) {
        start(main).stop();
        return main;
    }

    static void press(Main main, int keyCode) {
        for (KeyListener listener : main.getKeyListeners()) {
            // Calls the listeners on the test's thread, as AWT would. Main only queues the code,
            // so its effect shows after a later frame and callers must await it.
            listener.keyPressed(new KeyEvent(main, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        }
    }

    static void await(BooleanSupplier done) {
        // Spins for up to 20 seconds until done holds; fail throws and ends the test.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.onSpinWait();
        }
    }

    /** Writes a one-second WAV of a sine, amplitude 0 to 1, and returns its address. */
    static String tone(int hertz, double amplitude) throws Exception {
        // 44100 samples of 16 bits take two bytes each.
        byte[] pcm = new byte[2 * 44100];
        for (int i = 0; i < 44100; i++) {
            // Sample i at 44100 samples a second; an amplitude of 1 peaks at 32767, the largest
            // 16-bit value.
            long s = Math.round(32767 * amplitude * Math.sin(2 * Math.PI * hertz * i / 44100));
            // Low byte first, as the little-endian format declared below needs.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        File file = File.createTempFile("tone", ".wav");
        file.deleteOnExit();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(44100, 16, 1, true, false),
                44100), AudioFileFormat.Type.WAVE, file);
        // The address is absolute, so WT.url uses it as it is instead of joining it to the code
        // base.
        return file.toURI().toString();
    }
}
