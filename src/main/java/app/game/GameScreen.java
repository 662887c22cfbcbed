/*
 * A singleton full-screen canvas runs a fixed-rate loop on its own thread and draws one of several
 * screens chosen by a byte state: 0 splash, 1 main menu, 2 pause, 4 playing, 5 level complete, 6
 * game over, 7 instructions. Key handlers and outside callers never switch screens directly. They
 * call setState, which only records a pending state, and run applies it through changeState at the
 * start of the next frame, before repainting. Each enter or leave helper builds the menu, text
 * lines, triangle ring or level objects that the next screen's draw method reads, so they must run
 * before that screen is painted. Gameplay uses a logical space whose shorter side is 100 units,
 * turned into pixels by scaleX and scaleY.
 */
package app.game;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas implements Runnable {
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int scaledWidth = 0;
    public static int scaledHeight = 0;
    /**
     * Pixels per logical unit. Multiplying a logical coordinate by these and converting with toInt
     * gives the pixel position.
     */
    public static int scaleX = MathUtil.toFixed(0);
    public static int scaleY = MathUtil.toFixed(0);
    /**
     * The logical width and height of the screen. The shorter side is fixed at 100 and the longer
     * side keeps the screen's aspect ratio.
     */
    public static int marginX = MathUtil.toFixed(0);
    public static int marginY = MathUtil.toFixed(0);
    public static final int kindA = MathUtil.toFixed(0);
    public static final int kindB = MathUtil.toFixed(0);
    /**
     * The current screen. It is changed only by changeState and its helpers, which run on the loop
     * thread.
     */
    private byte state;
    private boolean stopped;
    boolean paused = false;
    Random random;
    /**
     * Running average of frame time: each frame it becomes the mean of its old value and the
     * latest frame time.
     */
    long smoothedFrameTime;
    long frameTime;
    long frameStart = 0;
    int fps = 0;
    Thread loopThread;
    /**
     * For each key, Held is true while the key is down. Flag is false after the first press, true
     * once repeats arrive, and cleared on release.
     */
    boolean leftHeld = false;
    boolean leftFlag = false;
    boolean rightHeld = false;
    boolean rightFlag = false;
    boolean upHeld = false;
    boolean upFlag = false;
    boolean downHeld = false;
    boolean downFlag = false;
    boolean fireHeld = false;
    boolean fireFlag = false;
    int lastState = 0;
    Image splashImage;
    /**
     * When set, the next paint of the playing, result or instructions screen only fills the screen
     * with clearColor and returns. The main menu passes the flag to Menu.paint instead.
     */
    boolean clearScreen;
    /**
     * ARGB value given to setARGBColor; 0xFF000000 is opaque black.
     */
    int clearColor;
    boolean loadSplash;
    Image backgroundImage = null;
    PhysicsWorld world;
    TextPainter textRenderer;
    int level;
    LevelGen levelLoader;
    /**
     * Loaded from LevelGen for the current level. Kind 0 pads are tested against yellow points and
     * kind 1 pads against red points.
     */
    Zone[] hitPads;
    /**
     * Sum of the seconds left at each completed level. It is reset when a run starts from the main
     * menu.
     */
    int totalScore;
    int levelTimeLimit;
    int timeLeft;
    int previousTimeLeft;
    long levelStartTime;
    /**
     * The splash uses it to time its hold from construction. drawPlaying uses it as the start of
     * the current timing interval, and startLevel and leavePause reset it.
     */
    long lastTick;
    long elapsedMillis;
    TriangleRing triangleRing;
    VectorText[] textLines;
    Menu menu;
    /**
     * Written under the lock by setState and restorePreviousState and read by run. Only the latest
     * request made before the loop picks it up is applied.
     */
    boolean stateChangePending = false;
    byte pendingState;
    /**
     * Counts frames before the main menu ring starts to draw. It is not reset, so the delay
     * applies only to the first menu shown.
     */
    int introFrames = 0;
    private static GameScreen instance = null;
    SaveData saveData;
    VectorText[] instructionLines;
    /**
     * The screen that was active when pause was entered; restorePreviousState returns to it.
     */
    byte previousState;
    Menu pauseScreen;
    SoundManager sound;
    /**
     * Number of frames in the splash fade. fadeCounter counts down from it, then 0 draws the
     * image, -1 waits for the timer and -2 marks the menu as requested.
     */
    private static int fadeSteps = 15;
    int fadeCounter = fadeSteps;

    /**
     * Worked example on a 176x208 portrait screen: marginX = 100, marginY = 208/176*100 ≈ 118.2,
     * scaleX = 1.76 and scaleY = 208/118.2 ≈ 1.76. One logical unit is therefore the same number
     * of pixels on both axes.
     */
    protected GameScreen() {

        screenWidth = getWidth();
        screenHeight = getHeight();

        scaledWidth = MathUtil.toFixed(screenWidth);
        scaledHeight = MathUtil.toFixed(screenHeight);

        if (screenWidth > screenHeight) {
            marginY = MathUtil.toFixed(100);
            // Landscape case, for example 320x240: marginX = 320/240*100 ≈ 133.3 and marginY =
            // 100.
            marginX = MathUtil.multiply(MathUtil.divide(MathUtil.toFixed(screenWidth), MathUtil.toFixed(screenHeight)), MathUtil.toFixed(100));

        } else {

            marginX = MathUtil.toFixed(100);
            marginY = MathUtil.multiply(MathUtil.divide(MathUtil.toFixed(screenHeight), MathUtil.toFixed(screenWidth)), MathUtil.toFixed(100));
        }

        scaleX = MathUtil.divide(MathUtil.toFixed(screenWidth), marginX);
        scaleY = MathUtil.divide(MathUtil.toFixed(screenHeight), marginY);

        random = new Random();

        textLines = new VectorText[4];
        instructionLines = new VectorText[16];

        textRenderer = TextPainter.getInstance();

        saveData = SaveData.getInstance();

        //start on the splash screen
        state = 0;

        lastTick = System.currentTimeMillis();

        sound = SoundManager.getInstance();

        System.gc();

    }

    /**
     * Creates the screen on the first call and returns that same object until release clears it.
     */
    public static GameScreen getInstance() {

        if (instance == null) {
            instance = new GameScreen();
        }

        return instance;
    }

    /**
     * Releases the sound, save and text singletons and drops the instance, so the next getInstance
     * builds a new screen that starts on the splash. It does not stop the loop thread; stop does
     * that.
     */
    public static void release() {

        if (instance != null) {
            //release the shared resources, or they will remain in memory
            SoundManager.release();

            SaveData.release();

            TextPainter.release();

            instance = null;

        }

    }

    /**
     * When the canvas is hidden, asks for the pause screen unless it is already showing. The
     * change takes effect at the loop's next frame.
     */
    protected void hideNotify() {

        if (state != 2) {
            setState((byte) 2);
        }
    }

    /**
     * Chooses the draw method by state. A state with no case here, such as 3, draws nothing.
     */
    public void paint(Graphics g) {

        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        switch (state) {
            case 0: //splash screen
                drawSplash(dg, g);
                break;

            case 1: //main menu
                drawMainMenu(dg, g);
                break;

            case 2: //pause
                drawPause(dg, g);
                break;

            case 4: //playing
                drawPlaying(dg, g);
                break;

            case 5: //level complete
                drawLevelComplete(dg, g);
                break;

            case 6: //game over
                drawGameOver(dg, g);
                break;

            case 7: //instructions
                drawInstructions(dg, g);
                break;
        }

    }

    /**
     * Advances the simulation as well as drawing it. Each paint steps the world once, so the
     * simulation rate follows the paint rate. The order is: clear, pads, world step, segments,
     * dots, pad tests, then the timer.
     */
    void drawPlaying(DirectGraphics dg, Graphics g) {

        if (paused) {
            return;
        }

        // On a clear frame only the fill is done. The world does not step and lastTick is left
        // alone, so the next frame still counts this frame's time.
        if (clearScreen) {

            dg.setARGBColor(clearColor);
            g.fillRect(0, 0, screenWidth, screenHeight);
            clearScreen = false;
            return;
        }

        if (loadSplash) {
            loadImage(dg, "/image/splash.png");
            loadSplash = false;
        }

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // Pads are drawn only while they are not triggered, so a cleared pad disappears.
        for (int k = 0; k < hitPads.length; k++) {

            if (!hitPads[k].isTriggered()) {

                if (hitPads[k].getKind() == 0) {
                    g.setColor(255, 255, 0);
                } else {
                    g.setColor(255, 0, 0);
                }

                g.fillRect(MathUtil.toInt(MathUtil.multiply(hitPads[k].getX(), scaleX)),
                        MathUtil.toInt(MathUtil.multiply(hitPads[k].getY(), scaleY)),
                        MathUtil.toInt(MathUtil.multiply(hitPads[k].getWidth(), scaleX)),
                        MathUtil.toInt(MathUtil.multiply(hitPads[k].getHeight(), scaleY)));
            }
        }

        // 50/1000 = 0.05 seconds per step, matching the 50 ms frame target in run. The step is the
        // same whatever the actual frame time.
        int deltaTime = MathUtil.divide(MathUtil.toFixed(50), MathUtil.toFixed(1000));
        // The held direction keys are passed in the order up, down, right, left.
        world.step(deltaTime, upHeld, downHeld, rightHeld, leftHeld);

        HitPoint[] points = world.getPoints();
        int[] lines = world.getLines();
        // Each segment takes four ints. Entries 0 and 1 index into points, and entry 3 must be
        // above zero for the segment to be drawn. For example, 12 ints give 3 segments.
        int nLines = lines.length / 4;

        g.setColor(0, 255, 0);
        HitPoint a, b;

        //Draw all line segments
        for (int k = 0; k < nLines; k++) {

            if (lines[k * 4 + 3] > 0) {
                a = points[lines[k * 4]];
                b = points[lines[k * 4 + 1]];
                g.drawLine(MathUtil.toInt(MathUtil.multiply(a.getX(), scaleX)),
                        MathUtil.toInt(MathUtil.multiply(a.getY(), scaleY)),
                        MathUtil.toInt(MathUtil.multiply(b.getX(), scaleX)),
                        MathUtil.toInt(MathUtil.multiply(b.getY(), scaleY)));
            }
        }

        //draw the points
        int[] pointStates = world.getPointStates();
        int nPoints = points.length;
        int nYellow = 0;
        int nRed = 0;

        HitPoint point;

        for (int k = 0; k < nPoints; k++) {

            // Keeps only bits 0x01, 0x04 and 0x08 of the point's state. A result of zero means no
            // dot is drawn.
            int dotState = pointStates[k] & (0x01 | 0x04 | 0x08);

            if (dotState > 0) {

                switch (dotState) {

                    // White dot
                    case LevelSet.white:
                        g.setColor(255, 255, 255);
                        break;
                    // Yellow dot
                    case LevelSet.yellow:
                        g.setColor(255, 255, 0);
                        nYellow++;
                        break;
                    // Red dot
                    case LevelSet.red:
                        g.setColor(255, 0, 0);
                        nRed++;
                        break;
                }

                point = points[k];
                // A 3x3 square, shifted by -1 so that it is centred on the point's pixel.
                g.fillRect(MathUtil.toInt(MathUtil.multiply(point.getX(), scaleX)) - 1, MathUtil.toInt(MathUtil.multiply(point.getY(), scaleY)) - 1, 3, 3);
            }
        }

        // These arrays are sized from the counts of the loop above. The next loop must use the
        // same mask and colours, or it would write past their ends.
        HitPoint[] targetPoints = new HitPoint[nYellow];
        HitPoint[] dangerPoints = new HitPoint[nRed];

        int nTarget = 0;
        int nDanger = 0;

        for (int k = 0; k < nPoints; k++) {

            switch (pointStates[k] & (0x01 | 0x04 | 0x08)) {
                case LevelSet.red:
                    dangerPoints[nDanger] = points[k];
                    nDanger++;
                    break;
                case LevelSet.yellow:
                    targetPoints[nTarget] = points[k];
                    nTarget++;
                    break;
            }

        }

        //clear any hitpads in which all matching hitpoints are within the zone
        boolean levelComplete = true;

        // Each pad is given the points of its colour through allInside, then its triggered flag is
        // read. Any untriggered pad keeps the level incomplete, so a level with no pads completes
        // on its first frame.
        for (int k = 0; k < hitPads.length; k++) {

            if (hitPads[k].getKind() == 0) {

                hitPads[k].allInside(targetPoints);

            } else if (hitPads[k].getKind() == 1) {

                hitPads[k].allInside(dangerPoints);

            }

            if (!hitPads[k].isTriggered()) {
                levelComplete = false;
            }

        }

        // setState keeps only the last request. If time also runs out this frame, the game-over
        // request below replaces this one.
        if (levelComplete) {
            //Alert level complete
            setState((byte) 5);
        }
        //draw the remaining time
        g.setColor(0, 0, 255);
        // Time is added up frame by frame from lastTick. leavePause resets lastTick, so time spent
        // paused is not counted.
        elapsedMillis += System.currentTimeMillis() - lastTick;
        lastTick = System.currentTimeMillis();
        previousTimeLeft = timeLeft;
        // For example, a 60-second limit and 12,500 ms elapsed give 60 - 12 = 48. The result is
        // clamped so it never goes below 0.
        timeLeft = Math.max(0, levelTimeLimit - (int) elapsedMillis / 1000);
        textRenderer.draw(g, String.valueOf(timeLeft), MathUtil.toFixed(-1), MathUtil.toFixed(10), MathUtil.toFixed(8));

        if (timeLeft == 0) { //Alert game lost
            setState((byte) 6);
        }

    }

    /**
     * Loads the image on first use. If loading fails, the method returns before the timer check,
     * tries again next frame and stays on the splash.
     */
    void drawSplash(DirectGraphics dg, Graphics g) {

        if (splashImage == null) {

            try {
                splashImage = Image.createImage("/image/splash.png");
            } catch (IOException ioex) {
                ioex.printStackTrace();
                return;
            }
        }
        //fade to black
        if (fadeCounter > 0) {

            // Grey level = fadeCounter*255/15. At 15 this is 255, white; at 1 it is 17. The screen
            // steps toward black over 15 frames, about 750 ms at 50 ms a frame.
            g.setColor(MathUtil.toInt(MathUtil.multiply(MathUtil.toFixed(fadeCounter), MathUtil.divide(MathUtil.toFixed(255), MathUtil.toFixed(fadeSteps)))), MathUtil.toInt(MathUtil.multiply(MathUtil.toFixed(fadeCounter), MathUtil.divide(MathUtil.toFixed(255), MathUtil.toFixed(fadeSteps)))), MathUtil.toInt(MathUtil.multiply(MathUtil.toFixed(fadeCounter), MathUtil.divide(MathUtil.toFixed(255), MathUtil.toFixed(fadeSteps)))));
            g.fillRect(0, 0, screenWidth, screenHeight);
            fadeCounter--;
        }

        //draw the splash screen
        if (fadeCounter == 0) {

            // At 0 the screen is cleared to black, the image is centred, and the counter moves to
            // -1.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            dg.drawImage(splashImage, screenWidth / 2 - splashImage.getWidth() / 2, screenHeight / 2 - splashImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT, 0);
            fadeCounter--;
        }

        //after a few seconds, goto to title
        if (fadeCounter == -1 && System.currentTimeMillis() - lastTick > 3000) {

            // Waits until 3000 ms have passed since lastTick was set in the constructor, so the
            // fade time is included. Moving the counter to -2 makes this request only once.
            setState((byte) 1);
            fadeCounter--;
        }

    }

    void drawMainMenu(DirectGraphics dg, Graphics g) {

        // The triangle ring waits three frames before it starts to draw.
        if (introFrames < 3) {
            introFrames++;

        } else {
            triangleRing.draw(dg, g);
            triangleRing.update();
        }

        g.setColor(255, 255, 255);
        // The menu receives clearScreen so it can clear on its first paint. The flag is then
        // reset.
        menu.paint(g, clearScreen);

        if (clearScreen) {
            clearScreen = false;
        }

    }

    /**
     * The first frame after entering only clears. Later frames draw the ring and the four lines
     * built by enterResult, so every element of textLines must be set.
     */
    void drawLevelComplete(DirectGraphics dg, Graphics g) {

        if (clearScreen) {

            dg.setARGBColor(clearColor);
            g.fillRect(0, 0, screenWidth, screenHeight);
            clearScreen = false;
            return;
        }

        triangleRing.draw(dg, g);
        triangleRing.update();
        g.setColor(255, 255, 255);

        for (int k = 0; k < textLines.length; k++) {
            textLines[k].draw(g);
        }

    }

    /**
     * Same pattern as the level-complete screen. The four lines come from the game-over branch of
     * enterResult.
     */
    void drawGameOver(DirectGraphics dg, Graphics g) {

        if (clearScreen) {
            dg.setARGBColor(clearColor);
            g.fillRect(0, 0, screenWidth, screenHeight);
            clearScreen = false;
            return;
        }

        triangleRing.draw(dg, g);
        triangleRing.update();
        g.setColor(255, 255, 255);

        for (int k = 0; k < textLines.length; k++) {
            textLines[k].draw(g);
        }

    }

    /**
     * Draws the 16 lines built by leaveMainMenu. Every element must be set, or the loop reaches a
     * null.
     */
    void drawInstructions(final DirectGraphics dg, final Graphics g) {

        if (clearScreen) {

            dg.setARGBColor(clearColor);
            g.fillRect(0, 0, screenWidth, screenHeight);
            clearScreen = false;
            return;
        }

        triangleRing.draw(dg, g);
        triangleRing.update();
        g.setColor(255, 255, 255);

        for (int k = 0; k < instructionLines.length; k++) {
            instructionLines[k].draw(g);
        }

    }

    /**
     * Passes false, so the pause menu is never asked to clear. The clearScreen set on entering
     * pause is not read here.
     */
    void drawPause(final DirectGraphics dg, final Graphics g) {

        g.setColor(255, 255, 255);
        pauseScreen.paint(g, false);

    }

    //load an image and draw it with DirectGraphics

    void loadImage(DirectGraphics dg, String imagePath) {

        // Cleared first, so a failed load leaves no earlier image behind.
        backgroundImage = null;

        try {
            backgroundImage = Image.createImage(imagePath);
        } catch (IOException ioex) {
            ioex.printStackTrace();
            return;
        }

        if (backgroundImage != null) {
            dg.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT, 0);
        }

    }

    //Input handling 
    protected void keyPressed(int keyCode) {

        // Dispatch order: the splash ignores keys; pause and the main menu send keys to their
        // menus; instructions return to the menu; -11, -6 and -7 pause; the result screens
        // advance; otherwise keys control play.
        if (state == 0) {       //disregard key presses during splash screen
            return;
        }

        // On pause, -1 or KEY_NUM2 moves to the previous entry and -2 or KEY_NUM8 to the next. The
        // listed select codes activate, and -4 or KEY_NUM6 increases. Other keys are ignored.
        if (state == 2) {
            if ((keyCode == Canvas.KEY_NUM2) || (keyCode == -1)) {
                pauseScreen.previous();
                return;
            }

            if ((keyCode == Canvas.KEY_NUM8) || (keyCode == -2)) {
                pauseScreen.next();
                return;
            }

            if ((keyCode == Canvas.KEY_NUM4) || (keyCode == -3) || (keyCode == Canvas.KEY_NUM5) || (keyCode == Canvas.FIRE) || (keyCode == -5) || (keyCode == -6) || (keyCode == -7)) {
                pauseScreen.activate();
                return;
            }

            if ((keyCode == Canvas.KEY_NUM6) || (keyCode == -4)) {
                pauseScreen.increase();
                return;
            }
            return;
        } else if (state == 1) {

            if ((keyCode == Canvas.KEY_NUM2) || (keyCode == -1)) {
                menu.previous();
            } else if ((keyCode == Canvas.KEY_NUM8) || (keyCode == -2)) {
                menu.next();
            } else if ((keyCode == Canvas.KEY_NUM4) || (keyCode == -3) || (keyCode == Canvas.KEY_NUM5) || (keyCode == Canvas.FIRE) || (keyCode == -5) || (keyCode == -6) || (keyCode == -7)) {
                menu.activate();
            } else if ((keyCode == Canvas.KEY_NUM6) || (keyCode == -4)) {
                menu.increase();
            }
            return;

        }

        // On instructions, any key except -11 returns to the menu. -11 falls through to the pause
        // check below.
        if ((state == 7) && (keyCode != -11)) {
            setState((byte) 1);
            return;
        }

        // Reached in states 4, 5, 6 and 7. It is checked before the result screens, so these codes
        // pause rather than advance.
        if ((keyCode == -11) || (keyCode == -6) || (keyCode == -7)) {
            setState((byte) 2);
            return;
        }

        // Any other key on level complete asks for play. changeState routes this through
        // nextLevel, which loads the next level.
        if (state == 5) {
            setState((byte) 4);
            return;
        }

        if (state == 6) {
            setState((byte) 1);
            return;
        }

        // During play, KEY_NUM5 sets fire and the listed number keys are ignored. KEY_NUM2 and
        // KEY_NUM4 match none of the checks below, so a first press of them does nothing here.
        switch (keyCode) {

            case Canvas.KEY_NUM5:
                fireHeld = true;
                fireFlag = false;
                return;

            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM8:
            case Canvas.KEY_NUM9:
            case Canvas.KEY_STAR:
            case Canvas.KEY_NUM0:
            case Canvas.KEY_POUND:
                return;
        }

        if (keyCode == -1) {
            upHeld = true;
            upFlag = false;
            return;
        }

        if (keyCode == -2) {
            downHeld = true;
            downFlag = false;
            return;
        }

        if (keyCode == -4) {
            rightHeld = true;
            rightFlag = false;
            return;
        }

        if (keyCode == -3) {
            leftHeld = true;
            leftFlag = false;
            return;
        }

    }

    /**
     * Has no state check, so repeats set the flags on any screen. Setting both Held and Flag marks
     * the key as repeated.
     */
    protected void keyRepeated(int keyCode) {

        if ((keyCode == -3) || (keyCode == Canvas.KEY_NUM4)) {
            leftHeld = true;
            leftFlag = true;

        } else if ((keyCode == -4) || (keyCode == Canvas.KEY_NUM6)) {
            rightHeld = true;
            rightFlag = true;

        } else if ((keyCode == -1) || (keyCode == Canvas.KEY_NUM2)) {
            upHeld = true;
            upFlag = true;

        } else if ((keyCode == -2) || (keyCode == Canvas.KEY_NUM8)) {
            downHeld = true;
            downFlag = true;

        } else if (keyCode == Canvas.KEY_NUM5) {

            fireHeld = true;
            fireFlag = true;
        }

    }

    /**
     * Either code for a direction clears both its Held and Flag.
     */
    protected void keyReleased(int keyCode) {

        if ((keyCode == -3) || (keyCode == Canvas.KEY_NUM4)) {
            leftHeld = false;
            leftFlag = false;

        } else if ((keyCode == -4) || (keyCode == Canvas.KEY_NUM6)) {
            rightHeld = false;
            rightFlag = false;

        } else if ((keyCode == -1) || (keyCode == Canvas.KEY_NUM2)) {
            upHeld = false;
            upFlag = false;

        } else if ((keyCode == -2) || (keyCode == Canvas.KEY_NUM8)) {

            downHeld = false;
            downFlag = false;
        } else if (keyCode == Canvas.KEY_NUM5) {

            fireHeld = false;
            fireFlag = false;
        }

    }

    //Main game loop methods

    public synchronized void setState(byte newState) {

        // Only records the request; run applies it on the loop thread at the next frame.
        stateChangePending = true;
        pendingState = newState;
    }

    public synchronized void restorePreviousState() {

        stateChangePending = true;
        pendingState = previousState;
    }

    private void changeState(byte newState) {

        // Entering pause is handled before the per-state switch and leaves the world, timers and
        // screen objects untouched. This lets restorePreviousState resume the screen that was
        // paused.
        if ((newState == 2) && (state != 2)) {

            //pause pressed mid-game
            pauseScreen = new PauseMenu();
            clearScreen = true;
            clearColor = 0xFF000000;
            previousState = state;
            sound.stop();
            state = 2;
            return;
        }

        // Otherwise the current state picks the handler. Each handler prepares the new screen and
        // sets state to newState.
        switch (state) {
            case 0: //splash screen
                enterTitle(newState);
                break;

            case 1: //main menu
                leaveMainMenu(newState);
                break;

            case 2: //pause
                leavePause(newState);
                break;

            case 4: //playing
                enterResult(newState);
                break;

            case 5: //level complete
                nextLevel(newState);
                break;

            case 6: //game over
                enterStartMenu(newState);
                break;

            case 7: //instructions
                leaveInstructions(newState);
                break;
        }

    }

    private void enterTitle(byte newState) {

        // Only a move to the main menu builds anything. Any other target just sets the state.
        switch (newState) {
            case 1: //to main menu
                menu = new MainMenu();
                triangleRing = new TriangleRing(1, 2);
                clearScreen = true;
                clearColor = 0xFF000000;
                sound.play(0);
                break;
        }

        state = newState;
    }

    private void leaveMainMenu(byte newState) {

        if (newState == 7) {

            int lineSpacing, x, y, size;

            // Screens under 208 pixels high get smaller text and tighter spacing. With y starting
            // at 12, the last line lands at 12 + 14*6 = 96 on small screens and at 12 + 14*7 = 110
            // on others.
            if (screenHeight < 208) {
                y = MathUtil.toFixed(12);
                size = MathUtil.toFixed(3);
                lineSpacing = MathUtil.toFixed(6);
            } else {
                y = MathUtil.toFixed(12);
                size = MathUtil.toFixed(4);
                lineSpacing = MathUtil.toFixed(7);
            }
            x = MathUtil.toFixed(-1);

            instructionLines[0] = new VectorText("INSTRUCTIONS", MathUtil.toFixed(-1), MathUtil.toFixed(2), MathUtil.toFixed(6));

            instructionLines[1] = new VectorText("USE CURSOR KEYS TO", x, y, size);
            instructionLines[2] = new VectorText("APPLY FORCES TO YOUR", x, y += lineSpacing, size);
            instructionLines[3] = new VectorText("ROTO (ROTATING OBJECT)", x, y += lineSpacing, size);
            instructionLines[4] = new VectorText("THE GOAL IS TO TOUCH", x, y += lineSpacing, size);
            instructionLines[5] = new VectorText("EACH HITPAD (COLORED", x, y += lineSpacing, size);
            instructionLines[6] = new VectorText("BOX) WITH ALL MATCHING", x, y += lineSpacing, size);
            instructionLines[7] = new VectorText("HITPOINTS (COLOR DOTS)", x, y += lineSpacing, size);
            instructionLines[8] = new VectorText("OF YOUR ROTO. ALL", x, y += lineSpacing, size);
            instructionLines[9] = new VectorText("HITPOINTS WITH THE", x, y += lineSpacing, size);
            instructionLines[10] = new VectorText("HITPAD COLOR MUST", x, y += lineSpacing, size);
            instructionLines[11] = new VectorText("TOUCH THE HITPAD TO", x, y += lineSpacing, size);
            instructionLines[12] = new VectorText("CLEAR IT. ONCE ALL", x, y += lineSpacing, size);
            instructionLines[13] = new VectorText("HITPADS ARE CLEARED,", x, y += lineSpacing, size);
            instructionLines[14] = new VectorText("GAME PROCEEDS TO THE", x, y += lineSpacing, size);
            instructionLines[15] = new VectorText("NEXT LEVEL. GOOD LUCK!", x, y += lineSpacing, size);

            clearScreen = true;
            state = newState;

        } else {

            // Any other target starts from level 0 with a zero score. startPlaying reaches this
            // with state 4.
            startLevel(0);
            totalScore = 0;
            state = newState;
        }

    }

    /**
     * Resets lastTick and elapsedMillis together, so the clock starts at the full levelTimeLimit.
     */
    private void startLevel(int levelNumber) {

        level = levelNumber;
        levelLoader = new LevelGen(level);
        hitPads = levelLoader.getHitPads();
        levelTimeLimit = levelLoader.getTimeLimit();
        timeLeft = levelTimeLimit;
        levelStartTime = System.currentTimeMillis();
        world = new PhysicsWorld(levelLoader.getShape());
        sound.stop();
        lastTick = System.currentTimeMillis();
        elapsedMillis = 0;
    }

    private void enterResult(byte newState) {

        switch (newState) {

            case 5: //level complete

                // The bonus is the seconds left. For example, 48 left with a total of 100 gives
                // 148.
                totalScore += timeLeft;
                triangleRing = new TriangleRing(0, 4);

                textLines[0] = new VectorText("LEVEL", MathUtil.toFixed(-1), MathUtil.toFixed(30), MathUtil.toFixed(8));
                textLines[1] = new VectorText("COMPLETED", MathUtil.toFixed(-1), MathUtil.toFixed(45), MathUtil.toFixed(8));
                textLines[2] = new VectorText("LEVEL BONUS:" + timeLeft, MathUtil.toFixed(-1), MathUtil.toFixed(70), MathUtil.toFixed(5));
                textLines[3] = new VectorText("TOTAL SCORE:" + totalScore, MathUtil.toFixed(-1), MathUtil.toFixed(80), MathUtil.toFixed(5));
                clearScreen = true;
                clearColor = 0xFF000000;
                sound.play(3);
                break;

            case 6: //game over

                triangleRing = new TriangleRing(0, 4);

                textLines[0] = new VectorText("GAME", MathUtil.toFixed(-1), MathUtil.toFixed(30), MathUtil.toFixed(8));
                textLines[1] = new VectorText("OVER", MathUtil.toFixed(-1), MathUtil.toFixed(45), MathUtil.toFixed(8));

                textLines[2] = new VectorText("SCORE:" + totalScore, MathUtil.toFixed(-1), MathUtil.toFixed(70), MathUtil.toFixed(5));

                //check for high score
                if (totalScore > saveData.getScore()) {

                    saveData.setScore(totalScore);
                    textLines[3] = new VectorText("NEW HIGH SCORE!", MathUtil.toFixed(-1), MathUtil.toFixed(80), MathUtil.toFixed(5));
                } else {
                    // The blank line keeps textLines[3] non-null for the draw loop.
                    textLines[3] = new VectorText(" ", MathUtil.toFixed(-1), MathUtil.toFixed(80), MathUtil.toFixed(5));
                }

                clearScreen = true;
                clearColor = 0xFF000000;
                break;
        }

        state = newState;

    }

    private void nextLevel(byte newState) {

        // Always moves to the following level, whatever newState is.
        level++;
        startLevel(level);
        state = newState;

    }

    private void enterStartMenu(byte newState) {

        // Any key on game over rebuilds the main menu and restarts sound 0.
        menu = new MainMenu();
        triangleRing = new TriangleRing(1, 2);
        clearScreen = true;
        clearColor = 0xFF000000;
        sound.play(0);

        state = newState;
    }

    private void leaveInstructions(byte newState) {

        // Rebuilds the main menu without calling sound.play.
        menu = new MainMenu();
        triangleRing = new TriangleRing(1, 2);
        clearScreen = true;
        clearColor = 0xFF000000;
        state = newState;
    }

    private void leavePause(byte newState) {

        // Clears to black so the resumed screen starts from an empty frame. It returns to the
        // requested state, for example previousState via restorePreviousState.
        clearScreen = true;
        clearColor = 0xFF000000;
        lastTick = System.currentTimeMillis();
        state = newState;

    }

    /**
     * Asks for play. From the main menu this goes through leaveMainMenu, which starts level 0.
     */
    public void startPlaying() {
        setState((byte) 4);

    }

    /**
     * Creates and starts the loop thread only while loopThread is null, so repeated calls start
     * one thread.
     */
    public synchronized void start() throws Exception {

        if (loopThread == null) {
            loopThread = new Thread(this);
            loopThread.start();
        }

    }

    public final void stop() {

        // run exits at its next check because stopped is set and loopThread no longer matches.
        // Nothing shown clears stopped again.
        stopped = true;
        loopThread = null;

    }

    public final void pause() {

        setState((byte) 2);

    }

    public void run() {

        final Thread thread = Thread.currentThread();

        try {

            // The loop continues only while it is the current loopThread and stop has not been
            // called.
            while (!stopped && thread == loopThread) {

                frameStart = System.currentTimeMillis();
                frameTime = 0;

                if (state == 4) {

                    //poll for held keys here
                    if (leftHeld) {

                    }

                    if (rightHeld) {

                    }

                    if (fireHeld) {

                    }

                }

                // changeState and the flag reset run under the lock. A setState made meanwhile
                // waits for the lock, so its request is not cleared unapplied.
                if (stateChangePending) {

                    synchronized (this) {
                        //change to a state requested by an event
                        changeState(pendingState);
                        stateChangePending = false;
                    }
                }

                repaint();
                // serviceRepaints waits for paint to finish, so the state change, the paint and
                // the frame timing stay in order.
                serviceRepaints();

                try {
                    // Sleeps for the rest of the 50 ms budget, at least 1 ms. A 20 ms frame sleeps
                    // 30 ms; a 70 ms frame sleeps 1 ms.
                    Thread.sleep(Math.max(50L - (System.currentTimeMillis() - frameStart), 1L));
                } catch (final InterruptedException e) {
                }

                frameTime = System.currentTimeMillis() - frameStart;
                // For example, an old average of 60 and a frame of 50 give 55, and fps is 1000/55
                // ≈ 18.2 in MathUtil form.
                smoothedFrameTime = (smoothedFrameTime + frameTime) / 2;
                fps = MathUtil.divide(MathUtil.toFixed(1000), MathUtil.toFixed((int) smoothedFrameTime));
            }
        } catch (final Exception e) {
            // Any exception in the loop is printed and ends the loop.
            e.printStackTrace();
        }
    }

}
