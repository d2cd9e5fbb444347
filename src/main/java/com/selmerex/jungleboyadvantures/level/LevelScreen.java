/*
 * Runs one playable level: loadLevel takes the layers of the current tiled map, splits water tiles
 * carrying a dive_zone property into two generated overlay layers, picks a world index from the
 * level number and slices two tiles into 3x3 frame sets, then initLevel rebuilds every actor from
 * the object layers and from special world tiles. Each frame, update advances the player and,
 * while the player is alive and the level is not complete, the actors, triggers, popups, bubbles,
 * arrows, camera and clock. render draws the background, then tile layers and actors interleaved
 * by depth, then the HUD in a fixed 800x480 space. Tiles cleared or logged during play go into
 * removedTiles, so a soft restart through select(0) can write them back. initSlots must run before
 * loadLevel or update, because it is what sets player.
 */
package com.selmerex.jungleboyadvantures.level;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.selmerex.jungleboyadvantures.Game;
import com.selmerex.jungleboyadvantures.entities.Crab;
import com.selmerex.jungleboyadvantures.entities.Bird;
import com.selmerex.jungleboyadvantures.entities.Collectible2;
import com.selmerex.jungleboyadvantures.entities.Crate;
import com.selmerex.jungleboyadvantures.entities.Crawler;
import com.selmerex.jungleboyadvantures.entities.Debris;
import com.selmerex.jungleboyadvantures.entities.FallingPlatform;
import com.selmerex.jungleboyadvantures.entities.Flame;
import com.selmerex.jungleboyadvantures.entities.FlyingEnemy;
import com.selmerex.jungleboyadvantures.entities.LevelExit;
import com.selmerex.jungleboyadvantures.entities.MovingPlatform;
import com.selmerex.jungleboyadvantures.entities.PathFollower;
import com.selmerex.jungleboyadvantures.entities.Particle;
import com.selmerex.jungleboyadvantures.entities.PathPlatform;
import com.selmerex.jungleboyadvantures.entities.DirectionalTrigger;
import com.selmerex.jungleboyadvantures.entities.Player;
import com.selmerex.jungleboyadvantures.entities.Puff;
import com.selmerex.jungleboyadvantures.entities.PulsingHazard;
import com.selmerex.jungleboyadvantures.entities.PatrolEnemy;
import com.selmerex.jungleboyadvantures.entities.RotatingPlatform;
import com.selmerex.jungleboyadvantures.entities.Sawblade;
import com.selmerex.jungleboyadvantures.entities.ShellEnemy;
import com.selmerex.jungleboyadvantures.entities.MovingPlatform2;
import com.selmerex.jungleboyadvantures.entities.Swinger;
import com.selmerex.jungleboyadvantures.entities.Treasure;
import com.selmerex.jungleboyadvantures.entities.Turret;
import com.selmerex.jungleboyadvantures.entities.VerticalMover;
import com.selmerex.jungleboyadvantures.entities.Walker;
import com.selmerex.jungleboyadvantures.entities.Walker2;
import com.selmerex.jungleboyadvantures.entities.Patroller;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.enemies.Behaviour;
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
import com.selmerex.jungleboyadvantures.callbacks.SelectionListener;

import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

/**
 * Implements SelectionListener so the FadeEffect built in the constructor can call select with an
 * effect id once a fade reaches its hold point.
 */
public class LevelScreen implements SelectionListener {
	public Game game;
	public SpriteBatch batch;
	public GameAssets assets;
	public ShapeRenderer shapeRenderer;

	public FadeEffect fadeEffect;
	public SmoothCamera camera;
	public boolean isPaused;
	public boolean isStopped;

	public Player player;

	/**
	 * Each table holds ten consecutive level ids, covering 0 to 39 between them; loadLevel tests
	 * membership with containsId to choose worldIndex.
	 */
	private int[] stage0Ids = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	private int[] stage1Ids = { 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };
	private int[] stage2Ids = { 20, 21, 22, 23, 24, 25, 26, 27, 28, 29 };
	private int[] stage3Ids = { 30, 31, 32, 33, 34, 35, 36, 37, 38, 39 };

	private PortalRegistry portalRegistry;

	/**
	 * Arrows are kept apart from actors: update advances them and render draws them above the
	 * world layer, but nothing removes them until initLevel clears the list.
	 */
	private com.badlogic.gdx.utils.Array<Arrow> arrows = new com.badlogic.gdx.utils.Array<Arrow>();
	/**
	 * loadLevel fills both arrays with nine 23x23 slices of one tile each; index 0-2 come from the
	 * strip at y offset 46, 3-5 from 23, and 6-8 from 0.
	 */
	public TextureRegion[] tileFramesA = new TextureRegion[9];
	public TextureRegion[] tileFramesB = new TextureRegion[9];

	private MapLayer objectsGroup;
	private MapLayer enemiesGroup;
	private MapLayer guidesGroup;
	private TiledMapTileLayer undergroundLayer;
	public TiledMapTileLayer worldLayer;
	public TiledMapTileLayer waterLayer;
	/**
	 * Both zone layers are regenerated on each loadLevel from water tiles that carry a dive_zone
	 * property; the wave code shifts them together with waterLayer.
	 */
	public TiledMapTileLayer diveZoneLayer;
	public TiledMapTileLayer surfaceZoneLayer;
	private TiledMapTileLayer miscLayer;
	private TiledMapTileLayer environmentLayer;
	private com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer stageRenderer;
	/**
	 * Pointed at worldLayer in loadLevel; breakBlock reads tile properties through it and bubbles
	 * use it for their surface check.
	 */
	public TileMapQuery tileGrid;

	/**
	 * update drops an actor as soon as its alive flag is false after its update call.
	 */
	public com.badlogic.gdx.utils.Array<Enemy> actors = new com.badlogic.gdx.utils.Array<Enemy>();
	/**
	 * Dropped by update once enabled turns false.
	 */
	public com.badlogic.gdx.utils.Array<Behaviour> secondaryActors = new com.badlogic.gdx.utils.Array<Behaviour>();
	private com.badlogic.gdx.utils.Array<ScorePopup> floatingTexts = new com.badlogic.gdx.utils.Array<ScorePopup>();
	private com.badlogic.gdx.utils.Array<Particle> bubbles = new com.badlogic.gdx.utils.Array<Particle>();
	/**
	 * Each entry keeps a column, row and the tile that was there, so initLevel(true) can put the
	 * tile back on the same cell.
	 */
	private com.badlogic.gdx.utils.Array<ActorCell> removedTiles = new com.badlogic.gdx.utils.Array<ActorCell>();
	private Random random = new Random();
	private ScrollingTiles background;
	/**
	 * Ten fading alphas: 0 left, 1 right, 2 down, 3 up, 4 shoot with ammo count, 5 shoot without
	 * count, and 6-9 the four power-up slots; updateIconAlphas moves each toward its entry in
	 * iconAlphaTargets.
	 */
	public float[] iconAlphas = new float[10];
	public float[] iconAlphaTargets = new float[10];

	private LightFan[] slotWidgets;
	/**
	 * All three arrays are indexed by slot 0-3; timers count down in updatePowerups and render
	 * divides a timer by its duration to get the slot's progress.
	 */
	public float[] powerupTimers;
	public float[] powerupDurations;
	public int[] powerupCounts;
	/**
	 * Chooses whether the camera target sits 100 px to the right or left of the player's centre.
	 */
	public boolean facingRight = true;
	/**
	 * Horizontal water scroll in pixels, kept in the range 0 to 69 by updateWaterWaves.
	 */
	private float waveOffsetX;
	private float elapsedTime;
	/**
	 * Angle in degrees driving the vertical water bob; waveFrame carries the fractional pixel
	 * steps of the horizontal scroll.
	 */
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
	public int targetPortalId;
	public float fadeInProgress;
	public float hurtAlpha;
	public boolean levelUnlocked;
	/**
	 * Indexed by worldIndex to pick the music track in initLevel.
	 */
	public static final int[] worldNumbers = { 1, 2, 3, 4 };

	/**
	 * Touch areas in the 800x480 HUD space set up in the constructor; render centres each button
	 * icon inside its rectangle.
	 */
	public com.badlogic.gdx.math.Rectangle leftButtonRect = new com.badlogic.gdx.math.Rectangle();
	public com.badlogic.gdx.math.Rectangle rightButtonRect = new com.badlogic.gdx.math.Rectangle();
	public com.badlogic.gdx.math.Rectangle downButtonRect = new com.badlogic.gdx.math.Rectangle();
	public com.badlogic.gdx.math.Rectangle upButtonRect = new com.badlogic.gdx.math.Rectangle();
	public com.badlogic.gdx.math.Rectangle shootButtonRect = new com.badlogic.gdx.math.Rectangle();
	/**
	 * Four power-up slot rectangles, filled in the constructor.
	 */
	public com.badlogic.gdx.math.Rectangle[] itemSlotRects = new com.badlogic.gdx.math.Rectangle[4];

	/**
	 * shakeTimer counts down from shakeDuration, and the jitter scales with the remaining
	 * fraction, so a shake fades out linearly.
	 */
	private float shakeTimer;
	private float shakeStrength;
	private float shakeDuration;
	/**
	 * starCount is compared with the menu's stored best when the level ends; levelScore restarts
	 * at zero in every initLevel while totalScore carries over between levels.
	 */
	public int starCount;
	public int totalScore;
	public int levelScore;
	/**
	 * Stored by update so every helper called in that frame uses the same time step.
	 */
	private float deltaTime;

	/**
	 * Copies the shared batch, assets, camera and shape renderer from game; player is left unset
	 * until initSlots.
	 */
	public LevelScreen(Game game) {
		this.game = game;
		this.batch = game.batch;
		this.assets = game.assets;
		this.camera = game.camera;
		this.background = new ScrollingTiles(this);

		this.fadeEffect = new FadeEffect(game);
		// The fade runs at double speed and holds for 0.1 seconds at its midpoint.
		this.fadeEffect.setTimeScale(2F);
		this.fadeEffect.setHoldTime(0.1F);
		// Fade callbacks come back to select on this screen.
		this.fadeEffect.setListener(this);
		this.tileGrid = new TileMapQuery();

		this.shapeRenderer = game.shapeRenderer;

		// Buttons are 130x140 each: left covers x 0-130, right 130-260, down 540-670, up 670-800,
		// and shoot sits above up at y 140-280.
		this.leftButtonRect.set(0F, 0F, 130F, 140F);
		this.rightButtonRect.set(this.leftButtonRect.x + this.leftButtonRect.width, 0F, 130F, 140F);
		this.downButtonRect.set(540F, 0F, 130F, 140F);
		this.upButtonRect.set(this.downButtonRect.x + this.downButtonRect.width, 0F, 130F, 140F);
		this.shootButtonRect.set(this.upButtonRect.x, this.upButtonRect.y + 140F, 130F, 140F);

		this.slotWidgets = new LightFan[4];
		this.powerupTimers = new float[4];
		this.powerupDurations = new float[4];
		this.powerupCounts = new int[4];

		// Slots step 70 px apart, so their x positions are 270, 340, 410 and 480, all at y 15 with
		// size 68x63.
		for (int i = 0; i < this.itemSlotRects.length; i++) {
			this.itemSlotRects[i] = new com.badlogic.gdx.math.Rectangle(70 * i + 270, 15F, 68F, 63F);
		}

		this.portalRegistry = new PortalRegistry();
	}

	/**
	 * Resets per-level state and rebuilds all actors; with soft set, the tiles logged in
	 * removedTiles are written back first, so the scan below sees them again and recreates their
	 * actors, for example a collectible tile cleared at load is restored, found again, turned back
	 * into a Collectible2 and cleared again.
	 */
	private void initLevel(boolean soft) {
		this.assets.setMusicTrack(worldNumbers[worldIndex]);

		// game state

		this.elapsedTime = this.levelScore = 0;
		this.scoreText = "0";
		// Power-up counts restart at zero for every slot on each (re)start.
		for (int i = 0; i < this.powerupCounts.length; i++) {
			this.powerupCounts[i] = 0;
		}

		this.btScale = 1F;
		this.levelComplete = false;
		this.hurtAlpha = 0F;
		this.starCount = 0;
		this.shakeTimer = 0F;
		// Both actor lists are emptied here and refilled entirely from the map below.
		this.actors.clear();
		this.secondaryActors.clear();
		this.player.gameOverShown = false;

		// Restoring calls setTile on the existing cell, which works because removeTile and
		// addRemovedTile leave the cell in place and only null or keep its tile.
		if (soft) {
			Iterator<ActorCell> removedIterator = this.removedTiles.iterator();

			while (removedIterator.hasNext()) {
				ActorCell removedCell = removedIterator.next();

				this.worldLayer.getCell(removedCell.col, removedCell.row).setTile(removedCell.tile);
			}
		}

		// Cleared after the restore so the scan below refills it with exactly the tiles it removes
		// at load.
		this.removedTiles.clear();

		// objects

		this.arrows.clear();
		
		// Object layer pass: rectangles are dispatched by name, and rectangles with a null name
		// are skipped.
		MapObject object;
		Iterator<MapObject> objectIterator = this.objectsGroup.getObjects().iterator();

		while (objectIterator.hasNext()) {
			object = objectIterator.next();

			if (object instanceof com.badlogic.gdx.maps.objects.RectangleMapObject) {
				String type = object.getName();

				if (type == null) {
					continue;
				}

				switch (type) {
				case "spring":
					this.actors.add(new Puff(this, object));
					break;
				case "spawn":
					com.badlogic.gdx.math.Rectangle bounds = ((com.badlogic.gdx.maps.objects.RectangleMapObject) object).getRectangle();

					// The player's x becomes the horizontal centre of the spawn rectangle and y
					// its bottom edge; player.reset() runs later in this method.
					this.player.bounds.setPosition(bounds.x + bounds.width / 2F, bounds.y);
					break;
				case "portal":
					com.badlogic.gdx.maps.objects.RectangleMapObject rectObject;

					// A portal without a target property only registers a destination point under
					// its id; one with a target becomes a LevelExit actor.
					if (!object.getProperties().containsKey("target")) {
						rectObject = (com.badlogic.gdx.maps.objects.RectangleMapObject) object;
						this.portalRegistry.addPoint(object.getProperties().get("id", Integer.class), new com.badlogic.gdx.math.Vector2(rectObject.getRectangle().x, rectObject.getRectangle().y));
					}
					else {
						this.actors.add(new LevelExit(this, object));
					}

					break;
				case "lift":
					this.actors.add(new MovingPlatform(this, object));
					break;
				case "pipe":
					// A pipe with a target becomes a DirectionalTrigger; otherwise it registers a
					// destination under its value, which must be a numeric string, with its up
					// flag, which must be present.
					if (object.getProperties().containsKey("target")) {
						this.actors.add(new DirectionalTrigger(this, object));
					}
					else {
						rectObject = (com.badlogic.gdx.maps.objects.RectangleMapObject) object;
						this.portalRegistry.addPointFacing(Integer.valueOf(object.getProperties().get("value", String.class)), new com.badlogic.gdx.math.Vector2(rectObject.getRectangle().x, rectObject.getRectangle().y), object.getProperties().get("up", Boolean.class).booleanValue());
					}

					break;
				default:

					break;
				}
			}
			else if (object instanceof com.badlogic.gdx.maps.objects.PolygonMapObject) {
				// Polygon, polyline and ellipse objects in this layer need a name, since getName
				// is compared without a null check.
				if (object.getName().equals("lift")) {
					// A polygon lift is rebuilt as a polyline from its world-space vertices, so
					// PathPlatform receives the same object type as a polyline lift.
					object = new com.badlogic.gdx.maps.objects.PolylineMapObject(((com.badlogic.gdx.maps.objects.PolygonMapObject) object).getPolygon().getTransformedVertices());
					this.actors.add(new PathPlatform(this, object));
				}
			}
			else if (object instanceof com.badlogic.gdx.maps.objects.PolylineMapObject) {
				if (object.getName().equals("lift")) {
					this.actors.add(new PathPlatform(this, object));
				}
			}
			else if (object instanceof com.badlogic.gdx.maps.objects.EllipseMapObject) {
				if (object.getName().equals("wheels")) {
					this.actors.add(new RotatingPlatform(this, object));
				}
			}
		}

		// enemies

		objectIterator = this.enemiesGroup.getObjects().iterator();

		while (objectIterator.hasNext()) {
			object = objectIterator.next();

			if (object instanceof com.badlogic.gdx.maps.objects.RectangleMapObject) {
				String type = object.getName();

				// A switch on a String throws on null, so every rectangle in the enemies layer
				// must be named; names not listed are ignored.
				switch (type) {
				case "snail":
					this.actors.add(new ShellEnemy(this, object));
					break;
				case "fish":
					this.actors.add(new FlyingEnemy(this, object));
					break;
				case "venus":
					this.actors.add(new VerticalMover(this, object));
					break;
				case "shooter":
					this.actors.add(new Turret(this, object));
					break;
				case "lava":
					this.actors.add(new Crawler(this, object));
					break;
				case "bird":
					this.actors.add(new Bird(this, object, false));
					break;
				case "worm":
					this.actors.add(new Walker(this, object));
					break;
				case "bees":
					this.actors.add(new Crab(this, object));
					break;
				case "spider":
					// The same class serves rectangle spiders with false and, below, any unlisted
					// polygon name with true; Bird likewise gets false for rectangles and true for
					// polygons.
					this.actors.add(new MovingPlatform2(this, object, false));
					break;
				case "crab":
					this.actors.add(new Walker2(this, object));
					break;
				case "tsunami":
					// A tsunami object without a target is an actor; with a target it becomes a
					// TriggerAction in secondaryActors.
					if (!object.getProperties().containsKey("target")) {
						this.actors.add(new Patroller(this, object));
					}
					else {
						this.secondaryActors.add(new TriggerAction(this, object));
					}
					
					break;
				case "rocket":
					this.actors.add(new PatrolEnemy(this, object));
					break;
				case "falling_block":
					this.actors.add(new FallingPlatform(this, object));
					break;
				}
			}
			else if (object instanceof com.badlogic.gdx.maps.objects.PolygonMapObject) {
				// Any polygon name other than bird or fish falls to the default and becomes a
				// MovingPlatform2.
				switch (object.getName()) {
				case "bird":
					this.actors.add(new Bird(this, object, true));
					break;
				case "fish":
					this.actors.add(new PathFollower(this, object, true));
					break;
				default:
					this.actors.add(new MovingPlatform2(this, object, true));
					break;
				}
			}
			else if (object instanceof com.badlogic.gdx.maps.objects.EllipseMapObject) {
				switch (object.getName()) {
				case "spike":
					this.actors.add(new Sawblade(this, object));
					break;
				case "saw":
				case "firelava":
					// saw builds a Sawblade; firelava builds a Flame with the fire key.
					this.actors.add(object.getName().equals("saw") ? new Sawblade(this, object) : new Flame(this, object, "fire"));
					break;
				}
			}
		}

		// guides
		
		if (this.guidesGroup != null) {
			// The guides layer is optional; each rectangle in it becomes a SpeechBubble actor.
			objectIterator = this.guidesGroup.getObjects().iterator();

			while (objectIterator.hasNext()) {
				object = objectIterator.next();

				if (object instanceof com.badlogic.gdx.maps.objects.RectangleMapObject) {
					this.actors.add(new SpeechBubble(this, object));
				}
			}
		}
		
		// special tiles

		for (int y = 0; y < this.worldLayer.getHeight(); y++) {
			for (int x = 0; x < this.worldLayer.getWidth(); x++) {
				TiledMapTileLayer.Cell mapCell = this.worldLayer.getCell(x, y);

				if (mapCell != null) {
					com.badlogic.gdx.maps.MapProperties properties = this.worldLayer.getCell(x, y).getTile().getProperties();

					if (properties.containsKey("spike")) {
						// The spike value goes through String.valueOf first, so both numeric and
						// string property values parse.
						this.actors.add(new PulsingHazard(this, x, y, Integer.parseInt(String.valueOf(properties.get("spike")))));
					}
					else if (properties.containsKey("cactus")) {
						String value = (String) properties.get("cactus");

						// An empty cactus value just clears the tile; any other value builds a
						// Swinger whose flag is true only for the text true in any letter case.
						if (value.equals("")) this.removeTile(x, y);
						else this.actors.add(new Swinger(this, x, y, Boolean.parseBoolean(properties.get("cactus", String.class))));
					}
					else {
						if (properties.containsKey("collectible")) {
							this.actors.add(new Collectible2(this, x, y, false));
							this.removeTile(x, y);
						}
						else if (properties.containsKey("treasure")) {
							this.actors.add(new Treasure(this, properties, x, y));
							this.removeTile(x, y);
						}
						else if (properties.containsKey("itemblock")) {
							// The texture is swapped on the tile object, which cells with the same
							// tile share, and the cell keeps its tile.
							this.worldLayer.getCell(x, y).getTile().setTextureRegion(this.assets.itemBlockRegion);
						}
						else if (properties.containsKey("coinBox")) {
							// The tile is logged but not cleared, so it stays visible and
							// collidable while the Crate actor is added on the same cell.
							this.addRemovedTile(x, y);
							this.actors.add(new Crate(this, x, y));
						}
						else if (properties.containsKey("arrow")) {
							// Arrows go to their own list and their tile is cleared from the world
							// layer.
							this.arrows.add(new Arrow(this.game, properties, x, y));
							this.removeTile(x, y);
						}
					}
				}
			}
		}

		// player

		this.waveOffsetX = 0F;
		// After the reset the camera snaps to the same target updateCamera aims at, 100 px ahead
		// of the player's centre and 40 px above its bottom, and its limits become the map's full
		// pixel size.
		this.player.reset();
		this.camera.snapTo((this.facingRight ? 100 : -100) + this.player.bounds.width / 2F + this.player.bounds.x, this.player.bounds.y + 40F, 1F);
		this.camera.setBounds(0F, this.worldLayer.getWidth() * this.worldLayer.getTileWidth(), 0F, this.worldLayer.getHeight() * this.worldLayer.getTileHeight());
	}

	/**
	 * Linear scan; returns false for an empty array.
	 */
	private boolean containsId(int[] ids, int id) {
		for (int i : ids) {
			if (i == id) {
				return true;
			}
		}

		return false;
	}

	private void drawForeground() {

	}

	/**
	 * waveFrame grows 40 per second and each whole unit moves the water one pixel; only one pixel
	 * moves per call and any excess carries to the next frame.
	 */
	private void updateWaterWaves() {
		this.waveFrame += this.deltaTime * 40F;

		if (this.waveFrame >= 1F) {
			this.waveFrame -= 1F;
			this.waveOffsetX++;

			// Wrapping at 70 keeps the offset inside one 70 px tile width, the cell size loadLevel
			// uses for the generated layers.
			if (this.waveOffsetX >= 70) this.waveOffsetX -= 70;
		}

		this.wavePhase += this.deltaTime * 160F;

		// sinDeg times 3 minus 3 spans -6 to 0, so after rounding yOffset stays between 14 and 20;
		// at 160 degrees per second one bob cycle takes 2.25 seconds.
		float yOffset = 20F + com.badlogic.gdx.math.MathUtils.round(com.badlogic.gdx.math.MathUtils.sinDeg(this.wavePhase) * 3F - 3F);
		// All three water layers get the same offsets so they scroll and bob together.
		this.diveZoneLayer.setOffsetX(this.waveOffsetX);
		this.surfaceZoneLayer.setOffsetX(this.waveOffsetX);
		this.waterLayer.setOffsetX(this.waveOffsetX);
		this.diveZoneLayer.setOffsetY(yOffset);
		this.surfaceZoneLayer.setOffsetY(yOffset);
		this.waterLayer.setOffsetY(yOffset);
	}

	/**
	 * Nothing here runs while player.canAct() is false, so the camera and background freeze
	 * together.
	 */
	private void updateCamera() {
		if (player.canAct()) {
			float baseX = (this.facingRight ? 100 : -100) + this.player.bounds.width / 2F + this.player.bounds.x;
			float baseY = this.player.bounds.y + 40F;

			if (this.shakeTimer > 0F) {
				// Example: strength 10, duration 0.5 and 0.25 seconds left give shakeAmount 5, so
				// each axis is offset by a random value between -5 and 5.
				float shakeAmount = this.shakeStrength * (this.shakeTimer / this.shakeDuration);

				this.camera.setTarget(baseX + 2F * (this.random.nextFloat() - 0.5F) * shakeAmount, baseY + 2F * (this.random.nextFloat() - 0.5F) * shakeAmount, 1F);
				this.shakeTimer -= this.deltaTime;
			}
			else {
				this.camera.setTarget(baseX, baseY, 0.2F);
			}

			// The background scrolls only through this call and the two exit methods.
			background.update(deltaTime);
			this.camera.update();
		}
	}

	/**
	 * The clock stops while the player's time stop is active.
	 */
	private void updateTimer() {
		if (!this.player.hasTimeStop()) {
			this.elapsedTime += this.deltaTime;

			// Example: 3725.4 seconds truncates to 3725, giving 1 hour, 2 minutes and 5 seconds,
			// shown as 01:02:05.
			long secondsTotal = (long) this.elapsedTime;
			int hours = (int) (secondsTotal / 3600);
			int minutes = (int) (secondsTotal % 3600 / 60);
			int secs = (int) (secondsTotal % 60);

			this.timeText = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, secs);
		}
	}

	/**
	 * Level numbers of 40 or more wrap to 0, as when completeLevel steps past level 39.
	 */
	private void reloadLevel() {
		this.loadLevel(levelNumber >= 40 ? 0 : levelNumber);
	}

	/**
	 * Moves each alpha toward its target at 1.5 per second, or 3 per second for the down and up
	 * buttons, clamping so it never passes the target.
	 */
	private void updateIconAlphas() {
		for (int i = 0; i < this.iconAlphas.length; i++) {
			if (this.iconAlphas[i] < this.iconAlphaTargets[i]) {
				// Example: alpha 0, target 0.6 and a 0.1 s step move index 2 to 0.3 but index 0
				// only to 0.15.
				this.iconAlphas[i] += (i == 2 || i == 3 ? this.deltaTime * 2F * 1.5F : this.deltaTime * 1.5F);

				if (this.iconAlphas[i] > this.iconAlphaTargets[i]) this.iconAlphas[i] = this.iconAlphaTargets[i];
			}
			else if (this.iconAlphas[i] > this.iconAlphaTargets[i]) {
				this.iconAlphas[i] -= (i == 2 || i == 3 ? 2F * (this.deltaTime * 1.5F) : this.deltaTime * 1.5F);

				if (this.iconAlphas[i] < this.iconAlphaTargets[i]) this.iconAlphas[i] = this.iconAlphaTargets[i];
			}
		}
	}

	/**
	 * Sets player from the game and builds one timer widget per slot from its timer region.
	 */
	public void initSlots() {
		this.player = this.game.player;

		for (int i = 0; i < this.itemSlotRects.length; i++) {
			this.slotWidgets[i] = new LightFan(this.assets.powerTimers[i], this.itemSlotRects[i].x, this.itemSlotRects[i].y, this.assets.regionWidth(this.assets.powerTimers[i]), this.assets.regionHeight(this.assets.powerTimers[i]), false);
			// The region is flipped only after its widget is built, so the widget and later plain
			// draws of the same region use different orientations.
			this.assets.powerTimers[i].flip(false, true);
		}
	}

	/**
	 * Runs the fades and icon alphas every frame; the world itself advances only while the player
	 * is alive and the level is not complete.
	 */
	public void update(float dt) {
		this.deltaTime = dt;

		this.updateIconAlphas();
		this.updateFadeIn();

		this.fadeEffect.advance(dt);

		// hurtAlpha keeps falling below zero; render only draws the overlay while it is positive.
		this.hurtAlpha -= dt;

		if (!this.levelComplete) {
			this.player.update(dt);
			
			// The back key opens dialog 3 at most once per half second through the shared
			// game.backKeyDelay.
			if (Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.BACK) && this.game.backKeyDelay < 0F) {
				this.game.backKeyDelay = 0.5F;
				this.game.showDialog("", "", null, 3);
			}
		}

		if (this.player.alive) {
			if (!this.levelComplete) {
				this.updateWaterWaves();

				// Iterating from the end lets removeIndex drop an entry without skipping the one
				// after it; the three loops below follow the same rule.
				for (int i = this.actors.size - 1; i >= 0; i--) {
					Enemy actor = this.actors.get(i);
					actor.update(dt);

					if (!actor.alive) {
						this.actors.removeIndex(i);
					}
				}

				for (int i = this.secondaryActors.size - 1; i >= 0; i--) {
					Behaviour trigger = this.secondaryActors.get(i);
					trigger.update(dt);

					if (!trigger.enabled) {
						this.secondaryActors.removeIndex(i);
					}
				}

				for (int i = this.floatingTexts.size - 1; i >= 0; i--) {
					ScorePopup popup = this.floatingTexts.get(i);
					popup.update(dt);

					if (popup.alpha <= 0F) {
						this.floatingTexts.removeIndex(i);
					}
				}

				for (int i = this.bubbles.size - 1; i >= 0; i--) {
					Particle particle = this.bubbles.get(i);
					particle.update(dt);
					// Each bubble checks itself against the dive zone layer after moving.
					particle.checkSurface(this.diveZoneLayer, this.tileGrid);

					if (!particle.alive) {
						this.bubbles.removeIndex(i);
					}
				}

				// Arrows are advanced but never removed here.
				for (Arrow arrow : this.arrows) {
					arrow.advance(dt);
				}

				this.updateCamera();
				this.updateTimer();
			}
		}
	}

	/**
	 * A new shake replaces the running one only when it lasts at least as long as the time left:
	 * with 0.4 s left, a 0.3 s request is ignored and a 0.5 s one restarts the shake.
	 */
	public void setShake(float dur, float strength) {
		if (dur >= this.shakeTimer) {
			this.shakeStrength = strength;
			this.shakeDuration = dur;
			this.shakeTimer = dur;
		}
	}

	/**
	 * Logs the tile without clearing it, so a soft restart writes the same tile back; the cell at
	 * col, row must exist.
	 */
	public void addRemovedTile(int col, int row) {
		this.removedTiles.add(new ActorCell(col, row, this.worldLayer.getCell(col, row).getTile()));
	}

	/**
	 * An item block marked box keeps its tile and gains a Crate; any other item block becomes a
	 * Collectible2 and is cleared; any other tile is just cleared.
	 */
	public void breakBlock(int x, int y, TextureRegion[] debrisFrames, float scale) {
		if (this.tileGrid.getTileData(x, y) != null && this.tileGrid.getTileData(x, y).containsKey("itemblock")) {
			if (this.tileGrid.getTileData(x, y).containsKey("box")) {
				this.addRemovedTile(x, y);
				this.actors.add(new Crate(this, x, y));
			}
			else {
				this.actors.add(new Collectible2(this, x, y, true));
				this.removeTile(x, y);
			}
		}
		else {
			this.removeTile(x, y);
		}

		// The test rectangle is the tile's cell raised 2 px, so enemies standing on top of the
		// broken tile overlap it and get bumped.
		this.bumpHazards(new com.badlogic.gdx.math.Rectangle(x * this.worldLayer.getTileWidth(), y * this.worldLayer.getTileHeight() + 2F, this.worldLayer.getTileWidth(), this.worldLayer.getTileHeight()));

		int index = 0;

		// Nine debris pieces are placed on a 23 px grid from the tile's corner, with index 0 to 8
		// matching the nine 23x23 frame slices.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				this.actors.add(new Debris(this, index++, x * this.worldLayer.getTileWidth() + j * 23, y * this.worldLayer.getTileHeight() + i * 23, debrisFrames, scale));
			}
		}
	}

	/**
	 * A negative amount counts as spending: it plays the purchase sound and comes off totalScore
	 * with no popup.
	 */
	public void addScore(float x, float y, int amount) {
		if (amount < 0) {
			this.playSound(this.assets.purchaseSound, 1F);
			this.totalScore += amount;
		}
		else {
			this.levelScore += amount;
			this.floatingTexts.add(new ScorePopup(this.game, x, y, Integer.toString(amount), 0.7F));
			// Digits are grouped in English style, so a levelScore of 12345 shows as 12,345; an
			// amount of 0 still takes this branch and shows a popup.
			this.scoreText = String.format(Locale.ENGLISH, "%,d", this.levelScore);
		}
	}
	
	public void addFloatingText (float x, float y, String str) {
		this.floatingTexts.add(new ScorePopup(this.game, x, y, str, 1.7F));
	}

	/**
	 * Effect ids from the fade: 0 soft restart, 1 reload the current level number, 4 finish a
	 * portal move, 5 finish a pipe move; other ids do nothing.
	 */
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
			this.exitPortal();
			break;
		case 5:
			this.exitPipe();
			break;
		}
	}

	/**
	 * type must be a slot index from 0 to 3; a gain also raises that slot's icon target to 0.6 so
	 * it fades in.
	 */
	public void changePowerupCount(int type, boolean value) {
		this.powerupCounts[type] += value ? 1 : -1;

		if (value) this.iconAlphaTargets[6 + type] = 0.6F;
	}

	public void playSound(com.badlogic.gdx.audio.Sound sound, float vol) {
		this.game.playSound(sound, vol);
	}

	public void playSound(com.badlogic.gdx.audio.Sound sound, float vol, boolean looped) {
		this.game.playSound(sound, vol, looped);
	}

	/**
	 * Moves the player to the pipe target stored on the player and snaps the camera there,
	 * updating it at once so the next frame shows the new spot.
	 */
	private void exitPipe() {
		com.badlogic.gdx.math.Vector2 position = this.player.pipeTarget;
		this.player.setCenter(position.x, position.y);
		this.camera.snapTo(position.x, position.y, 1F);
		this.camera.update();
		this.playSound(this.assets.outletSound, 1F);
		background.update(deltaTime);
	}

	/**
	 * Looks up the destination registered under targetPortalId in initLevel and teleports the
	 * player and camera there.
	 */
	private void exitPortal() {
		com.badlogic.gdx.math.Vector2 position = this.portalRegistry.find(this.targetPortalId).position;
		this.player.setCenter(position.x, position.y);
		this.camera.snapTo(position.x, position.y, 1F);
		this.camera.update();
		background.update(deltaTime);
	}

	/**
	 * While the player is in a portal, fadeInProgress rises 2 per second, so from 0 the player
	 * fades and grows back to full in half a second; inPortal is cleared once progress goes past
	 * 1.
	 */
	private void updateFadeIn() {
		if (this.player.inPortal) {
			if (this.fadeInProgress < 1F) {
				this.fadeInProgress += this.deltaTime * 2F;

				if (this.fadeInProgress > 1F) {
					this.fadeInProgress = 1F;
					this.player.inPortal = false;
				}
			}

			if (this.fadeInProgress > 0F) {
				this.player.setAlpha(this.fadeInProgress);
				this.player.setRootScale(this.fadeInProgress);
			}
		}
	}

	public void addBubble(com.badlogic.gdx.math.Circle circle) {
		this.bubbles.add(new Particle(circle, true));
	}

	/**
	 * Counts down each active slot timer while the player can act and calls endPowerup with that
	 * slot's pair of numbers when it runs out.
	 */
	public void updatePowerups() {
		if (this.player.canAct()) {
			if (this.powerupTimers[1] > 0F) {
				this.powerupTimers[1] -= this.deltaTime;

				if (this.powerupTimers[1] <= 0F) {
					this.player.endPowerup(8, 1);
				}
			}

			if (this.powerupTimers[2] > 0F) {
				this.powerupTimers[2] -= this.deltaTime;

				if (this.powerupTimers[2] <= 0F) this.player.endPowerup(11, 2);
			}

			if (this.powerupTimers[0] > 0F) {
				this.powerupTimers[0] -= this.deltaTime;

				if (this.powerupTimers[0] <= 0F) {
					this.player.endPowerup(10, 0);
				}
			}

			if (this.powerupTimers[3] > 0F) {
				this.powerupTimers[3] -= this.deltaTime;
				// btTimer advances 500 degrees per second for the pulse below.
				this.btTimer += 500F * this.deltaTime;

				// Rounding 10 times the sine plus 200 and scaling by 0.005 keeps btScale between
				// 0.95 and 1.05 in steps of 0.005; it returns to 1 when the slot expires.
				this.btScale = com.badlogic.gdx.math.MathUtils.round(10F * com.badlogic.gdx.math.MathUtils.sinDeg(this.btTimer) + 200F) * 0.005F;

				if (this.powerupTimers[3] <= 0F) {
					this.btScale = 1F;
					this.player.endPowerup(9, 3);
				}
			}
		}
	}

	/**
	 * Draws the warning icon centred halfway between the player's centre and the given point; the
	 * batch must already be begun.
	 */
	public void drawWarningIcon(float x, float y) {
		com.badlogic.gdx.math.Rectangle rect = this.player.bounds;
		// Example: player centre at (100, 200) and point (300, 200) put the icon's centre at (200,
		// 200).
		float xx = (rect.x + rect.width / 2F + x) / 2F - this.assets.regionWidth(this.assets.warningIcon) / 2F;
		float yy = (rect.y + rect.height / 2F + y) / 2F - this.assets.regionHeight(this.assets.warningIcon) / 2F;

		this.batch.setColor(1F, 1F, 1F, 1F);
		this.batch.draw(this.assets.warningIcon, xx, yy);
	}

	public void loadLevel(int levelNum) {
		this.levelNumber = levelNum;
		// findValidMap may change the requested number, and the rest of this method reads
		// assets.levelMap.
		this.levelNumber = this.assets.findValidMap(this.levelNumber);
		this.player.enableInput();

		// The map renderer is created once and then reused with setMap on later loads.
		if (this.stageRenderer == null) {
			this.stageRenderer = new com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer(this.assets.levelMap);
		}
		else {
			this.stageRenderer.setMap(this.assets.levelMap);
		}

		this.worldLayer = (TiledMapTileLayer) this.assets.levelMap.getLayers().get("world");
		this.waterLayer = (TiledMapTileLayer) this.assets.levelMap.getLayers().get("water");
		// A map without a water layer gets an empty one the size of the world layer, so the code
		// below and render can use waterLayer without a null check.
		if (this.waterLayer == null) this.waterLayer = new TiledMapTileLayer(this.worldLayer.getWidth(), this.worldLayer.getHeight(), 70, 70);
		this.undergroundLayer = (TiledMapTileLayer) this.assets.levelMap.getLayers().get("underground");
		this.miscLayer = (TiledMapTileLayer) this.assets.levelMap.getLayers().get("miscellaneous");
		this.environmentLayer = (TiledMapTileLayer) this.assets.levelMap.getLayers().get("environment");
		this.objectsGroup = this.assets.levelMap.getLayers().get("objects");
		this.enemiesGroup = this.assets.levelMap.getLayers().get("enemies");
		this.guidesGroup = this.assets.levelMap.getLayers().get("guides");

		this.worldLayer.setOpacity(1F);

		if (this.waterLayer != null) {
			this.waterLayer.setOpacity(1F);
			// Both zone layers are new per load, sized like the water layer with 70x70 cells.
			this.surfaceZoneLayer = new TiledMapTileLayer(this.waterLayer.getWidth(), this.waterLayer.getHeight(), 70, 70);
			this.diveZoneLayer = new TiledMapTileLayer(this.waterLayer.getWidth(), this.waterLayer.getHeight(), 70, 70);

			for (int row = 0; row < this.waterLayer.getHeight(); row++) {
				for (int col = 0; col < this.waterLayer.getWidth(); col++) {
					TiledMapTileLayer.Cell cell = this.waterLayer.getCell(col, row);

					if (cell != null && cell.getTile() != null) {
						com.badlogic.gdx.maps.tiled.TiledMapTileSets tileSets = this.assets.levelMap.getTileSets();

						if (tileSets != null) {
							com.badlogic.gdx.maps.MapProperties properties = this.waterLayer.getCell(col, row).getTile().getProperties();

							// A water tile with dive_zone is replaced in both zone layers by one
							// of two tiles, chosen by whether it has a surface property and
							// whether dive_zone is the text 0, and its water cell is emptied so
							// only the zone layers draw it.
							if (properties.containsKey("dive_zone")) {
								if (properties.containsKey("surface")) {
									com.badlogic.gdx.maps.tiled.TiledMapTile tile = tileSets.getTile(properties.get("dive_zone", String.class).equals("0") ? 183 : 216);
									this.surfaceZoneLayer.setCell(col, row, new TiledMapTileLayer.Cell().setTile(tile));
									this.diveZoneLayer.setCell(col, row, new TiledMapTileLayer.Cell().setTile(tile));
								}
								else {
									com.badlogic.gdx.maps.tiled.TiledMapTile tile = tileSets.getTile(properties.get("dive_zone", String.class).equals("0") ? 184 : 202);
									this.surfaceZoneLayer.setCell(col, row, new TiledMapTileLayer.Cell().setTile(tile));
									this.diveZoneLayer.setCell(col, row, new TiledMapTileLayer.Cell().setTile(tile));
								}

								this.waterLayer.getCell(col, row).setTile(null);
							}
						}
					}
				}
			}

			// The dive copy is opaque and drawn behind the actors; the surface copy at 0.3 opacity
			// is drawn over a submerged player.
			this.diveZoneLayer.setOpacity(1F);
			this.surfaceZoneLayer.setOpacity(0.3F);
		}

		this.tileGrid.setMap(this.worldLayer);

		// If the number is in none of the tables, worldIndex keeps its previous value.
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

		// Tiles 157 and 181 of the map's tile sets are each cut into nine 23x23 regions stored in
		// tileFramesA and tileFramesB.
		TextureRegion tileRegion = this.assets.levelMap.getTileSets().getTile(157).getTextureRegion();
		int i = 0;

		for (int row = 2; row >= 0; row--) {
			for (int col = 0; col < 3; col++) {
				this.tileFramesA[i] = new TextureRegion(tileRegion, col * 23, row * 23, 23, 23);
				i++;
			}
		}

		i = 0;
		tileRegion = this.assets.levelMap.getTileSets().getTile(181).getTextureRegion();

		for (int row = 2; row >= 0; row--) {
			for (int col = 0; col < 3; col++) {
				this.tileFramesB[i] = new TextureRegion(tileRegion, col * 23, row * 23, 23, 23);
				i++;
			}
		}

		// initLevel runs only after every layer field above is set, since it scans the world,
		// object and enemy layers.
		this.initLevel(false);
		this.game.musicVolume = 0.5F;
	}

	/**
	 * Logs then clears the tile; the cell itself stays, which lets initLevel(true) restore it.
	 */
	public void removeTile(int col, int row) {
		this.removedTiles.add(new ActorCell(col, row, this.worldLayer.getCell(col, row).getTile()));
		// The cell at col, row must exist, since getCell is dereferenced without a check.
		this.worldLayer.getCell(col, row).setTile(null);
	}

	/**
	 * Opening a gate is just removing its tile, so a soft restart closes it again.
	 */
	public void openGate(int col, int row) {
		this.removeTile(col, row);
	}

	/**
	 * Guarded by levelComplete so the sound, score and unlock work happen at most once per level.
	 */
	public void completeLevel() {
		if (!this.levelComplete) {
			this.levelComplete = true;
			this.playSound(this.assets.levelUpSound, 1F);
			this.game.musicVolume = 0.1F;

			// Only a better star count overwrites the stored best for this level.
			if (this.starCount > this.game.menu.starsCollected[this.levelNumber]) this.game.menu.starsCollected[this.levelNumber] = this.starCount;

			// The bounds check keeps the last level from unlocking an index past the end of the
			// array.
			if (this.levelNumber + 1 < this.game.menu.levelUnlocked.length) this.game.menu.levelUnlocked[this.levelNumber + 1] = true;

			// Incrementing here makes a later select(1) load the next level, which reloadLevel
			// wraps to 0 past 39.
			this.levelNumber++;

			this.totalScore += this.levelScore;
			this.totalScoreText = this.game.formatScore(this.totalScore);

			this.game.showDialog("", "", null, 1);
			// Reads the unlocked state of the level that follows the one just finished.
			this.levelUnlocked = this.game.menu.isLevelUnlocked(this.levelNumber);
		}
	}

	/**
	 * Bumps every enemy of the listed kinds whose bounds overlap rect and that can still act.
	 */
	public void bumpHazards(com.badlogic.gdx.math.Rectangle rect) {
		for (Enemy actor : this.actors) {
			if (actor instanceof com.selmerex.jungleboyadvantures.enemies.Walker) {
				com.selmerex.jungleboyadvantures.enemies.Walker walker = (com.selmerex.jungleboyadvantures.enemies.Walker) actor;

				if (com.badlogic.gdx.math.Intersector.overlaps(walker.bounds, rect)) {
					if (walker.canAct) {
						if (walker instanceof ShellEnemy || walker instanceof Walker || walker instanceof Turret || walker instanceof Walker2) {
							// The bump receives the player's centre x, so it can tell which side
							// the hit came from.
							walker.startBumped(this.player.bounds.x + this.player.bounds.width / 2F);
						}
					}
				}
			}
		}
	}

	/**
	 * Draws the world with the camera projection in depth order, then the HUD with a fixed 800x480
	 * projection, then the fade on top.
	 */
	public void render() {
		Gdx.gl.glClearColor(0.76078431372549020F, 0.88235294117647060F, 0.96862745098039210F, 1F);
		Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);

		// The batch projection comes from the camera's combined matrix, which only changes when
		// camera.update runs.
		this.batch.setProjectionMatrix(this.camera.getCamera().combined);
		this.batch.setColor(1F, 1F, 1F, 1F);

		// background

		this.batch.enableBlending();
		this.batch.begin();
		background.draw(batch);
		this.batch.end();

		// environment

		this.camera.getCamera().zoom = 1.2F;
		// The zoom was raised to 1.2 just for this call: setView takes the projection from the
		// unchanged combined matrix but sizes its visible area from the zoom, so tiles slightly
		// outside the view are drawn too; zoom goes back to 1 right after.
		this.stageRenderer.setView(this.camera.getCamera());
		this.camera.getCamera().zoom = 1F;

		this.stageRenderer.getBatch().enableBlending();
		this.stageRenderer.getBatch().begin();

		// Back tile layers, drawn behind every actor.
		if (this.undergroundLayer != null) this.stageRenderer.renderTileLayer(this.undergroundLayer);
		if (this.miscLayer != null) this.stageRenderer.renderTileLayer(this.miscLayer);
		if (this.diveZoneLayer != null) this.stageRenderer.renderTileLayer(this.diveZoneLayer);
		if (this.environmentLayer != null) this.stageRenderer.renderTileLayer(this.environmentLayer);
		
		this.stageRenderer.getBatch().end();

		// actors

		this.batch.enableBlending();
		this.batch.begin();

		// Actors with drawLayer -1 are drawn behind the water and world layers.
		for (Enemy actor : this.actors) {
			if (actor.drawLayer == -1) actor.draw();
		}

		this.batch.end();

		// sub layer actors

		if (this.player.isInDiveZone() || this.player.riding || this.player.isHidden()) {
			// Exactly one of this branch and the later one draws the player; drawn here, the
			// water, surface and world layers that follow cover it.
			this.batch.begin();
			this.game.player.render(this.player.bounds.x + this.player.bounds.width / 2F, this.player.bounds.y + 21F, this.deltaTime);
			this.batch.end();
		}

		// Water, the translucent surface copy and then the solid world layer go over the back
		// actors.
		this.stageRenderer.getBatch().begin();
		this.stageRenderer.renderTileLayer(this.waterLayer);

		if (this.surfaceZoneLayer != null) this.stageRenderer.renderTileLayer(this.surfaceZoneLayer);

		this.stageRenderer.renderTileLayer(this.worldLayer);
		this.stageRenderer.getBatch().end();

		// super layer actors

		this.batch.begin();

		// Front pass: arrows, actors with drawLayer 0, and then the player unless it was drawn in
		// the back pass.
		for (Arrow arrow : this.arrows) {
			arrow.draw();
		}

		for (Enemy actor : this.actors) {
			if (actor.drawLayer == 0) actor.draw();
		}

		if (!this.player.isInDiveZone() && !this.player.riding && !this.player.isHidden()) {
			this.game.player.render(this.player.bounds.x + this.player.bounds.width / 2F, this.player.bounds.y + 21F, this.deltaTime);
		}

		this.batch.end();
		this.drawForeground();

		// GUI items

		this.batch.begin();

		// Popups and bubbles still use world coordinates, before the projection switches to the
		// HUD.
		for (ScorePopup text : this.floatingTexts) {
			text.draw();
		}

		for (Particle particle : this.bubbles) {
			particle.draw(batch, assets.bubble);
		}

		this.batch.end();

		// From here on, drawing uses fixed 800x480 screen coordinates; the camera matrix is set
		// again at the start of the next render.
		this.batch.getProjectionMatrix().setToOrtho2D(0F, 0F, 800F, 480F);
		this.batch.begin();
		
		if (!this.levelComplete) {
			this.batch.setColor(1F, 1F, 1F, 1F);
			
			// Key icons are packed to the left: each shown icon moves right by 30 px for every
			// earlier key type with a count above zero.
			for (int i = 0; i < this.player.keyCounts.length; i++) {
				float offset = 0;
				
				for (int j = 0; j < i; j++) {
					// Example: key counts {1, 0, 2} draw type 0 at x 180 and type 2 at x 210.
					offset += this.player.keyCounts[j] > 0 ? 30F : 0;
				}
				
				if (this.player.keyCounts[i] > 0) {
					// Drawn at half the frame size, with the origin at a quarter of the full size.
					this.batch.draw(this.assets.mapFrames[i + 13], 180F + offset, 440F, this.assets.regionWidth(this.assets.mapFrames[i + 13]) / 4F, this.assets.regionHeight(this.assets.mapFrames[i + 13]) / 4F, this.assets.regionWidth(this.assets.mapFrames[i + 13]) / 2F, this.assets.regionHeight(this.assets.mapFrames[i + 13]) / 2F, 1F, 1F, 0F);
				}
			}
			
			// Each bar is centred on its x position and on y 457.
			this.batch.draw(this.assets.coinBar, 733F - this.assets.regionWidth(this.assets.coinBar) / 2F, 457F - this.assets.regionHeight(this.assets.coinBar) / 2F, this.assets.regionWidth(this.assets.coinBar), this.assets.regionHeight(this.assets.coinBar));
			this.batch.draw(this.assets.timeBar, 600F - this.assets.regionWidth(this.assets.timeBar) / 2F, 457F - this.assets.regionHeight(this.assets.timeBar) / 2F, this.assets.regionWidth(this.assets.timeBar), this.assets.regionHeight(this.assets.timeBar));
			this.batch.draw(this.assets.starBar, 44F - this.assets.regionWidth(this.assets.starBar) / 2F, 457F - this.assets.regionHeight(this.assets.starBar) / 2F, this.assets.regionWidth(this.assets.starBar), this.assets.regionHeight(this.assets.starBar));

			this.assets.mainFont.setColor(1F, 1F, 1F, 1F);
			this.assets.textFont.setColor(1F, 1F, 1F, 1F);
			this.assets.mainFont.getData().setScale(0.35F);
			this.assets.textFont.getData().setScale(0.35F);

			// In the dive zone the oxygen bar replaces the level label.
			if (this.player.isInDiveZone()) {
				this.batch.setColor(1F, 1F, 1F, 1F);

				this.batch.draw(this.assets.oxygenBar, 400F - this.assets.regionWidth(this.assets.oxygenBar) / 2F, 457F - this.assets.regionHeight(this.assets.oxygenBar) / 2F, this.assets.regionWidth(this.assets.oxygenBar) / 2F, this.assets.regionHeight(this.assets.oxygenBar) / 2F, this.assets.regionWidth(this.assets.oxygenBar), this.assets.regionHeight(this.assets.oxygenBar), 1F, 1F, 0F);

				// Colour follows the oxygen fraction f as (1-f, min(1, 2f), f): full is (0, 1, 1),
				// a quarter is (0.75, 0.5, 0.25), and empty is pure red.
				this.batch.setColor(1F - this.player.getOxygenFraction(), Math.min(1F, this.player.getOxygenFraction() * 2F), this.player.getOxygenFraction(), 1F);
				// The fill width shrinks with the oxygen fraction, anchored at its left edge.
				this.batch.draw(this.assets.oxygenFill, 417F - this.assets.regionWidth(this.assets.oxygenFill) / 2F, 456F - this.assets.regionHeight(this.assets.oxygenFill) / 2F, 0F, this.assets.regionHeight(this.assets.oxygenFill) / 2F, this.assets.regionWidth(this.assets.oxygenFill) * this.player.getOxygenFraction(), this.assets.regionHeight(this.assets.oxygenFill), 1F, 1F, 0F);
				this.batch.setColor(1F, 1F, 1F, 1F);
			}
			else {
				// Levels are numbered from 0 internally, so index 4 shows LEVEL 5.
				this.assets.mainFont.draw(this.batch, "LEVEL " + (this.levelNumber + 1), 350F, 468F, 100F, com.badlogic.gdx.utils.Align.center, true);
			}

			this.assets.textFont.draw(this.batch, this.timeText, 550F, 468F, 130F, com.badlogic.gdx.utils.Align.center, true);
			this.assets.textFont.draw(this.batch, this.scoreText, 680F, 468F, 120F, com.badlogic.gdx.utils.Align.center, true);
			this.assets.textFont.draw(this.batch, Integer.toString(this.starCount), 54F, 468F, 10F, com.badlogic.gdx.utils.Align.center, true);

			// The life bar and life count use the player skeleton's alpha, so they fade with the
			// player.
			this.batch.setColor(1F, 1F, 1F, this.player.skeleton.getColor().a);
			this.batch.draw(this.assets.lifeBar, 129F - this.assets.regionWidth(this.assets.lifeBar) / 2F, 457F - this.assets.regionHeight(this.assets.lifeBar) / 2F, this.assets.regionWidth(this.assets.lifeBar), this.assets.regionHeight(this.assets.lifeBar));

			this.assets.textFont.setColor(1F, 1F, 1F, this.player.skeleton.getColor().a);
			this.assets.textFont.draw(this.batch, Integer.toString(this.player.lives), 137, 468F, 10F, com.badlogic.gdx.utils.Align.center, true);

			// Each slot fades with iconAlphas[6 + i]; a running power-up shows its timer widget,
			// otherwise the slot's icon or, with none held, the shared empty icon at index 4.
			for (int i = 0; i < 4; i++) {
				this.batch.setColor(1F, 1F, 1F, this.iconAlphas[6 + i]);
				this.batch.draw(this.assets.powerTimerBase, this.itemSlotRects[i].x, this.itemSlotRects[i].y);
				
				if (this.powerupTimers[i] > 0) {
					// Progress is the remaining fraction, so a 10 s power-up with 2.5 s left shows
					// 0.25.
					this.slotWidgets[i].setProgress(this.powerupTimers[i] / this.powerupDurations[i]);
					this.slotWidgets[i].draw(this.batch);
				}
				else {
					// The count decides between the slot's own timer region and the empty region.
					this.batch.draw(this.powerupCounts[i] > 0 ? this.assets.powerTimers[i] : this.assets.powerTimers[4], this.itemSlotRects[i].x, this.itemSlotRects[i].y);
				}

				this.batch.draw(this.assets.powerUpFrames[i], this.itemSlotRects[i].x, this.itemSlotRects[i].y);

				this.assets.textFont.setColor(1F, 1F, 1F, this.iconAlphas[6 + i]);
				this.assets.textFont.getData().setScale(0.3F);

				this.assets.textFont.draw(this.batch, String.valueOf(this.powerupCounts[i]), this.itemSlotRects[i].x + 40F, this.itemSlotRects[i].y + 25F, 50F, com.badlogic.gdx.utils.Align.left, true);
			}
			
			// Left, right and up are always drawn at their alpha; down and the shoot variants are
			// skipped while their alpha is zero.
			this.batch.setColor(1F, 1F, 1F, this.iconAlphas[0]);
			this.batch.draw(this.assets.arrowLeft, this.leftButtonRect.x + this.leftButtonRect.width / 2F - this.assets.regionWidth(this.assets.arrowLeft) / 2F, this.leftButtonRect.y + this.leftButtonRect.height / 2F - this.assets.regionHeight(this.assets.arrowLeft) / 2F);

			this.batch.setColor(1F, 1F, 1F, this.iconAlphas[1]);
			this.batch.draw(this.assets.arrowRight, this.rightButtonRect.x + this.rightButtonRect.width / 2F - this.assets.regionWidth(this.assets.arrowRight) / 2F, this.rightButtonRect.y + this.rightButtonRect.height / 2F - this.assets.regionHeight(this.assets.arrowRight) / 2F);

			this.batch.setColor(1F, 1F, 1F, this.iconAlphas[3]);
			this.batch.draw(this.assets.arrowUp, this.upButtonRect.x + this.upButtonRect.width / 2F - this.assets.regionWidth(this.assets.arrowUp) / 2F, this.upButtonRect.y + this.upButtonRect.height / 2F - this.assets.regionHeight(this.assets.arrowUp) / 2F);

			if (this.iconAlphas[2] > 0F) {
				this.batch.setColor(1F, 1F, 1F, this.iconAlphas[2]);
				this.batch.draw(this.assets.arrowDown, this.downButtonRect.x + this.downButtonRect.width / 2F - this.assets.regionWidth(this.assets.arrowDown) / 2F, this.downButtonRect.y + this.downButtonRect.height / 2F - this.assets.regionHeight(this.assets.arrowDown) / 2F);
			}

			if (this.iconAlphas[5] > 0F) {
				this.batch.setColor(1F, 1F, 1F, this.iconAlphas[5]);
				this.batch.draw(this.assets.shootButton, this.shootButtonRect.x + this.shootButtonRect.width / 2F - this.assets.regionWidth(this.assets.shootButton) / 2F, this.shootButtonRect.y + this.shootButtonRect.height / 2F - this.assets.regionHeight(this.assets.shootButton) / 2F);
			}

			// Alpha 4 shows the shoot button with the player's ammo count beside it; alpha 5 shows
			// it without a count.
			if (this.iconAlphas[4] > 0F) {
				this.batch.setColor(1F, 1F, 1F, this.iconAlphas[4]);
				this.batch.draw(this.assets.shootButton, this.shootButtonRect.x + this.shootButtonRect.width / 2F - this.assets.regionWidth(this.assets.shootButton) / 2F, this.shootButtonRect.y + this.shootButtonRect.height / 2F - this.assets.regionHeight(this.assets.shootButton) / 2F);

				this.assets.textFont.setColor(1F, 1F, 1F, this.iconAlphas[4]);
				this.assets.textFont.getData().setScale(0.3F);

				// The ammo count sits at three quarters of the button's width and a quarter of its
				// height.
				this.assets.textFont.draw(this.batch, String.valueOf(this.player.ammo), this.shootButtonRect.x + this.shootButtonRect.width * 0.75F, this.shootButtonRect.y + this.shootButtonRect.height / 4F, 20F, com.badlogic.gdx.utils.Align.left, true);
			}

			this.batch.setColor(1F, 1F, 1F, 1F);
		}

		// While hurtAlpha is positive, four strips frame the screen edges at that alpha.
		if (this.hurtAlpha > 0F) {
			this.batch.setColor(1F, 1F, 1F, this.hurtAlpha);
			this.batch.draw(this.assets.overlayVertical, 0F, 0F, 50F, 480F);
			// A negative width or height mirrors the strip: the right strip drawn from x 800 with
			// width -50 covers 750 to 800, and the top strip drawn from y 480 with height -50
			// covers 430 to 480.
			this.batch.draw(this.assets.overlayVertical, 800F, 0F, -50F, 480F);
			this.batch.draw(this.assets.overlayHorizontal, 50F, 0F, 700F, 50F);
			this.batch.draw(this.assets.overlayHorizontal, 50F, 480F, 700F, -50F);

			this.batch.setColor(1F, 1F, 1F, 1F);
		}

		this.batch.end();
		// The fade is drawn last, over the HUD and the world.
		this.fadeEffect.draw();
	}
}
