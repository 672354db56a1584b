/*
 * Runs a three-lane racing game on a full-screen canvas. Each paint call is one frame: it draws
 * the road, coins, traffic, hurdles and player, and while the race is live it calls updateCars and
 * updateCollisions to spawn and move objects, detect hits, steer and store the high score. The
 * frame's steps depend on shared flags (showReady, resumed, paused, carTouched, gameOver,
 * bonusLevel) and on frameCounter, which paces spawning, animation and timed screens. Key and
 * pointer handlers only set flags, the held-steer keys and the selection index currentIndex, and
 * the next paint acts on them. The constructor loads images and builds sprites, and restart must
 * run before racing frames because it sets the lanes, positions and the Random used for coins.
 */
package jalribex;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * This canvas class is the primary view for the player to interact with during
 * gameplay. It also handles the menu/soft button presses and the key
 * pressing/releasing for steering the car.
 */
public final class RaceCanvas extends Canvas {
    /**
     * Holds the timer that runs RenderTask; the constructor creates and schedules it.
     */
    Timer timer;
    /**
     * Set from the screen height in the constructor, 35 for heights up to 240 and 50 above that.
     * It is the y of the coin counter and sound sprite and the height of the top and bottom tap
     * bands.
     */
    private static int topMargin = 0;
    /**
     * The two flags decide whether index 0 and index raceIndex + 1 can be reached with the -1 and
     * -2 keys, through firstIndex and lastIndex.
     */
    private static boolean[] adAvailable = { true, true };
    // ///////////////////////////
    // STATES
    public static int STATE_RACE = 1;
    private static int STATE_READY = 2;
    public static int STATE_MENU = 3;
    /**
     * paint draws the race when this is STATE_RACE and the overlay when it is STATE_MENU. A crash
     * with AudioManager.pendingMenu set switches it to STATE_MENU.
     */
    public static int state = STATE_RACE;
    /**
     * The run's score. restart sets it to 1, and it grows by 1 per updateCars frame, 3 per coin
     * outside the bonus level, 1 per running bonus frame and 10 when a bonus level starts. paint
     * shows 0 while it is still exactly 1.
     */
    private static double distance;
    /**
     * Reloaded from the record store on every updateCollisions call and shown on the game over
     * screen.
     */
    private static double highScore = 0;
    /**
     * True while the race is running; the ready screen sets it, and pausing, a crash, the -7 key
     * release and a wrong orientation clear it.
     */
    public static boolean resumed;
    public int gameHeight_number;
    public int gameWidth_number;
    /**
     * currentIndex is the selection: 0 is the top link, raceIndex is the race and raceIndex + 1 is
     * the bottom link.
     */
    private int raceIndex = 1;
    private int currentIndex = 1;
    /**
     * Set by sizeChanged; while false, paint shows only an orientation message and keyPressed
     * ignores keys.
     */
    private boolean orientationOk = true;
    private Font hudFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private Font bigFont;
    private static boolean gameOver;
    /**
     * Frame index for both player sprites. advanceFrame cycles it, left steering sets 4, right
     * steering sets 0 and releasing a steering key sets 1.
     */
    private static int speedFrame;
    /**
     * These counts size the car, coin and hurdle arrays built in the constructor.
     */
    private int carCount = 3;
    private int coinCount = 6;
    private int hurdleCount = 2;
    private JalriBex midlet;
    private Background background;
    /**
     * Both player sprites are stacked and moved together; collisions are only tested against
     * steering.
     */
    private PlayerCar steering;
    private PlayerCar throttle;
    private Car[] cars;
    private Coin[] coins;
    /**
     * Draws itself and receives keys and pointer releases while state is STATE_MENU.
     */
    private MenuScreen overlay;
    private Hurdle[] hurdles;
    /**
     * While its sprite is visible a crash shake is running, and updateCars neither spawns nor
     * moves objects.
     */
    private Hud hud;
    private AudioManager audio;
    /**
     * True while a collected coin flies to the counter; moveCoin clears it when the coin reaches
     * topMargin.
     */
    private boolean[] coinCollected;
    /**
     * All six entries hold the same lane x for the current coin batch; moveCollectedCoins reads it
     * to choose a flight path.
     */
    private int[] coinX;
    // COUNTERS
    // This section lists out different counter variables like score etc.
    private int frameCounter;
    /**
     * Counts frames inside the bonus level from 1; its value picks the banner, running, ready and
     * end phases.
     */
    private int levelCounter;
    /**
     * Counts frames during a coin batch so one coin is released every 4 ticks.
     */
    private int spawnTimer;
    private int carIndex;
    private int hurdleIndex;
    private int coinIndex;
    /**
     * Starts at gameHeight / 4 and can grow by one on a coin collection.
     */
    private int coinCap;
    private int coinsCollected;
    /**
     * The steering x and speedFrame captured when a crash starts; step 12 of the shake restores
     * speedFrame.
     */
    private int savedX, savedSpeed;
    /**
     * Crash shake step, incremented before the step checks so the sequence covers steps 1 to 12.
     */
    private int stepCounter;
    /**
     * Frames between car spawns; hurdles use this value plus 30.
     */
    private int spawnInterval;
    private int startX;
    private int middleLaneX;
    private int leftLaneX;
    private int rightLaneX;
    private int steeringY;
    private int throttleY;
    /**
     * bonusStep is the distance that triggers the next bonus level and doubles each time one
     * starts; bonusEnd stays at 1000 after restart and decides which bonus branch runs.
     */
    private int bonusStep, bonusEnd;
    /**
     * Created in restart; spawnCoins needs it, so coins cannot spawn before restart has run.
     */
    private Random random;
    // BOOLEANS
    // This section lists out game status variables for production of different
    // effects.
    private boolean carTouched;
    private boolean paused;
    private boolean showReady;
    /**
     * While true, paint skips drawing cars and hurdles and the normal updates, and
     * bonusLevelActivities drives the frame.
     */
    private boolean bonusLevel;
    /**
     * True from when a coin batch's lane is chosen until all six coins of it are out.
     */
    private boolean spawning;
    // END BOOLEANS
    private Sprite coinSprite;
    /**
     * Two-frame sound toggle; frame 1 means muted and frame 0 means music plays.
     */
    private Sprite sound;
    // IMAGES
    // This section lists out game required images.
    private Image coinImage;
    private Image speedBoostImage;
    private Image readyImage;
    private Image pauseImage;
    private Image speedImage;
    private Image pauseFrameImage;
    /**
     * Two-frame pause button; paint sets frame 0 while paused and frame 1 otherwise.
     */
    private Sprite pauseSprite;
    private Sprite speedSprite;
    /**
     * firstIndex and lastIndex bound currentIndex when the -1 and -2 keys move it; with both flags
     * true it runs from 0 to 2.
     */
    private int firstIndex;
    private int lastIndex;
    private Image scoreImage;
    /**
     * Held-steer flags set by keys 4 and 6 or side taps, read on each updateCollisions call; left
     * wins if both are set.
     */
    private boolean leftKey;
    private boolean rightKey;
    private Image soundImage;

    /**
     * Order matters here: arrays are sized before objects fill them, loadResources runs before
     * createSprites because sprites are cut from the loaded images, and the timer starts last,
     * after 100 ms and then every 50 ms.
     */
    RaceCanvas(JalriBex midlet) {
        gameHeight_number = ScreenConfig.gameHeight;
        gameWidth_number = ScreenConfig.gameWidth;
        cars = new Car[carCount];
        coins = new Coin[coinCount];
        hurdles = new Hurdle[hurdleCount];
        coinCollected = new boolean[coinCount];
        coinX = new int[coinCount];

        // for fullscreen mode
        setFullScreenMode(true);

        this.midlet = midlet;

        // A 240-pixel-high screen gets a 35-pixel margin and a 320-pixel one gets 50.
        if (gameHeight_number <= 240) {
            topMargin = 35;
        } else {
            topMargin = 50;
        }
        // Screens 400 or more pixels high use the large font for the counters; smaller ones use
        // the medium size.
        if (gameHeight_number >= 400) {
            bigFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        } else {
            bigFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        }

        audio = new AudioManager(midlet);
        background = new Background(this);
        steering = new PlayerCar(this);
        throttle = new PlayerCar(this);

        for (int i = 0; i < carCount; i++) {
            cars[i] = new Car(this, carCount);
        }

        for (int i = 0; i < coinCount; i++) {
            coins[i] = new Coin(this);
        }
        for (int i = 0; i < hurdleCount; i++) {
            hurdles[i] = new Hurdle(this);
        }

        overlay = new MenuScreen(this);
        hud = new Hud(this);

        // first and last selectable menu index
        if (adAvailable[0])
            firstIndex = 0;
        else
            firstIndex = 1;

        // With adAvailable[1] true, lastIndex is 2 and the bottom link can be selected.
        if (adAvailable[1])
            lastIndex = raceIndex + 1;
        else
            lastIndex = raceIndex;

        // Images must exist before createSprites, which builds sprites from their sizes.
        loadResources();
        createSprites();

        // new java timer
        // checks if timer already used
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RenderTask(this), 100, 50);
        }
    }


    /**
     * Resets every flag, counter and object position for a new run and ends on the ready screen;
     * paint counts the ready frames and then starts the race.
     */
    public final void restart() {
        showReady = true;
        resumed = false;
        // default nothings paused
        paused = false;
        carTouched = false;
        gameOver = false;
        currentIndex = 1;
        // The sound frame is set to 1 here and back to 0 at the end, so a new run starts with
        // music on.
        sound.setFrame(1);
        random = new Random();
        background.reset();
        // Centres the player sprite horizontally.
        startX = (gameWidth_number / 2 - steering.getSprite().getWidth() / 2);
        sound.setPosition(gameWidth_number - sound.getWidth() - 5, topMargin);

        // These are the three lane x positions. On a 240 pixel wide screen, leftLaneX = 30 + 15 = 45
        // and rightLaneX = 240 - 80 = 160, while middleLaneX is the centre minus a quarter of the
        // player sprite width. Cars, hurdles and coins are all placed from these values.
        middleLaneX = (gameWidth_number / 2 - steering.getSprite().getWidth() / 4);
        leftLaneX = (gameWidth_number / 8 + gameWidth_number / 16);
        rightLaneX = (gameWidth_number - gameWidth_number / 3);
        coinCap = gameHeight_number / 4;

        pauseSprite.setFrame(1);
        // Puts the pause button at the bottom left edge.
        pauseSprite.setPosition(0, ScreenConfig.gameHeight - pauseSprite.getHeight());

        // Rebuilds all three cars, which also replaces the two cars that the bonus level switched
        // to types 4 and 5. Cars 0 and 2 use type 1 and car 1 uses type 2.
        for (int i = 0; i < carCount; i++) {
            cars[i] = new Car(this, 3);
            if(i==0 || i==2){
                cars[i].setType(1);
            }else{
                cars[1].setType(2);
            }
            cars[i].init();
        }

        // cars are now placed on their beginning positions
        for (int i = 0; i < carCount; i++) {
            cars[i].setVisible(false);
            // Cars and hurdles start at gameHeight / 35, for example 9 on a 320-pixel screen.
            cars[i].setSpeed(gameHeight_number / 35);
        }
        for (int i = 0; i < coinCount; i++) {
            coins[i].getSprite().setVisible(false);
            coinCollected[i] = false;
        }
        for (int i = 0; i < hurdleCount; i++) {

            hurdles[i].setVisible(false);
            hurdles[i].setSpeed(gameHeight_number / 35);
        }
        hud.init();
        // spawnTimer starts at 1, so the first coin of a batch comes out on tick 4.
        spawnTimer = 1;
        // resets the framecounter
        frameCounter = 0;
        // spawnInterval is the number of frames between car spawns. On a 320 pixel screen it starts at
        // 35, and updateCars lowers it over time to a floor of 8, so traffic gets denser.
        if (gameHeight_number >= 240) {
            spawnInterval = gameHeight_number / 9;
        } else {
            // Screens under 240 pixels high use a fixed interval of 20 frames.
            spawnInterval = 20;
        }
        // Both sprites are lifted by half the speed bar height, and steering sits half its own
        // height above throttle's top, so its lower half overlaps throttle.
        steeringY = gameHeight_number - throttle.getSprite().getHeight() - steering.getSprite().getHeight() / 2 - speedImage.getHeight() / 2;

        throttleY = gameHeight_number - throttle.getSprite().getHeight() - speedImage.getHeight() / 2;
        
        steering.setPosition(startX, steeringY);
        throttle.setPosition(startX, throttleY);
        hud.setVisible(false);
        
        speedFrame = 2;
        leftKey = false;
        rightKey = false;
        // With speedFrame 2 this shows frame 2 and leaves speedFrame at 3.
        advanceFrame();
        coinsCollected = 0;
        // Starting at 1 lets paint show 0 until the first point is earned.
        distance = 1;

        // The first bonus triggers just past distance 500, and bonusEnd is 1000.
        bonusStep = 500;
        bonusEnd = bonusStep + bonusStep;
        // The counter icon sits at the left edge at topMargin, with the count drawn beside it.
        coinSprite.setPosition(0, topMargin);
        hurdleIndex = 0;
        carIndex = 0;
        sound.setFrame(0);
    }
    
 
  
    /**
     * This is a standard Canvas method, which is called when the canvas size
     * changes. Only the original screen size is supported.
     */
    protected final void sizeChanged(int width, int height) {

            // Compares the canvas's current size, not the parameters, to ScreenConfig; any other
            // size, such as a rotated screen, marks the orientation as wrong.
            if(this.getWidth()== ScreenConfig.gameWidth && this.getHeight()== ScreenConfig.gameHeight){
                orientationOk = true;
            }else{
                orientationOk = false;
            }
     }

    /**
     * One call is one game frame. The order is fixed: draw the scene, run the ready countdown,
     * draw pause and counters, run updates, handle the crash delay, check for a bonus level, and
     * finally draw the game over screen or the buttons.
     */
    protected final void paint(Graphics g) {
        
        if(orientationOk==false){
            // Clearing resumed stops the race updates until the player resumes.
            resumed = false;
        
            int screenWidth = this.getWidth();
            int screenHeight = this.getHeight();

            g.setColor(25, 25, 25);
            g.fillRect(0, 0, screenWidth, screenHeight);
             g.setColor(255,255,255);
           
            g.drawString("screen orientation change", screenWidth / 2, 55, Graphics.HCENTER|Graphics.TOP);
            g.drawString("is not supported", screenWidth / 2, 75, Graphics.HCENTER|Graphics.TOP);
            g.drawString("Please switch back to", screenWidth / 2, 95, Graphics.HCENTER|Graphics.TOP);
            g.drawString("previous screen orientation", screenWidth / 2, 115, Graphics.HCENTER|Graphics.TOP);
            return;
        }

        g.setColor(25, 25, 25);
        g.fillRect(0, 0, gameWidth_number, gameHeight_number);
        // Limits drawing to the game area before it is filled white.
        g.setClip(0, 0, gameWidth_number, gameHeight_number);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, gameWidth_number, gameHeight_number);

        if (state == STATE_RACE) {

        background.draw(g);

        coinSprite.paint(g);
        // A coin collection moves the icon to frame 0; setting it back to 1 after painting makes
        // the icon blink for a single frame.
        if (coinSprite.getFrame() == 0) {
            coinSprite.setFrame(1);
        }

        for (int i = 0; i < coinCount; i++) {
            coins[i].draw(g);
        }
        
        // The bonus level leaves cars and hurdles undrawn.
        if(!bonusLevel){
        for (int i = 0; i < carCount; i++) {
                cars[i].draw(g);
        }
         for (int i = 0; i < hurdleCount; i++) {
            hurdles[i].draw(g);
        }
        }
        throttle.draw(g);

        steering.draw(g);
        speedSprite.paint(g);

        // The ready image shows until frameCounter passes 50, about 51 frames; then the race
        // starts, the pause button appears and the music plays.
        if (showReady) {
            g.drawImage(readyImage, gameWidth_number / 2 , gameHeight_number / 2 , Graphics.HCENTER | Graphics.VCENTER);
            pauseSprite.setVisible(false);
            if (frameCounter > 50) {
                showReady= false;
                resumed= true;
                pauseSprite.setVisible(true);
                audio.play(1);
                frameCounter = 0;
            }
            frameCounter++;
        }
        

            // Music is stopped on every paint while paused, so it stays off until togglePause or
            // activateSelection restarts it.
            if (paused) {
                   audio.stop(1);
                    g.drawImage(pauseImage, gameWidth_number / 2 - pauseImage.getWidth() / 2, gameHeight_number/2 - pauseImage.getHeight() / 2, 0);                    
                    pauseSprite.setFrame(0);                
             } else {
                pauseSprite.setFrame(1);
             }
          
         // Counters and the sound toggle show while running, while paused or during the crash
         // delay after the ready screen.
         if (resumed || paused || (carTouched && !showReady)) {

              g.setFont(bigFont);
              g.setColor(255, 255, 255);

                  g.drawString("" + coinsCollected, coinSprite.getWidth()/2, topMargin, Graphics.LEFT|Graphics.TOP);             
                  
                  // Screens over 320 pixels high raise the distance text by a further gameHeight /
                  // 64.
                  if (gameHeight_number > 320){
                      if(distance==1){                           
                           g.drawString(""+(int)(distance-1), gameWidth_number / 2, gameHeight_number-(speedSprite.getHeight() / 2)-coinSprite.getHeight()-gameHeight_number/64, Graphics.HCENTER|Graphics.TOP);
                       }else{
                           g.drawString(""+(int)distance, gameWidth_number / 2, gameHeight_number - (speedSprite.getHeight() / 2)-coinSprite.getHeight()-gameHeight_number/64, Graphics.HCENTER|Graphics.TOP);
                       }
                  }else{
                      if(distance==1){
                           g.drawString(""+(int)(distance-1), gameWidth_number / 2, gameHeight_number - (speedSprite.getHeight() / 2)-coinSprite.getHeight(), Graphics.HCENTER|Graphics.TOP);
                       }else{
                           g.drawString(""+(int)distance, gameWidth_number / 2, gameHeight_number - (speedSprite.getHeight() / 2)-coinSprite.getHeight(), Graphics.HCENTER|Graphics.TOP);
                       }
                  }
                   sound.paint(g);               
            }
        
        // Normal race updates run only when every flag allows it; bonus frames are driven from
        // bonusLevelActivities instead.
        if (resumed && !carTouched && !paused && !showReady && !gameOver && !bonusLevel) {
                updateCars();
                updateCollisions();
        }

        if (carTouched) {
            audio.stop(1);
                    // The delay length depends on frameCounter at the crash: at 130 the crash
                    // image shows for frames 130 to 179 and the delay ends at 180. A value already
                    // on a multiple of 60 ends it at once.
                    if (frameCounter % 60 == 0) {
                        // A pending menu sends the player to the menu state; otherwise the run
                        // ends on the game over screen.
                        if (AudioManager.pendingMenu != null) {
                            resumed = false;
                            state = STATE_MENU;
                        } else {
                            frameCounter = 0;
                            carTouched = false;
                            resumed = false;
                            gameOver = true;
                        }
                    } else {
                        g.drawImage(hud.getCrashImage(), getWidth() / 2 - hud.getCrashImage().getWidth() / 2, gameHeight_number / 2 - hud.getCrashImage().getHeight() / 2, 0);
                        frameCounter++;
                    }
                
        }
         if(!paused){
        // Distance must land strictly between bonusStep and bonusStep + 5, or on a multiple of
        // bonusStep * 40. With bonusStep 500, reaching 501 starts the bonus, sets distance to 511
        // and doubles bonusStep to 1000.
        if(((distance>bonusStep && distance<bonusStep+5) || distance%(bonusStep*40)==0) && !bonusLevel){
            distance+=10;
            bonusLevel = true;
            levelCounter = 1;
            speedFrame = 2;
            bonusStep+=bonusStep;
        }
        // Runs on every unpaused frame and returns at once unless a bonus level is active.
        bonusLevelActivities(g);
        }
       
        if (gameOver) {

                    g.setColor(0,0,0);
                    g.fillRect(0, 0,this.getWidth(), this.getHeight());
                    g.drawImage(scoreImage, gameWidth_number / 2 - scoreImage.getWidth()/2, gameHeight_number/2 - scoreImage.getHeight()/2, 0);
                    g.setFont( hudFont);                 
                    // Text positions are scaled from a 240 by 320 layout, so x is 162 / 240 of the
                    // width and y is 117 / 320 and 173 / 320 of the height.
                    g.drawString(""+highScore, (162*gameWidth_number)/240, (117*gameHeight_number)/320, Graphics.HCENTER|Graphics.TOP);
                    g.drawString(""+distance, (162*gameWidth_number)/240, (173*gameHeight_number)/320, Graphics.HCENTER|Graphics.TOP);
                
                    drawButtons(g);
            } else {
                    drawButtons(g);
                    pauseSprite.paint(g);
            }
         // The home icon is drawn in the bottom right corner, the same area pointerPressed tests.
         g.drawImage(ImageScaler.homeIcon,(gameWidth_number-ImageScaler.homeIcon.getWidth()) ,(gameHeight_number-ImageScaler.homeIcon.getHeight()), Graphics.LEFT |Graphics.TOP);
       
        } else if (state == STATE_MENU) {
            overlay.draw(g);

        }
    }
    

    // //////////////////////////////////////////////////////////////////////////
    // TIMER HANDLING
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Handles the crash animation, the collisions with cars, hurdles and coins,
     * the steering and the stored high score.
     */
    private void updateCollisions() {

        // The crash shake runs one step per call. Steps 1 and 3 and step 2 move the HUD with
        // opposite offsets, steps 4 to 11 use smaller horizontal moves, and step 12 hides it,
        // restores speedFrame, sets carTouched and stops the race.
        if (hud.getSprite().isVisible()) {
            stepCounter++;

            if ((stepCounter == 0) || (stepCounter == 2)) {
                hud.move(-gameHeight_number / 40, -4);
            } else if ((stepCounter == 1) || (stepCounter == 3)) {
                hud.move(gameHeight_number / 40, 4);
            } else if ((stepCounter == 4) || (stepCounter == 5)) {
                hud.move(-2, 0);
            } else if ((stepCounter == 6) || (stepCounter == 7)) {
                hud.move(-2, 0);
            } else if ((stepCounter == 8) || (stepCounter == 9)) {
                hud.move(2, 0);
            } else if ((stepCounter == 10) || (stepCounter == 11)) {
                hud.move(2, 0);
            } else if (stepCounter == 12) {
                hud.getSprite().setVisible(false);
                stepCounter = 0;
                hud.move(savedX, -10);
                speedFrame = savedSpeed;
                carTouched = true;
                resumed = false;
            }

        }

        // The bonus level neither draws nor moves the cars and hurdles, so they cannot be hit then.
        for (int i = 0; i < carCount; i++) {
            if (cars[i].getSprite().isVisible() && !bonusLevel) {
                if ((cars[i].getSprite().collidesWith( steering.getSprite(), true))) {
                    if (hud.getSprite().isVisible()) {
                    } else {
                        hud.setVisible(true);
                        hud.move(steering.getSprite().getX(), steering.getSprite().getY());
                        savedX = steering.getX();
                        savedSpeed = speedFrame;
                        stopSound();
                      
                    }
                }
            }
        }
         for (int i = 0; i < hurdleCount; i++) {

            if (hurdles[i].getSprite().isVisible() && !bonusLevel) {
                if ((hurdles[i].getSprite().collidesWith( steering.getSprite(), true))) {
                    if (hud.getSprite().isVisible()) {
                    } else {                        
                        hud.setVisible(true);
                        // For hurdles the HUD is placed at the hurdle, while car hits place it at
                        // the player.
                        hud.move(hurdles[i].getSprite().getX(), hurdles[i].getSprite().getY());
                        savedX = steering.getX();
                        savedSpeed = speedFrame;
                        stopSound();
                    }
                }
            }
        }
        // ///////////////////////////////
        // END COLLISION BETWEEN OBSTACLE AND HERO
        // ///////////////////////////////

            try {
                        for (int i = 0; i < coinCount; i++) {
                            if ((coins[i] != null && coinSprite != null)){
                            // coinCollected[i] marks a coin that was already collected and is flying
                            // to the counter, so the same coin cannot be counted twice.
                            if (coins[i].getSprite().isVisible() && !coinCollected[i]) {

                                if (  (coins[i].getSprite().collidesWith(steering.getSprite(), true))) {

                                    coinCollected[i] = true;
                                    
                                    // Each coin adds one to the count, and outside the bonus level
                                    // 3 to distance.
                                    coinsCollected++;
                                    if(!bonusLevel){
                                        distance+=3;
                                    }
                                     
                                    if(coinCap <= gameHeight_number/4){
                                        coinCap++;
                                    }
                                    if(coinSprite!=null){
                                        coinSprite.nextFrame();
                                    }
             
                                }
                            }
                         }
                    }
            } catch (Exception e) {
                System.out.println("Exception in Coin-Collision " + e);
            }
            // /////////////////
            // END COIN COLLISION
        moveCollectedCoins();

        // Each call moves the player one pixel; left is checked first, so it wins when both flags
        // are set.
        if (leftKey) {
            steer(1);
            speedFrame = 4;
        } else if (rightKey) {
            steer(0);
            speedFrame = 0;
        }

            // The stored high score is reloaded from the record store every frame. An empty record counts
            // as 0, and a value that fails to parse keeps the previous highScore.
            String highScores = RecordStoreHelper.readValue("SRC_highscore");

            if (highScores.length() == 0) {
                highScore = 0;
            } else {
                try {

                    highScore = Double.parseDouble(highScores);

                } catch (NumberFormatException e) {
                    System.out.println(e);
                }
            }

            // When distance reaches the stored value or none is stored, it is written back on
            // every call. With 800 stored and distance at 801, "801.0" is saved.
            if (highScore <= distance || highScore == 0) {
                highScore = distance;
                RecordStoreHelper.saveValue("SRC_highscore", "" + highScore);
            }
        
    }

    /**
     * Runs the bonus level while it is active.
     */
    private void bonusLevelActivities(Graphics g) {
        // The first trigger lands at 511, which is at most bonusEnd 1000: cars 0 and 1 become
        // types 4 and 5 at car 2's speed and the bonus ends at once. The second lands at 1011, at
        // most 2000, and also ends at once. From the third, at 2011, the phases run.
        try {
              if(bonusLevel==false)
                  return;
          g.setColor(255, 255, 255);
            if (distance <= bonusEnd) {
                if(cars[0]!=null && cars[1]!=null){
                for (int i = 0; i < 2; i++) {
                    cars[i] = new Car(this, 3);
                    cars[i].setType(i+4);
                    cars[i].init();
                    cars[i].setVisible(false);
                  cars[i].setSpeed(cars[2].getSpeed());
                }
                }
                bonusLevel = false;
                levelCounter = 1;
                levelCounter++;
               
            }else if (distance <= bonusEnd + bonusEnd) {
                bonusLevel = false;
                levelCounter = 1;
                levelCounter++;

             } else if (distance > bonusEnd + bonusEnd) {
                // Phases by levelCounter: frames 1 to 29 show the banner, 30 to 599 run coins only
                // with distance rising by 1 each, 600 to 629 show the ready text and reveal cars
                // and hurdles, and 630 ends the bonus.
                if (levelCounter < 30) {
                    g.drawImage(speedBoostImage, gameWidth_number / 2 - speedBoostImage.getWidth() / 2,gameHeight_number / 2 - speedBoostImage.getHeight() / 2, 0);
                    g.drawString("BONUS LEVEL ", gameWidth_number / 2,gameHeight_number / 2 , Graphics.HCENTER | Graphics.TOP);
                } else if (levelCounter >= 30 && levelCounter < 600) {
                    distance+=1;
                    frameCounter++;
                    spawnCoins(65);
                    animate();
                    updateCollisions();
                } else if (levelCounter >= 600 && levelCounter < 630) {
                    g.drawImage(speedBoostImage, gameWidth_number / 2 - speedBoostImage.getWidth() / 2,gameHeight_number / 2 - speedBoostImage.getHeight() / 2, 0);
                    g.drawString("READY FOR GAME ", gameWidth_number / 2 ,gameHeight_number / 2 , Graphics.HCENTER | Graphics.TOP);
                for (int i = 0; i < carCount; i++) {
                    cars[i].setVisible(true);
                }
                for (int i = 0; i < hurdleCount; i++) {
                    hurdles[i].getSprite().setVisible(true);
                }
                } else if (levelCounter >= 630) {
                    bonusLevel = false;
                    levelCounter = 1;
                }
                levelCounter++;
              }
            
            } catch (Exception e) {
                System.out.println("Next Level Activity Exception  :: " + e);
            }

    }
  
    // spawns and moves the traffic cars, then the hurdles and coins
    private void updateCars() {
        // At frames 100 and 200 and every multiple of 600, spawnInterval drops by one down to a
        // floor of 8; at multiples of 1200 every car also speeds up. On a 320-pixel screen it goes
        // 35, 34 at 100, 33 at 200 and 32 at 600.
        if (frameCounter % 600 == 0 || frameCounter == 100 || frameCounter == 200) {
            if (frameCounter % 1200 == 0){
                 for (int i = 0; i < carCount; i++) {
                    cars[i].speedUp();
                }
            }
            if (spawnInterval > 8) {
                spawnInterval--;
            }
        }

        frameCounter++;
        
        // MAKE CAR VISIBLE
        if (!hud.getSprite().isVisible()) {
            try {
                // A car spawns only on a multiple of spawnInterval and only if the car whose turn
                // it is is hidden; otherwise the spawn waits for the next multiple.
                if (frameCounter % spawnInterval == 0) {
                    if (cars[carIndex].getSprite().isVisible()) {
                    } else {
                        // Car 0 takes the left lane, car 1 the right lane and car 2 the middle
                        // lane, in turn.
                        switch (carIndex) {
                            case 0:
                                cars[carIndex].setX(leftLaneX);
                                break;

                            case 1:
                                cars[carIndex].setX(rightLaneX);
                                break;

                            case 2:
                                cars[carIndex].setX(middleLaneX);
                            default:
                            break;
                        }
                      cars[carIndex].getSprite().setVisible(true);
                        carIndex++;
                        if (carIndex >= carCount) {
                            carIndex = 0;
                        }
                    }

                }
                distance+=1;
                 for (int i = 0; i < carCount; i++) {
                if (cars[i].getSprite().isVisible()) {
                    cars[i].move();
                    // A car is hidden once its bottom edge reaches the screen bottom, which frees
                    // it for a later spawn.
                    if ((cars[i].getSprite().getY() + cars[i].getSprite().getHeight()) >= gameHeight_number) {
                        cars[i].getSprite().setVisible(false);
                    }
                  }
                 }
               } catch (Exception e) {
                System.out.println("Exception AI--Of--Car :: " + e);
                }
        // Hurdles and coins are updated inside the same HUD check, so the crash shake freezes them
        // along with the cars.
        updateHurdles();
        spawnCoins(150);
        
    }
            // Animation still runs while a crash shake freezes movement.
            animate();
        }
        private void updateHurdles() {
         try {
                
                            // Hurdles appear only after distance 200, every spawnInterval + 30
                            // frames, when at least one hurdle is hidden. The one at hurdleIndex
                            // is placed and shown.
                            if (distance>200 && frameCounter % (spawnInterval + 30) == 0) {
                
                                if(hurdles[0].getSprite().isVisible()==false ||hurdles[1].getSprite().isVisible()==false){

                                    switch (hurdleIndex) {
                                        case 0:

                                            // On a 240-pixel-wide screen this is middleLaneX minus
                                            // 45; hurdle 1 sits at rightLaneX - 60, which is x
                                            // 100.
                                            hurdles[hurdleIndex].setX(middleLaneX
                                                    - (gameWidth_number / 8)
                                                    - gameWidth_number / 16);
                                            break;
                                        case 1:
                                            hurdles[hurdleIndex].setX(rightLaneX
                                                    - (gameWidth_number / 4));
                                            break;
                                        default:
                                        break;
                                    }
                                hurdles[hurdleIndex].getSprite().setVisible(true);
                                hurdleIndex++;
                                if (hurdleIndex >= hurdleCount) {
                                    hurdleIndex= 0;
                                }
                            }
                        }

                    for (int i = 0; i < hurdleCount; i++) {
                        if (hurdles[i].getSprite().isVisible()) {
                            hurdles[i].move();
                            if ((hurdles[i].getSprite().getY() + hurdles[i].getSprite().getHeight()) >= gameHeight_number) {
                                hurdles[i].getSprite().setVisible(false);
                            }
                        }
                    }

            } catch (Exception e) {
                System.out.println("Exception AI--Of--Hurdle :: " + e);
            }
    
            }


        private void spawnCoins(int spawnFrequency){

            try {
                // The race calls this with 150 and the bonus level with 65. nextInt(carCount)
                // picks one of three lanes, and the whole batch of six uses it.
                if (frameCounter % spawnFrequency == 0) {
                    spawning = true;
                    switch (random.nextInt(carCount)) {
                        case 0:
                            for (int i = 0; i < coinCount; i++) {
                                coinX[i] = leftLaneX;
                            }
                            break;
                        case 1:
                            for (int i = 0; i < coinCount; i++) {
                                coinX[i] = middleLaneX;
                            }
                            break;
                        case 2:
                            for (int i = 0; i < coinCount; i++) {
                                // The right-lane coins sit gameWidth / 23 further right than
                                // rightLaneX; moveCollectedCoins matches that exact value.
                                coinX[i] = rightLaneX + gameWidth_number / 23;
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (spawning) {
                    // One coin is released every 4 ticks. A coin that is still visible is not
                    // reused, and the index waits until it is hidden. Once all six are out, the
                    // next tick resets coinIndex and spawnTimer and ends the batch.
                    if (spawnTimer % 4 == 0) {
                        if (coinIndex >= coinCount) {
                            coinIndex = 0;
                            spawnTimer = 0;
                            spawning = false;
                        }

                        if (!coins[coinIndex].getSprite().isVisible()) {
                            coins[coinIndex].setVisible(true);
                            coins[coinIndex].setPosition(coinX[coinIndex], 0);
                            coinIndex++;
                        }
                    }
                    spawnTimer++;
                }

                for (int i = 0; i < coinCount; i++) {
                    if (coins[i].getSprite().isVisible()) {

                        // Coins fall gameHeight / 40 per frame and hide past the canvas height. A
                        // collected coin also gets this fall in a race frame, on top of its climb
                        // in moveCoin.
                        if (coins[i].getSprite().getY() < getHeight()) {
                        coins[i].move(0, gameHeight_number / 40);

                        } else {
                            coins[i].setVisible(false);
                        }
                    }
                }


            } catch (Exception e) {
                System.out.println("Exception in AI--of--Coin :: " + e);
            }

        }

        /**
         * Method animating all Objects
         */
        private void animate() {
            
           
            // Even frames advance the player, coin and car animations; every sixth frame scrolls
            // the background, so frame 12 does both.
            if (frameCounter % 2 == 0) {
                advanceFrame();
                for (int i = 0; i < coinCount; i++) {
                    if (coins[i].getSprite().isVisible()) {
                        coins[i].nextFrame();
                    }
                }
                for (int i = 0; i < carCount; i++) {
                    if (cars[i].getSprite().isVisible()) {
                        cars[i].nextFrame();
                    }
                }
            }
            if (frameCounter % 6 == 0) {
                background.scroll();
            }
       
          }


        // 1 steers left, 0 steers right
        private void steer(int keyState) {
            // The movement limits are leftLaneX - width / 32 and rightLaneX. Both player sprites move
            // together so they stay stacked.
            switch (keyState) {
                case 1:
                    if (steering.getX() > leftLaneX - (gameWidth_number / 32)) {
                        steering.moveX(-1);
                        throttle.moveX(-1);
                    }
                    break;
                case 0:
                    if (steering.getX() < rightLaneX) {
                        steering.moveX(1);
                        throttle.moveX(1);
                    }
                    break;
    
                default:
                break;
            }
        }
        /**
         * move coins towards the scorepanel when
         * they are collected
         */
        private void moveCollectedCoins() {
           
            for (int i = 0; i < coinCount; i++) {
                
                // Each lane has its own path to the counter at the top left. On 240 by 320 a coin
                // moves by (-2, -32) from the left lane, (-13, -32) from the middle and (-24, -32)
                // from the right lane per call.
                if (coinCollected[i]) {
                    if (coinX[i] == leftLaneX) {
                        moveCoin(-(gameWidth_number / 120), -(gameHeight_number / 10), i);
                    } else if (coinX[i] == middleLaneX) {
                        moveCoin(-(gameWidth_number / 18), -(gameHeight_number / 10),i);
                    } else if (coinX[i] == rightLaneX + gameWidth_number / 23) {
                        moveCoin(-(gameWidth_number / 10), -(gameHeight_number / 10), i);
                    }
                }
            }
        }

        private void moveCoin(int speedX, int speedY, int counter){

             coins[counter].move(speedX, speedY);
            // Reaching topMargin ends the flight and frees the coin for a later batch.
            if(coins[counter].getSprite().getY() <= topMargin){
             coins[counter].getSprite().setVisible(false);
             coinCollected[counter] = false;
            }
         
       
        }

        // cycles the player's animation frame within its current frame pair
        private void advanceFrame() {
            // The current value is shown before it is advanced. Values 0 to 3 walk into the 2 and
            // 3 loop (0, 1, 2, 3, 2, ...), and 4 and 5 alternate. Right steering resets it to 0
            // each update, so frame 0 keeps showing.
            steering.getSprite().setFrame(speedFrame);
            throttle.getSprite().setFrame(speedFrame);

            if (speedFrame == 2 || speedFrame < 4) {
                if (speedFrame < 3) {
                    speedFrame++;
                } else {
                    speedFrame = 2;
                }

            }
            else if (speedFrame == 4 || speedFrame < 6) {
                if (speedFrame < 5) {
                    speedFrame++;
                } else {
                    speedFrame = 4;
                }

            }
            else

            {
                if (speedFrame == 0 || speedFrame < 2) {
                    if (speedFrame <= 0) {
                        speedFrame++;
                    } else {
                        speedFrame = 0;
                    }

                }

            }
        }

        private void loadResources() 
            {

                try
                {
                    // The coin strip is two frames wide. On 240 by 320 it is scaled to 60 by 30,
                    // giving 30 by 30 frames, and the sound and pause strips use the same size.
                    coinImage = ImageScaler.scale(Image.createImage("/res/items/score/coinblink.png"),2*(int)(gameWidth_number * 0.125), (int) (gameHeight_number * 0.09375));
                    Image.createImage("/res/items/score/score.png");
                    speedBoostImage=Image.createImage("/res/items/score/speedboost.png");
                    // The pause image is two thirds of the width and a fifth of the height, 160 by
                    // 64 on 240 by 320.
                    pauseImage = ImageScaler.scale(Image.createImage("/res/items/score/pause.png"),
                        (int) (gameWidth_number * 0.66666666666666666666666666666667), (int) (gameHeight_number * 0.2));
                    readyImage = ImageScaler.scale(Image.createImage("/res/items/score/ready.png"),
                        gameWidth_number, gameHeight_number);
                    soundImage = ImageScaler.scale(Image.createImage("/res/items/score/sound.png"),2*(int)(gameWidth_number * 0.125), (int) (gameHeight_number * 0.09375));
                    pauseFrameImage = ImageScaler.scale(Image.createImage("/res/pause.png"),2*(int)(gameWidth_number * 0.125), (int) (gameHeight_number * 0.09375));
                    scoreImage = ImageScaler.scale(Image.createImage("/res/item/decorator/score.png"), gameWidth_number, gameHeight_number);
                    // The speed bar spans the full width and 0.11875 of the height, 38 pixels on a
                    // 320-pixel screen.
                    speedImage=ImageScaler.scale(Image.createImage("/res/items/score/speed.png"),gameWidth_number,(int) (gameHeight_number *0.11875));
                }
                catch (Exception e)
                {
                    System.out.println("Exception loadImage--MyGameCanvas " + e);
                }
                // The background needs its size before it loads its images.
                background.setSize(gameWidth_number, gameHeight_number);
                background.loadImages();
                steering.loadImages(1);
                throttle.loadImages(2);
                for (int i = 0; i < coinCount; i++) {
                    coins[i].loadImages();
                }
                for (int i = 0; i < hurdleCount; i++) {
                    hurdles[i].loadImages(1);
                }
                audio.loadSounds();
                hud.loadImages();
              }
        
                /**
                 * Needs loadResources first, because the sound, pause and coin sprites are cut
                 * into two half-width frames from the loaded images.
                 */
                private void createSprites() 
                {
                    background.createSprites();
                    steering.createSprite(1);
                    throttle.createSprite(2);
                    for (int i = 0; i < coinCount; i++) {
                        coins[i].createSprite();
                    }
                    
                    for (int i = 0; i < hurdleCount; i++) {
                        hurdles[i].createSprite();
                    }
                    
                    sound = new Sprite(soundImage, soundImage.getWidth() / 2 , soundImage.getHeight());
                    pauseSprite = new Sprite(pauseFrameImage, pauseFrameImage.getWidth() / 2 , pauseFrameImage.getHeight());

                    
                    hud.init();
                    coinSprite = new Sprite(coinImage, coinImage.getWidth() / 2 , coinImage.getHeight());
                    coinSprite.setFrame(1);
                    speedSprite = new Sprite(speedImage);
                    // The speed bar is centred at the bottom edge, beneath both player sprites.
                    speedSprite.setPosition((gameWidth_number - speedImage.getWidth()) / 2, gameHeight_number - speedImage.getHeight());
                
                }
                protected final void keyPressed(int keyCode) 
                {
                    
                   if(orientationOk){
                    // Codes -6, -7 and -5 are the usual left soft key, right soft key and select
                    // key on these handsets.
                    if(state == STATE_RACE){
                        switch (keyCode) {
                        case -7:
                            audio.close();
                            stopSound();
                            break;

                        case -6:
                            togglePause();
                            break;

                        case -5:
                            activateSelection();
                            break;
                        // Moves the selection forward and pauses the race. With indices 0 to 2, 1
                        // goes to 2 and 2 wraps to 0. Only index 1 sets resumed, but the race
                        // stays paused until -5 or the pause key.
                        case -2:
                            if (!paused) {
                                paused = true;
                            }
                            currentIndex++;

                            if (currentIndex != raceIndex) {
                                resumed = false;
                            }

                            if (currentIndex == raceIndex) {
                                resumed = true;
                            }

                            if (currentIndex > lastIndex) {
                                currentIndex = firstIndex;
                            }

                            if (currentIndex == 1) {
                                if (!paused && !showReady) {
                                    paused = true;
                                }
                            }

                            break;
                        // Moves the selection back with the same pausing, wrapping from below
                        // firstIndex to lastIndex.
                        case -1:
                            if (!paused) {
                                paused = true;
                            }
                            currentIndex--;

                            if (currentIndex != raceIndex) {
                                resumed = false;
                            }

                            if (currentIndex == raceIndex) {
                                resumed = true;
                            }

                            if (currentIndex < firstIndex) {
                                currentIndex = lastIndex;

                            }

                            if (currentIndex == 1) {
                                if (!paused) {
                                    paused = true;
                                }
                            }

                            break;

                        case KEY_STAR:
                            toggleSound();
                            break;

                        // Steering keys are ignored after a crash, while paused and on the ready
                        // screen.
                        case KEY_NUM4:
                            if (!carTouched)
                                if (!paused) {
                                    if (!showReady) {
                                        leftKey = true;
                                    }
                                }
                            break;
                           case KEY_NUM6:
                            if (!carTouched)
                                if (!paused) {
                                    if (!showReady) {
                                        rightKey = true;
                                    }
                                }
                            break;

                        default:
                            break;
                           
                         }
                    }else{
                         overlay.keyPressed(keyCode);
                    }
                    // The screen is repainted right away so the selection or pause change shows
                    // before the next timer frame.
                    repaint();
                }
            }
                protected final void keyReleased(int keyCode) {
                   // A released steering key stops steering even while paused; the other releases,
                   // and the straight animation frame, wait for resumed.
                   if (keyCode == KEY_NUM4) {
                       leftKey = false;
                   } else if (keyCode == KEY_NUM6) {
                       rightKey = false;
                   }
                   if(orientationOk && resumed)
                    {
                        switch (keyCode) {
                        case -7:
                            resumed = false;
                            audio.close();
                            break;
                        case KEY_NUM4:
                            // Setting 1 shows frame 1 once, after which advanceFrame walks back
                            // into the straight 2 and 3 loop.
                            if (!paused)
                                if (!showReady)
                                    if (!carTouched){
                                        speedFrame = 1;
                                        break;
                                    }

                        case KEY_NUM6:
                            if (!paused)
                                if (!showReady)
                                    if (!carTouched) {
                                        speedFrame = 1;
                                        break;
                                    }
                        default:                            
                            break;
                    }
                  
                }
            }


               /**
                * Index 0 opens the top link and raceIndex + 1 opens the bottom link, both after
                * pausing. A failed request returns with the game still paused. Any other index
                * resumes the race and restarts the music unless it is muted.
                */
               private void activateSelection() 
                {
                    // platformRequest is given a link string from MenuCanvas; if it throws, the
                    // method returns and the race stays paused.
                    if (currentIndex == 0) 
                    {
                        paused = true;
                        resumed = false;
                        try 
                        {
                            midlet.platformRequest(MenuCanvas.topAdUrl);

                        }
                        catch (Exception e) 
                        {
                            return;
                        }
                    }
                    else if (currentIndex == raceIndex + 1) 
                    {

                        paused = true;
                        resumed = false;
                        try 
                        {
                            midlet.platformRequest(MenuCanvas.bottomAdUrl);
                        }
                        catch (Exception e) 
                        {
                            return;
                        }

                    }
                    else 
                    {

                        // Resuming sends the selection back to the race and restarts music only
                        // when the sound sprite is on frame 0.
                        if (paused)
                        {
                            paused = false;
                        }
                        currentIndex = 1;
                        resumed = true;
                        if(sound.getFrame()==1){
                            audio.stop(1);
                        }else{
                             audio.play(1);
                        }
                        
                    }               
            }


                private void drawButtons(Graphics g) {   

                    try{
                        // A 2-pixel green bar under the top band marks index 0 as selected.
                        if (currentIndex == 0)
                        {
                            g.setColor(0, 255, 0);
                            g.fillRect(0, topMargin, gameWidth_number, 2);
                        }
                        // The bottom image and its highlight are drawn only on the game over and
                        // ready screens, when the bottom band can be tapped.
                        if (gameOver || showReady)
                        {
                            if (currentIndex == raceIndex + 1) 
                            {
                                g.setColor(0, 255, 0);
                                g.fillRect(0, gameHeight_number - 2 - topMargin, gameWidth_number,
                                    2);
                            }

                            g.drawImage(MenuCanvas.bottomAdImage, gameWidth_number / 2,
                                gameHeight_number - (topMargin), Graphics.HCENTER | Graphics.TOP);
                        }
                        // Anchored by its bottom at topMargin, the top image fills the top band.
                        g.drawImage(MenuCanvas.topAdImage,gameWidth_number / 2,
                            topMargin, Graphics.HCENTER | Graphics.BOTTOM);

                        
                    }catch (Exception e) 
                    {
                        System.out.println("Exception drawAdd with GameCanvas : "+e);
                    }
                }
                private void stopSound() {
                  
                        audio.stop(1);

                }

               protected final void pointerDragged(int x, int y) {
            }
                protected final void pointerPressed(int x, int y) {

            // Checks the home icon corner first. Taps in the left or right third start steering,
            // but only between 50 plus the sound sprite's height and 50 above the bottom edge.
            // This handler checks neither orientation nor state.
            if (( x>(gameWidth_number - ImageScaler.homeIcon.getWidth())) && (y>(gameHeight_number - ImageScaler.homeIcon.getHeight()))){
                audio.close();
                audio.stop(1);
            } else if ( (x < gameWidth_number / 3) && ( y > 50 + sound.getHeight() )&&( y < gameHeight_number - 50 )) {
                leftKey = true;
            } else if ((x > (gameWidth_number * 2) / 3) && ( y > 50 +  sound.getHeight())&&( y < gameHeight_number - 50 )) {
                rightKey = true;
            }
            
        }

        protected final void pointerReleased(int x, int y) {

            if(orientationOk){
                if (state == STATE_RACE  || state ==STATE_READY) {
                    leftKey = false;
                    rightKey = false;

                    // Every release stops steering and sets the straight frame before the buttons
                    // are tested.
                    speedFrame = 1;

                    // The sound toggle area covers the right side from the sound sprite's x, from
                    // y 50 - topMargin down to the sprite's bottom.
                    if (x  >= sound.getX()) {
                        if(y>=50-topMargin && y<=sound.getY()+sound.getHeight()){
                            toggleSound();
                            return;
                        }
                    }

                    if ( x < pauseSprite.getWidth()+5 && y > gameHeight_number-pauseSprite.getHeight()) {
                        togglePause();
                        return;
                        }

                    // && binds tighter than ||, so on the game over screen any release outside the
                    // sound and pause areas opens the bottom link. Otherwise only a tap in the
                    // bottom band while not running does.
                    if ( gameOver ||                     
                        y >= gameHeight_number-topMargin && !resumed )
                    {
                        currentIndex = raceIndex + 1;
                        activateSelection();
                        return;

                    } else if ( y <  topMargin) {
			currentIndex = 0;
			activateSelection();
			return;
                    }

                } else if (state == STATE_MENU) {
                        overlay.pointerReleased(x, y);

                }
            }
        }
        
              
             private void toggleSound() {            
                // The sound sprite has two frames, so nextFrame flips between on (0) and muted
                // (1).
                sound.nextFrame();
                if (sound.getFrame()==1) {
                    audio.stop(1);
                } else {
                    audio.play(1);
                    
                }
            }

        /**
         * Toggles the pause state of the game.
         */
        private void togglePause() {
            
            // The pause sprite's frame holds the state: frame 1 pauses and stops music, and frame
            // 0 resumes, returns the selection to the race and plays music unless muted.
            if (pauseSprite.getFrame()==1) {
                pauseSprite.setFrame(0);
                stopSound();
                paused = true;
                resumed = false;
            } else  if (pauseSprite.getFrame()==0){
                pauseSprite.setFrame(1);
                if (sound.getFrame()==0) {
                        audio.play(1);
                    
                }
                paused = false;
                resumed = true;
                currentIndex = 1;

            }
        }


          protected final void hideNotify() {
            // Music stops whenever the canvas leaves the screen.
            stopSound();
         }

        protected final void showNotify() {
              // Music restarts on return only if the race was running, so a paused or crashed game
              // stays silent.
              if (resumed) {
                    audio.play(1);

        }
        }

}
