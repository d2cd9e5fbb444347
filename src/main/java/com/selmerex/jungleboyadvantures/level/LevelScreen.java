package com.selmerex.jungleboyadvantures.level;

import com.badlogic.gdx.e.b.e;
import com.badlogic.gdx.e.d;
import com.badlogic.gdx.e.f;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.glutils.q;
import com.selmerex.jungleboyadvantures.Game;
import com.selmerex.jungleboyadvantures.actors.BeeSwarm;
import com.selmerex.jungleboyadvantures.entities.Bird;
import com.selmerex.jungleboyadvantures.entities.Collectible2;
import com.selmerex.jungleboyadvantures.entities.Crate;
import com.selmerex.jungleboyadvantures.entities.Crawler;
import com.selmerex.jungleboyadvantures.entities.Debris;
import com.selmerex.jungleboyadvantures.entities.FallingPlatform;
import com.selmerex.jungleboyadvantures.entities.FlyingEnemy;
import com.selmerex.jungleboyadvantures.entities.LevelExit;
import com.selmerex.jungleboyadvantures.entities.MovingPlatform;
import com.selmerex.jungleboyadvantures.entities.Particle;
import com.selmerex.jungleboyadvantures.entities.PathPlatform;
import com.selmerex.jungleboyadvantures.actors.Pipe;
import com.selmerex.jungleboyadvantures.entities.Player;
import com.selmerex.jungleboyadvantures.entities.Puff;
import com.selmerex.jungleboyadvantures.entities.PulsingHazard;
import com.selmerex.jungleboyadvantures.actors.Rocket;
import com.selmerex.jungleboyadvantures.entities.RotatingPlatform;
import com.selmerex.jungleboyadvantures.entities.Sawblade;
import com.selmerex.jungleboyadvantures.entities.ShellEnemy;
import com.selmerex.jungleboyadvantures.actors.Spider;
import com.selmerex.jungleboyadvantures.entities.Swinger;
import com.selmerex.jungleboyadvantures.entities.Treasure;
import com.selmerex.jungleboyadvantures.entities.Turret;
import com.selmerex.jungleboyadvantures.entities.VerticalMover;
import com.selmerex.jungleboyadvantures.actors.Walker;
import com.selmerex.jungleboyadvantures.entities.Walker2;
import com.selmerex.jungleboyadvantures.actors.Walker3;
import com.selmerex.jungleboyadvantures.enemies.Bumper;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.base.Trigger;
import com.selmerex.jungleboyadvantures.gameplay.ActorCell;
import com.selmerex.jungleboyadvantures.gameplay.Arrow;
import com.selmerex.jungleboyadvantures.gameplay.FadeEffect;
import com.selmerex.jungleboyadvantures.gameplay.GameAssets;
import com.selmerex.jungleboyadvantures.gameplay.LightFan;
import com.selmerex.jungleboyadvantures.gameplay.PortalRegistry;
import com.selmerex.jungleboyadvantures.gameplay.ScorePopup;
import com.selmerex.jungleboyadvantures.gameplay.ScrollingTiles;
import com.selmerex.jungleboyadvantures.gameplay.SmoothCamera;
import com.selmerex.jungleboyadvantures.gameplay.SpeechBubble;
import com.selmerex.jungleboyadvantures.gameplay.TileMapQuery;
import com.selmerex.jungleboyadvantures.gameplay.TriggerAction;
import com.selmerex.jungleboyadvantures.listeners.EffectListener;

import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

public class LevelScreen implements EffectListener {
	public Game game;
	public k batch;
	public GameAssets levelLoader;
	public q shader;

	public FadeEffect cameraController;
	public SmoothCamera physics;
	public boolean isPaused;
	public boolean isStopped;

	public Player player;

	private int[] stage0Ids = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	private int[] stage1Ids = { 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };
	private int[] stage2Ids = { 20, 21, 22, 23, 24, 25, 26, 27, 28, 29 };
	private int[] stage3Ids = { 30, 31, 32, 33, 34, 35, 36, 37, 38, 39 };

	private PortalRegistry liftTrackManager;

	private com.badlogic.gdx.utils.a_2<Arrow> arrows = new com.badlogic.gdx.utils.a_2<Arrow>();
	public m[] tileFramesA = new m[9];
	public m[] tileFramesB = new m[9];

	private d objectsGroup;
	private d enemiesGroup;
	private d guidesGroup;
	private e undergroundLayer;
	public e worldLayer;
	public e waterLayer;
	public e diveZoneLayer;
	public e surfaceZoneLayer;
	private e miscLayer;
	private e environmentLayer;
	private com.badlogic.gdx.e.b.b.b stageRenderer;
	public TileMapQuery tileGrid;

	public com.badlogic.gdx.utils.a_2<Object> actors = new com.badlogic.gdx.utils.a_2<Object>();
	public com.badlogic.gdx.utils.a_2<Object> secondaryActors = new com.badlogic.gdx.utils.a_2<Object>();
	private com.badlogic.gdx.utils.a_2<Object> floatingTexts = new com.badlogic.gdx.utils.a_2<Object>();
	private com.badlogic.gdx.utils.a_2<Particle> effects = new com.badlogic.gdx.utils.a_2<Particle>();
	private com.badlogic.gdx.utils.a_2<ActorCell> removedTiles = new com.badlogic.gdx.utils.a_2<ActorCell>();
	private Random random = new Random();
	private ScrollingTiles particles;
	public float[] iconAlphas = new float[10];
	public float[] iconAlphaTargets = new float[10];

	private LightFan[] slotWidgets;
	public float[] powerupTimers;
	public float[] powerupDurations;
	public int[] powerupCounts;
	public boolean facingRight = true;
	private float frameTimer;
	private float elapsedTime;
	private float wavePhase;
	private float waveFrame;
	public String timeText;
	public String scoreText;
	public String totalScoreText;
	public float btTimer;
	public float btScale;
	public boolean levelComplete;
	public int levelNumber;
	public int worldIndex;
	public int selectedSlot;
	public float fadeInProgress;
	public float fadeAlpha;
	public boolean levelUnlocked;
	public static final int[] worldNumbers = { 1, 2, 3, 4 };

	public com.badlogic.gdx.math.m slot0Rect = new com.badlogic.gdx.math.m();
	public com.badlogic.gdx.math.m slot1Rect = new com.badlogic.gdx.math.m();
	public com.badlogic.gdx.math.m slot2Rect = new com.badlogic.gdx.math.m();
	public com.badlogic.gdx.math.m slot3Rect = new com.badlogic.gdx.math.m();
	public com.badlogic.gdx.math.m slot4Rect = new com.badlogic.gdx.math.m();
	public com.badlogic.gdx.math.m[] itemSlotRects = new com.badlogic.gdx.math.m[4];

	private float shakeTimer;
	private float shakeStrength;
	private float shakeDuration;
	public int collectedCount;
	public int totalScore;
	private int levelScore;
	private float deltaTime;

	public LevelScreen(Game game) {
		this.game = game;
		this.batch = game.batch;
		this.levelLoader = game.assets;
		this.physics = game.camera;
		this.particles = new ScrollingTiles(this);

		this.cameraController = new FadeEffect(game);
		this.cameraController.setTimeScale(2F);
		this.cameraController.setHoldTime(0.1F);
		this.cameraController.setListener(this);
		this.tileGrid = new TileMapQuery();

		this.shader = game.shader;

		this.slot0Rect.a(0F, 0F, 130F, 140F);
		this.slot1Rect.a(this.slot0Rect.c + this.slot0Rect.e, 0F, 130F, 140F);
		this.slot2Rect.a(540F, 0F, 130F, 140F);
		this.slot3Rect.a(this.slot2Rect.c + this.slot2Rect.e, 0F, 130F, 140F);
		this.slot4Rect.a(this.slot3Rect.c, this.slot3Rect.d + 140F, 130F, 140F);

		this.slotWidgets = new LightFan[4];
		this.powerupTimers = new float[4];
		this.powerupDurations = new float[4];
		this.powerupCounts = new int[4];

		for (int i = 0; i < this.itemSlotRects.length; i++) {
			this.itemSlotRects[i] = new com.badlogic.gdx.math.m(70 * i + 270, 15F, 68F, 63F);
		}

		this.liftTrackManager = new PortalRegistry();
	}

	private void initLevel(boolean soft) {
		this.levelLoader.setMusicTrack(worldNumbers[worldIndex]);

		// game state

		this.elapsedTime = this.levelScore = 0;
		this.scoreText = "0";
		for (int i = 0; i < this.powerupCounts.length; i++) {
			this.powerupCounts[i] = 0;
		}

		this.btScale = 1F;
		this.levelComplete = false;
		this.fadeAlpha = 0F;
		this.collectedCount = 0;
		this.shakeTimer = 0F;
		this.actors.d();
		this.secondaryActors.d();
		this.player.finished = false;

		if (soft) {
			Iterator<ActorCell> removedIterator = this.removedTiles.iterator();

			while (removedIterator.hasNext()) {
				ActorCell removedCell = removedIterator.next();

				this.worldLayer.a(removedCell.col, removedCell.row).a(removedCell.actor);
			}
		}

		this.removedTiles.d();

		// objects

		this.arrows.d();
		
		f object;
		Iterator<f> objectIterator = this.objectsGroup.g().iterator();

		while (objectIterator.hasNext()) {
			object = objectIterator.next();

			if (object instanceof com.badlogic.gdx.e.a.d) {
				String type = object.a();

				if (type == null) {
					continue;
				}

				switch (type) {
				case "spring":
					this.actors.a(new Puff(this, object));
					break;
				case "spawn":
					com.badlogic.gdx.math.m bounds = ((com.badlogic.gdx.e.a.d) object).c();

					this.player.bounds.a(bounds.c + bounds.e / 2F, bounds.d);
					break;
				case "portal":
					com.badlogic.gdx.e.a.d rectObject;

					if (!object.b().a("target")) {
						rectObject = (com.badlogic.gdx.e.a.d) object;
						this.liftTrackManager.addPoint(object.b().a("id", Integer.class), new com.badlogic.gdx.math.n(rectObject.c().c, rectObject.c().d));
					}
					else {
						this.actors.a(new LevelExit(this, object));
					}

					break;
				case "lift":
					this.actors.a(new MovingPlatform(this, object));
					break;
				case "pipe":
					if (object.b().a("target")) {
						this.actors.a(new Pipe(this, object));
					}
					else {
						rectObject = (com.badlogic.gdx.e.a.d) object;
						this.liftTrackManager.addPointFacing(Integer.valueOf(object.b().a("value", String.class)), new com.badlogic.gdx.math.n(rectObject.c().c, rectObject.c().d), object.b().a("up", Boolean.class).booleanValue());
					}

					break;
				default:

					break;
				}
			}
			else if (object instanceof com.badlogic.gdx.e.a.b) {
				if (object.a().equals("lift")) {
					this.actors.a(new PathPlatform(this, object));
				}
			}
			else if (object instanceof com.badlogic.gdx.e.a.c) {
				if (object.a().equals("lift")) {
					this.actors.a(new PathPlatform(this, object));
				}
			}
			else if (object instanceof com.badlogic.gdx.e.a.a_2) {
				if (object.a().equals("wheels")) {
					this.actors.a(new RotatingPlatform(this, object));
				}
			}
		}

		// enemies

		objectIterator = this.enemiesGroup.g().iterator();

		while (objectIterator.hasNext()) {
			object = objectIterator.next();

			if (object instanceof com.badlogic.gdx.e.a.d) {
				String type = object.a();

				switch (type) {
				case "snail":
					this.actors.a(new ShellEnemy(this, object));
					break;
				case "fish":
					this.actors.a(new FlyingEnemy(this, object));
					break;
				case "venus":
					this.actors.a(new VerticalMover(this, object));
					break;
				case "shooter":
					this.actors.a(new Turret(this, object));
					break;
				case "lava":
					this.actors.a(new Crawler(this, object));
					break;
				case "bird":
					this.actors.a(new Bird(this, object, false));
					break;
				case "worm":
					this.actors.a(new Walker(this, object));
					break;
				case "bees":
					this.actors.a(new BeeSwarm(this, object));
					break;
				case "spider":
					this.actors.a(new Spider(this, object, false));
					break;
				case "crab":
					this.actors.a(new Walker2(this, object));
					break;
				case "tsunami":
					if (!object.b().a("target")) {
						this.actors.a(new Walker3(this, object));
					}
					else {
						this.secondaryActors.a(new TriggerAction(this, object));
					}
					
					break;
				case "rocket":
					this.actors.a(new Rocket(this, object));
					break;
				case "falling_block":
					this.actors.a(new FallingPlatform(this, object));
					break;
				}
			}
			else if (object instanceof com.badlogic.gdx.e.a.b) {
				switch (object.a()) {
				case "bird":
					this.actors.a(new Bird(this, object, true));
					break;
				default:
					this.actors.a(new Spider(this, object, true));
					break;
				}
			}
			else if (object instanceof com.badlogic.gdx.e.a.a_2) {
				switch (object.a()) {
				case "spike":
					this.actors.a(new Sawblade(this, object));
					break;
				case "saw":
				case "firelava":
					break;
				}
			}
		}

		// guides
		
		if (this.guidesGroup != null) {
			objectIterator = this.guidesGroup.g().iterator();

			while (objectIterator.hasNext()) {
				object = objectIterator.next();

				if (object instanceof com.badlogic.gdx.e.a.d) {
					this.actors.a(new SpeechBubble(this, object));
				}
			}
		}
		
		// special tiles

		e mapLayer = this.worldLayer;

		for (int y = 0; y < mapLayer.j(); y++) {
			for (int x = 0; x < mapLayer.a(); x++) {
				e.a_2 mapCell = mapLayer.a(x, y);

				if (mapCell != null) {
					com.badlogic.gdx.e.h properties = mapLayer.a(x, y).a().e();

					if (properties.a("spike")) {
						this.actors.a(new PulsingHazard(this, x, y, Integer.parseInt(String.valueOf(properties.b("spike")))));
					}
					else if (properties.a("cactus")) {
						String value = properties.b("cactus");

						if (value.equals("")) this.removeTile(x, y);
						else this.actors.a(new Swinger(this, x, y, Boolean.parseBoolean(properties.a("cactus", String.class))));
					}
					else {
						if (properties.a("collectible")) {
							this.actors.a(new Collectible2(this, x, y, false));
							this.removeTile(x, y);
						}
						else if (properties.a("treasure")) {
							this.actors.a(new Treasure(this, properties, x, y));
							this.removeTile(x, y);
						}
						else if (properties.a("itemblock")) {
							mapLayer.a(x, y).a().a(this.levelLoader.mapRegion157);
						}
						else if (properties.a("coinBox")) {
							this.addRemovedTile(x, y);
							this.actors.a(new Crate(this, x, y));
						}
						else if (properties.a("arrow")) {
							this.arrows.a(new Arrow(this.game, properties, x, y));
							this.removeTile(x, y);
						}
					}
				}
			}
		}

		// player

		this.frameTimer = 0F;
		this.player.reset();
		this.physics.setPosition((this.facingRight ? 100 : -100) + this.player.bounds.e / 2F + this.player.bounds.c, this.player.bounds.d + 40F, 1F);
		this.physics.setBounds(0F, this.worldLayer.a() * this.worldLayer.k(), 0F, this.worldLayer.j() * this.worldLayer.l());
	}

	private boolean containsId(int[] intArray, int id) {
		for (int i : intArray) {
			if (i == id) {
				return true;
			}
		}

		return false;
	}

	private void drawForeground() {

	}

	private void updateAnimations() {
		this.waveFrame += this.deltaTime * 40F;

		if (this.waveFrame >= 1F) {
			this.waveFrame -= 1F;
			this.frameTimer++;

			if (this.frameTimer >= 70) this.frameTimer -= 70;
		}

		this.wavePhase += this.deltaTime * 160F;

		float yOffset = 20F + com.badlogic.gdx.math.f.f(com.badlogic.gdx.math.f.c(this.wavePhase) * 3F - 3F);
		this.diveZoneLayer.b(this.frameTimer);
		this.surfaceZoneLayer.b(this.frameTimer);
		this.waterLayer.b(this.frameTimer);
		this.diveZoneLayer.c(yOffset);
		this.surfaceZoneLayer.c(yOffset);
		this.waterLayer.c(yOffset);
	}

	private void updateCameraShake() {
		if (player.canAct()) {
			float baseX = (this.facingRight ? 100 : -100) + this.player.bounds.e / 2F + this.player.bounds.c;
			float baseY = this.player.bounds.d + 40F;

			if (this.shakeTimer > 0F) {
				float shakeAmount = this.shakeStrength * (this.shakeTimer / this.shakeDuration);

				this.physics.moveTo(baseX + 2F * (this.random.nextFloat() - 0.5F) * shakeAmount, baseY + 2F * (this.random.nextFloat() - 0.5F) * shakeAmount, 1F);
				this.shakeTimer -= this.deltaTime;
			}
			else {
				this.physics.moveTo(baseX, baseY, 0.2F);
			}

			particles.update(deltaTime);
			this.physics.update();
		}
	}

	private void updateTimer() {
		if (!this.player.hasTimeStop()) {
			this.elapsedTime += this.deltaTime;

			long secondsTotal = (long) this.elapsedTime;
			int hours = (int) (secondsTotal / 3600);
			int minutes = (int) (secondsTotal % 3600 / 60);
			int secs = (int) (secondsTotal % 60);

			this.timeText = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, secs);
		}
	}

	private void reloadLevel() {
		this.loadLevel(levelNumber >= 40 ? 0 : levelNumber);
	}

	private void updateIconAlphas() {
		for (int i = 0; i < this.iconAlphas.length; i++) {
			if (this.iconAlphas[i] < this.iconAlphaTargets[i]) {
				this.iconAlphas[i] += (i == 2 || i == 3 ? this.deltaTime * 2F * 1.5F : this.deltaTime * 1.5F);

				if (this.iconAlphas[i] > this.iconAlphaTargets[i]) this.iconAlphas[i] = this.iconAlphaTargets[i];
			}
			else if (this.iconAlphas[i] > this.iconAlphaTargets[i]) {
				this.iconAlphas[i] -= (i == 2 || i == 3 ? 2F * (this.deltaTime * 1.5F) : this.deltaTime * 1.5F);

				if (this.iconAlphas[i] < this.iconAlphaTargets[i]) this.iconAlphas[i] = this.iconAlphaTargets[i];
			}
		}
	}

	public void initSlots() {
		this.player = this.game.player;

		for (int i = 0; i < this.itemSlotRects.length; i++) {
			this.slotWidgets[i] = new LightFan(this.levelLoader.powerTimers[i], this.itemSlotRects[i].c, this.itemSlotRects[i].d, this.levelLoader.regionWidth(this.levelLoader.powerTimers[i]), this.levelLoader.regionHeight(this.levelLoader.powerTimers[i]), false);
			this.levelLoader.powerTimers[i].a(false, true);
		}
	}

	public void update(float dt) {
		this.deltaTime = dt;

		this.updateIconAlphas();
		this.updateFadeIn();

		this.cameraController.advance(dt);

		this.fadeAlpha -= dt;

		if (!this.levelComplete) {
			this.player.update(dt);
			
			if (g_2.d.b(4) && this.game.delayTimer < 0F) {
				this.game.delayTimer = 0.5F;
				this.game.logEvent("", "", null, 3);
			}
		}

		if (this.player.alive) {
			if (!this.levelComplete) {
				this.updateAnimations();

				for (int i = this.actors.b - 1; i >= 0; i--) {
					Enemy actor = (Enemy) this.actors.a(i);
					actor.update(dt);

					if (!actor.alive) {
						this.actors.b(i);
					}
				}

				Trigger trigger = null;

				for (int i = this.secondaryActors.b - 1; i >= 0; i--) {
					trigger = (Trigger) this.secondaryActors.a(i);
					trigger.update(dt);

					if (!trigger.enabled) {
						this.secondaryActors.b(i);
					}
				}

				for (int i = this.floatingTexts.b - 1; i >= 0; i--) {
					ScorePopup text2 = (ScorePopup) this.floatingTexts.a(i);
					text2.update(dt);

					if (text2.alpha <= 0F) {
						this.floatingTexts.b(i);
					}
				}

				for (int i = this.effects.b - 1; i >= 0; i--) {
					Particle particle = (Particle) this.effects.a(i);
					particle.update(dt);
					particle.checkSurface(this.diveZoneLayer, this.tileGrid);

					if (!particle.alive) {
						this.effects.b(i);
					}
				}

				for (Arrow arrow : this.arrows) {
					arrow.advance(dt);
				}

				this.updateCameraShake();
				this.updateTimer();
			}
		}
	}

	public void setShake(float dur, float strength) {
		if (dur >= this.shakeTimer) {
			this.shakeStrength = strength;
			this.shakeDuration = dur;
			this.shakeTimer = dur;
		}
	}

	public void addRemovedTile(int col, int row) {
		this.removedTiles.a(new ActorCell(col, row, this.worldLayer.a(col, row).a()));
	}

	public void placeBlock(int x, int y, m[] debrisFrames, float scale) {
		if (this.tileGrid.getTileData(x, y) != null && this.tileGrid.getTileData(x, y).a("itemblock")) {
			if (this.tileGrid.getTileData(x, y).a("box")) {
				this.addRemovedTile(x, y);
				this.actors.a(new Crate(this, x, y));
			}
			else {
				this.actors.a(new Collectible2(this, x, y, true));
				this.removeTile(x, y);
			}
		}
		else {
			this.removeTile(x, y);
		}

		this.bumpHazards(new com.badlogic.gdx.math.m(x * this.worldLayer.k(), y * this.worldLayer.l() + 2F, this.worldLayer.k(), this.worldLayer.l()));

		int index = 0;

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				this.actors.a(new Debris(this, index++, x * this.worldLayer.k() + j * 23, y * this.worldLayer.l() + i * 23, debrisFrames, scale));
			}
		}
	}

	public void addScore(float x, float y, int amount) {
		if (amount < 0) {
			this.drawFadeOverlay(this.levelLoader.purchaseSound, 1F);
			this.totalScore += amount;
		}
		else {
			this.levelScore += amount;
			this.floatingTexts.a(new ScorePopup(this.game, x, y, Integer.toString(amount), 0.7F));
			this.scoreText = String.format(Locale.ENGLISH, "%,d", this.levelScore);
		}
	}
	
	public void addFloatingText (float x, float y, String str) {
		this.floatingTexts.a(new ScorePopup(this.game, x, y, str, 1.7F));
	}

	@Override
	public void select(int effectId) {
		switch (effectId) {
		case 0:
			this.initLevel(true);
			break;
		case 1:
			this.reloadLevel();
			break;
		case 4:
			this.showLiftEffect();
			break;
		case 5:
			this.showPickupEffect();
			break;
		}
	}

	public void setPowerupActive(int type, boolean value) {
		this.powerupCounts[type] += value ? 1 : -1;

		if (value) this.iconAlphaTargets[6 + type] = 0.6F;
	}

	public void drawFadeOverlay(com.badlogic.gdx.b.b sound, float vol) {
		this.game.playSound(sound, vol);
	}

	public void drawFadeOverlay(com.badlogic.gdx.b.b sound, float vol, boolean looped) {
		this.game.playSound(sound, vol, looped);
	}

	private void showPickupEffect() {
		com.badlogic.gdx.math.n position = this.player.position;
		this.player.setCenter(position.d, position.e);
		this.physics.setPosition(position.d, position.e, 1F);
		this.physics.update();
		this.drawFadeOverlay(this.levelLoader.outletSound, 1F);
		particles.update(deltaTime);
	}

	private void showLiftEffect() {
		com.badlogic.gdx.math.n position = this.liftTrackManager.find(this.selectedSlot).position;
		this.player.setCenter(position.d, position.e);
		this.physics.setPosition(position.d, position.e, 1F);
		this.physics.update();
		particles.update(deltaTime);
	}

	private void updateFadeIn() {
		if (this.player.bouncing) {
			if (this.fadeInProgress < 1F) {
				this.fadeInProgress += this.deltaTime * 2F;

				if (this.fadeInProgress > 1F) {
					this.fadeInProgress = 1F;
					this.player.bouncing = false;
				}
			}

			if (this.fadeInProgress > 0F) {
				this.player.setTimeScale(this.fadeInProgress);
				this.player.setScale(this.fadeInProgress);
			}
		}
	}

	public void addEffect(com.badlogic.gdx.math.a_2 particle) {
		this.effects.a(new Particle(particle, true));
	}

	public void updatePowerups() {
		if (this.player.canAct()) {
			if (this.powerupTimers[1] > 0F) {
				this.powerupTimers[1] -= this.deltaTime;

				if (this.powerupTimers[1] <= 0F) {
					this.player.playItemEffect(8, 1);
				}
			}

			if (this.powerupTimers[2] > 0F) {
				this.powerupTimers[2] -= this.deltaTime;

				if (this.powerupTimers[2] <= 0F) this.player.playItemEffect(11, 2);
			}

			if (this.powerupTimers[0] > 0F) {
				this.powerupTimers[0] -= this.deltaTime;

				if (this.powerupTimers[0] <= 0F) {
					this.player.playItemEffect(10, 0);
				}
			}

			if (this.powerupTimers[3] > 0F) {
				this.powerupTimers[3] -= this.deltaTime;
				this.btTimer += 500F * this.deltaTime;

				this.btScale = com.badlogic.gdx.math.f.f(10F * com.badlogic.gdx.math.f.c(this.btTimer) + 200F) * 0.005F;

				if (this.powerupTimers[3] <= 0F) {
					this.btScale = 1F;
					this.player.playItemEffect(9, 3);
				}
			}
		}
	}

	public void drawCenteredIcon(float x, float y) {
		com.badlogic.gdx.math.m rect = this.player.bounds;
		float xx = (rect.c + rect.e / 2F + x) / 2F - this.levelLoader.regionWidth(this.levelLoader.mapRegion182) / 2F;
		float yy = (rect.d + rect.f / 2F + y) / 2F - this.levelLoader.regionHeight(this.levelLoader.mapRegion182) / 2F;

		this.batch.a(1F, 1F, 1F, 1F);
		this.batch.a(this.levelLoader.mapRegion182, xx, yy);
	}

	public void loadLevel(int levelNum) {
		this.levelNumber = levelNum;
		this.levelNumber = this.levelLoader.findValidMap(this.levelNumber);
		this.player.enableInput();

		if (this.stageRenderer == null) {
			this.stageRenderer = new com.badlogic.gdx.e.b.b.b(this.levelLoader.levelMap);
		}
		else {
			this.stageRenderer.a(this.levelLoader.levelMap);
		}

		this.worldLayer = (e) this.levelLoader.levelMap.a().a("world");
		this.waterLayer = (e) this.levelLoader.levelMap.a().a("water");
		this.undergroundLayer = (e) this.levelLoader.levelMap.a().a("underground");
		this.miscLayer = (e) this.levelLoader.levelMap.a().a("miscellaneous");
		this.environmentLayer = (e) this.levelLoader.levelMap.a().a("environment");
		this.objectsGroup = this.levelLoader.levelMap.a().a("objects");
		this.enemiesGroup = this.levelLoader.levelMap.a().a("enemies");
		this.guidesGroup = this.levelLoader.levelMap.a().a("guides");

		this.worldLayer.a(1F);

		if (this.waterLayer != null) {
			this.waterLayer.a(1F);
			this.surfaceZoneLayer = new e(this.waterLayer.a(), this.waterLayer.j(), 70, 70);
			this.diveZoneLayer = new e(this.waterLayer.a(), this.waterLayer.j(), 70, 70);

			for (int row = 0; row < this.waterLayer.j(); row++) {
				for (int col = 0; col < this.waterLayer.a(); col++) {
					e.a_2 cell = this.waterLayer.a(col, row);

					if (cell != null && cell.a() != null) {
						com.badlogic.gdx.e.b.g tileSet = this.levelLoader.levelMap.c();

						if (tileSet != null) {
							com.badlogic.gdx.e.h properties = this.waterLayer.a(col, row).a().e();

							if (properties.a("dive_zone")) {
								if (properties.a("surface")) {
									com.badlogic.gdx.e.b.d wrapped = tileSet.a(properties.a("dive_zone", String.class).equals("0") ? 183 : 216);
									this.surfaceZoneLayer.a(col, row, new e.a_2().a(wrapped));
									this.diveZoneLayer.a(col, row, new e.a_2().a(wrapped));
								}
								else {
									com.badlogic.gdx.e.b.d wrapped = tileSet.a(properties.a("dive_zone", String.class).equals("0") ? 184 : 202);
									this.surfaceZoneLayer.a(col, row, new e.a_2().a(wrapped));
									this.diveZoneLayer.a(col, row, new e.a_2().a(wrapped));
								}

								this.waterLayer.a(col, row).a(null);
							}
						}
					}
				}
			}

			this.diveZoneLayer.a(1F);
			this.surfaceZoneLayer.a(0.3F);
		}

		this.tileGrid.setMap(this.worldLayer);

		if (this.containsId(this.stage0Ids, this.levelNumber)) {
			this.worldIndex = 0;
		}
		else if (this.containsId(stage2Ids, this.levelNumber)) {
			this.worldIndex = 2;
		}
		else if (this.containsId(stage3Ids, this.levelNumber)) {
			this.worldIndex = 3;
		}
		else if (this.containsId(this.stage1Ids, this.levelNumber)) {
			this.worldIndex = 1;
		}

		m tileRegion = this.levelLoader.levelMap.c().a(157).b();
		int i = 0;

		for (int row = 2; row >= 0; row--) {
			for (int col = 0; col < 3; col++) {
				this.tileFramesA[i] = new m(tileRegion, col * 23, row * 23, 23, 23);
				i++;
			}
		}

		i = 0;
		tileRegion = this.levelLoader.levelMap.c().a(181).b();

		for (int row = 2; row >= 0; row--) {
			for (int col = 0; col < 3; col++) {
				this.tileFramesB[i] = new m(tileRegion, col * 23, row * 23, 23, 23);
				i++;
			}
		}

		this.initLevel(false);
		this.game.musicVolume = 0.5F;
	}

	public void removeTile(int col, int row) {
		this.removedTiles.a(new ActorCell(col, row, this.worldLayer.a(col, row).a()));
		this.worldLayer.a(col, row).a(null);
	}

	public void completeLevel() {
		if (!this.levelComplete) {
			this.levelComplete = true;
			this.drawFadeOverlay(this.levelLoader.levelUpSound, 1F);
			this.game.musicVolume = 0.1F;

			if (this.collectedCount > this.game.progress.bestScores[this.levelNumber]) this.game.progress.bestScores[this.levelNumber] = this.collectedCount;

			if (this.levelNumber + 1 < this.game.progress.unlocked.length) this.game.progress.unlocked[this.levelNumber + 1] = true;

			this.levelNumber++;

			this.totalScore += this.levelScore;
			this.totalScoreText = this.game.formatScore((long) this.totalScore);

			this.game.logEvent("", "", null, 1);
			this.levelUnlocked = this.game.progress.isLevelUnlocked(this.levelNumber);
		}
	}

	public void bumpHazards(com.badlogic.gdx.math.m rect) {
		for (Enemy actor : (com.badlogic.gdx.utils.a_2<Enemy>) (com.badlogic.gdx.utils.a_2) this.actors) {
			if (actor instanceof Bumper) {
				Bumper walker = (Bumper) actor;

				if (com.badlogic.gdx.math.e.a(walker.bounds, rect)) {
					if (walker.canAct) {
						if (walker instanceof ShellEnemy || walker instanceof Walker || walker instanceof Turret || walker instanceof Walker2) {
							walker.startRetreat(this.player.bounds.c + this.player.bounds.e / 2F);
						}
					}
				}
			}
		}
	}

	public void render() {
		g_2.g.glClearColor(0.76078431372549020F, 0.88235294117647060F, 0.96862745098039210F, 1F);
		g_2.g.glClear(16384);

		this.batch.a(this.physics.getCamera().f);
		this.batch.a(1F, 1F, 1F, 1F);

		// background

		this.batch.f();
		this.batch.a();
		particles.draw(batch);
		this.batch.b();

		// environment

		this.physics.getCamera().m = 1.2F;
		this.stageRenderer.a(this.physics.getCamera());
		this.physics.getCamera().m = 1F;

		this.stageRenderer.a().f();
		this.stageRenderer.a().a();

		if (this.undergroundLayer != null) this.stageRenderer.a(this.undergroundLayer);
		if (this.miscLayer != null) this.stageRenderer.a(this.miscLayer);
		if (this.diveZoneLayer != null) this.stageRenderer.a(this.diveZoneLayer);
		if (this.environmentLayer != null) this.stageRenderer.a(this.environmentLayer);
		
		this.stageRenderer.a().b();

		// actors

		this.batch.f();
		this.batch.a();

		for (Enemy actor : (com.badlogic.gdx.utils.a_2<Enemy>) (com.badlogic.gdx.utils.a_2) this.actors) {
			if (actor.stateTimer == -1) actor.init();
		}

		this.batch.b();

		// sub layer actors

		if (this.player.isInDiveZone() || this.player.riding || this.player.isHidden()) {
			this.batch.a();
			this.game.player.render(this.player.bounds.c + this.player.bounds.e / 2F, this.player.bounds.d + 21F, this.deltaTime);
			this.batch.b();
		}

		this.stageRenderer.a().a();
		this.stageRenderer.a(this.waterLayer);

		if (this.surfaceZoneLayer != null) this.stageRenderer.a(this.surfaceZoneLayer);

		this.stageRenderer.a(this.worldLayer);
		this.stageRenderer.a().b();

		// super layer actors

		this.batch.a();

		for (Arrow arrow : this.arrows) {
			arrow.draw();
		}

		for (Enemy actor : (com.badlogic.gdx.utils.a_2<Enemy>) (com.badlogic.gdx.utils.a_2) this.actors) {
			if (actor.stateTimer == 0) actor.init();
		}

		if (!this.player.isInDiveZone() && !this.player.riding && !this.player.isHidden()) {
			this.game.player.render(this.player.bounds.c + this.player.bounds.e / 2F, this.player.bounds.d + 21F, this.deltaTime);
		}

		this.batch.b();
		this.drawForeground();

		// GUI items

		this.batch.a();

		for (ScorePopup text : (com.badlogic.gdx.utils.a_2<ScorePopup>) (com.badlogic.gdx.utils.a_2) this.floatingTexts) {
			text.draw();
		}

		for (Particle particle : this.effects) {
			particle.draw(batch, levelLoader.bubble);
		}

		this.batch.b();

		this.batch.j().a(0F, 0F, 800F, 480F);
		this.batch.a();
		
		if (!this.levelComplete) {
			this.batch.a(1F, 1F, 1F, 1F);
			
			int[] counts = this.player.itemCounts;
			
			for (int i = 0; i < this.player.itemCounts.length; i++) {
				float offset = 0;
				
				for (int j = 0; j < i; j++) {
					offset += counts[j] > 0 ? 30F : 0;
				}
				
				if (this.player.itemCounts[i] > 0) {
					this.batch.a(this.levelLoader.mapFrames[i + 13], 180F + offset, 440F, this.levelLoader.regionWidth(this.levelLoader.mapFrames[i + 13]) / 4F, this.levelLoader.regionHeight(this.levelLoader.mapFrames[i + 13]) / 4F, this.levelLoader.regionWidth(this.levelLoader.mapFrames[i + 13]) / 2F, this.levelLoader.regionHeight(this.levelLoader.mapFrames[i + 13]) / 2F, 1F, 1F, 0F);
				}
			}
			
			this.batch.a(this.levelLoader.coinBar, 733F - this.levelLoader.regionWidth(this.levelLoader.coinBar) / 2F, 457F - this.levelLoader.regionHeight(this.levelLoader.coinBar) / 2F, this.levelLoader.regionWidth(this.levelLoader.coinBar), this.levelLoader.regionHeight(this.levelLoader.coinBar));
			this.batch.a(this.levelLoader.timeBar, 600F - this.levelLoader.regionWidth(this.levelLoader.timeBar) / 2F, 457F - this.levelLoader.regionHeight(this.levelLoader.timeBar) / 2F, this.levelLoader.regionWidth(this.levelLoader.timeBar), this.levelLoader.regionHeight(this.levelLoader.timeBar));
			this.batch.a(this.levelLoader.starBar, 44F - this.levelLoader.regionWidth(this.levelLoader.starBar) / 2F, 457F - this.levelLoader.regionHeight(this.levelLoader.starBar) / 2F, this.levelLoader.regionWidth(this.levelLoader.starBar), this.levelLoader.regionHeight(this.levelLoader.starBar));

			this.levelLoader.mainFont.a(1F, 1F, 1F, 1F);
			this.levelLoader.textFont.a(1F, 1F, 1F, 1F);
			this.levelLoader.mainFont.c().a(0.35F);
			this.levelLoader.textFont.c().a(0.35F);

			if (this.player.isInDiveZone()) {
				this.batch.a(1F, 1F, 1F, 1F);

				this.batch.a(this.levelLoader.oxygenBar, 400F - this.levelLoader.regionWidth(this.levelLoader.oxygenBar) / 2F, 457F - this.levelLoader.regionHeight(this.levelLoader.oxygenBar) / 2F, this.levelLoader.regionWidth(this.levelLoader.oxygenBar) / 2F, this.levelLoader.regionHeight(this.levelLoader.oxygenBar) / 2F, this.levelLoader.regionWidth(this.levelLoader.oxygenBar), this.levelLoader.regionHeight(this.levelLoader.oxygenBar), 1F, 1F, 0F);

				this.batch.a(1F - this.player.getBoostFraction(), Math.min(1F, this.player.getBoostFraction() * 2F), this.player.getBoostFraction(), 1F);
				this.batch.a(this.levelLoader.oxygenFill, 417F - this.levelLoader.regionWidth(this.levelLoader.oxygenFill) / 2F, 456F - this.levelLoader.regionHeight(this.levelLoader.oxygenFill) / 2F, 0F, this.levelLoader.regionHeight(this.levelLoader.oxygenFill) / 2F, this.levelLoader.regionWidth(this.levelLoader.oxygenFill) * this.player.getBoostFraction(), this.levelLoader.regionHeight(this.levelLoader.oxygenFill), 1F, 1F, 0F);
				this.batch.a(1F, 1F, 1F, 1F);
			}
			else {
				this.levelLoader.mainFont.a(this.batch, "" + "LEVEL " + (this.levelNumber + 1), 350F, 468F, 100F, 1, true);
			}

			this.levelLoader.textFont.a(this.batch, this.timeText, 550F, 468F, 130F, 1, true);
			this.levelLoader.textFont.a(this.batch, this.scoreText, 680F, 468F, 120F, 1, true);
			this.levelLoader.textFont.a(this.batch, Integer.toString(this.collectedCount), 54F, 468F, 10F, 1, true);

			this.batch.a(1F, 1F, 1F, this.player.lifeIcon.f().L);
			this.batch.a(this.levelLoader.lifeBar, 129F - this.levelLoader.regionWidth(this.levelLoader.lifeBar) / 2F, 457F - this.levelLoader.regionHeight(this.levelLoader.lifeBar) / 2F, this.levelLoader.regionWidth(this.levelLoader.lifeBar), this.levelLoader.regionHeight(this.levelLoader.lifeBar));

			this.levelLoader.textFont.a(1F, 1F, 1F, this.player.lifeIcon.f().L);
			this.levelLoader.textFont.a(this.batch, Integer.toString(this.player.lives), 137, 468F, 10F, 1, true);

			for (int i = 0; i < 4; i++) {
				this.batch.a(1F, 1F, 1F, this.iconAlphas[6 + i]);
				this.batch.a(this.levelLoader.powerTimerBase, this.itemSlotRects[i].c, this.itemSlotRects[i].d);
				
				if (this.powerupTimers[i] > 0) {
					this.slotWidgets[i].setProgress(this.powerupTimers[i] / this.powerupDurations[i]);
					this.slotWidgets[i].draw(this.batch);
				}
				else {
					this.batch.a(this.powerupCounts[i] > 0 ? this.levelLoader.powerTimers[i] : this.levelLoader.powerTimers[4], this.itemSlotRects[i].c, this.itemSlotRects[i].d);
				}

				this.batch.a(this.levelLoader.powerUpFrames[i], this.itemSlotRects[i].c, this.itemSlotRects[i].d);

				this.levelLoader.textFont.a(1F, 1F, 1F, this.iconAlphas[6 + i]);
				this.levelLoader.textFont.c().a(0.3F);

				this.levelLoader.textFont.a(this.batch, String.valueOf(this.powerupCounts[i]), this.itemSlotRects[i].c + 40F, this.itemSlotRects[i].d + 25F, 50F, 8, true);
			}
			
			this.batch.a(1F, 1F, 1F, this.iconAlphas[0]);
			this.batch.a(this.levelLoader.arrowLeft, this.slot0Rect.c + this.slot0Rect.e / 2F - this.levelLoader.regionWidth(this.levelLoader.arrowLeft) / 2F, this.slot0Rect.d + this.slot0Rect.f / 2F - this.levelLoader.regionHeight(this.levelLoader.arrowLeft) / 2F);

			this.batch.a(1F, 1F, 1F, this.iconAlphas[1]);
			this.batch.a(this.levelLoader.arrowRight, this.slot1Rect.c + this.slot1Rect.e / 2F - this.levelLoader.regionWidth(this.levelLoader.arrowRight) / 2F, this.slot1Rect.d + this.slot1Rect.f / 2F - this.levelLoader.regionHeight(this.levelLoader.arrowRight) / 2F);

			this.batch.a(1F, 1F, 1F, this.iconAlphas[3]);
			this.batch.a(this.levelLoader.arrowUp, this.slot3Rect.c + this.slot3Rect.e / 2F - this.levelLoader.regionWidth(this.levelLoader.arrowUp) / 2F, this.slot3Rect.d + this.slot3Rect.f / 2F - this.levelLoader.regionHeight(this.levelLoader.arrowUp) / 2F);

			if (this.iconAlphas[2] > 0F) {
				this.batch.a(1F, 1F, 1F, this.iconAlphas[2]);
				this.batch.a(this.levelLoader.arrowDown, this.slot2Rect.c + this.slot2Rect.e / 2F - this.levelLoader.regionWidth(this.levelLoader.arrowDown) / 2F, this.slot2Rect.d + this.slot2Rect.f / 2F - this.levelLoader.regionHeight(this.levelLoader.arrowDown) / 2F);
			}

			if (this.iconAlphas[5] > 0F) {
				this.batch.a(1F, 1F, 1F, this.iconAlphas[5]);
				this.batch.a(this.levelLoader.shootButton, this.slot4Rect.c + this.slot4Rect.e / 2F - this.levelLoader.regionWidth(this.levelLoader.shootButton) / 2F, this.slot4Rect.d + this.slot4Rect.f / 2F - this.levelLoader.regionHeight(this.levelLoader.shootButton) / 2F);
			}

			if (this.iconAlphas[4] > 0F) {
				this.batch.a(1F, 1F, 1F, this.iconAlphas[4]);
				this.batch.a(this.levelLoader.shootButton, this.slot4Rect.c + this.slot4Rect.e / 2F - this.levelLoader.regionWidth(this.levelLoader.shootButton) / 2F, this.slot4Rect.d + this.slot4Rect.f / 2F - this.levelLoader.regionHeight(this.levelLoader.shootButton) / 2F);

				this.levelLoader.textFont.a(1F, 1F, 1F, this.iconAlphas[4]);
				this.levelLoader.textFont.c().a(0.3F);

				this.levelLoader.textFont.a(this.batch, String.valueOf(this.player.ammo), this.slot4Rect.c + this.slot4Rect.e * 0.75F, this.slot4Rect.d + this.slot4Rect.f / 4F, 20F, 8, true);
			}

			this.batch.a(1F, 1F, 1F, 1F);
		}

		if (this.fadeAlpha > 0F) {
			this.batch.a(1F, 1F, 1F, this.fadeAlpha);
			this.batch.a(this.levelLoader.overlayVertical, 0F, 0F, 50F, 480F);
			this.batch.a(this.levelLoader.overlayVertical, 800F, 0F, -50F, 480F);
			this.batch.a(this.levelLoader.overlayHorizontal, 50F, 0F, 700F, 50F);
			this.batch.a(this.levelLoader.overlayHorizontal, 50F, 480F, 700F, -50F);

			this.batch.a(1F, 1F, 1F, 1F);
		}

		this.batch.b();
		this.cameraController.draw();
	}
}
