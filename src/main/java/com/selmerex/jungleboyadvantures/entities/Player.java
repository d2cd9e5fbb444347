/*
 * Simulates the player character of a side-scrolling platformer and draws it with a Spine
 * skeleton. On each frame, update polls touch pointers and keys, changes the velocities, moves the
 * bounds rectangle, and resolves collisions against tile properties from the tile map and against
 * the actors in the level's list. It also handles hazards, oxygen, damage and respawning. The
 * touch listener only records which pointer holds which on-screen button, and the per-frame
 * methods read those pointer ids. Much state lives on LevelScreen and is written from here:
 * powerup timers and counts, icon alpha targets, facing direction and the actor list. The
 * constructor leaves alive false, lives zero and maxOxygen zero, so reset is what makes the player
 * playable.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
    /**
     * Velocities are in world units per second. updateHorizontal and updateVertical multiply them
     * by the frame delta, and by 1.5 while the flash powerup runs, before adding them to bounds.
     */
    public float velocityX;
    public float velocityY;
    /**
     * Grows toward 5 at a speed-dependent rate in spawnBubbles, and a bubble is emitted when it
     * gets there.
     */
    private float bubbleTimer;
    private boolean initialized;
    /**
     * Set by a lethal hit that leaves lives. While it is set, canAct is false until recoverTimer
     * runs out and respawn clears it.
     */
    private boolean stunned;
    /**
     * Set to deltaTime * 350 at each jump start and reused by the held-jump boost in
     * updateJumping.
     */
    private float jumpForce;
    /**
     * Counts down during the hit cooldown. updateFlicker hides the skeleton while the value is
     * strictly between 0 and 0.12.
     */
    private float blinkTimer;
    private boolean animLocked;
    /**
     * How long jump input has been held since a ground jump. It drives the boost window of 0.15 to
     * 0.28 s.
     */
    private float highJumpTimer;
    /**
     * Seconds of post-hit grace. Non-lethal takeDamage is ignored while this is above zero, and
     * the skeleton blinks.
     */
    private float hitCooldown;
    private float recoverTimer;
    /**
     * Keeps the jump icon bright for 0.15 s after a jump or while the jump is held.
     */
    private float highlightTimer;
    public boolean onGround;
    private boolean onMovingPlatform;
    /**
     * Drains by 1 per second in a dive zone and refills by 20 per second elsewhere, capped at
     * maxOxygen, which reset sets to itemUnlocks[4] * 5 + 10.
     */
    private float oxygen;
    private float maxOxygen;
    /**
     * Horizontal and vertical speed threshold for moveLeft, moveRight, climbUp and climbDown.
     * handleGroundDive sets it to 270.
     */
    private float maxSpeed;
    /**
     * State of the one-shot poff effect played by render: whether it runs, which frame is shown,
     * and the time accumulated toward the next frame.
     */
    private boolean effectPlaying;
    private int effectFrame;
    private float effectTimer;
    private boolean invincible;
    /**
     * Column and row of the last solid, non-weak tile stood on, recorded by updateGroundTile.
     * respawn places the player there.
     */
    private int groundCol;
    private int groundRow;
    /**
     * Tile under the centre of the bounds. It is refreshed at the end of update, so isOnLadder in
     * the next update reads the previous frame's tile.
     */
    private int tileX;
    private int tileY;
    /**
     * Jumps used since the last landing, from 0 to 2. startJump refuses at 2, and land resets it
     * to 0.
     */
    public int jumpCount;
    public boolean alive;
    public int ammo;
    /**
     * The frame delta cached by update for all per-frame helpers. Values set on a previous frame
     * are used if a helper runs outside update.
     */
    float deltaTime;
    /**
     * Set when the player engages a DirectionalTrigger. While it is set, canAct is false, gravity
     * is off in updateVertical and non-lethal damage is ignored.
     */
    public boolean riding;
    /**
     * Set on entering a LevelExit. Like riding, it disables control, gravity and flicker.
     */
    public boolean inPortal;
    public boolean gameOverShown;
    /**
     * True after a jump from the ground until the jump is released, the boost window closes or the
     * player lands.
     */
    public boolean highJumpPending;
    public int resetCounter;
    public boolean jumping;
    public int lives;
    public boolean airborne;
    public Vector2 pipeTarget;
    /**
     * Touch handler installed by enableInput. It maps each finger to an on-screen button by
     * pointer id and never moves the player itself; handleInput, updateJumping, updateClimbing,
     * updateDiving and updateShooting poll the ids, and -1 means the button is free.
     */
    private InputAdapter inputListener = new InputAdapter() {

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            // Only pointers 0 to 4 are tracked, and others are ignored.
            if (pointer < 5) {
                // Converts screen pixels into the 800x480 space the button rectangles use and
                // flips y, because touch y grows downward. On a 1600x960 screen, a touch at (400,
                // 960) becomes (200, 0).
                float x = screenX * 800.0f / Gdx.graphics.getWidth();
                float y = (Gdx.graphics.getHeight() - screenY) * 480.0f / Gdx.graphics.getHeight();
                // A finger sliding from the right button onto the left one hands the press over,
                // and the reverse too. Sliding onto empty space keeps the button held until
                // touchUp.
                if (pointer == pointerMoveRight) {
                    if (level.leftButtonRect.contains(x, y)) {
                        pointerMoveLeft = pointer;
                        pointerMoveRight = -1;
                    }
                } else if (pointer == pointerMoveLeft) {
                    if (level.rightButtonRect.contains(x, y)) {
                        pointerMoveRight = pointer;
                        pointerMoveLeft = -1;
                    }
                }
                // Same hand-over between the jump and down buttons, so a thumb can rock between
                // them without lifting.
                if (pointer == pointerJump) {
                    if (level.downButtonRect.contains(x, y)) {
                        pointerDown = pointer;
                        pointerJump = -1;
                    }
                } else if (pointer == pointerDown) {
                    if (level.upButtonRect.contains(x, y)) {
                        pointerJump = pointer;
                        pointerDown = -1;
                    }
                }
            }
            // Returns true to mark every event as handled.
            return true;
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (pointer < 5) {
                float x = screenX * 800.0f / Gdx.graphics.getWidth();
                float y = (Gdx.graphics.getHeight() - screenY) * 480.0f / Gdx.graphics.getHeight();
                // Tests are independent, so a touch inside several overlapping rectangles claims
                // all of those buttons.
                if (level.leftButtonRect.contains(x, y)) {
                    pointerMoveLeft = pointer;
                }
                if (level.rightButtonRect.contains(x, y)) {
                    pointerMoveRight = pointer;
                }
                if (level.upButtonRect.contains(x, y)) {
                    pointerJump = pointer;
                }
                if (level.downButtonRect.contains(x, y)) {
                    pointerDown = pointer;
                }
                if (level.shootButtonRect.contains(x, y)) {
                    pointerShoot = pointer;
                }
                // pointerItems has four entries, so this loop relies on itemSlotRects having no
                // more than four.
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
                float x = screenX * 800.0f / Gdx.graphics.getWidth();
                float y = (Gdx.graphics.getHeight() - screenY) * 480.0f / Gdx.graphics.getHeight();
                // Any button held by this pointer is released wherever the finger lifts.
                if (pointerMoveLeft == pointer) {
                    pointerMoveLeft = -1;
                }
                if (pointerMoveRight == pointer) {
                    pointerMoveRight = -1;
                }
                if (pointerJump == pointer) {
                    pointerJump = -1;
                }
                if (pointerDown == pointer) {
                    pointerDown = -1;
                }
                if (pointerShoot == pointer) {
                    pointerShoot = -1;
                }
                // An item is used only when the finger lifts inside the same slot it pressed.
                // Sliding off cancels the use but still frees the slot.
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
    /**
     * The 35x55 collision box. Its x and y are the bottom-left corner in world units and serve as
     * the player's position for all movement and collision.
     */
    public Rectangle bounds = new Rectangle();
    private Rectangle currentPlatform = new Rectangle();
    private String label = "";
    public int pointerDown = -1;
    private Random random = new Random();
    /**
     * Keys held per gate index. pushLeft and pushRight spend one to open a gate whose "gate"
     * property equals the index.
     */
    public int[] keyCounts = new int[4];
    public int pointerMoveLeft = -1;
    /**
     * Name last set on track 0 through the two-argument setAnimation. It lets that overload skip
     * restarting an animation that is already playing.
     */
    private String animName = "idle";
    public int[] pointerItems = new int[]{-1, -1, -1, -1};
    /**
     * Compared by reference with currentPlatform. Only when the same platform rectangle is met
     * again after it was recorded is the platform told the player rides it.
     */
    private Rectangle lastPlatform = new Rectangle();
    public int pointerMoveRight = -1;
    public int pointerShoot = -1;
    public int pointerJump = -1;
    Game game;
    GameAssets assets;
    com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
    private TileMapQuery map;
    LevelScreen level;
    public Skeleton skeleton;
    public com.esotericsoftware.spine.AnimationState animState;
    /**
     * Three slots for weak tiles under the feet: 0 for the left edge, 1 for a single tile, 2 for
     * the right edge. -999 marks an empty slot, and each timer counts toward the 0.35 s crumble.
     */
    private int[] weakTileCols;
    private float[] weakTileTimers;
    private InputProcessor activeInput;
    private float animSpeed;

    /**
     * Captures assets, batch, tile map and level from game.currentLevel once, so the player stays
     * tied to the level that was current when it was built.
     */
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
        // -999 marks a slot with no weak tile, so all three start empty.
        weakTileCols = new int[]{-999, -999, -999};
        weakTileTimers = new float[]{0f, 0f, 0f};
        activeInput = inputListener;
        animSpeed = 2f;
    }

    /**
     * Returns a new vector on each call, so callers may keep or change it freely.
     */
    public Vector2 getCenter() {
        return new Vector2(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
    }


    /**
     * Order matters here. The animation advances first, then the level's powerups. Next comes one
     * vertical regime: dead, on a ladder, or on ground or in a dive zone. Horizontal movement with
     * wall pushes follows, then blinking. The tile under the player is recomputed only after
     * movement, and hazards and the stun timer are checked last.
     */
    public void update(float delta) {
        this.deltaTime = delta;
        animState.update(delta);
        level.updatePowerups();
        if (!alive)
            this.updateDead();
        else {
            // A dead player skips this branch but still passes through updateHorizontal, where
            // velocity is not damped. Death knockback therefore keeps carrying the body sideways.
            if (isOnLadder()) {
                updateClimbing();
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

    /**
     * Handles normal movement and swimming. Jumping is replaced by vertical swimming inside a dive
     * zone, and the down button is shown only there.
     */
    private void handleGroundDive() {
        this.maxSpeed = 270.0f;
        if (this.isInDiveZone()) {
            this.resetButtonAlphas(true);
            this.updateDiving();
        } else {
            this.resetButtonAlphas(false);
            this.updateJumping();
        }
        this.handleInput();
        this.updateVertical();
        this.updateShooting();
        // Restores the normal animation speed each frame in this regime and clears the climb loop
        // that updateClimbing keeps on track 7, so the climb pose ends once the player leaves the
        // ladder.
        if (this.animState.getTimeScale() != 1.0f) {
            this.animState.setTimeScale(1.0f);
        }
        if (this.animState.getCurrent(7) != null) {
            this.animState.clearTrack(7);
        }
    }

    /**
     * Moves first and then applies friction, so the pre-damping velocity sets this frame's step.
     * Friction is applied per frame, not per second, so it is stronger at higher frame rates.
     */
    private void updateHorizontal() {
        float damping;
        this.bounds.x = (this.hasFlash() ? 1.5f : 1.0f) * this.deltaTime * this.velocityX + this.bounds.x;
        if (this.isInDiveZone()) {
            damping = 110.0f;
        } else {
            damping = 125.0f;
        }
        if (this.alive) {
            if (this.velocityX > 0.0f) {
                // floor(v * 100) / 125 keeps about 0.8 of the speed (110 gives about 0.91
                // underwater). For example, 270 becomes 216. Rounding toward zero makes small
                // speeds reach exactly 0, since 0.005 gives floor(0.5) = 0.
                this.velocityX = (float) (Math.floor(this.velocityX * 100.0f) / damping);
                // Moving right can push the right edge into a wall, crate or gate, so pushLeft
                // resolves that by moving the player back left. pushRight mirrors this for
                // leftward motion.
                this.pushLeft();
            }
            if (this.velocityX < 0.0f) {
                this.velocityX = (float) (Math.ceil(this.velocityX * 100.0f) / damping);
                this.pushRight();
            }
        }
    }

    /**
     * handleSolidCollision returns early while dead, so the body falls through the floor. When it
     * is 400 units below the camera centre, the game-over sound and dialog fire. gameOverShown
     * stops them from repeating each frame.
     */
    private void updateDead() {
        this.updateVertical();
        if (this.bounds.y < this.level.camera.getCamera().position.y - 400.0f && !this.gameOverShown) {
            this.level.playSound(this.assets.gameOverSound, 1.0f);
            this.gameOverShown = true;
            this.game.showDialog("", "", null, 2);
        }
    }

    private void tickHurtTimer() {
        // Only a lethal hit that leaves lives sets stunned and recoverTimer to 1.7. After that
        // time the player is put back on the last safe ground tile.
        if (this.stunned && this.alive && this.recoverTimer > 0.0f) {
            this.recoverTimer = this.recoverTimer - this.deltaTime;
            if (this.recoverTimer <= 0.0f) {
                this.respawn();
            }
        }
    }

    private void handleInput() {
        // On non-desktop platforms, on-screen buttons or D/A steer. On desktop, the arrow keys or
        // D/A steer. In both cases right wins when both directions are held.
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            if (this.pointerMoveRight > -1 || Gdx.input.isKeyPressed(Input.Keys.D)) {
                this.moveRight();
            } else if (this.pointerMoveLeft > -1 || Gdx.input.isKeyPressed(Input.Keys.A)) {
                this.moveLeft();
            } else if (this.onGround && !this.isInDiveZone()) {
                this.setAnimation("idle", true);
            }
        } else {
            if (Gdx.input.isKeyPressed(Input.Keys.RIGHT) || Gdx.input.isKeyPressed(Input.Keys.D)) {
                this.moveRight();
            } else {
                // Reached when right is not held. Neither LEFT nor A leads to idle on solid ground
                // (not while swimming). Either of them falls through to moveLeft.
                if (!Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
                    if (!Gdx.input.isKeyPressed(Input.Keys.A)) {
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
        // Free fall applies gravity of 1500 units/s² alive and 1000 dead. At 60 fps that is 25 per
        // frame alive. The limit is tested before subtracting, so the speed can pass -500 by one
        // step, for example -490 becomes -515.
        if (this.isFalling()) {
            if (this.velocityY > -500.0f) {
                this.velocityY = this.isAlive() ? this.velocityY - this.deltaTime * 60.0f * 25.0f : this.velocityY - this.deltaTime * 40.0f * 25.0f;
            }
            this.updateOxygen(true);
        } else if (!this.isAtSurface()) {
            this.velocityY = (float) (Math.floor(this.velocityY * 100.0f) / (this.isOnLadder() ? 125 : 110));
            this.spawnBubbles();
        } else {
            this.velocityY = this.velocityY - this.deltaTime * 60.0f * 25.0f;
            this.updateOxygen(true);
        }
        this.bounds.y = (this.hasFlash() ? 1.5f : 1.0f) * this.deltaTime * this.velocityY + this.bounds.y;
        // Zero speed counts as moving down, so a standing player keeps testing the floor under the
        // feet each frame.
        if (this.velocityY <= 0.0f) {
            this.handleSolidCollision(true);
        } else if (this.velocityY > 0.0f) {
            this.handleSolidCollision(false);
        }
    }

    private boolean isFalling() {
        return !this.isInDiveZone() && !this.isOnLadder() && !this.riding && !this.inPortal;
    }

    /**
     * Only counts when up is not held, so pressing up lets a swimmer leave the surface instead of
     * being pulled down.
     */
    private boolean isAtSurface() {
        return (this.map.hasPropertyAt(this.level.waterLayer, this.bounds.x + this.bounds.width / 2, this.bounds.y, "surface") || this.map.hasPropertyAt(this.level.diveZoneLayer, this.bounds.x + this.bounds.width / 2, this.bounds.y, "surface")) && this.pointerJump <= -1 && !Gdx.input.isKeyPressed(Input.Keys.W);
    }

    /**
     * Only a dive zone emits bubbles and drains oxygen. Ladders and other non-falling states
     * return before updateOxygen. For example, at rest the rate is 10, so the timer reaches 5 in
     * 0.5 s, while at speed 270 the rate is 91 and a bubble comes about every 0.055 s.
     */
    private void spawnBubbles() {
        if (!this.isInDiveZone()) {
            return;
        }
        float rate = Math.max(Math.abs(this.velocityX), Math.abs(this.velocityY)) * 0.3f + 10f;
        if (this.bubbleTimer < 5f) {
            this.bubbleTimer += this.deltaTime * rate;
        } else {
            this.bubbleTimer = 0f;
            this.level.addBubble(new Circle(this.bounds.x + this.bounds.width / 2, this.bounds.y + this.bounds.height / 2, this.bounds.width / 2));
        }
        this.updateOxygen(false);
    }

    private boolean isOnLadder() {
        // A "ladder_end" tile still counts as ladder only while the player's top stays inside that
        // tile, that is, bottom <= tile top - player height.
        return this.map.hasProperty(this.tileX, this.tileY, "ladder") && (!this.map.hasProperty(this.tileX, this.tileY, "ladder_end") || this.bounds.y <= this.tileY * this.level.worldLayer.getTileHeight() + this.level.worldLayer.getTileHeight() - this.bounds.height);
    }

    /**
     * Returns the first overlapping MovingPlatform in actor-list order, or null. findCrate and
     * findTrigger work the same way for their types.
     */
    private MovingPlatform findMovingPlatform() {
        for (Enemy actor : this.level.actors) {
            if (!(actor instanceof MovingPlatform)) continue;
            MovingPlatform platform = (MovingPlatform) actor;
            if (!Intersector.overlaps(platform.bounds, this.bounds)) continue;
            return platform;
        }
        return null;
    }

    private Crate findCrate() {
        for (Enemy actor : this.level.actors) {
            if (!(actor instanceof Crate)) continue;
            Crate crate = (Crate) actor;
            if (!Intersector.overlaps(crate.bounds, this.bounds)) continue;
            return crate;
        }
        return null;
    }

    private DirectionalTrigger findTrigger() {
        for (Enemy actor : this.level.actors) {
            if (!(actor instanceof DirectionalTrigger)) continue;
            DirectionalTrigger trigger = (DirectionalTrigger) actor;
            if (!Intersector.overlaps(trigger.area, this.bounds)) continue;
            return trigger;
        }
        return null;
    }

    /**
     * Samples the right edge at the feet, middle and head. If any of them is in a blocked tile,
     * the player is placed so the right edge sits at toTileX(rightEdge) * tileWidth. With column 3
     * and 32-wide tiles, x becomes 96 - 35 = 61.
     */
    private void snapOutOfWallRight() {
        float rightEdge = this.bounds.x + this.bounds.width;
        if (this.map.hasPropertyAt(rightEdge, this.bounds.y, "blocked") || this.map.hasPropertyAt(rightEdge, this.bounds.y + this.bounds.getHeight() / 2f, "blocked") || this.map.hasPropertyAt(rightEdge, this.bounds.y + this.bounds.getHeight(), "blocked")) {
            this.bounds.x = this.map.toTileX(rightEdge) * this.level.worldLayer.getTileWidth() - this.bounds.width;
        }
    }

    /**
     * Mirror of snapOutOfWallRight. The left edge moves to the right side of the blocked column,
     * for example column 3 of 32-wide tiles gives x = 128.
     */
    private void snapOutOfWallLeft() {
        if (this.map.hasPropertyAt(this.bounds.x, this.bounds.y, "blocked") || this.map.hasPropertyAt(this.bounds.x, this.bounds.y + this.bounds.getHeight() / 2f, "blocked") || this.map.hasPropertyAt(this.bounds.x, this.bounds.y + this.bounds.getHeight(), "blocked")) {
            this.bounds.x = (this.map.toTileX(this.bounds.x) + 1) * this.level.worldLayer.getTileWidth();
        }
    }

    /**
     * Climbing sets jumpCount to 2 so startJump cannot fire, and updateJumping is not called here
     * anyway. Sideways steering works only while airborne on the ladder. Otherwise handleInput
     * gives normal walking at the ladder's foot.
     */
    private void updateClimbing() {
        this.setAnimation(7, "climb", true);
        this.resetButtonAlphas(true);
        boolean moving = false;
        this.jumping = false;
        this.animLocked = false;
        this.jumpCount = 2;
        if (this.isOnLadder() && this.airborne) {
            if (Gdx.input.isKeyPressed(Input.Keys.D) || this.pointerMoveRight > -1) {
                this.moveRight();
            } else {
                if (Gdx.input.isKeyPressed(Input.Keys.A) || this.pointerMoveLeft > -1) {
                    this.moveLeft();
                }
            }
            moving = true;
        }
        if (!Gdx.input.isKeyPressed(Input.Keys.W) && this.pointerJump <= -1) {
            if (Gdx.input.isKeyPressed(Input.Keys.S) || this.pointerDown > -1) {
                this.climbDown();
                moving = true;
            }
        } else {
            this.climbUp();
            moving = true;
        }
        // Without the climb track, or while standing, normal walk input applies and any climb pose
        // is dropped.
        if (!this.airborne || this.animState.getCurrent(7) == null) {
            if (this.animState.getCurrent(7) != null) {
                this.animState.clearTrack(7);
            }
            this.handleInput();
        } else if (this.map.hasProperty(this.tileX, this.tileY, "ladder_end") && !(this.bounds.y <= this.tileY * this.level.worldLayer.getTileHeight() + this.level.worldLayer.getTileHeight() - this.bounds.height - 1f)) {
            // At the top tile the player is held one unit below the limit that isOnLadder checks,
            // so the ladder still counts and the climb animation freezes.
            this.bounds.y = this.tileY * this.level.worldLayer.getTileHeight() + this.level.worldLayer.getTileHeight() - this.bounds.height - 1f;
            this.animState.getCurrent(7).setTimeScale(0.0f);
        } else {
            // The climb animation advances only while the player moves.
            this.animState.getCurrent(7).setTimeScale(moving ? 1.0f : 0.0f);
        }
        this.updateShooting();
        this.updateVertical();
    }

    // Weak tiles under the player's left and right edges crumble after being stood on for a while.
    private void updateWeakTiles(float y, boolean reset) {
        // Called from handleSolidCollision with y as the feet's pre-snap height, which lies inside
        // the tile row being stood on. reset is true while airborne.
        int[] cols = this.weakTileCols;
        float[] timers = this.weakTileTimers;
        if (reset) {
            for (int i = 0; i < cols.length; ++i) {
                cols[i] = -999;
                timers[i] = 0.0f;
            }
            return;
        }
        int row = this.map.toTileY(y);
        // Both edges are sampled one unit inside the box, so a neighbouring tile that only touches
        // the edge is not counted.
        int leftCol = this.map.toTileX(this.bounds.x + 1f);
        if (!this.map.hasProperty(leftCol, row, "weak")) {
            leftCol = -999;
        }
        int rightCol = this.map.toTileX(this.bounds.x + this.bounds.width - 1f);
        if (!this.map.hasProperty(rightCol, row, "weak")) {
            rightCol = -999;
        }
        // Both edges on the same weak tile use slot 1. The time already spent in a side slot
        // carries over, so stepping to the middle of a tile does not restart its countdown.
        if (leftCol > -999 && leftCol == rightCol) {
            cols[1] = leftCol;
            if (cols[2] == cols[1]) {
                timers[1] = timers[2];
            } else if (cols[0] == cols[1]) {
                timers[1] = timers[0];
            }
            if (cols[2] > -999 || cols[0] > -999) {
                cols[2] = -999;
                cols[0] = -999;
                timers[2] = 0f;
                timers[0] = 0f;
            }
        } else if (leftCol == -999 && rightCol > -999) {
            cols[1] = rightCol;
        } else if (leftCol > -999 && rightCol == -999) {
            cols[1] = leftCol;
        } else if (leftCol > -999 && rightCol > -999) {
            cols[0] = leftCol;
            cols[2] = rightCol;
            if (cols[0] == cols[1]) {
                timers[0] = timers[1];
            } else if (cols[2] == cols[1]) {
                timers[2] = timers[1];
            }
            if (cols[1] > -999) {
                cols[1] = -999;
                timers[1] = 0f;
            }
        } else {
            cols[2] = -999;
            cols[0] = -999;
            cols[1] = -999;
            timers[2] = 0f;
            timers[0] = 0f;
            timers[1] = 0.0f;
        }
        // Each tracked tile breaks after 0.35 s of contact. That is 21 frames at 60 fps. The slot
        // is then freed so the broken tile is not counted again.
        for (int i = 0; i < cols.length; ++i) {
            if (cols[i] > -999) {
                timers[i] += this.deltaTime;
                if (timers[i] >= 0.35f) {
                    this.level.breakBlock(cols[i], row, this.level.tileFramesB, 0.2f);
                    this.level.playSound(this.assets.weakSound, 1.0f);
                    timers[i] = 0.0f;
                    cols[i] = -999;
                }
            }
        }
    }

    /**
     * Records the respawn tile. Tiles in water, in dive zones or on weak ground are skipped, so
     * respawn never targets them. The centre column is preferred, then the left edge, then the
     * right edge.
     */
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
        // The row is read from the bottom after the snap to the floor top, so it is the row the
        // player stands in.
        this.groundRow = this.map.toTileY(this.bounds.y);
    }

    public void setCenter(float x, float y) {
        this.bounds.setPosition(x - this.bounds.width / 2, y - this.bounds.height / 2);
    }

    private RotatingPlatform.Orbiter findOrbiterAt(RotatingPlatform platform) {
        for (RotatingPlatform.Orbiter orbiter : platform.children) {
            if (!Intersector.overlaps(orbiter.bounds, this.bounds)) continue;
            return orbiter;
        }
        return null;
    }

    /**
     * The caller supplies the skeleton position. The skeleton is drawn 20 units below y. The poff
     * frame advances every 0.05 s of the delta given here. When the frame index runs past the last
     * frame, the method returns before drawing, and the effect ends.
     */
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
            float frameWidth = this.assets.regionWidth(this.assets.poffFrames[this.effectFrame]);
            float frameHeight = this.assets.regionHeight(this.assets.poffFrames[this.effectFrame]);
            this.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            float halfWidth = frameWidth / 2.0f;
            float halfHeight = frameHeight / 2.0f;
            // Each poff frame is centred on the centre of the bounds, using the frame's own size.
            this.batch.draw(this.assets.poffFrames[this.effectFrame], this.bounds.x + this.bounds.width / 2.0f - halfWidth, this.bounds.y + this.bounds.height / 2.0f - halfHeight, halfWidth, halfHeight, frameWidth, frameHeight, 1.0f, 1.0f, 0.0f);
        }
    }

    public void setAlpha(float alpha) {
        this.skeleton.getColor().a = alpha;
    }

    /**
     * Types 6 and 1 take effect at once. Types 4, 2, 3 and 5 are stored as item slots 0, 1, 2 and
     * 3. useItem maps them back to the same ids when they are used.
     */
    public void collectItem(int type) {
        if (type == 6 || type == 1) {
            this.collectPickup(type, false);
            return;
        }
        this.level.playSound(this.assets.powerTakeSound, 1.0f);
        if (type == 4) {
            this.level.changePowerupCount(0, true);
        } else if (type == 3) {
            this.level.changePowerupCount(2, true);
        } else if (type == 5) {
            this.level.changePowerupCount(3, true);
        } else if (type == 2) {
            this.level.changePowerupCount(1, true);
        }
    }

    private void handleSolidCollision(boolean movingDown) {
        // No collision resolution happens while dead, stunned, riding, in a portal or paused. This
        // is why a dead body drops through the level.
        if (!this.canAct()) {
            return;
        }
        // The head edge is tested when rising, and the feet edge when falling or standing.
        float edgeY = this.bounds.y + this.bounds.getHeight();
        if (movingDown) {
            edgeY = this.bounds.y;
        }
        int row = this.map.toTileY(edgeY);
        // Cleared on each call. Only land() sets it again, so any frame without support leaves the
        // player airborne.
        this.onGround = false;
        // Samples the centre and points one unit inside each side, so a wall tile that only
        // touches the box edge does not count as floor or ceiling.
        if (!this.map.hasPropertyAt(this.bounds.x + this.bounds.width / 2, edgeY, "blocked") && !this.map.hasPropertyAt(this.bounds.x + 1f, edgeY, "blocked") && !this.map.hasPropertyAt(this.bounds.x + this.bounds.width - 1f, edgeY, "blocked")) {
            this.airborne = true;
            this.updateWeakTiles(edgeY, true);
        } else if (movingDown) {
            // Puts the feet on top of the row's tile. With 32-high tiles, row 4 gives y = 160.
            this.bounds.y = row * this.level.worldLayer.getTileHeight() + this.level.worldLayer.getTileHeight();
            this.velocityY = 0.0f;
            this.land();
            this.updateWeakTiles(edgeY, false);
            this.updateGroundTile();
        } else {
            // Bumping a coinBox tile from below does not push the head back. Destructible tiles in
            // the row are broken either way.
            if (!this.map.hasPropertyAt(this.bounds.x + this.bounds.width / 2, edgeY, "coinBox") && !this.map.hasPropertyAt(this.bounds.x + 1f, edgeY, "coinBox") && !this.map.hasPropertyAt(this.bounds.x + this.bounds.width - 1f, edgeY, "coinBox")) {
                this.bounds.y = row * this.level.worldLayer.getTileHeight() - this.bounds.getHeight() - 1f;
                this.velocityY = 0.0f;
            }
            this.breakTilesAt(row);
        }
        // The portal is the last one met in the list; any other hit before the loop ends clears it.
        LevelExit portal = null;
        // At most one actor of these kinds is handled per call. The first overlapping one in list
        // order breaks the loop.
        DirectionalTrigger trigger = null;
        SpeechBubble bubble = null;
        Crate crate = null;
        MovingPlatform movingPlatform = null;
        PathPlatform pathPlatform = null;
        for (Enemy actor : this.level.actors) {
            if (actor instanceof com.selmerex.jungleboyadvantures.enemies.Walker) {
                com.selmerex.jungleboyadvantures.enemies.Walker enemy = (com.selmerex.jungleboyadvantures.enemies.Walker) actor;
                if (Intersector.overlaps(this.bounds, enemy.bounds) && enemy.canAct) {
                    // A stomp hurts the walker, puts the player on its top and bounces at once.
                    // land first resets jumpCount so startJump is allowed. A walker that overlaps
                    // without a stomp just ends the scan.
                    if (this.canStomp(enemy)) {
                        enemy.startHurt(this.bounds.x);
                        this.bounds.y = enemy.bounds.y + enemy.bounds.height;
                        this.land();
                        this.startJump();
                    }
                    portal = null;
                    break;
                }
            } else if (actor instanceof SpeechBubble) {
                if (Intersector.overlaps(((SpeechBubble) actor).bounds, this.bounds)) {
                    bubble = (SpeechBubble) actor;
                    portal = null;
                    break;
                }
            } else if (actor instanceof RotatingPlatform) {
                if (this.findOrbiterAt((RotatingPlatform) actor) != null) {
                    RotatingPlatform.Orbiter orbiter = this.findOrbiterAt((RotatingPlatform) actor);
                    // The player rides an orbiter only when the player's centre is above the
                    // orbiter's centre, and lands on top of it.
                    orbiter.riding = this.bounds.y + this.bounds.height / 2.0f > orbiter.bounds.y + orbiter.bounds.height / 2.0f;
                    if (orbiter.riding) {
                        this.bounds.y = orbiter.bounds.y + orbiter.bounds.height;
                        this.land();
                        this.velocityY = 0.0f;
                    }
                    portal = null;
                    break;
                }
            } else if (actor instanceof PathPlatform) {
                if (Intersector.overlaps(((PathPlatform) actor).bounds, this.bounds)) {
                    pathPlatform = (PathPlatform) actor;
                    portal = null;
                    break;
                }
            } else if (actor instanceof MovingPlatform) {
                if (Intersector.overlaps(((MovingPlatform) actor).bounds, this.bounds)) {
                    movingPlatform = (MovingPlatform) actor;
                    portal = null;
                    break;
                }
            } else if (actor instanceof Puff) {
                if (Intersector.overlaps(((Puff) actor).bounds, this.bounds)) {
                    // A puff launches only a player coming down onto it, using the puff's own
                    // bounce speed.
                    if (movingDown) {
                        ((Puff) actor).trigger();
                        this.velocityY = ((Puff) actor).bounceSpeed;
                        this.level.playSound(this.assets.trampolineSound, 1.0f);
                    }
                    portal = null;
                    break;
                }
            } else if (actor instanceof Crate) {
                if (Intersector.overlaps(((Crate) actor).bounds, this.bounds)) {
                    crate = (Crate) actor;
                    portal = null;
                    break;
                }
            } else if (actor instanceof LevelExit) {
                portal = (LevelExit) actor;
                if (Intersector.overlaps(portal.bounds, this.bounds)) {
                    break;
                }
            } else if (actor instanceof DirectionalTrigger) {
                if (Intersector.overlaps(((DirectionalTrigger) actor).area, this.bounds)) {
                    trigger = (DirectionalTrigger) actor;
                    break;
                }
            }
        }
        // Entry needs the player fully inside the exit horizontally. For an exit 100 wide at x =
        // 0, the player's x must lie strictly between 0 and 65.
        if (portal != null && Intersector.overlaps(portal.bounds, this.bounds) && this.bounds.x > portal.bounds.x && this.bounds.x + this.bounds.width < portal.bounds.x + portal.bounds.width) {
            this.inPortal = true;
            portal.active = true;
            this.setAnimation("jump", false);
            this.onGround = false;
        }
        if (trigger != null) {
            // carrying is raised whenever the player overlaps the trigger, engaged or not.
            trigger.carrying = true;
            if (!trigger.isEngaged()) {
                Rectangle triggerBounds = trigger.area;
                if (this.bounds.y + this.bounds.height / 2.0f > triggerBounds.y + triggerBounds.height / 2.0f) {
                    this.bounds.y = triggerBounds.y + triggerBounds.height;
                    this.land();
                    this.velocityY = 0.0f;
                    // Engaging needs a 10-unit margin on both sides. On a 100-wide trigger at x =
                    // 0, x must be over 10 and x + 35 under 90, so 10 < x < 55. Pressing down then
                    // starts the ride and disables control.
                    if (this.bounds.x - 10.0f > triggerBounds.x && this.bounds.x + this.bounds.width + 10.0f < triggerBounds.x + triggerBounds.width) {
                        this.resetButtonAlphas(true);
                        if (Gdx.input.isKeyPressed(Input.Keys.S) || this.pointerDown > -1) {
                            trigger.engage();
                            this.riding = true;
                            this.resetButtonAlphas(false);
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
            bubble.show();
        }
        if (crate != null) {
            Rectangle crateBounds = crate.bounds;
            // Centre above centre means standing on the crate. Otherwise the player is pushed
            // under it and hits it.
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
        // Cleared on each call and raised only while a moving or path platform overlaps.
        this.onMovingPlatform = false;
        if (movingPlatform != null) {
            this.onMovingPlatform = true;
            this.currentPlatform = movingPlatform.bounds;
            if (this.bounds.y + this.bounds.height / 2.0f > this.currentPlatform.y + this.currentPlatform.height / 2.0f) {
                this.bounds.y = this.currentPlatform.y + this.currentPlatform.height;
                // Horizontal platforms are told at once that the player is on top. Downward ones
                // are told only once the same rectangle was already recorded in lastPlatform.
                // Otherwise this call records it.
                if (movingPlatform.horizontal || this.lastPlatform == this.currentPlatform && movingPlatform.downward) {
                    movingPlatform.playerOnTop = true;
                } else {
                    this.lastPlatform = this.currentPlatform;
                }
                // Vertical speed is zeroed only on horizontal or downward platforms.
                if (movingPlatform.horizontal || movingPlatform.downward) {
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
                // Like moving platforms, a path platform is marked ridden only once its rectangle
                // was already recorded.
                if (this.lastPlatform == this.currentPlatform) {
                    pathPlatform.riding = true;
                } else {
                    this.lastPlatform = this.currentPlatform;
                }
                this.velocityY = 0.0f;
                this.land();
            } else {
                // A head bump under a path platform also cancels the current jump and its boost.
                this.bounds.y = this.currentPlatform.y - this.bounds.getHeight() - 1.0f;
                if (this.velocityY > 0.0f) {
                    this.velocityY = 0.0f;
                    this.jumping = false;
                    this.highJumpPending = false;
                    this.resetCounter = 0;
                }
            }
        }
    }

    /**
     * Checks the columns under the centre, left edge and right edge of the given row. Each
     * destructible tile found is broken and scores 50 at the tile's centre. With 32-unit tiles,
     * column 3 and row 5 give a score point at (112, 176).
     */
    private void breakTilesAt(int row) {
        int centerCol = this.map.toTileX(this.bounds.x + this.bounds.width / 2f);
        if (this.map.hasProperty(centerCol, row, "destructible")) {
            this.level.playSound(this.assets.blockSound, 1f);
            this.level.breakBlock(centerCol, row, this.level.tileFramesA, 0.8f);
            this.level.addScore((centerCol + 0.5f) * this.level.worldLayer.getTileWidth(), (row + 0.5f) * this.level.worldLayer.getTileHeight(), 50);
        }
        int leftCol = this.map.toTileX(this.bounds.x);
        if (this.map.hasProperty(leftCol, row, "destructible")) {
            this.level.playSound(this.assets.blockSound, 1f);
            this.level.breakBlock(leftCol, row, this.level.tileFramesA, 0.8f);
            this.level.addScore((leftCol + 0.5f) * this.level.worldLayer.getTileWidth(), (row + 0.5f) * this.level.worldLayer.getTileHeight(), 50);
        }
        int rightCol = this.map.toTileX(this.bounds.x + this.bounds.width);
        if (this.map.hasProperty(rightCol, row, "destructible")) {
            this.level.playSound(this.assets.blockSound, 1f);
            this.level.breakBlock(rightCol, row, this.level.tileFramesA, 0.8f);
            this.level.addScore((rightCol + 0.5f) * this.level.worldLayer.getTileWidth(), (row + 0.5f) * this.level.worldLayer.getTileHeight(), 50);
        }
    }

    private void updateShooting() {
        if (this.ammo <= 0) {
            return;
        }
        // iconAlphas[4] works as the refire gate: a shot drops it to 0, and firing is allowed
        // again once it is back at 0.8 or more. A held touch button fires whenever the gate
        // allows, while F needs a fresh press.
        if ((this.pointerShoot > -1 || Gdx.input.isKeyJustPressed(Input.Keys.F)) && this.level.iconAlphas[4] >= 0.8f) {
            --this.ammo;
            this.level.iconAlphas[4] = 0f;
            // The shot starts at the centre of the bounds, with angle 0 when facing right and 180
            // when facing left.
            Bullet shot = new Bullet(this.level, this.bounds.x + this.bounds.width / 2.0f, this.bounds.height / 2.0f + this.bounds.y, this.level.facingRight ? 0 : 180, this.skeleton.getFlipX());
            this.level.actors.add(shot);
            this.level.playSound(this.assets.throwSound, 0.7f);
            this.animState.addAnimation(15, "shoot", false, 0.0f);
            this.animState.addEmptyAnimation(15, 0.2f, 0.5f);
            // The last shot clears animation track 1 and hides the shoot icon.
            if (this.ammo <= 0) {
                this.animState.clearTrack(1);
                this.level.iconAlphaTargets[4] = 0f;
            }
        }
    }

    private void checkHazards() {
        // Finishing the level needs the feet's left corner on a "leftDoor" tile and the right
        // corner on a "rightDoor" tile at the same moment. A "lethal" water tile at the player's
        // tile costs a life as lethal damage.
        if (this.map.hasPropertyAt(this.level.worldLayer, this.bounds.x, this.bounds.y, "leftDoor") && this.map.hasPropertyAt(this.level.worldLayer, this.bounds.x + this.bounds.width, this.bounds.y, "rightDoor")) {
            this.level.completeLevel();
        } else if (this.map.hasPropertyAt(this.level.waterLayer, this.tileX, this.tileY, "lethal")) {
            this.takeDamage(true, 100f);
        }
    }

    /**
     * Frozen while in a portal. During the hit cooldown, blinkTimer restarts at 0.25 whenever it
     * drops below zero. The skeleton is visible from 0.25 down to 0.12 and hidden below that, so
     * it blinks about every quarter second.
     */
    private void updateFlicker() {
        if (this.inPortal) {
            return;
        }
        if (this.hitCooldown > 0f) {
            this.hitCooldown -= this.deltaTime;
            if (this.blinkTimer < 0f) {
                this.blinkTimer = 0.25f;
            }
            // When the cooldown ends, the revive invincibility flag also ends.
            if (this.hitCooldown <= 0f) {
                this.hitCooldown = 0f;
                this.invincible = false;
            }
        }
        if (this.blinkTimer >= 0f) {
            this.blinkTimer -= this.deltaTime;
        }
        if (this.blinkTimer <= 0f || this.blinkTimer >= 0.12f) {
            this.setAlpha(1f);
        } else {
            this.setAlpha(0f);
        }
    }

    /**
     * Up and down swim by changing vertical speed, using the same helpers as ladder climbing.
     * Horizontal swimming comes from handleInput.
     */
    private void updateDiving() {
        this.setAnimation("dive", true);
        boolean swimming = false;
        if (Gdx.input.isKeyPressed(Input.Keys.W) || this.pointerJump > -1) {
            this.climbUp();
            swimming = true;
        } else if (Gdx.input.isKeyPressed(Input.Keys.S) || this.pointerDown > -1) {
            this.climbDown();
            swimming = true;
        }
        this.animState.setTimeScale(swimming ? 0.2f : 1.0f);
    }

    public void setRootScale(float scale) {
        this.skeleton.findBone("root").setScaleX(scale);
        this.skeleton.findBone("root").setScaleY(scale);
    }

    /**
     * SPACE must be newly pressed, but a held jump button retries startJump each frame until a
     * boost is pending. jumpCount still caps jumps at two.
     */
    private void updateJumping() {
        if (Gdx.input.isKeyJustPressed(Input.Keys.SPACE) || pointerJump > -1 && !highJumpPending) {
            this.startJump();
        }
        if (!Gdx.input.isKeyPressed(Input.Keys.SPACE) && pointerJump <= -1) {
            if (this.highJumpPending) {
                this.highJumpPending = false;
                this.highJumpTimer = 0f;
            }
        } else if (this.jumping && this.highJumpPending) {
            this.highJumpTimer += this.deltaTime;
            this.highlightTimer = 0.15f;
            if (this.highJumpTimer >= 0.28f) {
                this.highJumpPending = false;
                this.highJumpTimer = 0f;
            }
            if (this.highJumpTimer > 0.15f && this.highJumpTimer < 0.28f) {
                this.jumpCount = 2;
                this.velocityY = this.jumpForce * 3.5f + 400f;
            }
        }
        // When the highlight runs out, the jump icon returns to its dim level of 0.4.
        if (this.highlightTimer <= 0f) {
            this.level.iconAlphaTargets[3] = 0.4f;
        } else {
            this.highlightTimer -= this.deltaTime;
        }
    }

    private void startJump() {
        // Two jumps are allowed. The second is refused while falling faster than 300.
        if (this.jumpCount >= 2) {
            return;
        }
        if (this.jumpCount == 1 && this.velocityY <= -300f) {
            return;
        }
        // A jump from the ground arms the boost. Leaving a ledge without jumping counts as the
        // first jump already, so only one air jump remains: 0 becomes 2 by the end.
        if (this.jumpCount == 0 && this.onGround) {
            this.highJumpPending = true;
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
        // Initial speed is jumpForce + 1000. At 60 fps, jumpForce is about 5.8, so the jump starts
        // at about 1005.8.
        this.jumpForce = this.deltaTime * 350.0f;
        this.velocityY = this.jumpForce + 1000.0f;
        ++this.jumpCount;
        this.animLocked = false;
    }

    /**
     * Refill adds 20 per second up to maxOxygen. Drain removes 1 per second and deals lethal
     * damage once oxygen goes below zero. With no upgrade, maxOxygen is 10, so a dive lasts 10 s.
     * After that, oxygen stays negative and does not drain again until a refill.
     */
    private void updateOxygen(boolean refill) {
        if (refill) {
            if (this.oxygen < this.maxOxygen) {
                this.oxygen += this.deltaTime * 20f;
                if (this.oxygen > this.maxOxygen) {
                    this.oxygen = this.maxOxygen;
                }
            }
        } else {
            if (this.oxygen > 0) {
                this.oxygen -= this.deltaTime;
                if (this.oxygen < 0) {
                    this.takeDamage(true, 100f);
                }
            }
        }
    }

    public float getOxygenFraction() {
        // Divides by maxOxygen, which stays zero until reset runs.
        return this.oxygen / this.maxOxygen;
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

    /**
     * Adds 100 per call while speed is at or above -maxSpeed, so one step can pass the limit. With
     * damping in updateHorizontal, holding a direction from rest gives 80, 144, 195, 236, 269,
     * 295, then cycles between about 236 and 295 as the limit check skips the add.
     */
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
        // Faces left by flipping the skeleton. facingRight on the level then sets the direction of
        // the next bullet.
        this.skeleton.setFlipX(true);
        this.level.facingRight = false;
        this.level.iconAlphaTargets[0] = 0.8f;
    }

    public boolean hasFlash() {
        return this.level.powerupTimers[2] > 0f;
    }

    private void moveRight() {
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

    /**
     * Same pattern as moveRight on vertical speed, for ladders and swimming. The jump icon lights
     * while climbing up.
     */
    private void climbUp() {
        if (!this.canAct()) {
            return;
        }
        if (this.velocityY <= this.maxSpeed) {
            this.velocityY += 100f;
        }
        this.level.iconAlphaTargets[3] = 0.8f;
    }

    /**
     * Mirror of climbUp. The down icon lights.
     */
    private void climbDown() {
        if (!this.canAct()) {
            return;
        }
        if (this.velocityY >= -this.maxSpeed) {
            this.velocityY -= 100f;
        }
        this.level.iconAlphaTargets[2] = 0.8f;
    }

    /**
     * Puts the player on the last recorded ground tile, centred in its column. At least one second
     * of hit cooldown gives blinking and protection from non-lethal hits. A pending stun is
     * cleared, oxygen is refilled, and the hurt animation on track 20 ends.
     */
    private void respawn() {
        this.velocityY = 0.0f;
        this.hitCooldown = Math.max(this.hitCooldown, 1.0f);
        float spawnY = this.groundRow * level.worldLayer.getTileHeight() + this.bounds.height / 2.0f;
        bounds.setX(this.groundCol * level.worldLayer.getTileWidth() + level.worldLayer.getTileWidth() / 2.0f - this.bounds.width / 2.0f);
        bounds.setY(spawnY);
        if (this.stunned) {
            this.stunned = false;
            this.oxygen = this.maxOxygen;
            this.animState.addEmptyAnimation(20, 0.0f, 0.0f);
        }
    }

    /**
     * With all true, the four movement icons go to 0.4. Otherwise left and right go to 0.4 and the
     * down icon is hidden, so down shows only where it acts: ladders, dive zones and triggers.
     */
    private void resetButtonAlphas(boolean all) {
        for (int i = 0; i < (all ? 4 : 3); i++) {
            if (!all && i == 2) {
                this.level.iconAlphaTargets[i] = 0.0f;
            } else {
                this.level.iconAlphaTargets[i] = 0.4f;
            }
        }
    }

    /**
     * A stomp needs one of the listed enemy types, the feet above the enemy's mid-height, downward
     * speed, a living player outside a dive zone, and no shield.
     */
    private boolean canStomp(com.selmerex.jungleboyadvantures.enemies.Walker enemy) {
        return (enemy instanceof ShellEnemy || enemy instanceof Walker || enemy instanceof Walker2 || enemy instanceof Bird)
                && this.bounds.y > enemy.bounds.y + enemy.bounds.height / 2.0f && !this.isInDiveZone() && this.velocityY < 0.0f && this.isAlive() && !this.hasShield();
    }

    /**
     * Resolves the right edge after rightward motion. Checks run in order, and each later hit
     * overrides the earlier position: walls, then moving platform, crate and trigger, each putting
     * the player just to their left, then gates, then the right border of the level.
     */
    public void pushLeft() {
        if (!this.canAct()) {
            return;
        }
        this.snapOutOfWallRight();
        MovingPlatform platform = this.findMovingPlatform();
        if (platform != null) {
            this.bounds.x = platform.bounds.x - this.bounds.width;
        }
        Crate crate = this.findCrate();
        if (crate != null) {
            this.bounds.x = crate.bounds.x - this.bounds.width;
        }
        DirectionalTrigger trigger = this.findTrigger();
        if (trigger != null) {
            this.bounds.x = trigger.area.x - this.bounds.width;
        }
        int col = this.map.toTileX(this.bounds.x + this.bounds.width);
        int[] gate = this.findGateAt(col);
        int gateIdx = gate[0];
        int gateRow = gate[1];
        // A gate opens only with a key of its index, and one key is spent per opening. Without a
        // key, the player stops at the gate column's left side.
        if (gateIdx > -1) {
            if (this.keyCounts[gateIdx] > 0) {
                this.level.openGate(col, gateRow);
                --this.keyCounts[gateIdx];
                this.level.playSound(this.assets.lockSound, 1.0f);
            } else {
                this.bounds.x = col * level.worldLayer.getTileWidth() - this.bounds.width;
            }
        }
        if (this.bounds.x > level.worldLayer.getWidth() * level.worldLayer.getTileWidth() - this.bounds.width) {
            this.bounds.x = level.worldLayer.getWidth() * level.worldLayer.getTileWidth() - this.bounds.width;
        }
    }


    /**
     * Checks the column at feet, middle and head height. It returns the gate index parsed from the
     * tile property, which must be an integer usable as a keyCounts index, together with the row
     * where it was found. It returns {-1, -1} when there is no gate.
     */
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

    /**
     * Mirror of pushLeft for the left edge after leftward motion. It ends by clamping x to the
     * level's left border at 0.
     */
    public void pushRight() {
        if (!this.canAct()) {
            return;
        }
        this.snapOutOfWallLeft();
        MovingPlatform platform = this.findMovingPlatform();
        if (platform != null) {
            this.bounds.x = platform.bounds.x + platform.bounds.width;
        }
        Crate crate = this.findCrate();
        if (crate != null) {
            this.bounds.x = crate.bounds.x + crate.bounds.width;
        }
        DirectionalTrigger trigger = this.findTrigger();
        if (trigger != null) {
            this.bounds.x = trigger.area.x + trigger.area.width;
        }
        int col = this.map.toTileX(this.bounds.x);
        int[] gate = this.findGateAt(col);
        int gateIdx = gate[0];
        int gateRow = gate[1];
        if (gateIdx > -1) {
            if (this.keyCounts[gateIdx] > 0) {
                this.level.openGate(col, gateRow);
                --this.keyCounts[gateIdx];
                this.level.playSound(this.assets.lockSound, 1.0f);
            } else {
                this.bounds.x = (col + 1) * level.worldLayer.getTileWidth();
            }
        }
        if (this.bounds.x < 0f) {
            this.bounds.x = 0f;
        }
    }


    /**
     * A lethal hit ignores shield, cooldown and knockback. It costs a life, then either stuns for
     * 1.7 s before respawn or kills. A non-lethal hit is ignored during cooldown, shield, time
     * stop, riding or portal. Otherwise it costs a life, applies knockback as horizontal speed
     * with a small hop, and grants one second of cooldown.
     */
    public void takeDamage(boolean lethal, float knockback) {
        if (lethal) {
            // Repeated lethal hits while already stunned cost no further lives.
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
                this.level.hurtAlpha = 1f;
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
        if (this.inPortal) {
            return;
        }
        --this.lives;
        this.level.playSound(this.assets.hurtSound, 1f);
        this.velocityX = knockback;
        this.animState.setAnimation(20, "hurt", false);
        if (this.lives > 0) {
            this.level.setShake(1.0f, 80.0f);
            this.hitCooldown = 1.0f;
            this.level.hurtAlpha = 1.0f;
            this.velocityY = 100.0f;
            this.animState.addEmptyAnimation(20, 0.2f, 0.5f);
        } else {
            this.animState.addEmptyAnimation(20, 0.2f, 1.0f);
            this.alive = false;
            this.velocityY = 300.0f;
        }
    }

    /**
     * Kills outright whatever the remaining lives, shield or cooldown, with the same upward pop as
     * a normal death.
     */
    public void hurtLethal(float knockback) {
        this.lives = 0;
        this.level.playSound(this.assets.hurtSound, 1.0f);
        this.velocityX = knockback;
        this.animState.addAnimation(10, "hurt", false, 0.0f);
        this.alive = false;
        this.velocityY = 300.0f;
    }

    public void useItem(int slotIndex) {
        // Slots 0 to 3 map to pickup ids 4, 2, 3 and 5, the reverse of collectItem. One stored
        // item is spent only when the count is above zero.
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
            this.level.changePowerupCount(slotIndex, false);
        }
    }

    /**
     * Icons 6 to 9 belong to slots 0 to 3. The icon stays half visible when more of that item is
     * stored, and dims to 0.2 when none is left.
     */
    public void endPowerup(int track, int slot) {
        this.level.iconAlphaTargets[slot + 6] = this.level.powerupCounts[slot] > 0 ? 0.6f : 0.2f;
        this.animState.clearTrack(track);
        this.level.playSound(this.assets.powerStateSound, 1.0f);
        this.effectPlaying = true;
    }

    /**
     * A powerup lasts 10 s plus an upgrade bonus, plus any time still left, so uses stack. For
     * example, a shield with itemUnlocks[2] = 2 and 4 s left lasts 2 * 3 + 10 + 4 = 20 s. Shield,
     * magnet and time stop loop an overlay animation on tracks 8, 10 and 9.
     */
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
                this.level.powerupDurations[2] = this.game.menu.itemUnlocks[0] + 10f + this.level.powerupTimers[2];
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
        // Only use from the item bar plays the poff effect. Picking up an ammo or life item does
        // not.
        if (playEffect) {
            this.effectPlaying = true;
        }
    }

    public void setAnimation(int track, String name, boolean loop) {
        // Skips the call only when the same looping animation already plays on that track. A
        // non-looping one restarts on each call.
        if (!this.isAnimationPlaying(name, track)) {
            this.animState.setAnimation(track, name, loop);
        }
    }

    public void setAnimation(String name, boolean loop) {
        // Tracks changes through animName instead of the live track. A track-0 change made through
        // the three-argument overload or directly on animState is not seen here.
        if (!this.animName.equals(name)) {
            this.animName = name;
            this.animState.setAnimation(0, name, loop);
        }
    }

    public boolean isAnimationPlaying(String name, int track) {
        // Only looping entries count, so a finished or one-shot animation never blocks a restart.
        return this.animState.getCurrent(track) != null && this.animState.getCurrent(track).getLoop() && this.animState.getCurrent(track).getAnimation().getName().equals(name);
    }

    /**
     * Pushes the player horizontally out of each overlapping path platform toward the nearer side.
     * For a platform spanning 100 to 164, a player centred at 120 ends at x = 65.
     */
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

    /**
     * Same side-push as resolvePathPlatforms, applied to the first overlapping orbiter of each
     * rotating platform.
     */
    public void resolveOrbiters() {
        for (Enemy actor : this.level.actors) {
            if (actor instanceof RotatingPlatform) {
                RotatingPlatform.Orbiter orbiter = this.findOrbiterAt((RotatingPlatform) actor);
                if (orbiter != null) {
                    float centerX = orbiter.bounds.x + orbiter.bounds.width / 2.0f;
                    if (this.bounds.x + this.bounds.width / 2.0f < centerX) {
                        this.bounds.x = centerX - orbiter.bounds.width / 2.0f - this.bounds.width;
                    } else {
                        this.bounds.x = centerX + orbiter.bounds.width / 2.0f;
                    }
                }
            }
        }
    }

    public void setScale(float scale) {
        this.skeleton.getRootBone().setScale(scale);
    }

    // Resets the jump state after touching ground.
    public void land() {
        // Resetting jumpCount to 0 makes both jumps available again. onGround stays true only
        // until the next handleSolidCollision clears it.
        this.onGround = true;
        this.highJumpPending = false;
        this.resetCounter = 0;
        this.jumping = false;
        this.animLocked = false;
        this.jumpCount = 0;
    }

    public boolean isAlive() {
        return this.alive;
    }

    public void enableInput() {
        // Replaces the application's input processor with this player's touch listener. Keyboard
        // input is polled directly and is not affected.
        Gdx.input.setInputProcessor(this.activeInput);
    }

    public boolean canAct() {
        // Gates movement, jumping, shooting, collision resolution and wall pushes. Any of these
        // states freezes the player's control.
        return !this.riding && !this.inPortal && this.alive && !this.stunned && !this.level.isPaused;
    }

    /**
     * Continues after death with one life, three seconds of blinking protection, and the
     * invincible flag until the cooldown ends. respawn keeps the larger cooldown, so the 3 s
     * stays. alive is set only after respawn has moved the player.
     */
    public void revive() {
        this.invincible = true;
        this.setAnimation(0, "idle", true);
        this.lives = 1;
        this.hitCooldown = 3.0f;
        this.gameOverShown = false;
        this.level.playSound(this.assets.powerTakeSound, 1.0f);
        this.effectPlaying = true;
        this.respawn();
        this.alive = true;
        this.recoverTimer = 0.0f;
    }

    public boolean isInvincible() {
        return this.invincible;
    }

    /**
     * Full restart for a level. It clears all animations and sets idle and wings. It refills
     * oxygen to the upgraded maximum, ends all four powerups and dims their icons, and clears
     * keys, ammo, stun and cooldown. It sets three lives.
     */
    public void reset() {
        this.animState.clearTracks();
        this.animState.setAnimation(0, "idle", true);
        this.animName = "idle";
        this.setAnimation(12, "wings", true);
        this.velocityX = 0.0f;
        this.stunned = false;
        this.recoverTimer = 0.0f;
        // Oxygen capacity is 10 plus 5 per unit of itemUnlocks[4].
        this.maxOxygen = this.game.menu.itemUnlocks[4] * 5.0f + 10.0f;
        this.oxygen = this.maxOxygen;
        this.initialized = true;
        for (int i = 0; i < 4; i++) {
            this.level.powerupTimers[i] = 0.0f;
            this.level.iconAlphaTargets[i + 6] = 0.2f;
        }
        this.effectPlaying = false;
        this.highlightTimer = 0.0f;
        this.land();
        this.riding = false;
        this.inPortal = false;
        for (int i = 0; i < 4; i++) {
            this.keyCounts[i] = 0;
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
        // Tests the centre of the feet on the dive-zone layer. A dead player never counts as
        // diving, so the body falls under gravity.
        return this.map.hasPropertyAt(this.level.diveZoneLayer, this.bounds.x + this.bounds.width / 2.0f, this.bounds.y, "dive_zone") && this.alive;
    }

    public boolean isInWater() {
        return this.map.hasPropertyAt(this.level.waterLayer, this.bounds.x + this.bounds.width / 2.0f, this.bounds.y, "water");
    }

    public boolean isHidden() {
        // True when any of the four corners of the bounds lies on a "hidden" tile of the world
        // layer.
        return this.map.hasPropertyAt(this.level.worldLayer, this.bounds.x, this.bounds.y, "hidden") || this.map.hasPropertyAt(this.level.worldLayer, this.bounds.x + this.bounds.width, this.bounds.y, "hidden")
                || this.map.hasPropertyAt(this.level.worldLayer, this.bounds.x, this.bounds.y + this.bounds.height, "hidden") || this.map.hasPropertyAt(this.level.worldLayer, this.bounds.x + this.bounds.width, this.bounds.y + this.bounds.height, "hidden");
    }
}
