/*
 * Loads and holds the game's images, fonts, sounds, music tracks, Spine skeletons and Tiled maps,
 * and draws the loading screen while they arrive. The constructor loads the splash art, the
 * loading font and the backgrounds directly, queues everything else on an AssetManager, and reads
 * the tile-sheet map "maps/data.tmx". The owner then calls update() each frame: it advances the
 * queue, draws the progress screen and, once the queue is done, fades the screen out. When the
 * fade ends it copies every queued asset into the public fields, cuts tile regions out of the data
 * map, frees the splash art and sets loaded. Public asset fields hold only their constructor
 * defaults until loaded is true; levels are loaded separately through findValidMap.
 */
package com.selmerex.jungleboyadvantures.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.SerializationException;

public class GameAssets {

  /**
   * Batch supplied by the owner; drawLoading() wraps its own begin()/end(), so it must not be
   * called while the batch is already drawing.
   */
  private com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
  /**
   * Owns every queued font, atlas, sound and music file; regions taken from its atlases stay valid
   * only until disposeAssets() clears it.
   */
  private AssetManager assetManager;
  
  private Texture homeBgTexture;
  private TextureRegion homeBgRegion;

  private Texture titleIconTexture;
  private TextureRegion titleIconRegion;

  /**
   * Twelve backgrounds loaded directly in the constructor rather than through the manager;
   * loadAtlasRegions() wraps each in backgroundRegions at the same index.
   */
  private Texture[] backgroundTextures;
  
  /**
   * Font used only by the loading screen, built before the manager has loaded anything;
   * disposeTextures() frees it once loading ends.
   */
  private BitmapFont loadingFont;

  /**
   * Opacity of the loading screen, starting fully opaque and falling to 0 once the queue is done;
   * reaching 0 ends loading.
   */
  private float fadeAlpha = 1.0f;
  /**
   * Delay before the fade starts; being 0 at the start, the fade begins on the first update()
   * after the queue finishes.
   */
  private float fadeCountdown = 0.0f;

  /**
   * Array lengths set how many regions loadFrames() or loadMapRegions() fill: cactusFrames gets
   * eight tile regions, fireDemonFrames the atlas regions "fireDemon0" to "fireDemon2".
   */
  public TextureRegion[] cactusFrames = new TextureRegion[8];
  public TextureRegion[] fireDemonFrames = new TextureRegion[3];

  /**
   * -1 matches no track, so the first setMusicTrack() call with a valid index always switches.
   */
  private int currentMusicIndex = -1;

  /**
   * Texture behind homeBackground, created and disposed in pairs by setHomeBackgroundLoaded().
   */
  private Texture homeBgLoadTexture;

  //////////////////////////////////////////////////////////////////////////

  public TiledMap dataMap;
  
  //////////////////////////////////////////////////////////////////////////

  public BitmapFont mainFont;
  public BitmapFont textFont;
  
  public TextureRegion lifeBar;
  public TextureRegion coinBar;
  public TextureRegion timeBar;
  public TextureRegion starBar;
  public TextureRegion oxygenBar;
  public TextureRegion oxygenFill;
  public TextureRegion[] backFrames;
  public TextureRegion sawRegion;
  public TextureRegion[] groundFrames = new TextureRegion[4];
  public TextureRegion[] arrowFrames;
  private TextureAtlas itemsAtlas;
  public TextureRegion levelLock;
  public TextureRegion levelNext;
  public TextureRegion dot;
  public TextureRegion dotOn;
  public TextureRegion starCollected;
  public TextureRegion[] starFrames = new TextureRegion[4];
  public TextureRegion rateButton;
  public TextureRegion facebookButton;
  public TextureRegion optionButton;
  public TextureRegion exitButton;
  public TextureRegion yesButton;
  public TextureRegion noButton;
  public TextureRegion okButton;
  public TextureRegion cancelButton;
  public TextureRegion overlayHorizontal;
  public TextureRegion overlayVertical;
  public TextureRegion arrowLeft;
  public TextureRegion arrowRight;
  public TextureRegion arrowUp;
  public TextureRegion arrowDown;
  public TextureRegion shopButton;
  public TextureRegion[] explodeFrames = new TextureRegion[9];
  public TextureRegion[] levelButtons = new TextureRegion[7];
  public TextureRegion powerGlow;
  public TextureRegion shootButton;
  public TextureRegion bubble;
  public TextureRegion cannonBall;
  public TextureRegion[] platformFrames = new TextureRegion[4];
  public TextureRegion[] poffFrames = new TextureRegion[8];
  /**
   * Filled in loadAtlasRegions() from backgroundTextures, one 800x480 region per texture at the
   * same index.
   */
  public TextureRegion[] backgroundRegions = new TextureRegion[12];
  public TextureRegion[] lavaFrames = new TextureRegion[6];
  public TextureRegion itemBlockRegion;
  public TextureRegion warningIcon;
  public TextureRegion mapRegion21;
  public TextureRegion mapRegion20;
  public TextureRegion[] tileFrames = new TextureRegion[4];
  public TextureRegion alertPlayer;
  public TextureRegion powerTimerBase;
  public TextureRegion[] waterFrames = new TextureRegion[4];
  public TextureRegion dialogPanel;
  
  public TextureRegion switchOn;
  public TextureRegion switchOff;
  public TextureRegion mapRegion152;
  public TextureRegion sawArm;
  public TextureRegion mapRegion154;
  public TextureRegion[] pairFrames;
  public TextureRegion[] fallingPlatformFrames;
  public TextureRegion chainLink;
  public TextureRegion pivotRegion;
  public TextureRegion platformCenter;
  public TextureRegion pathEnd;
  public TextureRegion pathLine;
  public TextureRegion mapRegion168;
  public TextureRegion shopItemBackground;
  public TextureRegion shopBuyButton;
  public TextureRegion shopFullButton;
  public TextureRegion shopCoinBar;
  public TextureRegion shopTvButton;
  public TextureRegion shopInfo;
  public TextureRegion shopBackButton;
  public TextureRegion[] iconFrames = new TextureRegion[6];
  public TextureRegion[] powerUpFrames = new TextureRegion[4];
  public TextureRegion[] powerTimers = new TextureRegion[5];
  public TextureRegion blackRegion;
  public TextureRegion[] portalFrames = new TextureRegion[4];
  public TextureRegion homeBackground;

  // sounds ..

  public Sound coinSound;
  public Sound throwSound;
  public Sound hurtSound;
  public Sound weakSound;
  public Sound jumpSound;
  public Sound blockSound;
  public Sound keySound;
  public Sound coinBoxSound;
  public Sound trampolineSound;
  public Sound treasureSound;
  public Sound cannonSound;
  public Sound lockSound;
  public Sound gameOverSound;
  public Sound starSound;
  public Sound levelUpSound;
  public Sound purchaseSound;
  public Sound axeSound;
  public Sound lifeSound;
  public Sound inletSound;
  public Sound outletSound;
  public Sound enemyHitSound;
  public Sound enemyThrowSound;
  public Sound powerTakeSound;
  public Sound fireballSound;
  public Sound levelClickSound;
  public Sound sawSound;
  public Sound powerStateSound;
  public Sound messageSound;
  public Sound earthquakeSound;
  public Sound menuNoSound;
  public Sound menuPickSound;
  public Sound suddenJetSound;
  public Sound bonusSound;

  // music ..

  public Music[] musicTracks = new Music[5];

  /**
   * Track chosen by setMusicTrack(); it is stopped when another track replaces it.
   */
  public Music currentMusic;

  /**
   * Holds the last level map that tryLoadMap() read; each successful call replaces it.
   */
  public TiledMap levelMap;

  public com.esotericsoftware.spine.SkeletonData playerSkeleton;
  public com.esotericsoftware.spine.SkeletonData venusSkeleton;
  public com.esotericsoftware.spine.SkeletonData bugSkeleton;
  public com.esotericsoftware.spine.SkeletonData cannonSkeleton;
  public com.esotericsoftware.spine.SkeletonData batSkeleton;
  public com.esotericsoftware.spine.SkeletonData snailSkeleton;
  public com.esotericsoftware.spine.SkeletonData fliesSkeleton;
  public com.esotericsoftware.spine.SkeletonData spiderSkeleton;
  public com.esotericsoftware.spine.SkeletonData sharkSkeleton;
  public com.esotericsoftware.spine.SkeletonData dialogSkeleton;
  public com.esotericsoftware.spine.SkeletonData crabSkeleton;
  public com.esotericsoftware.spine.SkeletonData fuguSkeleton;
  public com.esotericsoftware.spine.SkeletonData buzzSkeleton;
  /**
   * Set by update() once every queued asset has been copied into the fields; fields read before
   * then are still null or empty.
   */
  public boolean loaded;
  public float hitShakeDuration = 1;
  
  //////////////////////////////////////////////////////////////////////////

  public GameAssets(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
    this.batch = batch;
    assetManager = new AssetManager();
    // The splash textures are loaded directly so the loading screen can draw before the manager
    // has finished anything.
    homeBgTexture = new Texture(Gdx.files.internal("homeBg.png"));
    homeBgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    // Region of 800x480 from the texture's top-left corner, the size the loading screen draws at
    // the origin.
    homeBgRegion = new TextureRegion(homeBgTexture, 800, 480);

    titleIconTexture = new Texture(Gdx.files.internal("titleIcon.png"));
    titleIconTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    titleIconRegion = new TextureRegion(titleIconTexture, 800, 480);
    
    Texture fontTexture = new Texture(Gdx.files.internal("font/main.png"));
    fontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    FileHandle fontFile = Gdx.files.internal("font/main.fnt");
    // Fixed 512x512 region from the top-left of the font page that the .fnt glyph coordinates
    // refer to.
    TextureRegion fontRegion = new TextureRegion(fontTexture, 0, 0, 512, 512);
    loadingFont = new BitmapFont(fontFile, fontRegion, false);
    // Lets loadingFont.dispose() also free fontTexture, so disposeTextures() needs no separate
    // reference to it.
    loadingFont.setOwnsTexture(true);

    // Linear filtering for both queued fonts, so scaled text stays smooth.
    BitmapFontLoader.BitmapFontParameter fontParams = new BitmapFontLoader.BitmapFontParameter();
    fontParams.magFilter = Texture.TextureFilter.Linear;
    fontParams.minFilter = Texture.TextureFilter.Linear;

    // "font/main.fnt" is queued here although loadingFont already read it; the queued copy becomes
    // mainFont, and loadingFont is freed after loading.
    assetManager.load("font/main.fnt", BitmapFont.class, fontParams);
    assetManager.load("font/text.fnt", BitmapFont.class, fontParams);
    
    backgroundTextures = new Texture[12];
    
    // Each skeleton atlas must be queued under "<name>/skeleton.atlas", the path loadSkeleton()
    // later fetches.
    assetManager.load("items.atlas", TextureAtlas.class);
    assetManager.load("player/skeleton.atlas", TextureAtlas.class);
    assetManager.load("venus/skeleton.atlas", TextureAtlas.class);
    assetManager.load("cannon/skeleton.atlas", TextureAtlas.class);
    assetManager.load("bug/skeleton.atlas", TextureAtlas.class);
    assetManager.load("bat/skeleton.atlas", TextureAtlas.class);
    assetManager.load("snail/skeleton.atlas", TextureAtlas.class);
    assetManager.load("flies/skeleton.atlas", TextureAtlas.class);
    assetManager.load("spider/skeleton.atlas", TextureAtlas.class);
    assetManager.load("shark/skeleton.atlas", TextureAtlas.class);
    assetManager.load("dialog/skeleton.atlas", TextureAtlas.class);
    assetManager.load("crab/skeleton.atlas", TextureAtlas.class);
    assetManager.load("fugu/skeleton.atlas", TextureAtlas.class);
    assetManager.load("buzz/skeleton.atlas", TextureAtlas.class);

    assetManager.load("sounds/trampoline.ogg", Sound.class);
    assetManager.load("sounds/jump.ogg", Sound.class);
    assetManager.load("sounds/coin.ogg", Sound.class);
    assetManager.load("sounds/coinBox.ogg", Sound.class);
    assetManager.load("sounds/block.ogg", Sound.class);
    assetManager.load("sounds/key.ogg", Sound.class);
    assetManager.load("sounds/weak.ogg", Sound.class);
    assetManager.load("sounds/hurt.ogg", Sound.class);
    assetManager.load("sounds/treasure.ogg", Sound.class);
    assetManager.load("sounds/cannon.ogg", Sound.class);
    assetManager.load("sounds/lock.ogg", Sound.class);
    assetManager.load("sounds/gameover.ogg", Sound.class);
    assetManager.load("sounds/star.ogg", Sound.class);
    assetManager.load("sounds/levelup.ogg", Sound.class);
    assetManager.load("sounds/purchase.ogg", Sound.class);
    assetManager.load("sounds/axe.ogg", Sound.class);
    assetManager.load("sounds/power_take.ogg", Sound.class);
    assetManager.load("sounds/power_state.ogg", Sound.class);
    assetManager.load("sounds/enemy_hit.ogg", Sound.class);
    assetManager.load("sounds/menu_pick.ogg", Sound.class);
    assetManager.load("sounds/menu_no.ogg", Sound.class);
    assetManager.load("sounds/message.ogg", Sound.class);
    assetManager.load("sounds/inlet.ogg", Sound.class);
    assetManager.load("sounds/outlet.ogg", Sound.class);
    assetManager.load("sounds/life.ogg", Sound.class);
    assetManager.load("sounds/throw.ogg", Sound.class);
    assetManager.load("sounds/enemy_throw.ogg", Sound.class);
    assetManager.load("sounds/level_click.ogg", Sound.class);
    assetManager.load("sounds/fireball.ogg", Sound.class);
    assetManager.load("sounds/saw.ogg", Sound.class);
    assetManager.load("sounds/sudden_jet.ogg", Sound.class);
    assetManager.load("sounds/earthquake.ogg", Sound.class);
    
    // Tracks are queued as "music/0.ogg" to "music/4.ogg"; the array length of 5 sets the count,
    // and loadAtlasRegions() reads them back the same way.
    for(int n = 0; n < musicTracks.length; n++) {
      assetManager.load("music/" + n + ".ogg", Music.class);
    }
    
    // Loaded directly and synchronously, so the constructor blocks until all twelve background
    // files are read.
    for(int n = 0; n < backgroundTextures.length; n++) {
      backgroundTextures[n] = new Texture(Gdx.files.internal("background/" + n + ".png"));
      backgroundTextures[n].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }
    
    // These arrays must exist before loadMapRegions() writes into them; mapFrames has 18 slots for
    // the tile ids assigned there.
    mapFrames = new TextureRegion[18];
    backFrames = new TextureRegion[4];
    arrowFrames = new TextureRegion[4];
    
    // If the data map fails to parse, dataMap stays null and the later tile lookups in
    // loadMapRegions() cannot find their regions.
    loadDataMap();
  }

  /**
   * Builds a Spine skeleton from "<name>/skeleton.json", binding attachments to the already-loaded
   * "<name>/skeleton.atlas"; scale shrinks or grows all bones and attachments, e.g. 0.4 gives 40%
   * of the authored size. The atlas must be fully loaded, so this runs only from
   * loadAtlasRegions().
   */
  private com.esotericsoftware.spine.SkeletonData loadSkeleton(String name, float scale) {
    com.esotericsoftware.spine.SkeletonJson loader = new com.esotericsoftware.spine.SkeletonJson(assetManager.get(name + "/skeleton.atlas", TextureAtlas.class));
    loader.setScale(scale);
    return loader.readSkeletonData(Gdx.files.internal(name + "/skeleton.json"));
  }

  /**
   * Fills each slot with the atlas region named by prefix plus index, e.g. "star0" to "star3" for
   * a 4-slot array; a name missing from the atlas leaves that slot null. itemsAtlas must already
   * be set.
   */
  private void loadFrames(TextureRegion[] array, String name) {
    for(int n = 0; n < array.length; n++) {
      array[n] = itemsAtlas.findRegion(name + n);
    }
  }

  /**
   * Cuts tile regions out of the data map's tile sets by tile id; dataMap must be loaded and each
   * id must exist there.
   */
  private void loadMapRegions() {
    backFrames[0] = mapRegion(16);
    backFrames[1] = mapRegion(17);
    backFrames[2] = mapRegion(18);
    backFrames[3] = mapRegion(19);
    
    tileFrames[0] = mapRegion(25);
    tileFrames[1] = mapRegion(26);
    tileFrames[2] = mapRegion(27);
    tileFrames[3] = mapRegion(28);

    groundFrames[0] = mapRegion(2);
    itemBlockRegion = mapRegion(157);

    waterFrames[0] = mapRegion(187);
    waterFrames[1] = mapRegion(115);
    waterFrames[2] = mapRegion(117);
    waterFrames[3] = mapRegion(116);
    
    mapRegion20 = mapRegion(20);
    mapRegion21 = mapRegion(21);

    platformFrames[0] = mapRegion(150);
    platformFrames[1] = mapRegion(151);
    platformFrames[2] = mapRegion(70);
    platformFrames[3] = mapRegion(84);
    
    // Slots are assigned out of order, and several tiles are shared: slots 9 and 10 reuse tiles 20
    // and 21, which are also held in mapRegion20 and mapRegion21.
    mapFrames[0] = mapRegion(7);
    mapFrames[1] = mapRegion(145);
    mapFrames[2] = mapRegion(129);
    mapFrames[3] = mapRegion(143);
    mapFrames[6] = mapRegion(149);
    mapFrames[9] = mapRegion(20);
    mapFrames[10] = mapRegion(21);
    mapFrames[11] = mapRegion(22);
    mapFrames[12] = mapRegion(23);
    mapFrames[7] = mapRegion(147);
    mapFrames[8] = mapRegion(148);
    mapFrames[17] = mapRegion(146);
    
    // Fills slots 13 to 16 with tiles 158 to 161; slot 13 gives 145 + 13 = 158.
    for(int n = 13; n < 17; n++) mapFrames[n] = mapRegion(145+n);
    
    arrowFrames[0] = mapRegion(175);
    arrowFrames[1] = mapRegion(176);
    arrowFrames[2] = mapRegion(189);
    arrowFrames[3] = mapRegion(190);
    
    pivotRegion = mapRegion(35);
    chainLink = mapRegion(34);
    platformCenter = mapRegion(36);

    pathEnd = mapRegion(166);
    pathLine = mapRegion(167);
    mapRegion168 = mapRegion(168);
    
    pairFrames = new TextureRegion[] { mapRegion(62), mapRegion(63) };
    
    fallingPlatformFrames = new TextureRegion[] { mapRegion(124), mapRegion(125) };
    warningIcon = mapRegion(182);
    
    mapRegion152 = mapRegion(152);
    sawArm = mapRegion(153);
    mapRegion154 = mapRegion(154);

    // Slot 2 uses tile 152, the same tile held in mapRegion152.
    portalFrames[0] = mapRegion(37);
    portalFrames[1] = mapRegion(65);
    portalFrames[2] = mapRegion(152);
    portalFrames[3] = mapRegion(56);

    cactusFrames[0] = mapRegion(96);
    cactusFrames[1] = mapRegion(97);
    cactusFrames[2] = mapRegion(110);
    cactusFrames[3] = mapRegion(111);

    cactusFrames[4] = mapRegion(68);
    cactusFrames[5] = mapRegion(69);
    cactusFrames[6] = mapRegion(82);
    cactusFrames[7] = mapRegion(83);
  }
  
  /**
   * Returns the region's pixel width as a float so callers can use it directly in float drawing
   * math.
   */
  public float regionWidth(TextureRegion r) {
    return r.getRegionWidth();
  }

  public float regionHeight(TextureRegion r) {
    return r.getRegionHeight();
  }
  
  /**
   * Reads "maps/map<n>.tmx" into levelMap and reports success; a SerializationException while
   * parsing gives false and leaves levelMap unchanged.
   */
  private boolean tryLoadMap(int n) {
    try {
      // the map is loaded with mipmapped, filtered tiles
      com.badlogic.gdx.maps.tiled.TmxMapLoader.Parameters param = new com.badlogic.gdx.maps.tiled.TmxMapLoader.Parameters();
      param.generateMipMaps = true;
      param.textureMinFilter = Texture.TextureFilter.MipMapLinearNearest;
      param.textureMagFilter = Texture.TextureFilter.Nearest;
      // Each call builds a fresh TmxMapLoader, so no loader state carries over between attempts.
      levelMap = new com.badlogic.gdx.maps.tiled.TmxMapLoader().load("maps/map" + n + ".tmx", param);
      
      return true;
    } catch (SerializationException ex) {
      return false;
    }
  }
  
  /**
   * Tries map n, then n+1, and so on, wrapping from 39 back to 0, until one loads; e.g. starting
   * at 38 with maps 38 and 39 failing, it tries 0 next. It returns the index that loaded, whose
   * map is then in levelMap, and it keeps looping for as long as every attempt fails.
   */
  public int findValidMap(int n) {
    while(true) {
      if(tryLoadMap(n)) break;
      n++;
      // The wrap is checked only after incrementing, so a starting n of 40 or more is tried once
      // before the search restarts at 0.
      if(n >= 40) n = 0;
    }

    return n;
  }
  
  /**
   * Looks up a tile by its global id across all tile sets of the data map and returns its texture
   * region.
   */
  private TextureRegion mapRegion(int id) {
    return dataMap.getTileSets().getTile(id).getTextureRegion();
  }
  
  /**
   * Reads the tile-sheet map used only as a source of tile regions for loadMapRegions().
   */
  private void loadDataMap() {
    try {
      com.badlogic.gdx.maps.tiled.TmxMapLoader.Parameters param = new com.badlogic.gdx.maps.tiled.TmxMapLoader.Parameters();
      param.generateMipMaps = true;
      // Mipmaps are generated, but the plain Linear min filter samples only the base level, unlike
      // the level maps in tryLoadMap().
      param.textureMinFilter = Texture.TextureFilter.Linear;
      param.textureMagFilter = Texture.TextureFilter.Nearest;
      dataMap = new com.badlogic.gdx.maps.tiled.TmxMapLoader().load("maps/data.tmx", param);
    } catch(SerializationException ex) {
      // no data map? cannot do...
    }
  }

  /**
   * Runs once, when the queue has finished and the fade is over; every assetManager.get() here
   * throws if the asset is not loaded. Order matters: itemsAtlas is set first because loadFrames()
   * and the powerTimer lookups use it, and loadMapRegions() runs last.
   */
  private void loadAtlasRegions() {
    itemsAtlas = assetManager.get("items.atlas", TextureAtlas.class);
    mainFont = assetManager.get("font/main.fnt", BitmapFont.class);
    textFont = assetManager.get("font/text.fnt", BitmapFont.class);
    // The cannon ball image comes from the cannon skeleton's atlas, not from items.atlas.
    cannonBall = assetManager.get("cannon/skeleton.atlas", TextureAtlas.class).findRegion("ball");
    lifeBar = itemsAtlas.findRegion("lifeBar");
    coinBar = itemsAtlas.findRegion("coinBar");
    timeBar = itemsAtlas.findRegion("timeBar");
    starBar = itemsAtlas.findRegion("starBar");
    levelLock = itemsAtlas.findRegion("levelLock");
    levelNext = itemsAtlas.findRegion("levelNext");
    dot = itemsAtlas.findRegion("dot");
    dotOn = itemsAtlas.findRegion("dot_on");
    starCollected = itemsAtlas.findRegion("starCollected");
    rateButton = itemsAtlas.findRegion("rateBtn");
    optionButton = itemsAtlas.findRegion("optionBtn");
    exitButton = itemsAtlas.findRegion("exitBtn");
    facebookButton = itemsAtlas.findRegion("fbBtn");
    noButton = itemsAtlas.findRegion("noBtn");
    yesButton = itemsAtlas.findRegion("yesBtn");
    okButton = itemsAtlas.findRegion("okBtn");
    cancelButton = itemsAtlas.findRegion("cancelBtn");

    overlayHorizontal = itemsAtlas.findRegion("overlayHorizontal");
    overlayVertical = itemsAtlas.findRegion("overlayVertical");
    // flip() toggles the region's texture coordinates in place on the atlas's own region, so
    // running this again would undo the flip.
    overlayHorizontal.flip(false, true);
    overlayVertical.flip(true, false);

    arrowLeft = itemsAtlas.findRegion("arrowLeft");
    arrowRight = itemsAtlas.findRegion("arrowRight");
    arrowUp = itemsAtlas.findRegion("arrowUp");
    arrowDown = itemsAtlas.findRegion("arrowDown");
    
    shopButton = itemsAtlas.findRegion("shopBtn");
    powerGlow = itemsAtlas.findRegion("powerGlow");
    shootButton = itemsAtlas.findRegion("buttonShoot");
    bubble = itemsAtlas.findRegion("bubble");
    oxygenFill = itemsAtlas.findRegion("oxyFill");
    oxygenBar = itemsAtlas.findRegion("oxyBar");
    sawRegion = itemsAtlas.findRegion("saw");
    alertPlayer = itemsAtlas.findRegion("alert_player");
    powerTimerBase = itemsAtlas.findRegion("power_timer_base");
    dialogPanel = itemsAtlas.findRegion("dialog_panel");
    switchOff = itemsAtlas.findRegion("sw_off");
    switchOn = itemsAtlas.findRegion("sw_on");
    shopItemBackground = itemsAtlas.findRegion("shop_itemBg");
    shopBuyButton = itemsAtlas.findRegion("shop_btnBuy");
    shopFullButton = itemsAtlas.findRegion("shop_btnFull");
    shopCoinBar = itemsAtlas.findRegion("shop_coinBar");
    shopTvButton = itemsAtlas.findRegion("shop_btnTv1");
    shopBackButton = itemsAtlas.findRegion("shop_btnBack");
    shopInfo = itemsAtlas.findRegion("shop_info");

    // A 2x2 region from the top-left of black.png; the texture is created directly, not through
    // the manager.
    blackRegion = new TextureRegion(new Texture(Gdx.files.internal("black.png")), 0, 0, 2, 2);
    
    // Each array's fixed length sets how many numbered regions are read, e.g. explodeFrames reads
    // "explode0" to "explode8".
    loadFrames(starFrames, "star");
    loadFrames(levelButtons, "levelBtn");
    loadFrames(poffFrames, "poff");
    loadFrames(fireDemonFrames, "fireDemon");
    loadFrames(explodeFrames, "explode");
    loadFrames(lavaFrames, "lava");
    loadFrames(iconFrames, "icon");
    loadFrames(powerUpFrames, "powerUp");

    // Each scale is applied at load time, so all instances of one creature share that size.
    bugSkeleton = loadSkeleton("bug", 0.4f);
    venusSkeleton = loadSkeleton("venus", 0.4f);
    sharkSkeleton = loadSkeleton("shark", 0.6f);
    playerSkeleton = loadSkeleton("player", 0.45f);
    cannonSkeleton = loadSkeleton("cannon", 0.45f);
    batSkeleton = loadSkeleton("bat", 0.5f);
    snailSkeleton = loadSkeleton("snail", 0.4f);
    fliesSkeleton = loadSkeleton("flies", 0.4f);
    spiderSkeleton = loadSkeleton("spider", 0.7f);
    dialogSkeleton = loadSkeleton("dialog", 1.0f);
    crabSkeleton = loadSkeleton("crab", 0.6f);
    fuguSkeleton = loadSkeleton("fugu", 0.5f);
    buzzSkeleton = loadSkeleton("buzz", 0.5f);
    
    axeSound = assetManager.get("sounds/axe.ogg", Sound.class);
    blockSound = assetManager.get("sounds/block.ogg", Sound.class);
    trampolineSound = assetManager.get("sounds/trampoline.ogg", Sound.class);
    jumpSound = assetManager.get("sounds/jump.ogg", Sound.class);
    coinSound = assetManager.get("sounds/coin.ogg", Sound.class);
    coinBoxSound = assetManager.get("sounds/coinBox.ogg", Sound.class);
    keySound = assetManager.get("sounds/key.ogg", Sound.class);
    weakSound = assetManager.get("sounds/weak.ogg", Sound.class);
    hurtSound = assetManager.get("sounds/hurt.ogg", Sound.class);
    treasureSound = assetManager.get("sounds/treasure.ogg", Sound.class);
    cannonSound = assetManager.get("sounds/cannon.ogg", Sound.class);
    lockSound = assetManager.get("sounds/lock.ogg", Sound.class);
    gameOverSound = assetManager.get("sounds/gameover.ogg", Sound.class);
    starSound = assetManager.get("sounds/star.ogg", Sound.class);
    levelUpSound = assetManager.get("sounds/levelup.ogg", Sound.class);
    purchaseSound = assetManager.get("sounds/purchase.ogg", Sound.class);
    powerTakeSound = assetManager.get("sounds/power_take.ogg", Sound.class);
    powerStateSound = assetManager.get("sounds/power_state.ogg", Sound.class);
    throwSound = assetManager.get("sounds/throw.ogg", Sound.class);
    menuPickSound = assetManager.get("sounds/menu_pick.ogg", Sound.class);
    menuNoSound = assetManager.get("sounds/menu_no.ogg", Sound.class);
    messageSound = assetManager.get("sounds/message.ogg", Sound.class);
    lifeSound = assetManager.get("sounds/life.ogg", Sound.class);
    inletSound = assetManager.get("sounds/inlet.ogg", Sound.class);
    outletSound = assetManager.get("sounds/outlet.ogg", Sound.class);
    levelClickSound = assetManager.get("sounds/level_click.ogg", Sound.class);
    enemyHitSound = assetManager.get("sounds/enemy_hit.ogg", Sound.class);
    enemyThrowSound = assetManager.get("sounds/enemy_throw.ogg", Sound.class);
    fireballSound = assetManager.get("sounds/fireball.ogg", Sound.class);
    sawSound = assetManager.get("sounds/saw.ogg", Sound.class);
    suddenJetSound = assetManager.get("sounds/sudden_jet.ogg", Sound.class);
    earthquakeSound = assetManager.get("sounds/earthquake.ogg", Sound.class);
    // No separate bonus file is queued; bonusSound plays the purchase sound.
    bonusSound = purchaseSound;
    
    for(int n = 0; n < musicTracks.length; n++) {
      musicTracks[n] = assetManager.get("music/" + n + ".ogg", Music.class);
    }

    // Relies on backgroundTextures having the same 12 slots, filled in the constructor.
    for(int n = 0; n < backgroundRegions.length; n++) {
      backgroundRegions[n] = new TextureRegion(backgroundTextures[n], 800, 480);
    }

    // Reads "powerTimer0" to "powerTimer4"; slots 0 to 3 are flipped vertically, slot 4 is left as
    // stored.
    for(int n = 0; n < powerTimers.length; n++) {
      powerTimers[n] = itemsAtlas.findRegion("powerTimer" + n);
      if(n != 4) powerTimers[n].flip(false, true); 
    }
    
    loadMapRegions();
  }

  /**
   * Frees the splash art and the loading font; drawLoading() draws these, so it must not run after
   * this.
   */
  private void disposeTextures() {
    titleIconTexture.dispose();
    homeBgTexture.dispose();
    // Also frees the font page texture, because the font was told it owns it.
    loadingFont.dispose();
  }
  
  /**
   * Draws the splash art and a centred progress line at the current fade opacity.
   */
  public void drawLoading() {
    batch.begin();

    // Tints the splash images only once the fade has started; the following setColor applies the
    // same alpha to the rest of the frame.
    if(fadeAlpha != 1.0f) batch.setColor(1.0f, 1.0f, 1.0f, fadeAlpha);
    batch.draw(homeBgRegion, 0.0f, 0.0f);
    batch.draw(titleIconRegion, 0.0f, 0.0f);
    batch.enableBlending();

    batch.setColor(1.0f, 1.0f, 1.0f, fadeAlpha);

    loadingFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha);
    loadingFont.getData().setScale(0.6f);
    // the progress text
    String progressText = "Please wait... " + (int)(assetManager.getProgress() * 100.0f) + "%";
    // Centres the text in a 400-wide box from x = 200, i.e. around x = 400, half the 800-wide
    // splash, with wrapping on.
    loadingFont.draw(batch, progressText, 200.0f, 100.0f, 400f, com.badlogic.gdx.utils.Align.center, true);
    // Restores opaque white so the fade alpha does not stay on the font.
    loadingFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);

    batch.end();
  }

  /**
   * Called once per frame while loading: advances the queue, redraws the loading screen and runs
   * the fade. With delta = 1/60, alpha drops 0.02 a frame, so the fade lasts about 50 frames, near
   * 0.83 s.
   */
  public void update(float delta) {
    assetManager.update();
    drawLoading();

    // A second update() call gives the queue another step in the same frame and reports whether
    // everything has finished.
    if(assetManager.update()) {
      fadeCountdown -= delta;

      if(fadeCountdown <= 0.0f) {
        fadeAlpha -= (delta * 1.2f);
        // The fade ends only when alpha goes below 0, not when it reaches exactly 0.
        if(fadeAlpha < 0.0f) {
          fadeAlpha = 0.0f;
          // Fields are filled before loaded is set, so a caller that sees loaded true finds them
          // ready; the splash art is freed only after this last draw-free step.
          loadAtlasRegions();
          loaded = true;
          disposeTextures();
        }
      }
    }
  }

  /**
   * true loads a fresh copy of "homeBg.png" into homeBackground; false disposes it. Calls must be
   * paired, a true before each false, since false disposes whatever texture the last true created.
   */
  public void setHomeBackgroundLoaded(boolean loaded) {
    if(loaded) {
      homeBgLoadTexture = new Texture(Gdx.files.internal("homeBg.png"));
      homeBgLoadTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      homeBackground = new TextureRegion(homeBgLoadTexture, 800, 480);
    } else {
      // homeBackground still points at this texture after it is disposed, so it must not be drawn
      // until it is loaded again.
      homeBgLoadTexture.dispose();
    }
  }

  /**
   * clear() unloads and disposes everything queued on the manager, leaving the fonts, atlas
   * regions, skeleton images, sounds and music taken from it unusable; textures created with new
   * Texture here are not managed by it.
   */
  public void disposeAssets() {
    assetManager.clear();
  }
  
  /**
   * Switches to track n, which must index musicTracks (0 to 4); asking for the current track again
   * does nothing.
   */
  public void setMusicTrack(int n) {
    if(currentMusicIndex == n) return;
    currentMusicIndex = n;
    
    // Stops the old track before swapping, so two tracks never play together through this method.
    if(currentMusic != null) currentMusic.stop();
    currentMusic = musicTracks[n];
    // The new track starts silent and is not played here; the caller must start it and raise its
    // volume.
    currentMusic.setVolume(0.0f);
  }
  
  //////////////////////////////////////////////////////////////////////////
  
  public TextureRegion[] mapFrames;
}
