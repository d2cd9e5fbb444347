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
import com.badlogic.gdx.utils.ad;

public class GameAssets {

  private com.badlogic.gdx.graphics.g2d.k batch;
  private AssetManager assetManager;
  
  private Texture homeBgTexture;
  private TextureRegion homeBgRegion;

  private Texture titleIconTexture;
  private TextureRegion titleIconRegion;

  private Texture[] backgroundTextures;
  
  private BitmapFont loadingFont;

  private float fadeAlpha = 1.0f;
  private float fadeCountdown = 0.0f;

  public TextureRegion[] shotFrames = new TextureRegion[8];
  public TextureRegion[] fireDemonFrames = new TextureRegion[3];

  private int currentMusicIndex = -1;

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
  public TextureRegion[] doorFrames;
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
  public TextureRegion[] powerIcons = new TextureRegion[4];
  public TextureRegion[] poffFrames = new TextureRegion[8];
  public TextureRegion[] backgroundRegions = new TextureRegion[12];
  public TextureRegion[] lavaFrames = new TextureRegion[6];
  public TextureRegion mapRegion157;
  public TextureRegion mapRegion182;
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
  public TextureRegion mapRegion153;
  public TextureRegion mapRegion154;
  public TextureRegion[] pairFrames;
  public TextureRegion[] spikeFrames;
  public TextureRegion mapRegion34;
  public TextureRegion mapRegion35;
  public TextureRegion mapRegion36;
  public TextureRegion mapRegion166;
  public TextureRegion mapRegion167;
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
  public TextureRegion[] buttonFrames = new TextureRegion[4];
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

  // music ..

  public Music[] musicTracks = new Music[5];

  public Music currentMusic;

  public TiledMap levelMap;

  public com.a.a.o playerSkeleton;
  public com.a.a.o venusSkeleton;
  public com.a.a.o bugSkeleton;
  public com.a.a.o cannonSkeleton;
  public com.a.a.o batSkeleton;
  public com.a.a.o snailSkeleton;
  public com.a.a.o fliesSkeleton;
  public com.a.a.o spiderSkeleton;
  public com.a.a.o sharkSkeleton;
  public com.a.a.o dialogSkeleton;
  public com.a.a.o crabSkeleton;
  public com.a.a.o fuguSkeleton;
  public com.a.a.o buzzSkeleton;
  public boolean loaded;
  
  //////////////////////////////////////////////////////////////////////////

  public GameAssets(com.badlogic.gdx.graphics.g2d.k batch) {
    this.batch = batch;
    assetManager = new AssetManager();
    homeBgTexture = new Texture(Gdx.files.b("homeBg.png"));
    homeBgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    homeBgRegion = new TextureRegion(homeBgTexture, 800, 480);

    titleIconTexture = new Texture(Gdx.files.b("titleIcon.png"));
    titleIconTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    titleIconRegion = new TextureRegion(titleIconTexture, 800, 480);
    
    Texture fontTexture = new Texture(Gdx.files.b("font/main.png"));
    fontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    FileHandle fontFile = Gdx.files.b("font/main.fnt");
    TextureRegion fontRegion = new TextureRegion(fontTexture, 0, 0, 512, 512);
    loadingFont = new BitmapFont(fontFile, fontRegion, false);

    BitmapFontLoader.BitmapFontParameter fontParams = new BitmapFontLoader.BitmapFontParameter();
    fontParams.e = Texture.TextureFilter.Linear;
    fontParams.d = Texture.TextureFilter.Linear;

    assetManager.load("font/main.fnt", BitmapFont.class, fontParams);
    assetManager.load("font/text.fnt", BitmapFont.class, fontParams);
    
    backgroundTextures = new Texture[12];
    
    assetManager.b("items.atlas", TextureAtlas.class);
    assetManager.b("player/skeleton.atlas", TextureAtlas.class);
    assetManager.b("venus/skeleton.atlas", TextureAtlas.class);
    assetManager.b("cannon/skeleton.atlas", TextureAtlas.class);
    assetManager.b("bug/skeleton.atlas", TextureAtlas.class);
    assetManager.b("bat/skeleton.atlas", TextureAtlas.class);
    assetManager.b("snail/skeleton.atlas", TextureAtlas.class);
    assetManager.b("flies/skeleton.atlas", TextureAtlas.class);
    assetManager.b("spider/skeleton.atlas", TextureAtlas.class);
    assetManager.b("shark/skeleton.atlas", TextureAtlas.class);
    assetManager.b("dialog/skeleton.atlas", TextureAtlas.class);
    assetManager.b("crab/skeleton.atlas", TextureAtlas.class);
    assetManager.b("fugu/skeleton.atlas", TextureAtlas.class);
    assetManager.b("buzz/skeleton.atlas", TextureAtlas.class);

    assetManager.b("sounds/trampoline.ogg", Sound.class);
    assetManager.b("sounds/jump.ogg", Sound.class);
    assetManager.b("sounds/coin.ogg", Sound.class);
    assetManager.b("sounds/coinBox.ogg", Sound.class);
    assetManager.b("sounds/block.ogg", Sound.class);
    assetManager.b("sounds/key.ogg", Sound.class);
    assetManager.b("sounds/weak.ogg", Sound.class);
    assetManager.b("sounds/hurt.ogg", Sound.class);
    assetManager.b("sounds/treasure.ogg", Sound.class);
    assetManager.b("sounds/cannon.ogg", Sound.class);
    assetManager.b("sounds/lock.ogg", Sound.class);
    assetManager.b("sounds/gameover.ogg", Sound.class);
    assetManager.b("sounds/star.ogg", Sound.class);
    assetManager.b("sounds/levelup.ogg", Sound.class);
    assetManager.b("sounds/purchase.ogg", Sound.class);
    assetManager.b("sounds/axe.ogg", Sound.class);
    assetManager.b("sounds/power_take.ogg", Sound.class);
    assetManager.b("sounds/power_state.ogg", Sound.class);
    assetManager.b("sounds/enemy_hit.ogg", Sound.class);
    assetManager.b("sounds/menu_pick.ogg", Sound.class);
    assetManager.b("sounds/menu_no.ogg", Sound.class);
    assetManager.b("sounds/message.ogg", Sound.class);
    assetManager.b("sounds/inlet.ogg", Sound.class);
    assetManager.b("sounds/outlet.ogg", Sound.class);
    assetManager.b("sounds/life.ogg", Sound.class);
    assetManager.b("sounds/throw.ogg", Sound.class);
    assetManager.b("sounds/enemy_throw.ogg", Sound.class);
    assetManager.b("sounds/level_click.ogg", Sound.class);
    assetManager.b("sounds/fireball.ogg", Sound.class);
    assetManager.b("sounds/saw.ogg", Sound.class);
    assetManager.b("sounds/sudden_jet.ogg", Sound.class);
    assetManager.b("sounds/earthquake.ogg", Sound.class);
    
    for(int n = 0; n < musicTracks.length; n++) {
      assetManager.b("music/" + n + ".ogg", Music.class);
    }
    
    for(int n = 0; n < backgroundTextures.length; n++) {
      backgroundTextures[n] = new Texture(Gdx.files.b("background/" + n + ".png"));
      backgroundTextures[n].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }
    
    mapFrames = new TextureRegion[18];
    backFrames = new TextureRegion[4];
    doorFrames = new TextureRegion[4];
    
    loadDataMap();
  }

  private com.a.a.o loadSkeleton(String name, float scale) {
    com.a.a.p loader = new com.a.a.p(assetManager.a(name + "/skeleton.atlas", TextureAtlas.class));
    loader.a(scale);
    return loader.a(Gdx.files.b(name + "/skeleton.json"));
  }

  private void loadFrames(TextureRegion[] array, String name) {
    for(int n = 0; n < array.length; n++) {
      array[n] = itemsAtlas.a("" + name + n);
    }
  }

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
    mapRegion157 = mapRegion(157);

    waterFrames[0] = mapRegion(187);
    waterFrames[1] = mapRegion(115);
    waterFrames[2] = mapRegion(117);
    waterFrames[3] = mapRegion(116);
    
    mapRegion20 = mapRegion(20);
    mapRegion21 = mapRegion(21);

    powerIcons[0] = mapRegion(150);
    powerIcons[1] = mapRegion(151);
    powerIcons[2] = mapRegion(70);
    powerIcons[3] = mapRegion(84);
    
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
    
    for(int n = 13; n < 17; n++) mapFrames[n] = mapRegion(145+n);
    
    doorFrames[0] = mapRegion(175);
    doorFrames[1] = mapRegion(176);
    doorFrames[2] = mapRegion(189);
    doorFrames[3] = mapRegion(190);
    
    mapRegion35 = mapRegion(35);
    mapRegion34 = mapRegion(34);
    mapRegion36 = mapRegion(36);

    mapRegion166 = mapRegion(166);
    mapRegion167 = mapRegion(167);
    mapRegion168 = mapRegion(168);
    
    pairFrames = new TextureRegion[] { mapRegion(62), mapRegion(63) };
    
    spikeFrames = new TextureRegion[] { mapRegion(124), mapRegion(125) };
    mapRegion182 = mapRegion(182);
    
    mapRegion152 = mapRegion(152);
    mapRegion153 = mapRegion(153);
    mapRegion154 = mapRegion(154);

    buttonFrames[0] = mapRegion(37);
    buttonFrames[1] = mapRegion(65);
    buttonFrames[2] = mapRegion(152);
    buttonFrames[3] = mapRegion(56);

    shotFrames[0] = mapRegion(96);
    shotFrames[1] = mapRegion(97);
    shotFrames[2] = mapRegion(110);
    shotFrames[3] = mapRegion(111);

    shotFrames[4] = mapRegion(68);
    shotFrames[5] = mapRegion(69);
    shotFrames[6] = mapRegion(82);
    shotFrames[7] = mapRegion(83);
  }
  
  public float regionWidth(TextureRegion r) {
    return r.r();
  }

  public float regionHeight(TextureRegion r) {
    return r.s();
  }
  
  private boolean tryLoadMap(int n) {
    try {
      // the parameters are built but the map is loaded with the defaults
      com.badlogic.gdx.e.b.h.a_2 param = new com.badlogic.gdx.e.b.h.a_2();
      param.b = true;
      param.c = Texture.TextureFilter.MipMapLinearNearest;
      param.d = Texture.TextureFilter.Nearest;
      levelMap = new com.badlogic.gdx.e.b.h().b("maps/map" + n + ".tmx");
      
      return true;
    } catch (ad ex) {
      return false;
    }
  }
  
  public int findValidMap(int n) {
    while(true) {
      if(tryLoadMap(n)) break;
      n++;
      if(n >= 40) n = 0;
    }

    return n;
  }
  
  private TextureRegion mapRegion(int id) {
    return dataMap.c().a(id).b();
  }
  
  private void loadDataMap() {
    try {
      com.badlogic.gdx.e.b.h.a_2 param = new com.badlogic.gdx.e.b.h.a_2();
      param.b = true;
      param.c = Texture.TextureFilter.Linear;
      param.d = Texture.TextureFilter.Nearest;
      dataMap = new com.badlogic.gdx.e.b.h().a("maps/data.tmx", param);
    } catch(ad ex) {
      ; // no data map? cannot do...
    }
  }

  private void loadAtlasRegions() {
    itemsAtlas = assetManager.a("items.atlas", TextureAtlas.class);
    mainFont = assetManager.a("font/main.fnt", BitmapFont.class);
    textFont = assetManager.a("font/text.fnt", BitmapFont.class);
    cannonBall = assetManager.a("cannon/skeleton.atlas", TextureAtlas.class).a("ball");
    lifeBar = itemsAtlas.a("lifeBar");
    coinBar = itemsAtlas.a("coinBar");
    timeBar = itemsAtlas.a("timeBar");
    starBar = itemsAtlas.a("starBar");
    levelLock = itemsAtlas.a("levelLock");
    levelNext = itemsAtlas.a("levelNext");
    dot = itemsAtlas.a("dot");
    dotOn = itemsAtlas.a("dot_on");
    starCollected = itemsAtlas.a("starCollected");
    rateButton = itemsAtlas.a("rateBtn");
    optionButton = itemsAtlas.a("optionBtn");
    exitButton = itemsAtlas.a("exitBtn");
    facebookButton = itemsAtlas.a("fbBtn");
    noButton = itemsAtlas.a("noBtn");
    yesButton = itemsAtlas.a("yesBtn");
    okButton = itemsAtlas.a("okBtn");
    cancelButton = itemsAtlas.a("cancelBtn");

    overlayHorizontal = itemsAtlas.a("overlayHorizontal");
    overlayVertical = itemsAtlas.a("overlayVertical");
    overlayHorizontal.flip(false, true);
    overlayVertical.flip(true, false);

    arrowLeft = itemsAtlas.a("arrowLeft");
    arrowRight = itemsAtlas.a("arrowRight");
    arrowUp = itemsAtlas.a("arrowUp");
    arrowDown = itemsAtlas.a("arrowDown");
    
    shopButton = itemsAtlas.a("shopBtn");
    powerGlow = itemsAtlas.a("powerGlow");
    shootButton = itemsAtlas.a("buttonShoot");
    bubble = itemsAtlas.a("bubble");
    oxygenFill = itemsAtlas.a("oxyFill");
    oxygenBar = itemsAtlas.a("oxyBar");
    sawRegion = itemsAtlas.a("saw");
    alertPlayer = itemsAtlas.a("alert_player");
    powerTimerBase = itemsAtlas.a("power_timer_base");
    dialogPanel = itemsAtlas.a("dialog_panel");
    switchOff = itemsAtlas.a("sw_off");
    switchOn = itemsAtlas.a("sw_on");
    shopItemBackground = itemsAtlas.a("shop_itemBg");
    shopBuyButton = itemsAtlas.a("shop_btnBuy");
    shopFullButton = itemsAtlas.a("shop_btnFull");
    shopCoinBar = itemsAtlas.a("shop_coinBar");
    shopTvButton = itemsAtlas.a("shop_btnTv1");
    shopBackButton = itemsAtlas.a("shop_btnBack");
    shopInfo = itemsAtlas.a("shop_info");

    blackRegion = new TextureRegion(new Texture(Gdx.files.b("black.png")), 0, 0, 2, 2);
    
    loadFrames(starFrames, "star");
    loadFrames(levelButtons, "levelBtn");
    loadFrames(poffFrames, "poff");
    loadFrames(fireDemonFrames, "fireDemon");
    loadFrames(explodeFrames, "explode");
    loadFrames(lavaFrames, "lava");
    loadFrames(iconFrames, "icon");
    loadFrames(powerUpFrames, "powerUp");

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
    
    axeSound = assetManager.a("sounds/axe.ogg", Sound.class);
    blockSound = assetManager.a("sounds/block.ogg", Sound.class);
    trampolineSound = assetManager.a("sounds/trampoline.ogg", Sound.class);
    jumpSound = assetManager.a("sounds/jump.ogg", Sound.class);
    coinSound = assetManager.a("sounds/coin.ogg", Sound.class);
    coinBoxSound = assetManager.a("sounds/coinBox.ogg", Sound.class);
    keySound = assetManager.a("sounds/key.ogg", Sound.class);
    weakSound = assetManager.a("sounds/weak.ogg", Sound.class);
    hurtSound = assetManager.a("sounds/hurt.ogg", Sound.class);
    treasureSound = assetManager.a("sounds/treasure.ogg", Sound.class);
    cannonSound = assetManager.a("sounds/cannon.ogg", Sound.class);
    lockSound = assetManager.a("sounds/lock.ogg", Sound.class);
    gameOverSound = assetManager.a("sounds/gameover.ogg", Sound.class);
    starSound = assetManager.a("sounds/star.ogg", Sound.class);
    levelUpSound = assetManager.a("sounds/levelup.ogg", Sound.class);
    purchaseSound = assetManager.a("sounds/purchase.ogg", Sound.class);
    powerTakeSound = assetManager.a("sounds/power_take.ogg", Sound.class);
    powerStateSound = assetManager.a("sounds/power_state.ogg", Sound.class);
    throwSound = assetManager.a("sounds/throw.ogg", Sound.class);
    menuPickSound = assetManager.a("sounds/menu_pick.ogg", Sound.class);
    menuNoSound = assetManager.a("sounds/menu_no.ogg", Sound.class);
    messageSound = assetManager.a("sounds/message.ogg", Sound.class);
    lifeSound = assetManager.a("sounds/life.ogg", Sound.class);
    inletSound = assetManager.a("sounds/inlet.ogg", Sound.class);
    outletSound = assetManager.a("sounds/outlet.ogg", Sound.class);
    levelClickSound = assetManager.a("sounds/level_click.ogg", Sound.class);
    enemyHitSound = assetManager.a("sounds/enemy_hit.ogg", Sound.class);
    enemyThrowSound = assetManager.a("sounds/enemy_throw.ogg", Sound.class);
    fireballSound = assetManager.a("sounds/fireball.ogg", Sound.class);
    sawSound = assetManager.a("sounds/saw.ogg", Sound.class);
    suddenJetSound = assetManager.a("sounds/sudden_jet.ogg", Sound.class);
    earthquakeSound = assetManager.a("sounds/earthquake.ogg", Sound.class);
    
    for(int n = 0; n < musicTracks.length; n++) {
      musicTracks[n] = assetManager.a("music/" + n + ".ogg", Music.class);
    }

    for(int n = 0; n < backgroundRegions.length; n++) {
      backgroundRegions[n] = new TextureRegion(backgroundTextures[n], 800, 480);
    }

    for(int n = 0; n < powerTimers.length; n++) {
      powerTimers[n] = itemsAtlas.a("powerTimer" + n);
      if(n != 4) powerTimers[n].flip(false, true); 
    }
    
    loadMapRegions();
  }

  private void disposeTextures() {
    titleIconTexture.d();
    homeBgTexture.d();
    loadingFont.d();
  }
  
  public void drawLoading() {
    batch.a();

    if(fadeAlpha != 1.0f) batch.a(1.0f, 1.0f, 1.0f, fadeAlpha);
    batch.a(homeBgRegion, 0.0f, 0.0f);
    batch.a(titleIconRegion, 0.0f, 0.0f);
    batch.f();

    batch.a(1.0f, 1.0f, 1.0f, fadeAlpha);

    loadingFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha);
    loadingFont.c().a(0.6f);
    // the progress text is built, but an empty string is drawn
    (new StringBuilder()).append(String.valueOf((new StringBuilder()).append("Please wait... ").append((int)(assetManager.c() * 100.0f)).toString())).append("%");
    loadingFont.draw(batch, "", 200.0f, 100.0f, 400f, 1, true);
    loadingFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);

    batch.b();
  }

  public void update(float delta) {
    assetManager.a();
    drawLoading();

    if(assetManager.a()) {
      fadeCountdown -= delta;

      if(fadeCountdown <= 0.0f) {
        fadeAlpha -= (delta * 1.2f);
        if(fadeAlpha < 0.0f) {
          fadeAlpha = 0.0f;
          loadAtlasRegions();
          loaded = true;
          disposeTextures();
        }
      }
    }
  }

  public void setHomeBackgroundLoaded(boolean loaded) {
    if(loaded) {
      homeBgLoadTexture = new Texture(Gdx.files.b("homeBg.png"));
      homeBgLoadTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      homeBackground = new TextureRegion(homeBgLoadTexture, 800, 480);
    } else {
      homeBgLoadTexture.d();
    }
  }

  public void disposeAssets() {
    assetManager.e();
  }
  
  public void setMusicTrack(int n) {
    if(currentMusicIndex == n) return;
    currentMusicIndex = n;
    
    if(currentMusic != null) currentMusic.c();
    currentMusic = musicTracks[n];
    currentMusic.a(0.0f);
  }
  
  //////////////////////////////////////////////////////////////////////////
  
  public TextureRegion[] mapFrames;
}
