package com.selmerex.jungleboyadvantures.level;

import a.a.e;
import a.a.g;

import com.badlogic.gdx.g_2;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.glutils.q;
import com.badlogic.gdx.math.m;
import com.badlogic.gdx.n;
import com.selmerex.jungleboyadvantures.Game;
import com.selmerex.jungleboyadvantures.gameplay.GameAssets;
import com.selmerex.jungleboyadvantures.gameplay.LevelOverlay;
import com.selmerex.jungleboyadvantures.gameplay.Point2D;

public class MenuScreen extends com.badlogic.gdx.d.a_2.a_3 {

    /** Scale at which 800x480 is scaled for the device
     * For example 800x480 resolution would be 1
     * and for example 1280x768 resolution would be 1.6 */
    protected static final float scaleX = g_2.b.b() / 800f;
    protected static final float scaleY = g_2.b.c() / 480f;
    public boolean active;
    public int state;
    public Game game;
    private k batch;
    public GameAssets assets;
    private q camera;
    private n prefs;
    private UpgradeMenu scroller;
    private int screenWidth;
    private float[] levelWave;
    public boolean settingsOn[];
    public boolean levelUnlocked[];
    public int starsCollected[];
    public int starsBought;
    private float time, bob, offset, delta, velocity;
    private int selectedIndex;
    public int pendingLevel;
    public boolean transitioning;
    private final boolean paused = false;

    private final boolean unlockedWorlds[] = {true, true, true, true, false, false, false};
    private m gridBounds, menuButton, settingsButton, exitButton, reviewButton,
            levelButtons[],
            prevArrow, nextArrow;
    Point2D timerA, timerB, tapTimer, pressTimer;
    private com.badlogic.gdx.d.a_2 inputHandler;
    int[][] starThresholds;

    public int[] itemUnlocks;
    public String[] itemNames;
    public float[] alphas;
    private static String[] hints = {"Does controller smooth?", "Did you find a bug?",
            "Getting stuck at Level?","Would you like to rate?"};

    public MenuScreen(Game game) {
        this.game = game;
        this.batch = game.batch;
        this.assets = game.assets;
        this.camera = game.camera;
        this.prefs = game.prefs;
        this.scroller = new UpgradeMenu(game);
        screenWidth = 800;
        levelWave = new float[unlockedWorlds.length];
        settingsOn = new boolean[3];
        levelUnlocked = new boolean[70];
        starsCollected = new int[70];
        gridBounds = new m(0, 80, 800, 300);
        menuButton = new m(20, 0, 112, 82);
        reviewButton = new m(menuButton.c + menuButton.e * 1.1f, menuButton.d, menuButton.e, menuButton.f);
        settingsButton = new m(540 , menuButton.d, menuButton.e, menuButton.f);
        exitButton = new m(settingsButton.c + menuButton.e * 1.1f, menuButton.d, menuButton.e, menuButton.f);
        levelButtons = new m[70];
        prevArrow = new m(10, 210, 82, 98);
        nextArrow = new m(708, 210, 82, 98);
        timerA = new Point2D();
        timerB = new Point2D();
        tapTimer = new Point2D();
        pressTimer = new Point2D();
        inputHandler = new com.badlogic.gdx.d.a_2(this);
        for(int i = 0; i < levelButtons.length; i++)
            levelButtons[i] = new m(0, 0, 105, 141);

        starThresholds = new int[][]{{10, 15, 20, 25}, {15, 20, 25, 30},
                {20, 25, 30, 35}, {25, 30, 35, 40},
                {30, 35, 40, 45}, {50, 50, 50, 50}};

        itemUnlocks = new int[6];
        itemNames = new String[]{"The Flash", "Stop Time", "Shield", "Magnet", "Oxy Tank", "Collectible"};
        alphas = new float[]{0, 0.25f, 0.5f, 0.75f, 1};

        // load previously saved progress
        loadProgress();
    }

    private void loadProgress(){
        if(prefs.c("setting0")){
            for(int i = 0; i < settingsOn.length; i++)
                settingsOn[i] = prefs.a("setting"+i);
            game.save.rated = prefs.a("ratedApp");
            game.save.rewardClaimed = prefs.a("ratedCoin");
            for(int i = 0; i < starsCollected.length; i++)
                starsCollected[i] = prefs.b("starsCollected" + i);
            starsBought = prefs.b("starsBought");

            for(int i = 0; i < levelUnlocked.length; i++)
                levelUnlocked[i] = prefs.a("levelUnlocked" + i);
            for(int i = 0; i < itemUnlocks.length; i++)
                itemUnlocks[i] = prefs.b("itemUnlock" + i);
        }else{  // if not previously saved before, assigned default values
            for(int i = 0; i < settingsOn.length; i++) // default settings is on
                settingsOn[i] = true;
            levelUnlocked[0] = true; // unlock first level
            for(int i = 0; i < itemUnlocks.length; i++)
                itemUnlocks[i] = 0;
        }
    }

    private void handleTap(){

        // OPTIONS MENU
        if(settingsButton.c(game.touchX, game.touchY)){
            game.showDialog("Settings", "", null, 6);
            return;
        }

        if(reviewButton.c(game.touchX, game.touchY)){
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
        if(menuButton.c(game.touchX, game.touchY)){
            game.playSound(assets.menuPickSound, 1);
            scroller.setShown(true);
            return;
        }

        // EXIT BUTTON
        if(exitButton.c(game.touchX, game.touchY)){
            game.showDialog("Exit", "Quit the game?", new LevelOverlay.Callback() {
                @Override
                public void onConfirm() {
                    game.platform.quitApp();
                }
            }, 0);
            return;
        }

        // GO TO PREVIOUS LEVEL SCROLL
        if(prevArrow.c(game.touchX, game.touchY)) {
            if (velocity < 20)
                velocity = 60;
            return;
        }

        // GO TO NEXT LEVEL SCROLL
        if (nextArrow.c(game.touchX, game.touchY)) {
            if (velocity > -20)
                velocity = -60;
            return;
        }

        int clicked = -1;
        for(int i = 0; i < levelButtons.length; i++){
            if(levelButtons[i].c(game.touchX, game.touchY)) {
                clicked = i;
            }
        }

        // SELECTING LEVEL
        if(clicked >= 0){
            selectedIndex = clicked;
            int stars = totalStars();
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
            if(!levelUnlocked[clicked]){    // LEVEL LOCKED
                game.playSound(assets.menuNoSound, 1);
                transitioning = true;
                tapTimer.setX(0.8f);
                ((a.a.c) a.a.c.a(tapTimer, 0, 0.2f).c(1)
                        .a(a.a.a.b.c)).a(game.tweenManager)
                        .a(new e() {
                            @Override
                            public void a(int type, a.a.a_2<?> source) {
                                transitioning = false;
                            }
                        });
            } else{
                int levelStunt[] = {0, 18, 36, 54, 72, 90, 108};
                if(stars < levelStunt[world]) {     //if less than condition,show how much needed to continue
                    int needed = levelStunt[world] - stars;
                    game.showDialog("Opps!", "You need "+ needed +" more Star to continue",null,4);
                    return;
                }
                pendingLevel = clicked;
                transitioning = true;
                game.playSound(assets.levelClickSound, 1);
                game.timeScale = 0.1f;
                tapTimer.setX(1);
                ((a.a.c) a.a.c.a(tapTimer, 0, 0.5f).c(1.2f)
                        .a(a.a.a.b.b)).a(game.tweenManager)
                        .a(new e() {
                            @Override
                            public void a(int type, a.a.a_2<?> source) {
                                game.startLevel(1);
                                g_2.d.a(null);
                            }
                        });
            }
        }
    }

    private void updateMenu(){
        if(g_2.d.b(4) && game.dialogTimer < 0){
            game.dialogTimer = 0.5f;
            game.showDialog("Exit", "Quit the game?", new LevelOverlay.Callback() {
                @Override
                public void onConfirm() {
                    game.platform.quitApp();
                }
            }, 0);
        }
        if(!scroller.isVisible() && !transitioning)
            updateScroll();
    }

    private void updateScroll(){
        if(velocity > 23.5f || velocity < -23.5f){
            offset += velocity;
        }
        velocity *= 0.95f;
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
        for(int i = 0; i < levelWave.length; i++){
            // wave of each world shrinks with its distance from the current scroll position
            levelWave[i] = timerA.getX() * 1.0f - Math.abs((-0) - (offset + screenWidth * i)) / screenWidth * 0.1f;
        }
        if(!game.dialogShown && velocity >= -23.5f && velocity <= 23.5f){
            float min = -1;
            int index = -1;

            for(int i = 0; i < levelWave.length; i++) {
                if(levelWave[i] > min){
                    min = levelWave[i];
                    index = i;
                }
            }
            float target = -screenWidth * index;

            if(offset > target){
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

    private void layoutLevelButtons(){
        // two rows of five buttons per world, spread apart by the world's wave
        float startX = (160 - levelButtons[0].e / 2);
        for(int i = 0, world = 0; i < levelButtons.length; world++){
            int x = world * screenWidth;
            for(int row = 0; row < 2; row++) {
                for (int col = 0; col < 5; col++) {
                    levelButtons[i].a(col * 120 + startX + x + offset,
                            (float) ((1.5 - levelWave[world]) * 150 *
                                    (row < 1 ? 1 : -1) + 230));
                    i++;
                }
            }
        }
        float prevX = (offset < -(screenWidth/2)) ? 10-bob : -100;
        float nextX = (offset > -(screenWidth * unlockedWorlds.length) + screenWidth + screenWidth/2) ? bob+708 : 900;
        prevX = com.badlogic.gdx.math.f.b(prevArrow.c, prevX, delta * 5);
        nextX = com.badlogic.gdx.math.f.b(nextArrow.c, nextX, delta * 5);
        prevArrow.a(prevX);
        nextArrow.a(nextX);
    }

    private int totalStars(){
        int stars = 0;
        for(int s : starsCollected)
            stars +=s;
        stars += starsBought;
        return stars;
    }

    public void update(float delta) {
        this.delta = delta;
        if(state == 0){
            updateMenu();
        } else{
            scroller.update(delta);
        }
        time += delta * 300;
        bob = (com.badlogic.gdx.math.f.c(time) * 2) * 3.5f;
    }

    @Override
    public boolean a(float x, float y, float deltaX, float deltaY) {
        if(!active) return false;

        if(state == 0){
            offset += deltaX/scaleX;
            if(pressTimer.getX() == 1){
                a.a.c.a(pressTimer, 0, 0.3f)
                        .c(0).a(a.a.a.a_2.a)
                        .a(game.tweenManager);
            }
        } else if(state == 2 && gridBounds.c(game.touchX, game.touchY))
            scroller.scroll(deltaX/scaleX);

        return false;
    }

    @Override
    public boolean a(float velocityX, float velocityY, int button) {
        if(!active) return false;
        if(state == 0){
            velocity = (velocityX/35)/scaleX;
        }else if(state == 2 && gridBounds.c(game.touchX, game.touchY)){
            scroller.fling(velocityX/35/scaleX);
        }
        return false;
    }

    @Override
    public boolean a(float x, float y, int pointer, int button) {
        return false;
    }

    public boolean isLevelUnlocked(int level){
        int stars = totalStars();
        int world = 0;
        for(int i = 9; i < level; i += 10)
            world++;
        int levelStunt[] = {0, 18, 36, 54, 72, 90, 108};
        return (level < levelButtons.length && stars >= levelStunt[world] && unlockedWorlds[world]);
    }

    public void restart(){
        start();
    }

    @Override
    public boolean b(float x, float y, int count, int button) {
        if(!active) return false;
        if(state == 0)
            handleTap();
        else if(scroller.isVisible())
            scroller.handleTouch();
        return false;
    }

    public void deactivate(){
        active = false;
        assets.setHomeBackgroundLoaded(false);
    }

    public void start(){
        game.viewport.getCamera().m = 1;
        game.viewport.setPosition(0, 0, 1);
        game.viewport.apply();
        active = true;
        state = 0;
        assets.setHomeBackgroundLoaded(true);
        g_2.d.a(inputHandler);

        timerA.setX(0);
        timerB.setX(0);
        tapTimer.setX(1);
        pressTimer.setX(0);

        ((a.a.c) a.a.c.a(timerA, 0, 1).c(1)
                .a(0.5f)).a(g.x)
                .a(game.tweenManager);

        ((a.a.c) a.a.c.a(timerB, 0, 1).c(1)
                .a(1.5f)).a(g.x)
                .a(game.tweenManager);

        assets.setMusicTrack(0);
        game.timeScale = 0.5f;

        if(game.platform.isNewDay() && !paused) {   //Daily gift
            int dailyCoins = (game.random.nextInt(5) + 1) * 10000;
            String dailyCoinStr = dailyCoins+"";
            game.showDialog("Daily Gifts", "You've got daily "+dailyCoinStr+" Coins", null, 4);
            game.addCoins(dailyCoins);
            prefs.a("lastOpen", game.platform.currentTime());
            prefs.a();
        } else if(game.canOfferRate() && !game.save.rated && !paused){
            game.showDialog("Free Coins", "Rate Me on Playstore and unlock 100,000 Coins FREE!", new LevelOverlay.Callback(){
                @Override
                public void onConfirm(){
                    rateGame();
                }
            }, 0);
        } else if(game.save.rated && !game.save.rewardClaimed  && !paused){ //rate application reward coins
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

    public void saveProgress(){
        for(int i = 0; i < settingsOn.length; i++)
            prefs.a("setting"+i, settingsOn[i]);
        prefs.a("ratedApp", game.save.rated);
        prefs.a("ratedCoin", game.save.rewardClaimed);
        for(int i = 0; i < starsCollected.length; i++)
            prefs.a("starsCollected" + i, starsCollected[i]);
        prefs.a("starsBought", starsBought);
        for(int i = 0; i < levelUnlocked.length; i++)
            prefs.a("levelUnlocked" + i, levelUnlocked[i]);
        for(int i = 0; i < itemUnlocks.length; i++)
            prefs.a("itemUnlock" + i, itemUnlocks[i]);
    }

    public int lastOpenTime(){
        return prefs.b("lastOpen", 0);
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



    public void draw() {
        assets.mainFont.a(1, 1, 1, 1);
        batch.a(1, 1, 1, 1);
        batch.a();
        batch.i();
        batch.a(assets.homeBackground, 0, 0, 800, 480);
        batch.f();
        if(state == 0){
            batch.a(assets.starCollected, 400 - assets.regionWidth(assets.starCollected)/2, 0,
                    (assets.regionWidth(assets.starCollected)/2), 0, assets.regionWidth(assets.starCollected), assets.regionHeight(assets.starCollected),
                    timerA.getX(), timerA.getX(), 0);

            assets.mainFont.c().a(Math.max(0.01f, timerA.getX() * 0.56f));
            assets.mainFont.a(batch, totalStars()+"", 330, timerA.getX() * 20 + 35, 200, 1, true);
            float levelWidth = levelButtons[0].e;
            float levelHeight = levelButtons[0].f;
            for(int i = 0; i < levelButtons.length; i++){
                int page = i / 10;
                com.badlogic.gdx.graphics.g2d.m levelButtonRegion = assets.levelButtons[page > 3 ? 4 : page];
                if(levelButtons[i].c + levelButtons[i].e > 0 && levelButtons[i].c < 800) {
                    // only buttons that are on screen
                    float buttonWidth = assets.regionWidth(levelButtonRegion);
                    float buttonHeight = assets.regionHeight(levelButtonRegion);
                    float buttonLocX = levelButtons[i].c + levelWidth/2 - buttonWidth/2;
                    float buttonLocY = levelButtons[i].d + levelHeight/2 - buttonHeight/2;
                    if(!unlockedWorlds[page]) {
                        batch.a(1f, 1f, 1f, 0.1f);
                        batch.a(assets.levelButtons[4], buttonLocX, buttonLocY, buttonWidth/2, buttonHeight/2,
                                buttonWidth, buttonHeight, timerA.getX(), timerA.getX(), 0);
                        if(i % 10 == 2) {
                            assets.textFont.a(1, 1, 1, 0.80f);
                            game.drawText(batch, assets.textFont, "Coming Soon...", offset+200+page*800,
                                    320, 400, 1, true, 200, Math.max(0.01f, timerA.getX() * 1));
                            assets.textFont.a(1, 1, 1, 1);
                        }
                        batch.a(1f, 1f, 1f, 1);
                    }else if(transitioning && i == selectedIndex){
                        // selected level while its tap animation runs
                        if(!levelUnlocked[i]) {
                            batch.a(com.badlogic.gdx.graphics.b.e);
                            batch.a(levelButtonRegion, buttonLocX, buttonLocY, buttonWidth/2, buttonHeight/2,
                                    buttonWidth, buttonHeight, tapTimer.getX(), tapTimer.getX(), 0);
                            batch.a(1, 1, 1, 1);
                            batch.a(assets.levelLock, levelButtons[i].c+30, levelButtons[i].d+65,
                                    assets.regionWidth(assets.levelLock)/2, assets.regionHeight(assets.levelLock)/2,
                                    assets.regionWidth(assets.levelLock), assets.regionHeight(assets.levelLock),
                                    tapTimer.getX(), tapTimer.getX(), 0);
                        }else {
                            batch.a(levelButtonRegion, buttonLocX, buttonLocY, buttonWidth/2, buttonHeight/2,
                                    buttonWidth, buttonHeight, tapTimer.getX(), tapTimer.getX(), 0);
                            int stars = starsCollected[i];
                            batch.a(assets.starFrames[stars], levelButtons[i].c+10,
                                    levelButtons[i].d+55 - tapTimer.getX() * 40.f, (assets.regionWidth(assets.starFrames[stars])/2),
                                    assets.regionHeight(assets.starFrames[stars])/2,
                                    assets.regionWidth(assets.starFrames[stars]), assets.regionHeight(assets.starFrames[stars]),
                                    tapTimer.getX(), tapTimer.getX(), 0);
                            assets.mainFont.c().a(Math.max(0.01f, tapTimer.getX() * 0.66f));
                            assets.mainFont.a(batch, Integer.toString(i+1), levelButtons[i].c + 5,
                                    levelButtons[i].d + 50 + tapTimer.getX() * 50.f, 100, 1, true);
                        }
                    } else{
                        // locked level
                        if(!levelUnlocked[i]){
                            batch.a(com.badlogic.gdx.graphics.b.e);
                            batch.a(levelButtonRegion, buttonLocX, buttonLocY, buttonWidth/2, buttonHeight/2,
                                    buttonWidth, buttonHeight, timerA.getX(), timerA.getX(), 0);
                            batch.a(1, 1, 1, 1);
                            batch.a(assets.levelLock, levelButtons[i].c+30, levelButtons[i].d+65,
                                    assets.regionWidth(assets.levelLock)/2, assets.regionHeight(assets.levelLock)/2,
                                    assets.regionWidth(assets.levelLock), assets.regionHeight(assets.levelLock),
                                    timerA.getX(), timerA.getX(), 0);
                        }else {
                            // levels UI
                            //levelButtonRegion is the world base color
                            batch.a(levelButtonRegion, buttonLocX, buttonLocY, buttonWidth/2, buttonHeight/2,
                                    buttonWidth, buttonHeight, timerA.getX(), timerA.getX(), 0);
                            int stars = starsCollected[i];
                            batch.a(assets.starFrames[stars], levelButtons[i].c+10,
                                    levelButtons[i].d+timerA.getX() * 15.f, (assets.regionWidth(assets.starFrames[stars])/2),
                                    assets.regionHeight(assets.starFrames[stars])/2,
                                    assets.regionWidth(assets.starFrames[stars]), assets.regionHeight(assets.starFrames[stars]),
                                    timerA.getX(), timerA.getX(), 0);
                            assets.mainFont.c().a(Math.max(0.01f, timerA.getX() * 0.66f));
                            // level number
                            assets.mainFont.a(batch, Integer.toString(i+1), levelButtons[i].c + 5,
                                    levelButtons[i].d + 50 + timerA.getX() * 50.f, 100, 1, true);
                        }
                    }
                }
            }

            batch.a(assets.levelNext, prevArrow.c + prevArrow.e / 2 + assets.regionWidth(assets.levelNext)/2,
                    prevArrow.d + prevArrow.f / 2 - assets.regionHeight(assets.levelNext)/2,
                    (assets.regionWidth(assets.levelNext) / 2),
                    (assets.regionHeight(assets.levelNext) / 2),
                    -assets.regionWidth(assets.levelNext), assets.regionHeight(assets.levelNext), timerA.getX(), timerA.getX(), 0);
            batch.a(assets.levelNext, nextArrow.c + nextArrow.e / 2 - assets.regionWidth(assets.levelNext)/2,
                    nextArrow.d + nextArrow.f / 2 - assets.regionHeight(assets.levelNext)/2,
                    (assets.regionWidth(assets.levelNext) / 2),
                    (assets.regionHeight(assets.levelNext) / 2),
                    assets.regionWidth(assets.levelNext), assets.regionHeight(assets.levelNext), timerA.getX(), timerA.getX(), 0);

            for(int i = 0; i < unlockedWorlds.length; i++) {
                batch.a(assets.dot, i * 40 + 260, timerA.getX() * 140 + -30,
                        assets.regionWidth(assets.dot)/2,
                        assets.regionHeight(assets.dot)/2,
                        assets.regionWidth(assets.dot), assets.regionHeight(assets.dot),
                        timerA.getX(), timerA.getX(), 0);
                if (i == Math.round(Math.abs(offset / screenWidth)))
                    batch.a(assets.dotOn, i * 40 + 265, timerA.getX() * 140 + -25,
                            assets.regionWidth(assets.dotOn)/2,
                            assets.regionHeight(assets.dotOn)/2,
                            assets.regionWidth(assets.dotOn), assets.regionHeight(assets.dotOn),
                            levelWave[i], levelWave[i], 0);
            }

            //DRAW BUTTONS
            batch.a(1, 1, 1, 1);
            batch.a(assets.optionButton, settingsButton.c, settingsButton.d,
                    (assets.regionWidth(assets.optionButton)/2), assets.regionHeight(assets.optionButton)/2,
                    assets.regionWidth(assets.optionButton), assets.regionHeight(assets.optionButton),
                    timerA.getX(), timerA.getX(), 0);
            batch.a(assets.shopButton, menuButton.c, menuButton.d,
                    (assets.regionWidth(assets.shopButton)/2), assets.regionHeight(assets.shopButton)/2,
                    assets.regionWidth(assets.shopButton), assets.regionHeight(assets.shopButton),
                    timerA.getX(), timerA.getX(), 0);
            batch.a(assets.rateButton, reviewButton.c, reviewButton.d,
                    (assets.regionWidth(assets.rateButton)/2), assets.regionHeight(assets.rateButton)/2,
                    assets.regionWidth(assets.rateButton), assets.regionHeight(assets.rateButton),
                    timerA.getX(), timerA.getX(), 0);
            batch.a(assets.exitButton, exitButton.c, exitButton.d,
                    (assets.regionWidth(assets.exitButton)/2), assets.regionHeight(assets.exitButton)/2,
                    assets.regionWidth(assets.exitButton), assets.regionHeight(assets.exitButton),
                    timerA.getX(), timerA.getX(), 0);
            //DRAW BUTTONS END

        } else{
            scroller.render();
        }
        batch.b();
    }

}
