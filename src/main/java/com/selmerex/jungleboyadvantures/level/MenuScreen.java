/*
 * Runs the level-select home screen: a horizontally scrolled strip of seven worlds with ten level
 * buttons each, plus shop, rate, settings and exit buttons, all laid out in an 800x480 virtual
 * space. A libGDX GestureDetector feeds pan and fling into a shared scroll offset and velocity.
 * update() turns these each frame into snapping, per-world scales and button positions, and draw()
 * renders from those same fields. Progress (settings, stars, level and item unlocks) is read from
 * Preferences in the constructor and written back by saveProgress under the same keys. start()
 * must run to make the screen active and install its input handler; state 0 selects the menu,
 * while other states hand update, tap and draw to the upgrade menu.
 */
package com.selmerex.jungleboyadvantures.level;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selmerex.jungleboyadvantures.gameplay.SmoothCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.Preferences;
import com.selmerex.jungleboyadvantures.Game;
import com.selmerex.jungleboyadvantures.gameplay.GameAssets;
import com.selmerex.jungleboyadvantures.gameplay.LevelOverlay;
import com.selmerex.jungleboyadvantures.gameplay.Point2D;

public class MenuScreen extends com.badlogic.gdx.input.GestureDetector.GestureAdapter {

    /** Scale at which 800x480 is scaled for the device
     * For example 800x480 resolution would be 1
     * and for example 1280x768 resolution would be 1.6 */
    protected static final float scaleX = Gdx.graphics.getWidth() / 800f;
    /**
     * Same ratio for height against 480; pan and fling divide by scaleX to turn device pixels into
     * the 800-wide virtual units.
     */
    protected static final float scaleY = Gdx.graphics.getHeight() / 480f;
    /**
     * False until start() runs and again after deactivate(); while false, pan, fling and tap
     * ignore input.
     */
    public boolean active;
    /**
     * 0 shows the level grid; any other value routes update, tap and draw to the upgrade menu, and
     * state 2 also routes pan and fling to it.
     */
    public int state;
    public Game game;
    private SpriteBatch batch;
    public GameAssets assets;
    private SmoothCamera camera;
    private Preferences prefs;
    private UpgradeMenu upgradeMenu;
    private int screenWidth;
    /**
     * Per-world display scale, recomputed on each scroll update; the world nearest the offset gets
     * the largest value, which both the snapping and the button spacing use.
     */
    private float[] worldScale;
    public boolean settingsOn[];
    /**
     * Indexed by level, 70 entries, ten per world in order.
     */
    public boolean levelUnlocked[];
    /**
     * Stars earned per level; draw() also uses this value as the index into assets.starFrames.
     */
    public int starsCollected[];
    public int starsBought;
    /**
     * time drives bob, a small wobble for the arrows; offset is the horizontal scroll in virtual
     * pixels, 0 at the first world and 800 lower per world after; delta is the last frame time;
     * velocity is added to offset per frame.
     */
    private float time, bob, offset, delta, velocity;
    private int selectedIndex;
    /**
     * Index of the level chosen for play, set just before the screen change starts.
     */
    public int pendingLevel;
    /**
     * True while a level-tap animation runs; it stops scrolling and makes draw() scale the
     * selected button by tapTimer.
     */
    public boolean transitioning;
    private final boolean paused = false;

    /**
     * One entry per world; its length sets the world count, the scroll bounds and the page dots.
     * Worlds marked false draw faded with a coming-soon label and open a rate dialog when tapped.
     */
    private final boolean unlockedWorlds[] = {true, true, true, true, false, false, false};
    /**
     * All in 800x480 virtual coordinates and hit-tested against game.touchX and game.touchY.
     */
    private Rectangle gridBounds, shopButton, settingsButton, exitButton, reviewButton,
            levelButtons[],
            prevArrow, nextArrow;
    /**
     * Tween targets whose x value animates: appearTimer scales the menu in, tapTimer scales the
     * tapped button and pressTimer eases out during a pan.
     */
    Point2D appearTimer, timerB, tapTimer, pressTimer;
    private com.badlogic.gdx.input.GestureDetector inputHandler;
    /**
     * Six rows of four prices each.
     */
    int[][] upgradePrices;

    public int[] itemUnlocks;
    public String[] itemNames;
    public float[] coinBonusRates;
    private static String[] hints = {"Does controller smooth?", "Did you find a bug?",
            "Getting stuck at Level?","Would you like to rate?"};

    /**
     * Every array must be allocated before loadProgress runs at the end, because it fills
     * settingsOn, starsCollected, levelUnlocked and itemUnlocks in place.
     */
    public MenuScreen(Game game) {
        this.game = game;
        this.batch = game.batch;
        this.assets = game.assets;
        this.camera = game.camera;
        this.prefs = game.prefs;
        this.upgradeMenu = new UpgradeMenu(game);
        screenWidth = 800;
        worldScale = new float[unlockedWorlds.length];
        settingsOn = new boolean[3];
        levelUnlocked = new boolean[70];
        starsCollected = new int[70];
        gridBounds = new Rectangle(0, 80, 800, 300);
        shopButton = new Rectangle(20, 0, 112, 82);
        // Sits right of the shop button with a 10% gap: 20 + 112 * 1.1 = 143.2; exit is placed the
        // same way beside settings, at 663.2.
        reviewButton = new Rectangle(shopButton.x + shopButton.width * 1.1f, shopButton.y, shopButton.width, shopButton.height);
        settingsButton = new Rectangle(540 , shopButton.y, shopButton.width, shopButton.height);
        exitButton = new Rectangle(settingsButton.x + shopButton.width * 1.1f, shopButton.y, shopButton.width, shopButton.height);
        levelButtons = new Rectangle[70];
        prevArrow = new Rectangle(10, 210, 82, 98);
        nextArrow = new Rectangle(708, 210, 82, 98);
        appearTimer = new Point2D();
        timerB = new Point2D();
        tapTimer = new Point2D();
        pressTimer = new Point2D();
        inputHandler = new com.badlogic.gdx.input.GestureDetector(this);
        // Only the 105x141 size matters here; layoutLevelButtons sets every position on each
        // scroll update.
        for(int i = 0; i < levelButtons.length; i++)
            levelButtons[i] = new Rectangle(0, 0, 105, 141);

        upgradePrices = new int[][]{{10, 15, 20, 25}, {15, 20, 25, 30},
                {20, 25, 30, 35}, {25, 30, 35, 40},
                {30, 35, 40, 45}, {50, 50, 50, 50}};

        itemUnlocks = new int[6];
        itemNames = new String[]{"The Flash", "Stop Time", "Shield", "Magnet", "Oxy Tank", "Collectible"};
        coinBonusRates = new float[]{0, 0.25f, 0.5f, 0.75f, 1};

        // load previously saved progress
        loadProgress();
    }

    /**
     * A stored setting0 key counts as proof of an earlier save, since saveProgress always writes
     * it. Otherwise defaults apply: all settings on, only the first level unlocked, no items. Any
     * key missing inside a save reads as false or 0.
     */
    private void loadProgress(){
        if(prefs.contains("setting0")){
            for(int i = 0; i < settingsOn.length; i++)
                settingsOn[i] = prefs.getBoolean("setting"+i);
            // The rating flags on game.save are only loaded here; the default branch leaves them
            // as they are.
            game.save.rated = prefs.getBoolean("ratedApp");
            game.save.rewardClaimed = prefs.getBoolean("ratedCoin");
            for(int i = 0; i < starsCollected.length; i++)
                starsCollected[i] = prefs.getInteger("starsCollected" + i);
            starsBought = prefs.getInteger("starsBought");

            for(int i = 0; i < levelUnlocked.length; i++)
                levelUnlocked[i] = prefs.getBoolean("levelUnlocked" + i);
            for(int i = 0; i < itemUnlocks.length; i++)
                itemUnlocks[i] = prefs.getInteger("itemUnlock" + i);
        }else{  // if not previously saved before, assigned default values
            for(int i = 0; i < settingsOn.length; i++) // default settings is on
                settingsOn[i] = true;
            levelUnlocked[0] = true; // unlock first level
            for(int i = 0; i < itemUnlocks.length; i++)
                itemUnlocks[i] = 0;
        }
    }

    /**
     * Hit tests run in a fixed order and the first match returns, so the bottom buttons and the
     * arrows win over any level button under them. The coordinates come from game.touchX and
     * touchY, not from the gesture arguments.
     */
    private void handleTap(){

        // OPTIONS MENU
        if(settingsButton.contains(game.touchX, game.touchY)){
            game.showDialog("Settings", "", null, 6);
            return;
        }

        if(reviewButton.contains(game.touchX, game.touchY)){
            game.showDialog("Feedback", "Would you Review this game on Playstore. Continue?", new LevelOverlay.Callback(){
                @Override
                public void onConfirm(){
                    game.save.rated = true;
                    game.platform.rateApp();
                }
            }, 0);
            return;
        }

        // STORE MENU
        if(shopButton.contains(game.touchX, game.touchY)){
            game.playSound(assets.menuPickSound, 1);
            upgradeMenu.setShown(true);
            return;
        }

        // EXIT BUTTON
        if(exitButton.contains(game.touchX, game.touchY)){
            game.showDialog("Exit", "Quit the game?", new LevelOverlay.Callback() {
                @Override
                public void onConfirm() {
                    game.platform.quitApp();
                }
            }, 0);
            return;
        }

        // GO TO PREVIOUS LEVEL SCROLL
        if(prevArrow.contains(game.touchX, game.touchY)) {
            // Positive velocity raises offset and moves toward the previous world; the guard keeps
            // a faster flight in that direction instead of cutting it back to 60.
            if (velocity < 20)
                velocity = 60;
            return;
        }

        // GO TO NEXT LEVEL SCROLL
        if (nextArrow.contains(game.touchX, game.touchY)) {
            // Mirror of the previous-arrow case: negative velocity moves toward the next world.
            if (velocity > -20)
                velocity = -60;
            return;
        }

        // Scans every button; if several overlap the tap, the highest index wins.
        int clicked = -1;
        for(int i = 0; i < levelButtons.length; i++){
            if(levelButtons[i].contains(game.touchX, game.touchY)) {
                clicked = i;
            }
        }

        // SELECTING LEVEL
        if(clicked >= 0){
            selectedIndex = clicked;
            int stars = totalStars();
            // Counts the thresholds 9, 19, 29... that lie below clicked, which gives clicked / 10:
            // level 9 maps to world 0, level 10 to world 1 and level 69 to world 6.
            int world = 0;
            for(int i = 9; i < clicked; i += 10)
                world++;
            if(!unlockedWorlds[world]){
                game.showDialog("Unlock now!", "Rate Us, be the first try on beta version! Continue?", new LevelOverlay.Callback() {
                    @Override
                    public void onConfirm() {
                        game.save.rated = true;
                        game.platform.rateApp();
                    }
                },0);
                return;
            }
            // Locked level: the button bounces from 0.8 back to 1 over 0.2 s, and scrolling stays
            // blocked until the callback clears transitioning.
            if(!levelUnlocked[clicked]){    // LEVEL LOCKED
                game.playSound(assets.menuNoSound, 1);
                transitioning = true;
                tapTimer.setX(0.8f);
                aurelienribon.tweenengine.Tween.to(tapTimer, 0, 0.2f).target(1)
                        .ease(aurelienribon.tweenengine.equations.Bounce.INOUT).start(game.tweenManager)
                        .setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                                transitioning = false;
                            }
                        });
            } else{
                // Each world needs 18 more total stars than the one before; with 30 stars, world 2
                // needs 36, so the dialog asks for 6 more.
                int starsRequired[] = {0, 18, 36, 54, 72, 90, 108};
                if(stars < starsRequired[world]) {     //if less than condition,show how much needed to continue
                    int needed = starsRequired[world] - stars;
                    game.showDialog("Opps!", "You need "+ needed +" more Star to continue",null,4);
                    return;
                }
                // After the 0.5 s grow tween from 1 to 1.2, the screen switches and the input
                // processor is cleared, so no further gestures reach this menu.
                pendingLevel = clicked;
                transitioning = true;
                game.playSound(assets.levelClickSound, 1);
                game.musicVolume = 0.1f;
                tapTimer.setX(1);
                aurelienribon.tweenengine.Tween.to(tapTimer, 0, 0.5f).target(1.2f)
                        .ease(aurelienribon.tweenengine.equations.Bounce.OUT).start(game.tweenManager)
                        .setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                                game.changeScreen(Game.SCREEN_LEVEL);
                                Gdx.input.setInputProcessor(null);
                            }
                        });
            }
        }
    }

    private void updateMenu(){
        // backKeyDelay debounces the key: it is set to 0.5 here and must drop below zero before
        // another press opens a dialog.
        if(Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.BACK) && game.backKeyDelay < 0){
            game.backKeyDelay = 0.5f;
            game.showDialog("Exit", "Quit the game?", new LevelOverlay.Callback() {
                @Override
                public void onConfirm() {
                    game.platform.quitApp();
                }
            }, 0);
        }
        // Scrolling, snapping and layout freeze while the upgrade menu is up or a tap animation
        // runs.
        if(!upgradeMenu.isVisible() && !transitioning)
            updateScroll();
    }

    /**
     * Applies fling momentum, clamps to the bounds, recomputes the world scales, snaps to the
     * nearest world once movement is slow, then lays out the buttons.
     */
    private void updateScroll(){
        // Speeds of 23.5 or less don't move the strip and leave the snap below in charge. The 5%
        // decay applies once per call, so it is per frame, not per second.
        if(velocity > 23.5f || velocity < -23.5f){
            offset += velocity;
        }
        velocity *= 0.95f;
        // With a width of 800 the bounds are 400 and -5200, half a page beyond the first and last
        // worlds.
        float rightBound = screenWidth - screenWidth / 2;
        float leftBound = -screenWidth * unlockedWorlds.length + screenWidth / 2;
        if(offset > rightBound){
            offset = rightBound;
            velocity = 0;
        }
        if(offset < leftBound){
            offset = leftBound;
            velocity = 0;
        }
        // With appearTimer at 1 and offset -800, world 1 scores 1.0 and worlds 0 and 2 score 0.9.
        for(int i = 0; i < worldScale.length; i++){
            // scale of each world shrinks with its distance from the current scroll position
            worldScale[i] = appearTimer.getX() - Math.abs(offset + screenWidth * i) / screenWidth * 0.1f;
        }
        // Snaps only when no dialog is shown and momentum is low. A scale never falls below
        // appearTimer minus 0.65, since no world lies more than 5200 from an offset within bounds,
        // so the -1 start always yields an index; ties keep the lower world.
        if(!game.dialogShown && velocity >= -23.5f && velocity <= 23.5f){
            float max = -1;
            int index = -1;

            for(int i = 0; i < worldScale.length; i++) {
                if(worldScale[i] > max){
                    max = worldScale[i];
                    index = i;
                }
            }
            float target = -screenWidth * index;

            if(offset > target){
                // The step grows with distance: at 400 away and delta 1/60 it is 290 / 60 * 20.1,
                // about 97; the clamp then stops any overshoot past the target.
                offset -= delta * 290 * ((Math.abs(target - offset)/20) + 0.1f);
                if(offset < target)
                    offset = target;
            }else if(offset < target){
                offset += delta * 290 * ((Math.abs(target - offset)/20) + 0.1f);
                if(offset > target)
                    offset = target;
            }
        }
        layoutLevelButtons();
    }

    /**
     * Reads worldScale and offset, so it must run after they are updated.
     */
    private void layoutLevelButtons(){
        // two rows of five buttons per world, spread apart by the world's scale
        float startX = (160 - levelButtons[0].width / 2);
        // world advances once per ten buttons, and the loop ends when i reaches 70.
        for(int i = 0, world = 0; i < levelButtons.length; world++){
            int x = world * screenWidth;
            for(int row = 0; row < 2; row++) {
                for (int col = 0; col < 5; col++) {
                    // At scale 1 the rows sit at 305 and 155; at 0.9 they part to 320 and 140, so
                    // worlds away from centre spread apart.
                    levelButtons[i].setPosition(col * 120 + startX + x + offset,
                            (float) ((1.5 - worldScale[world]) * 150 *
                                    (row < 1 ? 1 : -1) + 230));
                    i++;
                }
            }
        }
        // The previous arrow shows once offset is below -400 and wobbles by up to 7 px, else it
        // parks at -100. The next arrow hides at 900 once offset reaches -4400 or lower, inside
        // the last world.
        float prevX = (offset < -(screenWidth/2)) ? 10-bob : -100;
        float nextX = (offset > -(screenWidth * unlockedWorlds.length) + screenWidth + screenWidth/2) ? bob+708 : 900;
        // Lerping by delta * 5 makes the arrows slide rather than jump; taps are tested against
        // these same moving rectangles.
        prevX = com.badlogic.gdx.math.MathUtils.lerp(prevArrow.x, prevX, delta * 5);
        nextX = com.badlogic.gdx.math.MathUtils.lerp(nextArrow.x, nextX, delta * 5);
        prevArrow.setX(prevX);
        nextArrow.setX(nextX);
    }

    /**
     * Earned stars over all 70 levels plus bought stars, compared against starsRequired.
     */
    private int totalStars(){
        int stars = 0;
        for(int s : starsCollected)
            stars +=s;
        stars += starsBought;
        return stars;
    }

    public void update(float delta) {
        // Stored for updateScroll and layoutLevelButtons, which run from here.
        this.delta = delta;
        if(state == 0){
            updateMenu();
        } else{
            upgradeMenu.update(delta);
        }
        // time gains 300 degrees per second, so bob = 7 * sin(time) swings between -7 and 7 every
        // 1.2 s.
        time += delta * 300;
        bob = (com.badlogic.gdx.math.MathUtils.sinDeg(time) * 2) * 3.5f;
    }

    /**
     * A drag moves the strip directly, scaled from device pixels to the 800-wide space; returning
     * false leaves the gesture unconsumed.
     */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if(!active) return false;

        if(state == 0){
            offset += deltaX/scaleX;
            // The ease-out starts only from exactly 1, so pans that arrive while it runs don't
            // restart it.
            if(pressTimer.getX() == 1){
                aurelienribon.tweenengine.Tween.to(pressTimer, 0, 0.3f)
                        .target(0).ease(aurelienribon.tweenengine.equations.Back.IN)
                        .start(game.tweenManager);
            }
        } else if(state == 2 && gridBounds.contains(game.touchX, game.touchY))
            upgradeMenu.scroll(deltaX/scaleX);

        return false;
    }

    /**
     * A fling of 2800 px/s on a 1280-wide screen (scaleX 1.6) gives velocity 2800 / 35 / 1.6 = 50,
     * above the 23.5 move threshold.
     */
    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        if(!active) return false;
        if(state == 0){
            velocity = (velocityX/35)/scaleX;
        }else if(state == 2 && gridBounds.contains(game.touchX, game.touchY)){
            upgradeMenu.fling(velocityX/35/scaleX);
        }
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    /**
     * Checks only the world and star gates, not levelUnlocked. The bounds test comes first, so for
     * level 70 and above the && stops before starsRequired is indexed with a world of 7 or more.
     */
    public boolean isLevelUnlocked(int level){
        int stars = totalStars();
        int world = 0;
        for(int i = 9; i < level; i += 10)
            world++;
        int starsRequired[] = {0, 18, 36, 54, 72, 90, 108};
        return (level < levelButtons.length && stars >= starsRequired[world] && unlockedWorlds[world]);
    }

    public void restart(){
        start();
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        if(!active) return false;
        if(state == 0)
            handleTap();
        else if(upgradeMenu.isVisible())
            upgradeMenu.handleTouch();
        return false;
    }

    /**
     * Marks the screen inactive so gestures are ignored, and clears the home background flag that
     * start sets.
     */
    public void deactivate(){
        active = false;
        assets.setHomeBackgroundLoaded(false);
    }

    /**
     * Resets the camera, input and intro animations on every entry, then shows at most one welcome
     * dialog.
     */
    public void start(){
        game.camera.getCamera().zoom = 1;
        game.camera.snapTo(0, 0, 1);
        game.camera.update();
        active = true;
        state = 0;
        assets.setHomeBackgroundLoaded(true);
        Gdx.input.setInputProcessor(inputHandler);

        // The timers restart from 0 so the menu scales in again; appearTimer tweens to 1 after 0.5
        // s with an overshooting ease, and timerB does the same after 1.5 s.
        appearTimer.setX(0);
        timerB.setX(0);
        tapTimer.setX(1);
        pressTimer.setX(0);

        aurelienribon.tweenengine.Tween.to(appearTimer, 0, 1).target(1)
                .delay(0.5f).ease(TweenEquations.easeOutBack)
                .start(game.tweenManager);

        aurelienribon.tweenengine.Tween.to(timerB, 0, 1).target(1)
                .delay(1.5f).ease(TweenEquations.easeOutBack)
                .start(game.tweenManager);

        assets.setMusicTrack(0);
        game.musicVolume = 0.5f;

        // Only the first matching branch runs: the daily gift, else the rate offer, else the
        // rating reward.
        if(game.platform.isNewDay() && !paused) {   //Daily gift
            // nextInt(5) + 1 gives 1 to 5, so the gift is 10000 to 50000 coins in steps of 10000.
            int dailyCoins = (game.random.nextInt(5) + 1) * 10000;
            String dailyCoinStr = dailyCoins+"";
            game.showDialog("Daily Gifts", "You've got daily "+dailyCoinStr+" Coins", null, 4);
            game.addCoins(dailyCoins);
            // lastOpen is stored and flushed at once, so the gift is recorded straight away.
            prefs.putInteger("lastOpen", game.platform.currentTime());
            prefs.flush();
        } else if(game.canOfferRate() && !game.save.rated && !paused){
            game.showDialog("Free Coins", "Rate Me on Playstore and unlock 100,000 Coins FREE!", new LevelOverlay.Callback(){
                @Override
                public void onConfirm(){
                    rateGame();
                }
            }, 0);
        } else if(game.save.rated && !game.save.rewardClaimed  && !paused){ //rate application reward coins
            // Coins are granted only on confirm, which also sets rewardClaimed so this dialog
            // stops appearing.
            game.showDialog("Free Bonus!", "Great! You've unlock 100,000 Coins", new LevelOverlay.Callback(){
                @Override
                public void onConfirm(){
                    game.save.rewardClaimed = true;
                    game.addCoins(100000);
                    game.playSound(assets.bonusSound, 1);
                }
            }, 4);
        }
    }

    /**
     * Writes the keys loadProgress reads, including setting0, which marks a save as present. It
     * does not call flush; libGDX Preferences only persist puts when flushed.
     */
    public void saveProgress(){
        for(int i = 0; i < settingsOn.length; i++)
            prefs.putBoolean("setting"+i, settingsOn[i]);
        prefs.putBoolean("ratedApp", game.save.rated);
        prefs.putBoolean("ratedCoin", game.save.rewardClaimed);
        for(int i = 0; i < starsCollected.length; i++)
            prefs.putInteger("starsCollected" + i, starsCollected[i]);
        prefs.putInteger("starsBought", starsBought);
        for(int i = 0; i < levelUnlocked.length; i++)
            prefs.putBoolean("levelUnlocked" + i, levelUnlocked[i]);
        for(int i = 0; i < itemUnlocks.length; i++)
            prefs.putInteger("itemUnlock" + i, itemUnlocks[i]);
    }

    /**
     * Returns 0 if no daily gift was ever recorded.
     */
    public int lastOpenTime(){
        return prefs.getInteger("lastOpen", 0);
    }

    public void rateGame(){
        game.showDialog("Give Rate", "Tell us how to achieve 5 Stars. Continue?", new LevelOverlay.Callback() {
            @Override
            public void onConfirm() {
                game.save.rated = true;
                game.platform.rateApp();
            }
        }, 0);
    }



    /**
     * Draws everything inside one begin/end pair; blending is off only for the full-screen
     * background.
     */
    public void draw() {
        assets.mainFont.setColor(1, 1, 1, 1);
        batch.setColor(1, 1, 1, 1);
        batch.begin();
        batch.disableBlending();
        batch.draw(assets.homeBackground, 0, 0, 800, 480);
        batch.enableBlending();
        if(state == 0){
            batch.draw(assets.starCollected, 400 - assets.regionWidth(assets.starCollected)/2, 0,
                    (assets.regionWidth(assets.starCollected)/2), 0, assets.regionWidth(assets.starCollected), assets.regionHeight(assets.starCollected),
                    appearTimer.getX(), appearTimer.getX(), 0);

            // Clamped above zero because appearTimer starts at 0.
            assets.mainFont.getData().setScale(Math.max(0.01f, appearTimer.getX() * 0.56f));
            assets.mainFont.draw(batch, totalStars()+"", 330, appearTimer.getX() * 20 + 35, 200, com.badlogic.gdx.utils.Align.center, true);
            float levelWidth = levelButtons[0].width;
            float levelHeight = levelButtons[0].height;
            for(int i = 0; i < levelButtons.length; i++){
                int page = i / 10;
                // Ten buttons per page; pages beyond 3 reuse region 4.
                com.badlogic.gdx.graphics.g2d.TextureRegion levelButtonRegion = assets.levelButtons[page > 3 ? 4 : page];
                // Skips buttons that lie wholly outside the 0 to 800 view.
                if(levelButtons[i].x + levelButtons[i].width > 0 && levelButtons[i].x < 800) {
                    // only buttons that are on screen
                    float buttonWidth = assets.regionWidth(levelButtonRegion);
                    float buttonHeight = assets.regionHeight(levelButtonRegion);
                    float buttonLocX = levelButtons[i].x + levelWidth/2 - buttonWidth/2;
                    float buttonLocY = levelButtons[i].y + levelHeight/2 - buttonHeight/2;
                    // Locked worlds show region 4 at 10% alpha and one coming-soon label, drawn at
                    // each world's third button so it prints once, centred on that page.
                    if(!unlockedWorlds[page]) {
                        batch.setColor(1f, 1f, 1f, 0.1f);
                        batch.draw(assets.levelButtons[4], buttonLocX, buttonLocY, buttonWidth/2, buttonHeight/2,
                                buttonWidth, buttonHeight, appearTimer.getX(), appearTimer.getX(), 0);
                        if(i % 10 == 2) {
                            assets.textFont.setColor(1, 1, 1, 0.80f);
                            game.drawFittedText(batch, assets.textFont, "Coming Soon...", offset+200+page*800,
                                    320, 400, com.badlogic.gdx.utils.Align.center, true, 200, Math.max(0.01f, appearTimer.getX()));
                            assets.textFont.setColor(1, 1, 1, 1);
                        }
                        batch.setColor(1f, 1f, 1f, 1);
                    }else if(transitioning && i == selectedIndex){
                        // selected level while its tap animation runs
                        if(!levelUnlocked[i]) {
                            // Black tint plus a lock icon, both scaled by tapTimer so they join
                            // the bounce.
                            batch.setColor(com.badlogic.gdx.graphics.Color.BLACK);
                            batch.draw(levelButtonRegion, buttonLocX, buttonLocY, buttonWidth/2, buttonHeight/2,
                                    buttonWidth, buttonHeight, tapTimer.getX(), tapTimer.getX(), 0);
                            batch.setColor(1, 1, 1, 1);
                            batch.draw(assets.levelLock, levelButtons[i].x+30, levelButtons[i].y+65,
                                    assets.regionWidth(assets.levelLock)/2, assets.regionHeight(assets.levelLock)/2,
                                    assets.regionWidth(assets.levelLock), assets.regionHeight(assets.levelLock),
                                    tapTimer.getX(), tapTimer.getX(), 0);
                        }else {
                            batch.draw(levelButtonRegion, buttonLocX, buttonLocY, buttonWidth/2, buttonHeight/2,
                                    buttonWidth, buttonHeight, tapTimer.getX(), tapTimer.getX(), 0);
                            // starsCollected[i] indexes starFrames, so it must stay within that
                            // array's length.
                            int stars = starsCollected[i];
                            // As tapTimer grows, the stars move down while the level number below
                            // moves up.
                            batch.draw(assets.starFrames[stars], levelButtons[i].x+10,
                                    levelButtons[i].y+55 - tapTimer.getX() * 40.f, (assets.regionWidth(assets.starFrames[stars])/2),
                                    assets.regionHeight(assets.starFrames[stars])/2,
                                    assets.regionWidth(assets.starFrames[stars]), assets.regionHeight(assets.starFrames[stars]),
                                    tapTimer.getX(), tapTimer.getX(), 0);
                            assets.mainFont.getData().setScale(Math.max(0.01f, tapTimer.getX() * 0.66f));
                            assets.mainFont.draw(batch, Integer.toString(i+1), levelButtons[i].x + 5,
                                    levelButtons[i].y + 50 + tapTimer.getX() * 50.f, 100, com.badlogic.gdx.utils.Align.center, true);
                        }
                    } else{
                        // locked level
                        if(!levelUnlocked[i]){
                            batch.setColor(com.badlogic.gdx.graphics.Color.BLACK);
                            batch.draw(levelButtonRegion, buttonLocX, buttonLocY, buttonWidth/2, buttonHeight/2,
                                    buttonWidth, buttonHeight, appearTimer.getX(), appearTimer.getX(), 0);
                            batch.setColor(1, 1, 1, 1);
                            batch.draw(assets.levelLock, levelButtons[i].x+30, levelButtons[i].y+65,
                                    assets.regionWidth(assets.levelLock)/2, assets.regionHeight(assets.levelLock)/2,
                                    assets.regionWidth(assets.levelLock), assets.regionHeight(assets.levelLock),
                                    appearTimer.getX(), appearTimer.getX(), 0);
                        }else {
                            // levels UI
                            //levelButtonRegion is the world base color
                            batch.draw(levelButtonRegion, buttonLocX, buttonLocY, buttonWidth/2, buttonHeight/2,
                                    buttonWidth, buttonHeight, appearTimer.getX(), appearTimer.getX(), 0);
                            int stars = starsCollected[i];
                            batch.draw(assets.starFrames[stars], levelButtons[i].x+10,
                                    levelButtons[i].y+appearTimer.getX() * 15.f, (assets.regionWidth(assets.starFrames[stars])/2),
                                    assets.regionHeight(assets.starFrames[stars])/2,
                                    assets.regionWidth(assets.starFrames[stars]), assets.regionHeight(assets.starFrames[stars]),
                                    appearTimer.getX(), appearTimer.getX(), 0);
                            assets.mainFont.getData().setScale(Math.max(0.01f, appearTimer.getX() * 0.66f));
                            // level number
                            assets.mainFont.draw(batch, Integer.toString(i+1), levelButtons[i].x + 5,
                                    levelButtons[i].y + 50 + appearTimer.getX() * 50.f, 100, com.badlogic.gdx.utils.Align.center, true);
                        }
                    }
                }
            }

            // The negative width mirrors the next-arrow image to serve as the previous arrow.
            batch.draw(assets.levelNext, prevArrow.x + prevArrow.width / 2 + assets.regionWidth(assets.levelNext)/2,
                    prevArrow.y + prevArrow.height / 2 - assets.regionHeight(assets.levelNext)/2,
                    (assets.regionWidth(assets.levelNext) / 2),
                    (assets.regionHeight(assets.levelNext) / 2),
                    -assets.regionWidth(assets.levelNext), assets.regionHeight(assets.levelNext), appearTimer.getX(), appearTimer.getX(), 0);
            batch.draw(assets.levelNext, nextArrow.x + nextArrow.width / 2 - assets.regionWidth(assets.levelNext)/2,
                    nextArrow.y + nextArrow.height / 2 - assets.regionHeight(assets.levelNext)/2,
                    (assets.regionWidth(assets.levelNext) / 2),
                    (assets.regionHeight(assets.levelNext) / 2),
                    assets.regionWidth(assets.levelNext), assets.regionHeight(assets.levelNext), appearTimer.getX(), appearTimer.getX(), 0);

            for(int i = 0; i < unlockedWorlds.length; i++) {
                // The dots slide up with appearTimer, from y -30 to 110.
                batch.draw(assets.dot, i * 40 + 260, appearTimer.getX() * 140 + -30,
                        assets.regionWidth(assets.dot)/2,
                        assets.regionHeight(assets.dot)/2,
                        assets.regionWidth(assets.dot), assets.regionHeight(assets.dot),
                        appearTimer.getX(), appearTimer.getX(), 0);
                // The lit dot is the page nearest offset: -1300 gives round(1.625) = 2; it is
                // scaled by that world's worldScale.
                if (i == Math.round(Math.abs(offset / screenWidth)))
                    batch.draw(assets.dotOn, i * 40 + 265, appearTimer.getX() * 140 + -25,
                            assets.regionWidth(assets.dotOn)/2,
                            assets.regionHeight(assets.dotOn)/2,
                            assets.regionWidth(assets.dotOn), assets.regionHeight(assets.dotOn),
                            worldScale[i], worldScale[i], 0);
            }

            //DRAW BUTTONS
            batch.setColor(1, 1, 1, 1);
            batch.draw(assets.optionButton, settingsButton.x, settingsButton.y,
                    (assets.regionWidth(assets.optionButton)/2), assets.regionHeight(assets.optionButton)/2,
                    assets.regionWidth(assets.optionButton), assets.regionHeight(assets.optionButton),
                    appearTimer.getX(), appearTimer.getX(), 0);
            batch.draw(assets.shopButton, shopButton.x, shopButton.y,
                    (assets.regionWidth(assets.shopButton)/2), assets.regionHeight(assets.shopButton)/2,
                    assets.regionWidth(assets.shopButton), assets.regionHeight(assets.shopButton),
                    appearTimer.getX(), appearTimer.getX(), 0);
            batch.draw(assets.rateButton, reviewButton.x, reviewButton.y,
                    (assets.regionWidth(assets.rateButton)/2), assets.regionHeight(assets.rateButton)/2,
                    assets.regionWidth(assets.rateButton), assets.regionHeight(assets.rateButton),
                    appearTimer.getX(), appearTimer.getX(), 0);
            batch.draw(assets.exitButton, exitButton.x, exitButton.y,
                    (assets.regionWidth(assets.exitButton)/2), assets.regionHeight(assets.exitButton)/2,
                    assets.regionWidth(assets.exitButton), assets.regionHeight(assets.exitButton),
                    appearTimer.getX(), appearTimer.getX(), 0);
            //DRAW BUTTONS END

        } else{
            // The upgrade menu draws inside this batch's begin/end pair.
            upgradeMenu.render();
        }
        batch.end();
    }

}
