package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.selmerex.jungleboyadvantures.Game;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.esotericsoftware.spine.Skeleton;
import com.selmerex.jungleboyadvantures.gameplay.GameAssets;
import com.selmerex.jungleboyadvantures.gameplay.SpeechBubble;
import com.selmerex.jungleboyadvantures.gameplay.TileMapQuery;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

import java.util.Random;

public class Player {
    public float velocityX;
    public float velocityY;
    private float dustTimer;
    private boolean initialized;
    private boolean stunned;
    private float jumpForce;
    private float blinkTimer;
    private boolean animLocked;
    private float diveTimer;
    private float hitCooldown;
    private float recoverTimer;
    private float highlightTimer;
    public boolean onGround;
    private boolean onMovingPlatform;
    private float boostTimer;
    private float boostDuration;
    private float maxSpeed;
    private boolean effectPlaying;
    private int effectFrame;
    private float effectTimer;
    private boolean invincible;
    private int groundCol;
    private int groundRow;
    private int tileX;
    private int tileY;
    public int jumpCount;
    public boolean alive;
    public int ammo;
    float deltaTime;
    public boolean riding;
    public boolean bouncing;
    public boolean begun;
    public boolean divePending;
    public int resetCounter;
    public boolean jumping;
    public int lives;
    public boolean airborne;
    public Vector2 position;
    private InputAdapter inputListener = new InputAdapter() {

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            if (pointer < 5) {
                float x = (float) screenX * 800.0f / Gdx.graphics.getWidth();
                float y = (Gdx.graphics.getHeight() - screenY) * 480.0f / Gdx.graphics.getHeight();
                if (pointer == pointerMoveRight) {
                    if (level.slot0Rect.contains(x, y)) {
                        pointerMoveLeft = pointer;
                        pointerMoveRight = -1;
                    }
                } else if (pointer == pointerMoveLeft) {
                    if (level.slot1Rect.contains(x, y)) {
                        pointerMoveRight = pointer;
                        pointerMoveLeft = -1;
                    }
                }
                if (pointer == pointerJump) {
                    if (level.slot2Rect.contains(x, y)) {
                        pointerFire = pointer;
                        pointerJump = -1;
                    }
                } else if (pointer == pointerFire) {
                    if (level.slot3Rect.contains(x, y)) {
                        pointerJump = pointer;
                        pointerFire = -1;
                    }
                }
            }
            return true;
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (pointer < 5) {
                float x = (float) screenX * 800.0f / Gdx.graphics.getWidth();
                float y = (Gdx.graphics.getHeight() - screenY) * 480.0f / Gdx.graphics.getHeight();
                if (level.slot0Rect.contains(x, y)) {
                    pointerMoveLeft = pointer;
                }
                if (level.slot1Rect.contains(x, y)) {
                    pointerMoveRight = pointer;
                }
                if (level.slot3Rect.contains(x, y)) {
                    pointerJump = pointer;
                }
                if (level.slot2Rect.contains(x, y)) {
                    pointerFire = pointer;
                }
                if (level.slot4Rect.contains(x, y)) {
                    pointerSpecial = pointer;
                }
                for (int i = 0; i < level.itemSlotRects.length; i++) {
                    if (level.itemSlotRects[i].contains(x, y)) {
                        pointerItems[i] = pointer;
                    }
                }
            }
            return true;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (pointer < 5) {
                float x = (float) screenX * 800.0f / Gdx.graphics.getWidth();
                float y = (Gdx.graphics.getHeight() - screenY) * 480.0f / Gdx.graphics.getHeight();
                if (pointerMoveLeft == pointer) {
                    pointerMoveLeft = -1;
                }
                if (pointerMoveRight == pointer) {
                    pointerMoveRight = -1;
                }
                if (pointerJump == pointer) {
                    pointerJump = -1;
                }
                if (pointerFire == pointer) {
                    pointerFire = -1;
                }
                if (pointerSpecial == pointer) {
                    pointerSpecial = -1;
                }
                for (int i = 0; i < level.itemSlotRects.length; i++) {
                    if (pointerItems[i] == pointer) {
                        if (level.itemSlotRects[i].contains(x, y)) {
                            useItem(i);
                            pointerItems[i] = -1;
                        } else {
                            pointerItems[i] = -1;
                        }
                    }
                }
            }
            return true;
        }
    };
    public Rectangle bounds = new Rectangle();
    private Rectangle currentPlatform = new Rectangle();
    private String label = "";
    public int pointerFire = -1;
    private Random random = new Random();
    public int[] itemCounts = new int[4];
    public int pointerMoveLeft = -1;
    private String animName = "idle";
    public int[] pointerItems = new int[]{-1, -1, -1, -1};
    private Rectangle lastPlatform = new Rectangle();
    public int pointerMoveRight = -1;
    public int pointerSpecial = -1;
    public int pointerJump = -1;
    Game game;
    GameAssets assets;
    com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
    private TileMapQuery map;
    LevelScreen level;
    public Skeleton skeleton;
    public com.esotericsoftware.spine.AnimationState animState;
    private int[] ledgeIds;
    private float[] ledgeTimers;
    private InputProcessor activeInput;
    private float animSpeed;

    public Player(Game game) {
        bounds.setSize(35, 55);
        this.game = game;
        assets = game.assets;
        batch = game.batch;
        map = game.currentLevel.tileGrid;
        level = game.currentLevel;
        skeleton = new Skeleton(assets.playerSkeleton);
        skeleton.updateWorldTransform();
        animState = new com.esotericsoftware.spine.AnimationState(new com.esotericsoftware.spine.AnimationStateData(assets.playerSkeleton));
        animState.setAnimation(0, "idle", true);
        ledgeIds = new int[]{-999, -999, -999};
        ledgeTimers = new float[]{0f, 0f, 0f};
        activeInput = inputListener;
        animSpeed = 2f;
    }

    public Vector2 getCenter() {
        return new Vector2(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
    }


    public void update(float delta) {
        this.deltaTime = delta;
        animState.update(delta);
        level.updatePowerups();
        if (!alive)
            this.updateDead();
        else {
            if (isOnLadder()) {
                updateClimbing2();
            } else {
                handleGroundDive();
            }
        }
        updateHorizontal();
        updateFlicker();
        tileX = map.toTileX(bounds.x + bounds.width / 2);
        tileY = map.toTileY(bounds.y + bounds.height / 2);
        checkHazards();
        tickHurtTimer();
    }

    private void handleGroundDive() {
        this.maxSpeed = 270.0f;
        if (this.isInDiveZone()) {
            this.setLayerWeights(true);
            this.updateDiving();
        } else {
            this.setLayerWeights(false);
            this.updateJumping();
        }
        this.handleInput();
        this.updateVertical();
        this.updateClimbing();
        if (this.animState.getTimeScale() != 1.0f) {
            this.animState.setTimeScale(1.0f);
        }
        if (this.animState.getCurrent(7) != null) {
            this.animState.clearTrack(7);
        }
    }

    private void updateHorizontal() {
        float f1;
        Rectangle rectangle = this.bounds;
        rectangle.x = (this.hasFlash() ? 1.5f : 1.0f) * this.deltaTime * this.velocityX + rectangle.x;
        if (this.isInDiveZone()) {
            f1 = 110.0f;
        } else {
            f1 = 125.0f;
        }
        if (this.alive) {
            if (this.velocityX > 0.0f) {
                this.velocityX = (float) (Math.floor(this.velocityX * 100.0f) / f1);
                this.pushLeft();
            }
            if (this.velocityX < 0.0f) {
                this.velocityX = (float) (Math.ceil(this.velocityX * 100.0f) / f1);
                this.pushRight2();
            }
        }
    }

    private void updateDead() {
        this.updateVertical();
        if (this.bounds.y < this.level.camera.getCamera().position.y - 400.0f && !this.begun) {
            this.level.playSound(this.assets.gameOverSound, 1.0f);
            this.begun = true;
            this.game.showDialog("", "", null, 2);
        }
    }

    private void tickHurtTimer() {
        if (this.stunned && this.alive && this.recoverTimer > 0.0f) {
            this.recoverTimer = this.recoverTimer - this.deltaTime;
            if (this.recoverTimer <= 0.0f) {
                this.respawn();
            }
        }
    }

    private void handleInput() {
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            if (this.pointerMoveRight > -1 || Gdx.input.isKeyPressed(32)) {
                this.pushRight();
            } else if (this.pointerMoveLeft > -1 || Gdx.input.isKeyPressed(29)) {
                this.moveLeft();
            } else if (this.onGround && !this.isInDiveZone()) {
                this.setAnimation("idle", true);
            }
        } else {
            if (Gdx.input.isKeyPressed(22) || Gdx.input.isKeyPressed(32)) {
                this.pushRight();
            } else {
                if (!Gdx.input.isKeyPressed(21)) {
                    if (!Gdx.input.isKeyPressed(29)) {
                        if (this.onGround && !this.isInDiveZone()) {
                            this.setAnimation("idle", true);
                        }
                        return;
                    }
                }
                this.moveLeft();
            }
        }
    }

    private void updateVertical() {
        if (this.isFalling()) {
            if (this.velocityY > -500.0f) {
                this.velocityY = this.isAlive() ? this.velocityY - this.deltaTime * 60.0f * 25.0f : this.velocityY - this.deltaTime * 40.0f * 25.0f;
            }
            this.updateBoost(true);
        } else if (!this.isOnGround()) {
            this.velocityY = (float) (Math.floor(this.velocityY * 100.0f) / (this.isOnLadder() ? 125 : 110));
            this.spawnDust();
        } else {
            this.velocityY = this.velocityY - this.deltaTime * 60.0f * 25.0f;
            this.updateBoost(true);
        }
        Rectangle rectangle = this.bounds;
        rectangle.y = (this.hasFlash() ? 1.5f : 1.0f) * this.deltaTime * this.velocityY + rectangle.y;
        if (this.velocityY <= 0.0f) {
            this.handleSolidCollision(true);
        } else if (this.velocityY > 0.0f) {
            this.handleSolidCollision(false);
        }
    }

    private boolean isFalling() {
        return !this.isInDiveZone() && !this.isOnLadder() && !this.riding && !this.bouncing;
    }

    private boolean isOnGround() {
        return (this.map.hasPropertyAt(this.level.waterLayer, this.bounds.x + this.bounds.width / 2, this.bounds.y, "surface") || this.map.hasPropertyAt(this.level.diveZoneLayer, this.bounds.x + this.bounds.width / 2, this.bounds.y, "surface")) && this.pointerJump <= -1 && !Gdx.input.isKeyPressed(51);
    }

    private void spawnDust() {
        if (!this.isInDiveZone()) {
            return;
        }
        float f1 = Math.max(Math.abs(this.velocityX), Math.abs(this.velocityY)) * 0.3f + 10f;
        if (this.dustTimer < 5f) {
            this.dustTimer += this.deltaTime * f1;
        } else {
            this.dustTimer = 0f;
            this.level.addEffect(new Circle(this.bounds.x + this.bounds.width / 2, this.bounds.y + this.bounds.height / 2, this.bounds.width / 2));
        }
        this.updateBoost(false);
    }

    private boolean isOnLadder() {
        return this.map.hasProperty(this.tileX, this.tileY, "ladder") && (!this.map.hasProperty(this.tileX, this.tileY, "ladder_end") || this.bounds.y <= this.tileY * this.level.worldLayer.getTileHeight() + this.level.worldLayer.getTileHeight() - this.bounds.height);
    }

    private MovingPlatform findVine() {
        for (Enemy actor : this.level.actors) {
            if (!(actor instanceof MovingPlatform)) continue;
            MovingPlatform platform = (MovingPlatform) actor;
            if (!Intersector.overlaps(platform.bounds, this.bounds)) continue;
            return platform;
        }
        return null;
    }

    private Crate findPole() {
        for (Enemy actor : this.level.actors) {
            if (!(actor instanceof Crate)) continue;
            Crate crate = (Crate) actor;
            if (!Intersector.overlaps(crate.bounds, this.bounds)) continue;
            return crate;
        }
        return null;
    }

    private DirectionalTrigger findCrate() {
        for (Enemy actor : this.level.actors) {
            if (!(actor instanceof DirectionalTrigger)) continue;
            DirectionalTrigger trigger = (DirectionalTrigger) actor;
            if (!Intersector.overlaps(trigger.area, this.bounds)) continue;
            return trigger;
        }
        return null;
    }

    private void snapOutOfWallRight() {
        float f1 = this.bounds.x + this.bounds.width;
        if (this.map.hasPropertyAt(f1, this.bounds.y, "blocked") || this.map.hasPropertyAt(f1, this.bounds.y + this.bounds.getHeight() / 2f, "blocked") || this.map.hasPropertyAt(f1, this.bounds.y + this.bounds.getHeight(), "blocked")) {
            this.bounds.x = this.map.toTileX(f1) * this.level.worldLayer.getTileWidth() - this.bounds.width;
        }
    }

    private void snapOutOfWallLeft() {
        Rectangle rectangle = this.bounds;
        if (this.map.hasPropertyAt(rectangle.x, rectangle.y, "blocked") || this.map.hasPropertyAt(rectangle.x, rectangle.y + rectangle.getHeight() / 2f, "blocked") || this.map.hasPropertyAt(rectangle.x, rectangle.y + rectangle.getHeight(), "blocked")) {
            rectangle.x = (this.map.toTileX(rectangle.x) + 1) * this.level.worldLayer.getTileWidth();
        }
    }

    private void updateClimbing2() {
        this.setAnimation(7, "climb", true);
        this.setLayerWeights(true);
        boolean moving = false;
        this.jumping = false;
        this.animLocked = false;
        this.jumpCount = 2;
        if (this.isOnLadder() && this.airborne) {
            if (Gdx.input.isKeyPressed(32) || this.pointerMoveRight > -1) {
                this.pushRight();
            } else {
                if (Gdx.input.isKeyPressed(29) || this.pointerMoveLeft > -1) {
                    this.moveLeft();
                }
            }
            moving = true;
        }
        if (!Gdx.input.isKeyPressed(51) && this.pointerJump <= -1) {
            if (Gdx.input.isKeyPressed(47) || this.pointerFire > -1) {
                this.climbDown();
                moving = true;
            }
        } else {
            this.climbUp();
            moving = true;
        }
        if (!this.airborne || this.animState.getCurrent(7) == null) {
            if (this.animState.getCurrent(7) != null) {
                this.animState.clearTrack(7);
            }
            this.handleInput();
        } else if (this.map.hasProperty(this.tileX, this.tileY, "ladder_end") && !(this.bounds.y <= this.tileY * this.level.worldLayer.getTileHeight() + this.level.worldLayer.getTileHeight() - this.bounds.height - 1f)) {
            this.bounds.y = this.tileY * this.level.worldLayer.getTileHeight() + this.level.worldLayer.getTileHeight() - this.bounds.height - 1f;
            this.animState.getCurrent(7).setTimeScale(0.0f);
        } else {
            this.animState.getCurrent(7).setTimeScale(moving ? 1.0f : 0.0f);
        }
        this.updateClimbing();
        this.updateVertical();
    }

    // Weak tiles under the player's left and right edges crumble after being stood on for a while.
    private void updateLedge(float y, boolean reset) {
        int[] tileIds = this.ledgeIds;
        float[] timers = this.ledgeTimers;
        if (reset) {
            for (int i = 0; i < tileIds.length; ++i) {
                tileIds[i] = -999;
                timers[i] = 0.0f;
            }
            return;
        }
        int row = this.map.toTileY(y);
        int leftCol = this.map.toTileX(this.bounds.x + 1f);
        if (!this.map.hasProperty(leftCol, row, "weak")) {
            leftCol = -999;
        }
        int rightCol = this.map.toTileX(this.bounds.x + this.bounds.width - 1f);
        if (!this.map.hasProperty(rightCol, row, "weak")) {
            rightCol = -999;
        }
        if (leftCol > -999 && leftCol == rightCol) {
            tileIds[1] = leftCol;
            if (tileIds[2] == tileIds[1]) {
                timers[1] = timers[2];
            } else if (tileIds[0] == tileIds[1]) {
                timers[1] = timers[0];
            }
            if (tileIds[2] > -999 || tileIds[0] > -999) {
                tileIds[2] = -999;
                tileIds[0] = -999;
                timers[2] = 0f;
                timers[0] = 0f;
            }
        } else if (leftCol == -999 && rightCol > -999) {
            tileIds[1] = rightCol;
        } else if (leftCol > -999 && rightCol == -999) {
            tileIds[1] = leftCol;
        } else if (leftCol > -999 && rightCol > -999) {
            tileIds[0] = leftCol;
            tileIds[2] = rightCol;
            if (tileIds[0] == tileIds[1]) {
                timers[0] = timers[1];
            } else if (tileIds[2] == tileIds[1]) {
                timers[2] = timers[1];
            }
            if (tileIds[1] > -999) {
                tileIds[1] = -999;
                timers[1] = 0f;
            }
        } else {
            tileIds[2] = -999;
            tileIds[0] = -999;
            tileIds[1] = -999;
            timers[2] = 0f;
            timers[0] = 0f;
            timers[1] = 0.0f;
        }
        for (int i = 0; i < tileIds.length; ++i) {
            if (tileIds[i] > -999) {
                timers[i] += this.deltaTime;
                if (timers[i] >= 0.35f) {
                    this.level.placeBlock(tileIds[i], row, this.level.tileFramesB, 0.2f);
                    this.level.playSound(this.assets.weakSound, 1.0f);
                    timers[i] = 0.0f;
                    tileIds[i] = -999;
                }
            }
        }
    }

    private void updateGroundTile() {
        if (this.isInDiveZone() || this.isInWater() || this.map.hasPropertyAt(this.bounds.x, this.bounds.y - 1f, "weak") || this.map.hasPropertyAt(this.bounds.x + this.bounds.width, this.bounds.y - 1f, "weak")) {
            return;
        }
        if (this.map.hasPropertyAt(this.bounds.x + this.bounds.width / 2, this.bounds.y - 1f, "blocked")) {
            this.groundCol = this.map.toTileX(this.bounds.x + this.bounds.width / 2);
        } else if (this.map.hasPropertyAt(this.bounds.x, this.bounds.y - 1f, "blocked")) {
            this.groundCol = this.map.toTileX(this.bounds.x);
        } else if (this.map.hasPropertyAt(this.bounds.x + this.bounds.width, this.bounds.y - 1f, "blocked")) {
            this.groundCol = this.map.toTileX(this.bounds.x + this.bounds.width);
        }
        this.groundRow = this.map.toTileY(this.bounds.y);
    }

    public void setCenter(float x, float y) {
        this.bounds.setPosition(x - this.bounds.width / 2, y - this.bounds.height / 2);
    }

    private RotatingPlatform.Orbiter findSlideAt(RotatingPlatform platform) {
        for (RotatingPlatform.Orbiter slide : platform.children) {
            if (!Intersector.overlaps(slide.bounds, this.bounds)) continue;
            return slide;
        }
        return null;
    }

    public void render(float x, float y, float delta) {
        this.skeleton.setX(x);
        this.skeleton.setY(y - 20f);
        this.animState.apply(this.skeleton);
        this.skeleton.updateWorldTransform();
        this.game.skeletonRenderer.draw(this.batch, this.skeleton);
        if (this.effectPlaying) {
            if (this.effectTimer < 0.05f) {
                this.effectTimer += delta;
            } else {
                this.effectTimer = 0.0f;
                ++this.effectFrame;
                if (this.effectFrame >= this.assets.poffFrames.length) {
                    this.effectPlaying = false;
                    this.effectFrame = 0;
                    return;
                }
            }
            Rectangle rectangle = this.bounds;
            float frameWidth = this.assets.regionWidth(this.assets.poffFrames[this.effectFrame]);
            float frameHeight = this.assets.regionHeight(this.assets.poffFrames[this.effectFrame]);
            this.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            float halfWidth = frameWidth / 2.0f;
            float halfHeight = frameHeight / 2.0f;
            this.batch.draw(this.assets.poffFrames[this.effectFrame], rectangle.x + rectangle.width / 2.0f - halfWidth, rectangle.y + rectangle.height / 2.0f - halfHeight, halfWidth, halfHeight, frameWidth, frameHeight, 1.0f, 1.0f, 0.0f);
        }
    }

    public void setTimeScale(float scale) {
        this.skeleton.getColor().a = scale;
    }

    public void collectItem(int type) {
        if (type == 6 || type == 1) {
            this.collectPickup(type, false);
            return;
        }
        this.level.playSound(this.assets.powerTakeSound, 1.0f);
        if (type == 4) {
            this.level.setPowerupActive(0, true);
        } else if (type == 3) {
            this.level.setPowerupActive(2, true);
        } else if (type == 5) {
            this.level.setPowerupActive(3, true);
        } else if (type == 2) {
            this.level.setPowerupActive(1, true);
        }
    }

    private void handleSolidCollision(boolean movingDown) {
        if (!this.canAct()) {
            return;
        }
        float edgeY = this.bounds.y + this.bounds.getHeight();
        if (movingDown) {
            edgeY = this.bounds.y;
        }
        int row = this.map.toTileY(edgeY);
        this.onGround = false;
        if (!this.map.hasPropertyAt(this.bounds.x + this.bounds.width / 2, edgeY, "blocked") && !this.map.hasPropertyAt(this.bounds.x + 1f, edgeY, "blocked") && !this.map.hasPropertyAt(this.bounds.x + this.bounds.width - 1f, edgeY, "blocked")) {
            this.airborne = true;
            this.updateLedge(edgeY, true);
        } else if (movingDown) {
            this.bounds.y = row * this.level.worldLayer.getTileHeight() + this.level.worldLayer.getTileHeight();
            this.velocityY = 0.0f;
            this.land();
            this.updateLedge(edgeY, false);
            this.updateGroundTile();
        } else {
            if (!this.map.hasPropertyAt(this.bounds.x + this.bounds.width / 2, edgeY, "coinBox") && !this.map.hasPropertyAt(this.bounds.x + 1f, edgeY, "coinBox") && !this.map.hasPropertyAt(this.bounds.x + this.bounds.width - 1f, edgeY, "coinBox")) {
                this.bounds.y = row * this.level.worldLayer.getTileHeight() - this.bounds.getHeight() - 1f;
                this.velocityY = 0.0f;
            }
            this.breakTilesAt(row);
        }
        // The bouncer is the last one met in the list; any other hit before the loop ends clears it.
        LevelExit bouncer = null;
        DirectionalTrigger trigger = null;
        SpeechBubble bubble = null;
        Crate crate = null;
        MovingPlatform movingPlatform = null;
        PathPlatform pathPlatform = null;
        for (Enemy actor : this.level.actors) {
            if (actor instanceof com.selmerex.jungleboyadvantures.enemies.Walker) {
                com.selmerex.jungleboyadvantures.enemies.Walker enemy = (com.selmerex.jungleboyadvantures.enemies.Walker) actor;
                if (Intersector.overlaps(this.bounds, enemy.bounds) && enemy.canAct) {
                    if (this.canStomp(enemy)) {
                        enemy.startHurt(this.bounds.x);
                        this.bounds.y = enemy.bounds.y + enemy.bounds.height;
                        this.land();
                        this.startJump();
                    }
                    bouncer = null;
                    break;
                }
            } else if (actor instanceof SpeechBubble) {
                if (Intersector.overlaps(((SpeechBubble) actor).bounds, this.bounds)) {
                    bubble = (SpeechBubble) actor;
                    bouncer = null;
                    break;
                }
            } else if (actor instanceof RotatingPlatform) {
                if (this.findSlideAt((RotatingPlatform) actor) != null) {
                    RotatingPlatform.Orbiter slide = this.findSlideAt((RotatingPlatform) actor);
                    slide.riding = this.bounds.y + this.bounds.height / 2.0f > slide.bounds.y + slide.bounds.height / 2.0f;
                    if (slide.riding) {
                        this.bounds.y = slide.bounds.y + slide.bounds.height;
                        this.land();
                        this.velocityY = 0.0f;
                    }
                    bouncer = null;
                    break;
                }
            } else if (actor instanceof PathPlatform) {
                if (Intersector.overlaps(((PathPlatform) actor).bounds, this.bounds)) {
                    pathPlatform = (PathPlatform) actor;
                    bouncer = null;
                    break;
                }
            } else if (actor instanceof MovingPlatform) {
                if (Intersector.overlaps(((MovingPlatform) actor).bounds, this.bounds)) {
                    movingPlatform = (MovingPlatform) actor;
                    bouncer = null;
                    break;
                }
            } else if (actor instanceof Puff) {
                if (Intersector.overlaps(((Puff) actor).bounds, this.bounds)) {
                    if (movingDown) {
                        ((Puff) actor).trigger();
                        this.velocityY = ((Puff) actor).radius;
                        this.level.playSound(this.assets.trampolineSound, 1.0f);
                    }
                    bouncer = null;
                    break;
                }
            } else if (actor instanceof Crate) {
                if (Intersector.overlaps(((Crate) actor).bounds, this.bounds)) {
                    crate = (Crate) actor;
                    bouncer = null;
                    break;
                }
            } else if (actor instanceof LevelExit) {
                bouncer = (LevelExit) actor;
                if (Intersector.overlaps(bouncer.bounds, this.bounds)) {
                    break;
                }
            } else if (actor instanceof DirectionalTrigger) {
                if (Intersector.overlaps(((DirectionalTrigger) actor).area, this.bounds)) {
                    trigger = (DirectionalTrigger) actor;
                    break;
                }
            }
        }
        if (bouncer != null && Intersector.overlaps(bouncer.bounds, this.bounds) && this.bounds.x > bouncer.bounds.x && this.bounds.x + this.bounds.width < bouncer.bounds.x + bouncer.bounds.width) {
            this.bouncing = true;
            bouncer.active = true;
            this.setAnimation("jump", false);
            this.onGround = false;
        }
        if (trigger != null) {
            trigger.carrying = true;
            if (!trigger.isEngaged()) {
                Rectangle triggerBounds = trigger.area;
                if (this.bounds.y + this.bounds.height / 2.0f > triggerBounds.y + triggerBounds.height / 2.0f) {
                    this.bounds.y = triggerBounds.y + triggerBounds.height;
                    this.land();
                    this.velocityY = 0.0f;
                    if (this.bounds.x - 10.0f > triggerBounds.x && this.bounds.x + this.bounds.width + 10.0f < triggerBounds.x + triggerBounds.width) {
                        this.setLayerWeights(true);
                        if (Gdx.input.isKeyPressed(47) || this.pointerFire > -1) {
                            trigger.engage();
                            this.riding = true;
                            this.setLayerWeights(false);
                            this.level.playSound(this.assets.inletSound, 1.0f);
                        }
                    }
                } else {
                    this.bounds.y = triggerBounds.y - this.bounds.getHeight() - 1.0f;
                    if (this.velocityY > 0.0f) {
                        this.velocityY = 0.0f;
                    }
                }
            }
        }
        if (bubble != null) {
            bubble.restart();
        }
        if (crate != null) {
            Rectangle crateBounds = crate.bounds;
            if (this.bounds.y + this.bounds.height / 2.0f > crateBounds.y + crateBounds.height / 2.0f) {
                this.bounds.y = crateBounds.y + crateBounds.height;
                this.land();
                this.velocityY = 0.0f;
            } else {
                this.bounds.y = crateBounds.y - this.bounds.getHeight() - 1.0f;
                crate.hit();
                if (this.velocityY > 0.0f) {
                    this.velocityY = 0.0f;
                }
            }
        }
        this.onMovingPlatform = false;
        if (movingPlatform != null) {
            this.onMovingPlatform = true;
            this.currentPlatform = movingPlatform.bounds;
            if (this.bounds.y + this.bounds.height / 2.0f > this.currentPlatform.y + this.currentPlatform.height / 2.0f) {
                this.bounds.y = this.currentPlatform.y + this.currentPlatform.height;
                if (movingPlatform.vertical || this.lastPlatform == this.currentPlatform && movingPlatform.downward) {
                    movingPlatform.pushing = true;
                } else {
                    this.lastPlatform = this.currentPlatform;
                }
                if (movingPlatform.vertical || movingPlatform.downward) {
                    this.velocityY = 0.0f;
                }
                this.land();
            } else {
                this.bounds.y = this.currentPlatform.y - this.bounds.getHeight() - 1.0f;
                if (this.velocityY > 0.0f) {
                    this.velocityY = 0.0f;
                }
            }
        }
        if (pathPlatform != null) {
            this.onMovingPlatform = true;
            this.currentPlatform = pathPlatform.bounds;
            if (this.bounds.y + this.bounds.height / 2.0f > this.currentPlatform.y + this.currentPlatform.height / 2.0f) {
                this.bounds.y = this.currentPlatform.y + this.currentPlatform.height;
                if (this.lastPlatform == this.currentPlatform) {
                    pathPlatform.riding = true;
                } else {
                    this.lastPlatform = this.currentPlatform;
                }
                this.velocityY = 0.0f;
                this.land();
            } else {
                this.bounds.y = this.currentPlatform.y - this.bounds.getHeight() - 1.0f;
                if (this.velocityY > 0.0f) {
                    this.velocityY = 0.0f;
                    this.jumping = false;
                    this.divePending = false;
                    this.resetCounter = 0;
                }
            }
        }
    }

    private void breakTilesAt(int row) {
        int centerCol = this.map.toTileX(this.bounds.x + this.bounds.width / 2f);
        if (this.map.hasProperty(centerCol, row, "destructible")) {
            this.level.playSound(this.assets.blockSound, 1f);
            this.level.placeBlock(centerCol, row, this.level.tileFramesA, 0.8f);
            this.level.addScore((centerCol + 0.5f) * this.level.worldLayer.getTileWidth(), (row + 0.5f) * this.level.worldLayer.getTileHeight(), 50);
        }
        int leftCol = this.map.toTileX(this.bounds.x);
        if (this.map.hasProperty(leftCol, row, "destructible")) {
            this.level.playSound(this.assets.blockSound, 1f);
            this.level.placeBlock(leftCol, row, this.level.tileFramesA, 0.8f);
            this.level.addScore((leftCol + 0.5f) * this.level.worldLayer.getTileWidth(), (row + 0.5f) * this.level.worldLayer.getTileHeight(), 50);
        }
        int rightCol = this.map.toTileX(this.bounds.x + this.bounds.width);
        if (this.map.hasProperty(rightCol, row, "destructible")) {
            this.level.playSound(this.assets.blockSound, 1f);
            this.level.placeBlock(rightCol, row, this.level.tileFramesA, 0.8f);
            this.level.addScore((rightCol + 0.5f) * this.level.worldLayer.getTileWidth(), (row + 0.5f) * this.level.worldLayer.getTileHeight(), 50);
        }
    }

    private void updateClimbing() {
        if (this.ammo <= 0) {
            return;
        }
        if ((this.pointerSpecial > -1 || Gdx.input.isKeyJustPressed(34)) && this.level.iconAlphas[4] >= 0.8f) {
            --this.ammo;
            this.level.iconAlphas[4] = 0f;
            Bullet shot = new Bullet(this.level, this.bounds.x + this.bounds.width / 2.0f, this.bounds.height / 2.0f + this.bounds.y, this.level.facingRight ? 0 : 180, this.skeleton.getFlipX());
            this.level.actors.add(shot);
            this.level.playSound(this.assets.throwSound, 0.7f);
            this.animState.addAnimation(15, "shoot", false, 0.0f);
            this.animState.addEmptyAnimation(15, 0.2f, 0.5f);
            if (this.ammo <= 0) {
                this.animState.clearTrack(1);
                this.level.iconAlphaTargets[4] = 0f;
            }
        }
    }

    private void checkHazards() {
        if (this.map.hasPropertyAt(this.level.worldLayer, this.bounds.x, this.bounds.y, "leftDoor") && this.map.hasPropertyAt(this.level.worldLayer, this.bounds.x + this.bounds.width, this.bounds.y, "rightDoor")) {
            this.level.completeLevel();
        } else if (this.map.hasPropertyAt(this.level.waterLayer, this.tileX, this.tileY, "lethal")) {
            this.takeDamage(true, 100f);
        }
    }

    private void updateFlicker() {
        if (this.bouncing) {
            return;
        }
        if (this.hitCooldown > 0f) {
            this.hitCooldown -= this.deltaTime;
            if (this.blinkTimer < 0f) {
                this.blinkTimer = 0.25f;
            }
            if (this.hitCooldown <= 0f) {
                this.hitCooldown = 0f;
                this.invincible = false;
            }
        }
        if (this.blinkTimer >= 0f) {
            this.blinkTimer -= this.deltaTime;
        }
        if (this.blinkTimer <= 0f || this.blinkTimer >= 0.12f) {
            this.setTimeScale(1f);
        } else {
            this.setTimeScale(0f);
        }
    }

    private void updateDiving() {
        this.setAnimation("dive", true);
        boolean swimming = false;
        if (Gdx.input.isKeyPressed(51) || this.pointerJump > -1) {
            this.climbUp();
            swimming = true;
        } else if (Gdx.input.isKeyPressed(47) || this.pointerFire > -1) {
            this.climbDown();
            swimming = true;
        }
        this.animState.setTimeScale(swimming ? 0.2f : 1.0f);
    }

    public void setRootScale(float f) {
        this.skeleton.findBone("root").setScaleX(f);
        this.skeleton.findBone("root").setScaleY(f);
    }

    private void updateJumping() {
        if (Gdx.input.isKeyJustPressed(62) || pointerJump > -1 && !divePending) {
            this.startJump();
        }
        if (!Gdx.input.isKeyPressed(62) && pointerJump <= -1) {
            if (this.divePending) {
                this.divePending = false;
                this.diveTimer = 0f;
            }
        } else if (this.jumping && this.divePending) {
            this.diveTimer += this.deltaTime;
            this.highlightTimer = 0.15f;
            if (this.diveTimer >= 0.28f) {
                this.divePending = false;
                this.diveTimer = 0f;
            }
            if (this.diveTimer > 0.15f && this.diveTimer < 0.28f) {
                this.jumpCount = 2;
                this.velocityY = this.jumpForce * 3.5f + 400f;
            }
        }
        if (this.highlightTimer <= 0f) {
            this.level.iconAlphaTargets[3] = 0.4f;
        } else {
            this.highlightTimer -= this.deltaTime;
        }
    }

    private void startJump() {
        if (this.jumpCount >= 2) {
            return;
        }
        if (this.jumpCount == 1 && this.velocityY <= -300f) {
            return;
        }
        if (this.jumpCount == 0 && this.onGround) {
            this.divePending = true;
        }
        if (this.jumpCount == 0 && !this.onGround) {
            ++this.jumpCount;
        }
        this.level.iconAlphaTargets[3] = 0.8f;
        this.highlightTimer = 0.15f;
        this.setAnimation("jump", false);
        this.jumping = true;
        this.onGround = false;
        this.level.playSound(this.assets.jumpSound, 0.3f);
        this.jumpForce = this.deltaTime * 350.0f;
        this.velocityY = this.jumpForce + 1000.0f;
        ++this.jumpCount;
        this.animLocked = false;
    }

    private void updateBoost(boolean forward) {
        if (forward) {
            if (this.boostTimer < this.boostDuration) {
                this.boostTimer += this.deltaTime * 20f;
                if (this.boostTimer > this.boostDuration) {
                    this.boostTimer = this.boostDuration;
                }
            }
        } else {
            if (this.boostTimer > 0) {
                this.boostTimer -= this.deltaTime;
                if (this.boostTimer < 0) {
                    this.takeDamage(true, 100f);
                }
            }
        }
    }

    public float getBoostFraction() {
        return this.boostTimer / this.boostDuration;
    }

    public boolean hasShield() {
        return this.level.powerupTimers[1] > 0f;
    }

    public boolean hasMagnet() {
        return this.level.powerupTimers[0] > 0f;
    }

    public boolean hasTimeStop() {
        return this.level.powerupTimers[3] > 0f;
    }

    private void moveLeft() {
        if (!this.canAct()) {
            return;
        }
        if (this.velocityX >= -this.maxSpeed) {
            this.velocityX -= 100f;
        }
        if (!this.jumping && !this.animLocked && !this.isInDiveZone()) {
            this.setAnimation(this.hasFlash() ? "run" : "walk", true);
        }
        this.skeleton.setFlipX(true);
        this.level.facingRight = false;
        this.level.iconAlphaTargets[0] = 0.8f;
    }

    public boolean hasFlash() {
        return this.level.powerupTimers[2] > 0f;
    }

    private void pushRight() {
        if (!this.canAct()) {
            return;
        }
        if (this.velocityX <= this.maxSpeed) {
            this.velocityX += 100f;
        }
        if (!this.jumping && !this.animLocked && !this.isInDiveZone()) {
            this.setAnimation(this.hasFlash() ? "run" : "walk", true);
        }
        this.skeleton.setFlipX(false);
        this.level.iconAlphaTargets[1] = 0.8f;
        this.level.facingRight = true;
    }

    private void climbUp() {
        if (!this.canAct()) {
            return;
        }
        if (this.velocityY <= this.maxSpeed) {
            this.velocityY += 100f;
        }
        this.level.iconAlphaTargets[3] = 0.8f;
    }

    private void climbDown() {
        if (!this.canAct()) {
            return;
        }
        if (this.velocityY >= -this.maxSpeed) {
            this.velocityY -= 100f;
        }
        this.level.iconAlphaTargets[2] = 0.8f;
    }

    private void respawn() {
        this.velocityY = 0.0f;
        this.hitCooldown = Math.max(this.hitCooldown, 1.0f);
        float spawnY = this.groundRow * level.worldLayer.getTileHeight() + this.bounds.height / 2.0f;
        bounds.setX(this.groundCol * level.worldLayer.getTileWidth() + level.worldLayer.getTileWidth() / 2.0f - this.bounds.width / 2.0f);
        bounds.setY(spawnY);
        if (this.stunned) {
            this.stunned = false;
            this.boostTimer = this.boostDuration;
            this.animState.addEmptyAnimation(20, 0.0f, 0.0f);
        }
    }

    private void setLayerWeights(boolean all) {
        for (int i = 0; i < (all ? 4 : 3); i++) {
            if (!all && i == 2) {
                this.level.iconAlphaTargets[i] = 0.0f;
            } else {
                this.level.iconAlphaTargets[i] = 0.4f;
            }
        }
    }

    private boolean canStomp(com.selmerex.jungleboyadvantures.enemies.Walker enemy) {
        return (enemy instanceof ShellEnemy || enemy instanceof Walker || enemy instanceof Walker2 || enemy instanceof Bird)
                && this.bounds.y > enemy.bounds.y + enemy.bounds.height / 2.0f && !this.isInDiveZone() && this.velocityY < 0.0f && this.isAlive() && !this.hasShield();
    }

    public void pushLeft() {
        if (!this.canAct()) {
            return;
        }
        this.snapOutOfWallRight();
        MovingPlatform vine = this.findVine();
        if (vine != null) {
            this.bounds.x = vine.bounds.x - this.bounds.width;
        }
        Crate pole = this.findPole();
        if (pole != null) {
            this.bounds.x = pole.bounds.x - this.bounds.width;
        }
        DirectionalTrigger crate = this.findCrate();
        if (crate != null) {
            this.bounds.x = crate.area.x - this.bounds.width;
        }
        int col = this.map.toTileX(this.bounds.x + this.bounds.width);
        int[] gate = this.findGateAt(col);
        int gateIdx = gate[0];
        int gateRow = gate[1];
        if (gateIdx > -1) {
            if (this.itemCounts[gateIdx] > 0) {
                this.level.openGate(col, gateRow);
                --this.itemCounts[gateIdx];
                this.level.playSound(this.assets.lockSound, 1.0f);
            } else {
                this.bounds.x = col * level.worldLayer.getTileWidth() - this.bounds.width;
            }
        }
        if (this.bounds.x > level.worldLayer.getWidth() * level.worldLayer.getTileWidth() - this.bounds.width) {
            this.bounds.x = level.worldLayer.getWidth() * level.worldLayer.getTileWidth() - this.bounds.width;
        }
    }


    private int[] findGateAt(int col) {
        if (this.map.hasProperty(col, this.map.toTileY(this.bounds.y), "gate")) {
            return new int[]{Integer.parseInt(this.map.getTileProperty(col, this.map.toTileY(this.bounds.y), "gate")), this.map.toTileY(this.bounds.y)};
        }
        if (this.map.hasProperty(col, this.map.toTileY(this.bounds.y + this.bounds.getHeight() / 2f), "gate")) {
            return new int[]{Integer.parseInt(this.map.getTileProperty(col, this.map.toTileY(this.bounds.y + this.bounds.getHeight() / 2f), "gate")), this.map.toTileY(this.bounds.y + this.bounds.getHeight() / 2f)};
        }
        if (this.map.hasProperty(col, this.map.toTileY(this.bounds.y + this.bounds.getHeight()), "gate")) {
            return new int[]{Integer.parseInt(this.map.getTileProperty(col, this.map.toTileY(this.bounds.y + this.bounds.getHeight()), "gate")), this.map.toTileY(this.bounds.y + this.bounds.getHeight())};
        }
        return new int[]{-1, -1};
    }

    public void pushRight2() {
        if (!this.canAct()) {
            return;
        }
        this.snapOutOfWallLeft();
        MovingPlatform vine = this.findVine();
        if (vine != null) {
            this.bounds.x = vine.bounds.x + vine.bounds.width;
        }
        Crate pole = this.findPole();
        if (pole != null) {
            this.bounds.x = pole.bounds.x + pole.bounds.width;
        }
        DirectionalTrigger crate = this.findCrate();
        if (crate != null) {
            this.bounds.x = crate.area.x + crate.area.width;
        }
        int col = this.map.toTileX(this.bounds.x);
        int[] gate = this.findGateAt(col);
        int gateIdx = gate[0];
        int gateRow = gate[1];
        if (gateIdx > -1) {
            if (this.itemCounts[gateIdx] > 0) {
                this.level.openGate(col, gateRow);
                --this.itemCounts[gateIdx];
                this.level.playSound(this.assets.lockSound, 1.0f);
            } else {
                this.bounds.x = (col + 1) * level.worldLayer.getTileWidth();
            }
        }
        if (this.bounds.x < 0f) {
            this.bounds.x = 0f;
        }
    }


    public void takeDamage(boolean lethal, float knockback) {
        if (lethal) {
            if (!this.alive || this.stunned) {
                return;
            }
            --this.lives;
            this.level.playSound(this.assets.hurtSound, 1f);
            this.animState.setAnimation(20, "hurt", false);
            if (this.lives > 0) {
                this.stunned = true;
                this.recoverTimer = 1.7f;
                this.level.setShake(1.0f, 80.0f);
                this.level.fadeAlpha = 1f;
                return;
            }
            this.alive = false;
            this.animState.addEmptyAnimation(20, 0.2f, 1.0f);
            return;
        }
        if (!this.alive || this.hitCooldown > 0f) {
            return;
        }
        if (this.hasShield()) {
            return;
        }
        if (this.hasTimeStop()) {
            return;
        }
        if (this.riding) {
            return;
        }
        if (this.bouncing) {
            return;
        }
        --this.lives;
        this.level.playSound(this.assets.hurtSound, 1f);
        this.velocityX = knockback;
        this.animState.setAnimation(20, "hurt", false);
        if (this.lives > 0) {
            this.level.setShake(1.0f, 80.0f);
            this.hitCooldown = 1.0f;
            this.level.fadeAlpha = 1.0f;
            this.velocityY = 100.0f;
            this.animState.addEmptyAnimation(20, 0.2f, 0.5f);
        } else {
            this.animState.addEmptyAnimation(20, 0.2f, 1.0f);
            this.alive = false;
            this.velocityY = 300.0f;
        }
    }

    public void hurtLethal(float knockback) {
        this.lives = 0;
        this.level.playSound(this.assets.hurtSound, 1.0f);
        this.velocityX = knockback;
        this.animState.addAnimation(10, "hurt", false, 0.0f);
        this.alive = false;
        this.velocityY = 300.0f;
    }

    public void useItem(int slotIndex) {
        if (this.level.powerupCounts[slotIndex] > 0) {
            switch (slotIndex) {
                case 0: {
                    this.collectPickup(4, true);
                    break;
                }
                case 1: {
                    this.collectPickup(2, true);
                    break;
                }
                case 2: {
                    this.collectPickup(3, true);
                    break;
                }
                case 3: {
                    this.collectPickup(5, true);
                    break;
                }
                default:
                    break;
            }
            this.level.setPowerupActive(slotIndex, false);
        }
    }

    public void endPowerup(int track, int slot) {
        this.level.iconAlphaTargets[slot + 6] = this.level.powerupCounts[slot] > 0 ? 0.6f : 0.2f;
        this.animState.clearTrack(track);
        this.level.playSound(this.assets.powerStateSound, 1.0f);
        this.effectPlaying = true;
    }

    public void collectPickup(int powerupId, boolean playEffect) {
        switch (powerupId) {
            case 1: {
                this.level.iconAlphaTargets[4] = 0.8f;
                ++this.ammo;
                break;
            }
            case 2: {
                this.level.iconAlphaTargets[7] = 1.0f;
                this.level.playSound(this.assets.powerStateSound, 1f);
                this.level.powerupDurations[1] = this.game.menu.itemUnlocks[2] * 3.0f + 10f + this.level.powerupTimers[1];
                this.level.powerupTimers[1] = this.level.powerupDurations[1];
                this.level.addFloatingText(this.bounds.x, this.bounds.y, "Shield Activated");
                this.setAnimation(8, "p_shield", true);
                break;
            }
            case 3: {
                this.level.iconAlphaTargets[8] = 1.0f;
                this.level.playSound(this.assets.powerStateSound, 1f);
                this.level.powerupDurations[2] = this.game.menu.itemUnlocks[0] * 1.0f + 10f + this.level.powerupTimers[2];
                this.level.powerupTimers[2] = this.level.powerupDurations[2];
                this.level.addFloatingText(this.bounds.x, this.bounds.y, "Flash Activated");
                break;
            }
            case 4: {
                this.level.iconAlphaTargets[6] = 1.0f;
                this.level.playSound(this.assets.powerStateSound, 1f);
                this.level.powerupDurations[0] = this.game.menu.itemUnlocks[3] * 4.0f + 10f + this.level.powerupTimers[0];
                this.level.powerupTimers[0] = this.level.powerupDurations[0];
                this.level.addFloatingText(this.bounds.x, this.bounds.y, "Magnet Activated");
                this.setAnimation(10, "p_magnet", true);
                break;
            }
            case 5: {
                this.level.iconAlphaTargets[9] = 1.0f;
                this.level.playSound(this.assets.powerStateSound, 1f);
                this.level.powerupDurations[3] = this.game.menu.itemUnlocks[1] * 2.0f + 10f + this.level.powerupTimers[3];
                this.level.powerupTimers[3] = this.level.powerupDurations[3];
                this.level.addFloatingText(this.bounds.x, this.bounds.y, "Time stop");
                this.setAnimation(9, "p_freeze", true);
                break;
            }
            case 6: {
                ++this.lives;
                this.level.addFloatingText(this.bounds.x, this.bounds.y, "1 Life");
                break;
            }
            default:
                break;
        }
        if (playEffect) {
            this.effectPlaying = true;
        }
    }

    public void setAnimation(int track, String name, boolean loop) {
        if (!this.isAnimationPlaying(name, track)) {
            this.animState.setAnimation(track, name, loop);
        }
    }

    public void setAnimation(String name, boolean loop) {
        if (!this.animName.equals(name)) {
            this.animName = name;
            this.animState.setAnimation(0, name, loop);
        }
    }

    public boolean isAnimationPlaying(String name, int track) {
        return this.animState.getCurrent(track) != null && this.animState.getCurrent(track).getLoop() && this.animState.getCurrent(track).getAnimation().getName().equals(name);
    }

    public void resolvePathPlatforms() {
        for (Enemy actor : this.level.actors) {
            if (actor instanceof PathPlatform) {
                PathPlatform platform = (PathPlatform) actor;
                if (Intersector.overlaps(platform.bounds, this.bounds)) {
                    float centerX = platform.bounds.x + platform.bounds.width / 2.0f;
                    if (this.bounds.x + this.bounds.width / 2.0f < centerX) {
                        this.bounds.x = centerX - platform.bounds.width / 2.0f - this.bounds.width;
                    } else {
                        this.bounds.x = centerX + platform.bounds.width / 2.0f;
                    }
                }
            }
        }
    }

    public void resolveOrbiters() {
        for (Enemy actor : this.level.actors) {
            if (actor instanceof RotatingPlatform) {
                RotatingPlatform.Orbiter slide = this.findSlideAt((RotatingPlatform) actor);
                if (slide != null) {
                    float centerX = slide.bounds.x + slide.bounds.width / 2.0f;
                    if (this.bounds.x + this.bounds.width / 2.0f < centerX) {
                        this.bounds.x = centerX - slide.bounds.width / 2.0f - this.bounds.width;
                    } else {
                        this.bounds.x = centerX + slide.bounds.width / 2.0f;
                    }
                }
            }
        }
    }

    public void setRotation(float angle) {
        this.skeleton.getRootBone().setScale(angle);
    }

    // Resets the jump state after touching ground.
    public void land() {
        this.onGround = true;
        this.divePending = false;
        this.resetCounter = 0;
        this.jumping = false;
        this.animLocked = false;
        this.jumpCount = 0;
    }

    public boolean isAlive() {
        return this.alive;
    }

    public void enableInput() {
        Gdx.input.setInputProcessor(this.activeInput);
    }

    public boolean canAct() {
        return !this.riding && !this.bouncing && this.alive && !this.stunned && !this.level.isPaused;
    }

    public void revive() {
        this.invincible = true;
        this.setAnimation(0, "idle", true);
        this.lives = 1;
        this.hitCooldown = 3.0f;
        this.begun = false;
        this.level.playSound(this.assets.powerTakeSound, 1.0f);
        this.effectPlaying = true;
        this.respawn();
        this.alive = true;
        this.recoverTimer = 0.0f;
    }

    public boolean isInvincible() {
        return this.invincible;
    }

    public void reset() {
        this.animState.clearTracks();
        this.animState.setAnimation(0, "idle", true);
        this.animName = "idle";
        this.setAnimation(12, "wings", true);
        this.velocityX = 0.0f;
        this.stunned = false;
        this.recoverTimer = 0.0f;
        this.boostDuration = this.game.menu.itemUnlocks[4] * 5.0f + 10.0f;
        this.boostTimer = this.boostDuration;
        this.initialized = true;
        for (int i = 0; i < 4; i++) {
            this.level.powerupTimers[i] = 0.0f;
            this.level.iconAlphaTargets[i + 6] = 0.2f;
        }
        this.effectPlaying = false;
        this.highlightTimer = 0.0f;
        this.land();
        this.riding = false;
        this.bouncing = false;
        for (int i = 0; i < 4; i++) {
            this.itemCounts[i] = 0;
        }
        this.velocityY = 0.0f;
        this.alive = true;
        this.lives = 3;
        this.hitCooldown = 0.0f;
        this.blinkTimer = 0.0f;
        if (this.skeleton.getFlipY()) {
            this.skeleton.setFlipY(false);
        }
        for (int track = 1; track < 6; track++) {
            this.animState.clearTrack(track);
        }
        this.ammo = 0;
        this.level.iconAlphaTargets[4] = 0.0f;
    }

    public boolean isInDiveZone() {
        return this.map.hasPropertyAt(this.level.diveZoneLayer, this.bounds.x + this.bounds.width / 2.0f, this.bounds.y, "dive_zone") && this.alive;
    }

    public boolean isInWater() {
        return this.map.hasPropertyAt(this.level.waterLayer, this.bounds.x + this.bounds.width / 2.0f, this.bounds.y, "water");
    }

    public boolean isHidden() {
        return this.map.hasPropertyAt(this.level.worldLayer, this.bounds.x, this.bounds.y, "hidden") || this.map.hasPropertyAt(this.level.worldLayer, this.bounds.x + this.bounds.width, this.bounds.y, "hidden")
                || this.map.hasPropertyAt(this.level.worldLayer, this.bounds.x, this.bounds.y + this.bounds.height, "hidden") || this.map.hasPropertyAt(this.level.worldLayer, this.bounds.x + this.bounds.width, this.bounds.y + this.bounds.height, "hidden");
    }
}
