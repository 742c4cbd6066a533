/*
 * Runs the visualizer as an applet. init reads and checks the page's params and builds the
 * plug-in, the key handling and the Scene; start launches one frame thread; run loads once, then
 * repeats a cycle of applying keys, timing, drawing and sleeping; stop and destroy end it. Key
 * events arrive on the AWT thread and are only queued there, so IO and the Scene are touched only
 * by the frame thread. A bad param sets ERRORS, which stops start from launching anything, so only
 * the error screen shows.
 */
import java.applet.Applet;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import wildtangent.webdriver.WT;

/**
 * The applet that the page starts: it reads the page's params, makes the Scene, loads it and runs
 * it a frame at a time.
 */
public class Main extends Applet implements Runnable {

    /** Milliseconds that the hint put up by lamerHelpMenuInit stays before it slides off. */
    static final long HINT_MILLIS = 5000;
    /** Milliseconds slept between frames. */
    static final int FRAME_MILLIS = 20;

    WT wt;
    IO io;
    Scene scene;
    int wtWidth, wtHeight;
    boolean fullscreenMode, Frequency_Graph;
    /** Set when a param is wrong; Scene then shows ErrorMessage and nothing is loaded. */
    boolean ERRORS;
    /**
     * Holds one line per error, in the order the errors are found, each ending in a newline.
     */
    String ErrorMessage = "";
    /** The page's media player; with the stand-in plug-in, the address of a WAV file. */
    String Player;
    /** Whether loadAllObjects has run. */
    volatile boolean loaded;
    /** The thread that runs the frames: start sets it and stop clears it. */
    private volatile Thread runner;
    /** Key codes pressed, handed to io by the frame thread between frames. */
    private final Queue<Integer> keys = new ConcurrentLinkedQueue<>();

    /**
     * Every param is checked before anything is built, so all problems land in ErrorMessage
     * together; the Scene is made even when there are errors.
     */
    public void init() {
        Player = getParameter("Player");
        if (Player == null) {
            error("Missing <PARAM> Player");
        }
        Frequency_Graph = booleanParam("Frequency_Graph");
        fullscreenMode = booleanParam("fullscreenMode");
        wt = new WT(this);
        io = new IO(this);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Only queues the code, because this runs on the AWT event thread; run hands the
                // code to io between frames.
                keys.add(e.getKeyCode());
            }
        });
        scene = new Scene(this);
    }

    /** A missing param is false; a value other than true or false is an error. */
    private boolean booleanParam(String name) {
        String value = getParameter(name);
        if (value != null && !value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
            error("<PARAM> " + name + " must be true or false, not " + value);
        }
        // parseBoolean gives false for null and for anything other than a case-blind true, so a
        // bad value is reported above and then read as false.
        return Boolean.parseBoolean(value);
    }

    private void error(String line) {
        ERRORS = true;
        ErrorMessage += line + "\n";
        System.out.println(line);
    }

    public void start() {
        // Does nothing once a param has failed, and starts no second thread while one is running.
        if (!ERRORS && runner == null) {
            runner = new Thread(this, "Scene");
            runner.start();
        }
    }

    /** Loads the scene the first time, then runs frames until stop. */
    public void run() {
        // Skipped after a stop and a fresh start, so objects are loaded only once.
        if (!loaded) {
            scene.loadAllObjects();
            // Set after loading, so the hint's time counts from the first frame rather than from
            // the page's start.
            scene.startPlayTime = System.currentTimeMillis();
            loaded = true;
        }
        // Taken after loading, so the first frame's interval is close to zero instead of the whole
        // load time.
        long last = System.currentTimeMillis();
        // The loop ends once stop clears runner.
        while (runner == Thread.currentThread()) {
            // Keys pressed since the last frame are applied in order before this frame is drawn.
            for (Integer key; (key = keys.poll()) != null; ) {
                io.KeyDown(key);
            }
            long now = System.currentTimeMillis();
            scene.interval = now - last;
            last = now;
            scene.doMe();
            // Called on every frame once the hint's time is up, until the scene clears
            // lamerMenuOn.
            if (scene.lamerMenuOn && now - scene.startPlayTime > HINT_MILLIS) {
                scene.lamerHelpMenuFade();
            }
            wt.sleep(FRAME_MILLIS);
        }
    }

    /** Ends the frame loop and waits for the frame thread to finish. */
    public void stop() {
        // Copied into a local first, so the join still has the thread after runner is cleared.
        Thread running = runner;
        runner = null;
        if (running != null) {
            try {
                running.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join's exception cleared; the wait ends early.
                Thread.currentThread().interrupt();
            }
        }
    }

    public void destroy() {
        // Stops first, so the frame thread is no longer using the textures when they are
        // destroyed.
        stop();
        // After a param error, loadAllObjects never ran.
        if (loaded) {
            scene.destroyTextures();
        }
    }
}
