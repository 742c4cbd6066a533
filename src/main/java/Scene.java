/*
 * Builds and animates an audio-driven 3D scene with WildTangent Web Driver objects. The
 * constructor sets up the stage, camera, ambient light and a loading bar. loadAllObjects then
 * creates the sky sphere, three nested nucleus spheres, two comets, 30 asteroids, 30 spikes and a
 * frequency bar patch, advancing the bar after each step and ending with initializeToDefaults.
 * Each frame, doMe turns the nucleus, cycles colours through updateColorCycles, parses audio bin
 * values from the visualizer's comma-separated text, and maps them with ratioCalculator onto
 * nucleus size, spike length and asteroid height while adding comet positions to two trails. The
 * shared interval field scales the per-frame rotation, colour cycling and menu fade.
 */
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTCamera;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTLight;
import wildtangent.webdriver.WTModel;
import wildtangent.webdriver.WTStage;
import wildtangent.webdriver.WTVector3D;
import wildtangent.webdriver.WTVisualizer;

/**
 * Implementing AtomicConstants brings halfTheSceneWidthInWorldUnits into scope unqualified, which
 * initializeToDefaults uses for the asteroid ring radius.
 */
public class Scene implements AtomicConstants {

    /**
     * Owning Main; the scene reads its window size, fullscreenMode, ERRORS and Frequency_Graph
     * flags and writes wtHeight and wtWidth back into it.
     */
    Main Parent;

    // Objects
    WTCamera theCamera;
    WTStage wtStage;

    /**
     * MainGroup holds the nucleus, the comet tilt groups and the asteroid and spike groups, so its
     * constant spin turns them together; each comet sits in its cometNGroup inside
     * cometNTiltGroup, nesting an orbit spin in a tilt spin, while CameraGroup carries the camera
     * and point light.
     */
    WTGroup MainGroup, CameraGroup, meterGroup, asteroidGroup, spikeGroup1, spikeGroup2, comet1Group, comet2Group, comet1TiltGroup, comet2TiltGroup;

    WTLight ambientLight;
    WTLight pointLight;
    WTLight CDLight;

    WTModel nucleusModelOuter;
    WTModel nucleusModelInner;
    WTModel nucleusModelCore;
    WTModel cometModel1;
    WTModel cometModel2;
    WTModel asteroidModel;
    WTModel spikeModel;
    WTModel skySphereModel;

    WTContainer nucleusOuter;
    WTContainer nucleusInner;
    WTContainer nucleusCore;
    WTContainer comet1;
    WTContainer comet2;
    WTContainer skySphere;

    WTBitmap whiteBitmap;
    WTBitmap helpBitmap;
    WTBitmap textBitmap;
    WTBitmap modelTexture;
    WTBitmap skyTexture;
    WTBitmap nucleusTexture;
    WTBitmap nucleusAlphamask;
    WTBitmap coneTexture;
    WTBitmap cometTexture;
    WTBitmap coreTexture;
    WTBitmap asteroidTexture;

    WTDrop whiteDrop;
    WTDrop helpDrop;

    WTVisualizer vis;

    // Other Variables
    long startPlayTime;
    /**
     * Never assigned in this class and starts at 0, so nothing driven by it moves until it is set;
     * doMe, updateColorCycles and lamerHelpMenuFade scale or add it each call.
     */
    float interval = 0;
    boolean helpMenuOn = false;
    /**
     * Phase angles in radians for the cosine colour cycles; the O angles drive the outer nucleus
     * colour and the S angles the sky sphere colour.
     */
    float LightAngleO1=0, LightAngleO2=0, LightAngleO3=0, LightAngleI1=0, LightAngleI2=0, LightAngleI3=0, LightAngleS1=0, LightAngleS2=0, LightAngleS3=0;
    int R, G, B, currentFrame, MAXFRAMESPERSEGMENT, STAGE, posneg;
    float endMin, endMax, endHeight, endZ;
    SpikeClass SpikeArray[];
    AsteroidClass AsteroidArray[];
    Trail cometTrail1;
    Trail cometTrail2;
    /**
     * Holds 32 audio bin values per frame; index 0 sets the nucleus scale and indices 1 to 30
     * drive the spike and asteroid of the same index.
     */
    float binArray[] = new float[32];
    String  binArrayString;

    WTDrop loadingDrop;
    WTBitmap loadingBitMap;

    /**
     * loadedCounter is post-incremented on each updateProgressBar call, and totalElements divides
     * the 54-pixel bar width; starting it at 1 avoids division by zero if the bar is drawn before
     * loadAllObjects sets 14.
     */
    int loadedCounter=1;
    int totalElements=1;

    /**
     * Colour of the frequency patch; updateFrequencyPatch recomputes only PR from bin levels,
     * while PG and PB stay 255.
     */
    int PR=255;
    int PG=255;
    int PB=255;

    /**
     * Bin values for the frequency patch, one per tile 0 to 14; they are zeroed in createBarGraph
     * and overwritten each frame while Frequency_Graph is on.
     */
    float data[] = new float[15];

    WTBitmap patchimg;
    WTContainer patchf;
    WTModel patcho;

    WTBitmap lamerHelpBitmap;
    WTDrop lamerDrop;
    boolean lamerMenuOn=true;
    /**
     * Downward offset in pixels of the lamer help drop, grown by interval in lamerHelpMenuFade.
     */
    int lamerHelpYPos=0;

    /**
     * Updates the loading progress bar.
     */
    public void updateProgressBar() {
        // Draws a filled rect from x 37 whose width grows by 54/totalElements per call; with
        // totalElements 14, integer division gives 3, so the first call fills 3 pixels and the
        // fifteenth fills 45.
        loadingBitMap.drawFillRect(37,100,((loadedCounter++)*(54/totalElements)),5);
    }

    /**
     * Initializes variables.
     */
    public void initializeToDefaults() {
        // In fullscreen the size already stored in Parent is kept; otherwise the current window
        // size is read again so the camera rectangle matches the view.
        if (Parent.fullscreenMode==false) {
            Parent.wtHeight = (int) Parent.wt.getHeight();
            Parent.wtWidth = (int) Parent.wt.getWidth();
        }

        theCamera.setViewRect(0, 0, Parent.wtWidth, Parent.wtHeight);

        Parent.showStatus("Initializing Variables to defaults");
        helpMenuOn = false;
        helpDrop.setVisible(false);
        currentFrame = 1;
        MAXFRAMESPERSEGMENT = 50;
        STAGE = 1;
        posneg = 1;

        // Random integers 0 to 254 become starting phase angles; any above 2π, such as 200, is
        // reset to 0 on the first updateColorCycles call, so only draws of 0 to 6 keep a random
        // phase.
        R = (int) Math.floor(Math.random() * 255);
        G = (int) Math.floor(Math.random() * 255);
        B = 0;

        LightAngleO1 = R;
        LightAngleO2 = G;
        LightAngleO3 = B;
        LightAngleI1 = B;
        LightAngleI2 = G;
        LightAngleI3 = R;

        R = (int) Math.floor(Math.random() * 255);
        G = (int) Math.floor(Math.random() * 255);
        B = (int) Math.floor(Math.random() * 255);

        LightAngleS1 = R;
        LightAngleS2 = G;
        LightAngleS3 = B;

        // Each comet starts 2, 3, 4 or 5 units out along negative Z inside its orbit group,
        // because floor(random*4) yields 0 to 3.
        comet1.setPosition(0, 0, - (float) (Math.floor(Math.random() * 4) + 2));
        comet2.setPosition(0, 0, - (float) (Math.floor(Math.random() * 4) + 2));

        // Spread the 30 asteroids evenly around a circle
        for (int i = 1; i <= 30; i++) {
            AsteroidArray[i].Container.setOrientation(0, 1, 0, 0);
            AsteroidArray[i].Container.setRotation(0, 1, 0, -12 * (i) - 90);
            // Asteroid i sits at angle (i-1)·0.20943952 rad, which is 2π/30 or 12 degrees, on a
            // ring of radius halfTheSceneWidthInWorldUnits minus 2; the yaw of -12·i-90 degrees
            // set above changes by the same 12 degrees per asteroid. For example, i=1 lies at
            // angle 0, with z 0.
            AsteroidArray[i].currentX = (float) Math.cos(0.20943952F * (i - 1)) * (halfTheSceneWidthInWorldUnits - 2);
            AsteroidArray[i].currentZ = (float) Math.sin(0.20943952F * (i - 1)) * (halfTheSceneWidthInWorldUnits - 2);
            AsteroidArray[i].Container.setPosition(AsteroidArray[i].currentX, AsteroidArray[i].currentY, AsteroidArray[i].currentZ);
        }

        for (int i = 0; i < 32; i++) {
            binArray[i] = 0;
        }

        for (int i = 1; i <= 30; i++) {
            SpikeArray[i].Model.setDxAnimationTime(0, -1);
        }

        CameraGroup.setPosition(0, 0, 0);
        CameraGroup.setOrientation(0, 1, 0, 0);

        // The camera sits 13 units back inside CameraGroup, whose constant spin about X then
        // carries it around the scene centre.
        theCamera.setPosition(0, 0, -13);
        CameraGroup.setConstantRotation(1, 0, 0, 2.0f);

        comet1TiltGroup.setOrientation(0, 1, 0, 0);
        comet1TiltGroup.setRotation(0, 0, 1, 45);
        comet1TiltGroup.setConstantRotation(0, 0, 1, 20);

        comet2TiltGroup.setOrientation(0, 1, 0, 0);
        comet2TiltGroup.setRotation(0, 0, 1, -45);
        // Comet 2's tilt spins at a random rate from 20 to 59, against comet 1's fixed 20; the
        // starting tilts of +45 and -45 set the two orbits on opposite slants.
        comet2TiltGroup.setConstantRotation(0, 0, 1, (float) (Math.floor(Math.random() * 40) + 20));

        MainGroup.setConstantRotation(0, 0, 1, 5.0f);
        asteroidGroup.setConstantRotation(0, 1, 0, -20.0f);
        skySphere.setConstantRotation(0, 1, 0, 10.0f);

        // Orbit rates are random: 10 to 69 for comet 1 and -10 to -99 for comet 2, so the two
        // comets orbit in opposite directions.
        comet1Group.setConstantRotation(0, 1, 0, (float) (Math.floor(Math.random() * 60) + 10));
        comet2Group.setConstantRotation(0, 1, 0, (float) -(Math.floor(Math.random() * 90) + 10));

        System.gc();
    }

    public void debugPrint(String inDebugMessage) {
        Parent.wt.outDebugString(inDebugMessage);
    }

    public float radToDegree(float inRadian) {
        // For example, π gives 180.
        return inRadian * (180 / (float) Math.PI);
    }

    /**
     * Builds only what the loading screen needs; loadAllObjects must be called afterwards to
     * create the rest of the scene.
     */
    Scene(Main inParent) {
        Parent = inParent;

        // Create the progress bar.
        loadingBitMap = Parent.wt.createBitmap("images/loading128x128.wpg");

        Parent.showStatus("All the world's a stage...");
        wtStage = Parent.wt.createStage();
        wtStage.setBGColor(0x00, 0x00, 0x00);     // Set the stage background color to black.

        Parent.showStatus("And a Camera is the window to the world");
        CameraGroup = Parent.wt.createGroup();
        wtStage.addObject(CameraGroup);

        theCamera = wtStage.createCamera();
        CameraGroup.addObject(theCamera);

        MainGroup = Parent.wt.createGroup();
        wtStage.addObject(MainGroup);
        MainGroup.setPosition(0f, 0f, 0f);

        // The size is read here so the camera rectangle and the full-view bitmaps below match the
        // current view.
        Parent.wtHeight = (int) Parent.wt.getHeight();
        Parent.wtWidth = (int) Parent.wt.getWidth();
        theCamera.setViewRect(0, 0, Parent.wtWidth, Parent.wtHeight);

        Parent.showStatus("Let there be Ambient light");
        ambientLight = Parent.wt.createLight(0);
        ambientLight.setColor(75, 75, 75);
        MainGroup.addObject(ambientLight);

        // On parameter errors the loading bitmap is replaced by a full-size bitmap showing
        // ErrorMessage in red, and the constructor returns before the back-drop and centred
        // loading bar are made.
        if (Parent.ERRORS) {
            Parent.showStatus("<PARAM> errors. View Java Output window for more info.");
            loadingBitMap = Parent.wt.createBlankBitmap(Parent.wtWidth, Parent.wtHeight);
            loadingBitMap.setColor(255, 255, 255);
            loadingBitMap.setTextBkColor(255, 255, 255);
            loadingBitMap.setTextFace("Arial, Helvetica");
            loadingBitMap.setTextProperties(700, 0, 0, 0, 0, 4);
            loadingDrop = theCamera.addDrop(loadingBitMap);
            loadingDrop.setSize(Parent.wtWidth, Parent.wtHeight);
            loadingBitMap.setTextItalic(1);
            loadingBitMap.setTextColor(255, 0, 0);
            loadingBitMap.drawText(20, 40, Parent.ErrorMessage);
            loadingBitMap.drawText(20, 20, "ERRORS:");
            return;
        }

        Parent.showStatus("Creating the back-drop");
        whiteBitmap = Parent.wt.createBlankBitmap(Parent.wtWidth, Parent.wtHeight);
        whiteBitmap.setColor(255, 255, 255);
        whiteDrop = theCamera.addDrop(whiteBitmap, true);

        // Polls every 100 until the loading image is loaded, because its width and height are used
        // below to centre it; for example, a 128-wide image in a 640-wide view is placed at x 256.
        while (!loadingBitMap.isLoaded()) {
            Parent.wt.sleep(100);
        }
        loadingDrop = theCamera.addDrop(loadingBitMap, true);
        loadingDrop.setPosition(Parent.wtWidth/2 - loadingBitMap.getWidth()/2, Parent.wtHeight/2 - loadingBitMap.getHeight()/2);
        // Sets the colour that updateProgressBar's drawFillRect uses.
        loadingBitMap.setDrawColor(80, 100, 184);
    }

    public float degreeToRad(float inDegree) {
        return (float) Math.PI * (inDegree / 180);
    }

    public void loadAllObjects() {
        // Divisor for updateProgressBar; 15 calls follow in this method, so the bar ends 45 pixels
        // wide.
        totalElements = 14;
        Parent.showStatus("Setting up arrays...");
        // Sized 31 so indices 1 to 30 can be used directly; slot 0 stays null.
        AsteroidArray =  new AsteroidClass[31];
        SpikeArray  =  new SpikeClass[31];

        Parent.showStatus("Setting up trails...");
        cometTrail1 = new Trail();
        cometTrail1.init(Parent);
        cometTrail2 = new Trail();
        cometTrail2.init(Parent);
        updateProgressBar();

        vis = Parent.wt.createAudioVisualizer("audio", Parent.Player, 32, 0);

        Parent.showStatus("Loading All Objects...");

        Parent.showStatus("Solar Sky");
        skySphereModel = Parent.wt.createModel("models/skySphere.wt");
        skySphereModel.setMaterial(0,0,0,0.1f,50,50,50);
        skySphere = Parent.wt.createContainer();
        skySphere.attach(skySphereModel);
        wtStage.addObject(skySphere);

        Parent.showStatus("nucleus Outer");
        nucleusModelOuter = Parent.wt.createModel("models/sphere.wt");
        nucleusOuter = Parent.wt.createContainer();
        nucleusOuter.attach(nucleusModelOuter);
        MainGroup.addObject(nucleusOuter);
        nucleusOuter.setScale(1.5F);
        nucleusModelOuter.setMaterial(0, 0, 0, 0.1f, 50, 50, 50);
        nucleusModelOuter.setColor(255, 0, 0);
        nucleusModelOuter.setOpacity(130);
        updateProgressBar();

        Parent.showStatus("nucleus Inner");
        nucleusModelInner = Parent.wt.createModel("models/sphere.wt");
        nucleusModelInner.setMaterial(0, 0, 0, 0.1f, 50, 50, 50);
        nucleusModelInner.setColor(255, 200, 0);
        nucleusInner = Parent.wt.createContainer();
        nucleusInner.attach(nucleusModelInner);
        MainGroup.addObject(nucleusInner);
        // The scale of 1.4998 keeps the inner sphere just inside the outer sphere at 1.5; doMe
        // keeps the same 0.0002 gap when it rescales both.
        nucleusInner.setScale(1.4998F);
        nucleusModelInner.setOpacity(130);
        updateProgressBar();

        Parent.showStatus("nucleus Core");
        nucleusModelCore = Parent.wt.createModel("models/sphere.wt");
        nucleusModelCore.setMaterial(0, 0, 0, 0.1f, 50, 50, 50);
        nucleusCore = Parent.wt.createContainer();
        nucleusCore.attach(nucleusModelCore);
        MainGroup.addObject(nucleusCore);
        nucleusCore.setScale(1F);
        updateProgressBar();

        comet1TiltGroup = Parent.wt.createGroup();
        MainGroup.addObject(comet1TiltGroup);
        comet1Group = Parent.wt.createGroup();
        comet1TiltGroup.addObject(comet1Group);
        Parent.showStatus("comet 1");
        cometModel1 = Parent.wt.createModel("models/comet02.wt");
        cometModel1.setMaterial(0,0,0,0.1F,50,50,50);
        cometModel1.setScale(0.15F);
        comet1 = Parent.wt.createContainer();
        comet1.attach(cometModel1);
        comet1Group.addObject(comet1);
        comet1Group.setPosition(0,0,0);
        comet1.setRotation(0, 0, 1, -90);
        updateProgressBar();

        comet2TiltGroup = Parent.wt.createGroup();
        MainGroup.addObject(comet2TiltGroup);
        comet2Group = Parent.wt.createGroup();
        comet2TiltGroup.addObject(comet2Group);
        Parent.showStatus("comet 2");
        comet2 = Parent.wt.createContainer();
        // comet2 attaches the same cometModel1 as comet1, so the texture createTextures sets on
        // cometModel1 shows on both comets.
        comet2.attach(cometModel1);
        comet2Group.addObject(comet2);
        comet2Group.setPosition(0,0,0);
        comet2.setRotation(0, 0, 1, -90);
        comet2.setRotation(1, 0, 0, 180);
        updateProgressBar();

        Parent.showStatus("asteroid belt");
        asteroidGroup = Parent.wt.createGroup();
        MainGroup.addObject(asteroidGroup);
        asteroidGroup.setPosition(0,0,0);
        updateProgressBar();

        Parent.showStatus("spikes");
        spikeGroup1 = Parent.wt.createGroup();
        MainGroup.addObject(spikeGroup1);
        spikeGroup1.setPosition(0,0,0);
        updateProgressBar();

        spikeGroup2 = Parent.wt.createGroup();
        MainGroup.addObject(spikeGroup2);
        spikeGroup2.setPosition(0,0,0);
        updateProgressBar();

        // All 30 asteroid containers share one model and move by their own container, while each
        // spike below gets its own model because doMe scales each spike model separately.
        asteroidModel = Parent.wt.createModel("models/asteroid.wt");
        asteroidModel.setColor(150,150,150);
        asteroidModel.setMaterial(0,0,0,0.1f,50,50,50);
        asteroidModel.setScale(0.1f);

        for (int i = 1; i <= 30; i++) {
            AsteroidArray[i] = new AsteroidClass();
            AsteroidArray[i].Container = Parent.wt.createContainer();
            AsteroidArray[i].Container.attach(asteroidModel);
            asteroidGroup.addObject(AsteroidArray[i].Container);
        }
        updateProgressBar();

        for (int i = 1; i <= 30; i++) {
            SpikeArray[i] = new SpikeClass();
            SpikeArray[i].Model = Parent.wt.createModel("models/spike.wt");
            SpikeArray[i].Model.setMaterial(0, 0, 0, 0.1f, 50, 50, 50);
            SpikeArray[i].Model.setColor(100, 100, 100);
            SpikeArray[i].Model.setAbsoluteScale(.5f, 1, .5f);
            SpikeArray[i].Container = Parent.wt.createContainer();
            SpikeArray[i].Container.attach(SpikeArray[i].Model);
        }
        updateProgressBar();

        float div, angle;

        // Spikes 1 to 16 in spikeGroup1 step by 45 degrees, eight about X and eight about Z;
        // spikes 17 to 30 in spikeGroup2 step by 60 degrees, seven about each axis.
        div = 45;
        angle = 0;
        for (int i = 1; i <= 8; i++) {
            spikeGroup1.addObject(SpikeArray[i].Container);
            SpikeArray[i].Container.setPosition(0,0,0);
            SpikeArray[i].Container.setOrientationVector(0, 0, 1, 0, 1, 0);
            SpikeArray[i].Container.setRotation(1,0,0, angle);
            angle += div;
        }
        angle = 0;
        for (int i = 9; i <= 16; i++) {
            spikeGroup1.addObject(SpikeArray[i].Container);
            SpikeArray[i].Container.setPosition(0,0,0);
            SpikeArray[i].Container.setOrientationVector(0, 0, 1, 0, 1, 0);
            SpikeArray[i].Container.setRotation(0,0,1, angle);
            angle += div;
        }

        div = 60;
        angle = 0;
        for (int i = 17; i <= 23; i++) {
            spikeGroup2.addObject(SpikeArray[i].Container);
            SpikeArray[i].Container.setPosition(0,0,0);
            SpikeArray[i].Container.setOrientationVector(0, 0, 1, 0, 1, 0);
            SpikeArray[i].Container.setRotation(1,0,0, angle);
            angle += div;
        }

        angle = 0;
        for (int i = 24; i <= 30; i++) {
            spikeGroup2.addObject(SpikeArray[i].Container);
            SpikeArray[i].Container.setPosition(0,0,0);
            SpikeArray[i].Container.setOrientationVector(0, 0, 1, 0, 1, 0);
            SpikeArray[i].Container.setRotation(0,0,1, angle);
            angle += div;
        }

        // Offsets spikeGroup2's fans from spikeGroup1's by 45 degrees about Y.
        spikeGroup2.setRotation(0,1,0,45);

        createBarGraph();
        updateProgressBar();
        // createTextures must follow the model creation above, since it textures those models, and
        // precede initializeToDefaults, which hides the helpDrop it creates.
        createTextures();
        updateProgressBar();
        Parent.showStatus("Let there be a point of light");
        pointLight = Parent.wt.createLight(1);
        pointLight.setColor(200, 200, 200);
        CameraGroup.addObject(pointLight);
        pointLight.setPosition(0, 0, -5);
        // The point light sits in CameraGroup, so it follows the camera's orbit while aimed at the
        // inner nucleus.
        pointLight.setLookAt(nucleusInner);
        updateProgressBar();

        initializeToDefaults();
        updateProgressBar();
        Parent.showStatus("Atomic");

        // Once everything is loaded, the loading and white back-drops are removed from the camera
        // and their bitmaps are destroyed.
        theCamera.removeDrop(loadingDrop);
        loadingBitMap.destroy();
        theCamera.removeDrop(whiteDrop);
        whiteBitmap.destroy();

        // In fullscreen mode, simulate a press of the 'F' key
        if (Parent.fullscreenMode == true) {
            Parent.io.KeyDown(KeyEvent.VK_F);
        }
    }

    public void destroyTextures() {
        // lamerHelpMenuFade already destroys this bitmap and clears lamerMenuOn, so checking the
        // flag avoids destroying it a second time.
        if(lamerMenuOn){
            lamerHelpBitmap.destroy();
            lamerHelpBitmap=null;
        }
        helpBitmap.destroy(); helpBitmap = null;
        skyTexture.destroy(); skyTexture = null;
        nucleusTexture.destroy(); nucleusTexture = null;
        nucleusAlphamask.destroy(); nucleusAlphamask = null;
        coreTexture.destroy(); coreTexture = null;
        cometTexture.destroy(); cometTexture = null;
        asteroidTexture.destroy(); asteroidTexture = null;
        coneTexture.destroy(); coneTexture = null;
    }

    public void createBarGraph() {
        meterGroup = Parent.wt.createGroup();
        // Added to the stage directly rather than to MainGroup, so MainGroup's constant spin does
        // not move the bar graph.
        wtStage.addObject(meterGroup);
        meterGroup.setPosition(0,0,0);
        meterGroup.setLookAt(theCamera, 4);
        if (Parent.Frequency_Graph == false) {
            meterGroup.setVisible(false);
        }
        patchimg = Parent.wt.createBitmap("images/specbar.wpg");
        // Black pixels of the bar image become transparent through the colour key.
        patchimg.setColorKey(0,0,0);
        patcho = Parent.wt.createPatch(17, 2, 0.6F, 1, -4.2000003F, 0);
        patchf = Parent.wt.createContainer();
        patcho.setColor(PR,PG,PB);
        // Waits in steps of 100 until the bar image has loaded before setting it as the patch
        // texture.
        while (!patchimg.isLoaded()) {
            Parent.wt.sleep(100);
        }
        patcho.setTexture(patchimg);
        patcho.setPatchHeightExtents(0,80);
        patchf.attach(patcho);
        meterGroup.addObject(patchf);
        patcho.setPatchAreaUV(15, 0, 16, 1, 0, 0.5F, 1, 1);
        patcho.setPatchTileUV(15, 0, 0.5F, 0.5F, 1, 0.5F, 1, 1, 0.5F, 1);
        patcho.setOpacity(220);
        patchf.setRotation(1,0,0,-90);
        patchf.setRotation(0,0,1,180);
        patchf.setPosition(0.56F,-3.7F,0);
        for (int i = 0; i < 15; i++) {
            data[i] = 0;
        }
    }

    /**
     * Do your stuff here, always remember to do it around interval, to ensure that on all systems you get fluid motion.
     */
    public void doMe() {
        float newScale, y, height;

        // Rotation scales with interval: the outer sphere turns about Y at 4 per unit and the
        // inner sphere about X at 8.
        nucleusOuter.setRotation(0,1,0, 4 * interval);
        nucleusInner.setRotation(1,0,0, 8 * interval);

        // Update the current animation cycle color of Atomic's nucleus
        updateColorCycles();
        // Called each frame before either bin string is read below.
        vis.updateData(101, 0, "");

        if (Parent.Frequency_Graph == true) {
            // Only the first 15 bins feed the patch, and only while the graph is shown.
            binArrayString = vis.getBinDataAsString(0,15);
            convertCommaStringToFloatArray(binArrayString,data);
            updateFrequencyPatch();
        }

        binArrayString = vis.getBinDataAsString(0,32);
        convertCommaStringToFloatArray(binArrayString, binArray);

        // Bin 0 maps from 0..255 onto a scale of 1.2..2.1; for example, 127.5 gives 1.65.
        newScale = ratioCalculator(binArray[0], 1.2F, 2.1F, 0, 255);     // Nucleus Scale
        nucleusOuter.setAbsoluteScale(newScale);
        nucleusInner.setAbsoluteScale(newScale - 0.0002F);

        WTVector3D cometPosition;
        for (int i = 1; i <= 30; i++) {
            // Bin i drives spike i and asteroid i alike: a value of 0 gives height 0.25 and y of
            // currentY-0.5, and 255 gives height 2 and y of currentY+0.5.
            height = ratioCalculator(binArray[i], 0.25F, 2F, 0, 255);
            SpikeArray[i].Model.setAbsoluteScale(.5F, height, .5F);     // Spike Model
            y = ratioCalculator(binArray[i], AsteroidArray[i].currentY - 0.5F, AsteroidArray[i].currentY + 0.5F, 0, 255);
            AsteroidArray[i].Container.setPosition(AsteroidArray[i].currentX, y, AsteroidArray[i].currentZ);
        }

        // Each comet's absolute world position, not its position within its nested groups, is
        // added to its trail once per frame.
        cometPosition = comet1.getAbsolutePosition();
        cometTrail1.addSegment(cometPosition.getX(), cometPosition.getY(), cometPosition.getZ(), 0, 0, 0.1F, 0, 0.1F, 0);
        cometPosition = comet2.getAbsolutePosition();
        cometTrail2.addSegment(cometPosition.getX(), cometPosition.getY(), cometPosition.getZ(), 0, 0, 0.1F, 0, 0.1F, 0);
    }

    public void createTextures() {
        if(lamerMenuOn){
            lamerHelpMenuInit();
        }

        helpBitmap = Parent.wt.createBitmap("images/help.wpg");
	    helpDrop = theCamera.addDrop(helpBitmap, true);
        helpDrop.setVisible(helpMenuOn);

        skyTexture = Parent.wt.createBitmap("models/skyTexture.wjp");
        skySphereModel.setTexture(skyTexture);

        nucleusTexture = Parent.wt.createBitmap("models/nucleusTexture.wjp");
        nucleusAlphamask = Parent.wt.createBitmap("models/nucleusTexture-alpha.wjp");
        while (!nucleusTexture.isLoaded()) {
            Parent.wt.sleep(100);
        }
        while (!nucleusAlphamask.isLoaded()) {
            Parent.wt.sleep(100);
        }
        nucleusTexture.enableTextureTranslucency(true);
        nucleusTexture.setTextureOpacityMask(nucleusAlphamask, 2);
        nucleusModelOuter.setTexture(nucleusTexture);
        nucleusModelInner.setTexture(nucleusTexture);

        coreTexture = Parent.wt.createBitmap("models/core.wjp");
        nucleusModelCore.setTexture(coreTexture);

        cometTexture = Parent.wt.createBitmap("models/comet02.wjp");
        cometModel1.setTexture(cometTexture);

        asteroidTexture = Parent.wt.createBitmap("models/asteroid.wjp");
        asteroidModel.setTexture(asteroidTexture);

        coneTexture = Parent.wt.createBitmap("models/spike.wjp");
        for (int i = 1; i <= 30; i++) {
            SpikeArray[i].Model.setTexture(coneTexture);
        }
    }

    /**
     * Sets the frequency visualization patch.
     */
    public void updateFrequencyPatch() {
        float start = 0;
        for (int i = 0; i < 15; i++) {
            // Each level is lowered by 15 and anything then under 20 is cleared, so raw values up
            // to 34 show as empty; for example, 100 becomes 85, p = 85·0.5/255 ≈ 0.167, and tile
            // i's V range becomes 0.167 to 0.667 with U fixed at 0 to 0.5.
            data[i] -= 15;
            if (data[i] < 20) {
                data[i] = 0;
            }
            float p = data[i] * 0.5F / 255F;
            patcho.setPatchTileUV(i, 0, start, p, start + 0.5F, p, start + 0.5F, p + 0.5F, start, p + 0.5F);
        }

        // Red follows the mean of the two lowest bins plus the highest bin; for example, 85, 45
        // and 10 give 75.
        PR = (int)((data[0] + data[1]) / 2F + data[14]);
        patcho.setColor(PR, PG, PB);
    }

    public void updateColorCycles() {
        // Each angle advances by its rate times interval/1000 and restarts at 0 once past 2π; for
        // example, an interval of 50 adds 0.5 to LightAngleO1. The value 128 + 127·cos swings each
        // channel between 1 and 255.
        float d = interval * 0.001F;
        LightAngleO1 = LightAngleO1 + (10F * d);
        if (LightAngleO1 > Math.PI * 2) { LightAngleO1 = 0; }
        LightAngleO2 = LightAngleO2 + (20.6F * d);
        if (LightAngleO2 > Math.PI * 2) { LightAngleO2 = 0; }
        LightAngleO3 = LightAngleO3 + (5.9F * d);
        if (LightAngleO3 > Math.PI * 2) { LightAngleO3 = 0; }
        R = (int)(128 + (Math.cos(LightAngleO1) * 127));
        G = (int)(128 + (Math.cos(LightAngleO2) * 127));
        B = (int)(128 + (Math.cos(LightAngleO3) * 127));
        nucleusModelOuter.setColor(R, G, B);

        LightAngleS1 = LightAngleS1 + (5.3F * d);
        if (LightAngleS1 > Math.PI * 2) { LightAngleS1 = 0; }
        LightAngleS2 = LightAngleS2 + (1.6F * d);
        if (LightAngleS2 > Math.PI * 2) { LightAngleS2 = 0; }
        LightAngleS3 = LightAngleS3 + (10.9F * d);
        if (LightAngleS3 > Math.PI * 2) { LightAngleS3 = 0; }
        // Subtracting from 200 makes each sky channel lowest where its wave peaks, the reverse of
        // the nucleus cycle above.
        R = 200 - (int) (128 + (Math.cos(LightAngleS1) * 127));
        G = 200 - (int) (128 + (Math.cos(LightAngleS2) * 127));
        B = 200 - (int) (128 + (Math.cos(LightAngleS3) * 127));
        skySphereModel.setColor(R, G, B);
    }

    public void lamerHelpMenuInit(){
        lamerHelpBitmap = Parent.wt.createBitmap("images/lamerhelpmenu.wjp");
        lamerDrop = theCamera.addDrop(lamerHelpBitmap, true);
        // Places the drop's top-left corner 128 pixels left of and 64 pixels above the view
        // centre.
        lamerDrop.setPosition(Parent.wtWidth/2-128, Parent.wtHeight/2-64);
    }

    public void convertCommaStringToFloatArray(String inputString, float[] floatList){
        int counter = 0;
        String token;
        StringTokenizer tokenizer;
        // Tokens fill floatList from index 0: more tokens than slots throws
        // ArrayIndexOutOfBoundsException, fewer leave later slots unchanged, and a non-numeric
        // token throws NumberFormatException, while StringTokenizer skips empty fields between
        // adjacent commas.
        tokenizer =  new StringTokenizer(inputString, ",");
        while (tokenizer.hasMoreTokens()) {
          token = tokenizer.nextToken();
          floatList[counter++]=Float.valueOf(token).floatValue();
        }
    }

    public void lamerHelpMenuFade(){
        // The float interval is added with an implicit int cast, so the fractional part is dropped
        // each call; once the drop has slid past the view height, it is removed, its bitmap
        // destroyed and lamerMenuOn cleared.
        lamerHelpYPos+=interval;
        lamerDrop.setPosition(Parent.wtWidth/2-128, Parent.wtHeight/2-64+lamerHelpYPos);
        if(lamerHelpYPos>Parent.wtHeight){
            lamerMenuOn = false;
            theCamera.removeDrop(lamerDrop);
            lamerHelpBitmap.destroy();
            lamerHelpBitmap = null;
        }
    }

    public float ratioCalculator(float actual, float outMin, float outMax, float inMin, float inMax){
        // Adds to outMin the value actual scaled by the output range over the input range; every
        // call here passes inMin 0, so 0 maps to outMin and inMax maps to outMax.
        return outMin + actual * (outMax - outMin) / (inMax - inMin);
    }
}
