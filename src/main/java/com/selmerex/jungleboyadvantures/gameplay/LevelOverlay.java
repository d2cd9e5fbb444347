package com.selmerex.jungleboyadvantures.gameplay;

import com.badlogic.gdx.g_2;
import com.selmerex.jungleboyadvantures.Game;

public class LevelOverlay {

    public static abstract class Callback {
        public void onConfirm() {
        }
        
        public void onCancel() {
        }
    }
    
    private String[] optionLabels = {
            "Music",
            "Sound",
            "Notification"
    };
    
    public Callback callback;
    
    public boolean active;
    private Point2D fade;
    private String title;
    private String message;
    private com.badlogic.gdx.math.m playButtonBounds;
    private com.badlogic.gdx.math.m adButtonBounds;
    public boolean success;
    public int state;
    
    private com.badlogic.gdx.math.m retryButtonBounds;
    private com.badlogic.gdx.math.m menuButtonBounds;
    
    private com.badlogic.gdx.math.m tileBounds[];

    private float panelOffsetY;
    public int variant;

    private com.a.a.n skeleton;
    private com.a.a.b animation;
    private ForwardingListener animationListener = new ForwardingListener(new ForwardingListener.EventHandler() {
        @Override
        public void onEvent(
                int trackIndex,
                com.a.a.h event) {
            if(event.a().d().equals("idle")) {
                playAnimation(0, "idle"+variant, true);
            }
        }
    });

    private com.badlogic.gdx.graphics.g2d.k batch;
    private GameAssets assets;
    public Game game;
    
    private a.a.e onFadeInDone = new a.a.e() {
        public void a(int type, a.a.a_2<?> source) {
            if(state == 1 || state == 2) {
                game.platform.onResultShown();
            }
        };
    };
    
    private a.a.e onFadeOutDone = new a.a.e() {
        public void a(int type, a.a.a_2<?> source) {
            active = false;
            game.settings.inputEnabled = true;
            
            if(callback != null) {
                if(success) {
                    callback.onConfirm();
                } else {
                    callback.onCancel();
                }
            }  
            
            game.platform.setOverlayShown(false);
        };
    };


    private Boolean isButtonTouched(String button, float w, float h) {
        com.badlogic.gdx.math.m bb = new com.badlogic.gdx.math.m(
                skeleton.a(button).k() - w/2,
                skeleton.a(button).l() - h/2,
                w,
                h);

        return bb.c(game.touchX, game.touchY);
    }

    private void setupResultPanel(boolean fadein) {
        if(fadein) {
            a.a.c.a(fade, 0, 0.4f).c(1.0f).a(0.0f).a(onFadeInDone).a(a.a.a.a_2.b).a(game.tweenManager);
            animation.a();
        }
        
        switch(state) {
        case 1:
            if(!fadein) {
                game.changeScreen(2);
                break;
            }

            // Win
            panelOffsetY = -150;

            variant = game.currentLevel.resultVariant;

            playAnimation(0, "win"+variant, false);
            skeleton.c("victory");
            break;
        case 2:
            if(!fadein) {
                game.changeScreen(2);
                break;
            }

            // Game Over
            panelOffsetY = -380;

            playAnimation(0,"gameover", true);
            skeleton.c("gameover");

            playAnimation(2, game.platform.isVideoAdReady() ? "tv_anim" : "retry_anim", true);
            break;
            
        case 3:
            if(fadein) {
                panelOffsetY = 200;
                
                playAnimation(0,"pause", true);
                skeleton.c("pause");
            }
            break;
        case 4:
        case 5:
            retryButtonBounds.a(400 - (float)assets.regionWidth(assets.okButton)/2, 80);
        	break;
        case 6:
        	retryButtonBounds.a(365, 80);
	        menuButtonBounds.a(retryButtonBounds.c - 10 - assets.regionWidth(assets.facebookButton), 80);
    	    break;
        }
        
        skeleton.c();
        
        if(state != 1)
            game.platform.setOverlayShown(true);
    }
    
    
    private void handleInput() {
        if(state == 0) {
            if(playButtonBounds.c(game.touchX, game.touchY)) {
                hide(false);
            } else if(adButtonBounds.c(game.touchX, game.touchY) && callback != null){
                hide(true);
            }
        } else if(state == 4) {
            if(retryButtonBounds.c(game.touchX, game.touchY)) {
                hide(true);
            }
        } else if(state == 5) {
            if(retryButtonBounds.c(game.touchX, game.touchY)) {
                hide(true);
            }
            
        } else if(state == 6) {
            // Settings
            for(int i=0; i < tileBounds.length; i++) {
                if(tileBounds[i].c(game.touchX, game.touchY)) {
                    game.toggleOption(i);
                }
            }
            
            if(retryButtonBounds.c(game.touchX, game.touchY)) {
                // OK
                hide(false);
            } else if(menuButtonBounds.c(game.touchX, game.touchY)) {
            	game.playSound(assets.messageSound, 1f);
	            game.platform.openFacebookPage();
            }
        } else {
            handleButtons();
        }
    }
    
    
    private void handleButtons() {
        switch(state) {
            case 1:
                if(isButtonTouched("bn_sharefb", 68, 69)) {
                    game.platform.shareScore(""+game.currentLevel.score);
                } else if(isButtonTouched("bn_vic_menu", 68, 69)) {
                    hide(false);
                    game.changeScreen(2);
                } else if(isButtonTouched("bn_vic_next", 68, 69)) {
                    if(game.currentLevel.hasNextLevel) {
                        hide(false);
                        game.currentLevel.levelSwitcher.switchLevel(1);
                    }
                } else if(isButtonTouched("bn_vic_retry", 68, 69)) {
                    hide(false);
                    game.currentLevel.levelSwitcher.switchLevel(0);
                }
                break;
            case 2:
                if(isButtonTouched("bn_g_menu", 68, 69)) {
                    hide(false);
                    game.changeScreen(2);
                } else if(isButtonTouched("bn_g_retry", 68, 69)) {
                    hide(false);
                    game.currentLevel.levelSwitcher.switchLevel(0);
                } else if(isButtonTouched("bn_tv", 72, 70)) {
                	showAdOffer();
                } 
            	
                break;
            case 3:
                if(isButtonTouched("bn_p_play", 68, 69)) {
                    hide(false);
                } else if(isButtonTouched("bn_p_retry", 68, 69)) {
                    show("Restart", "Your current score will lost.", new Callback() {
                        public void onConfirm() {
                            game.currentLevel.levelSwitcher.switchLevel(0);
                        };
                    }, 0);
                } else if(isButtonTouched("bn_p_menu", 68, 69)) {
                    show("Quit", "Your current score will lost.", new Callback() {
                        public void onConfirm() {
                            game.changeScreen(2);
                        };
                    }, 0);
                }
                break;
        }
    }

    private void showAdOffer() {
    	game.playSound(assets.messageSound, 1f);
    	a.a.c.a(fade, 0, 0.4f).c(0.0f).a(0.0f).a(new a.a.e() {
            public void a(int type, a.a.a_2<?> source) {
            	active = false;
            	
		        game.showDialog("Ads", "Watch video ads for free life", new Callback() {
		        	public void onConfirm() {
                        game.showVideoAd(true, new Game.AdCallback() {
                            public void onClosed() {
                                game.currentLevel.levelSwitcher.switchLevel(0);
                            }
                            public void onFailed() {
                                game.showDialog("Opps!", "Something went wrong, check your connection...", new Callback() {
                                	public void onConfirm() {
                                        game.currentLevel.levelSwitcher.switchLevel(0);
                                	};
                                }, 4);
                            }
                            
                            public void onRewarded() {
                                game.showDialog("Great!", "You get 1 Life!", new Callback() {
                                	public void onConfirm() {
                                        game.progress.addLife();
                                	};
                                }, 4);
                            }
                        });
		        	};
	
		        	public void onCancel() {
                        game.currentLevel.levelSwitcher.switchLevel(0);
		        	};
		        }, 0);
            }
    	}).a(a.a.a.a_2.a).a(game.tweenManager);
    }
    
    public LevelOverlay(Game game, com.badlogic.gdx.graphics.g2d.k batch) {
        this.game = game;
        this.batch = batch;
        this.assets = game.assets;
    }
            
    public void init() {
        fade = new Point2D();
        
        playButtonBounds = new com.badlogic.gdx.math.m(
                400-assets.regionWidth(assets.noButton)-10, 
                (float)80,
                assets.regionWidth(assets.noButton),
                assets.regionHeight(assets.noButton));
        
        adButtonBounds = new com.badlogic.gdx.math.m(
                410, 
                (float)80,
                assets.regionWidth(assets.yesButton),
                assets.regionHeight(assets.yesButton));
        
        retryButtonBounds = new com.badlogic.gdx.math.m(
                400-(float)assets.regionWidth(assets.okButton)/2, 
                (float)80,
                assets.regionWidth(assets.okButton),
                assets.regionHeight(assets.okButton));
        
        menuButtonBounds = new com.badlogic.gdx.math.m(
        		200, 
                (float)80,
                assets.regionWidth(assets.facebookButton),
                assets.regionHeight(assets.facebookButton));
        
        tileBounds = new com.badlogic.gdx.math.m[3];
        
        for(int i=0; i < tileBounds.length; i++) {
        	tileBounds[i] = new com.badlogic.gdx.math.m(250, 290-i*60, 300, 50);
        }
        
        skeleton = new com.a.a.n(assets.dialogSkeleton);
        animation = new com.a.a.b(new com.a.a.c(assets.dialogSkeleton));
        skeleton.a(400f);
        animation.a(animationListener);
    }

    public void update(float delta) {
        if(active) {
            if(game.touched) {
                handleInput();
            }

            // Key code 4 is the Android back key
            if(g_2.d.b(4)) {
                if(game.backKeyDelay < 0) {
                    if(state == 5)
                        hide(true);
                    else
                        hide(false);
                    setupResultPanel(false);
                }
            }

            animation.a(delta);
        }
    }

    public void playAnimation(int trackNum, String animName, boolean loop) {
        animation.a(trackNum, animName, loop);
    }
    
    public void show(String title, String message, Callback callback, int state) {
        this.callback = callback;
        this.state = state;
        this.message = message;
        this.title = title;

        if(!active) {
            game.playSound(assets.messageSound, 1f);
            game.settings.inputEnabled = false;

            active = true;
            fade.setX(0.1f);
            game.touchDelay = 0.1f;
            setupResultPanel(true);
        }
    }
    
    
    public void hide(boolean success) {
        game.touchDelay = 0.5f;
        this.success = success;
        game.backKeyDelay = 0.5f;
        game.playSound(assets.messageSound, 1f);
        
        a.a.c.a(fade, 0, 0.4f).c(0.0f).a(0.0f).a(onFadeOutDone).a(a.a.a.a_2.a).a(game.tweenManager);
        
    }
    
    
    public void render() {
        if(isActive()) {
            float scale;
            
            batch.a();

            batch.a(1f, 1f, 1f, Math.min(fade.getX(), 0.7f));
            batch.a(assets.blackRegion, 0, 0, 800, 480);
            batch.a(1f, 1f, 1f, Math.min(fade.getX(), 1f));

            if(state != 1 && state != 3 && state != 2 && state != 6) {
                batch.a(assets.dialogPanel, 
                        400 - (float)assets.regionWidth(assets.dialogPanel)/2, 
                        270 - (float)assets.regionHeight(assets.dialogPanel)/2, 
                        (float)assets.regionWidth(assets.dialogPanel)/2,
                        (float)assets.regionHeight(assets.dialogPanel)/2,
                        assets.regionWidth(assets.dialogPanel), 
                        assets.regionHeight(assets.dialogPanel), fade.getX(), fade.getX(), 0);

                assets.mainFont.a(1f, 1f, 1f, Math.min(fade.getX(), 1f));
                assets.textFont.a(1f, 1f, 1f, Math.min(fade.getX(), 1f));

                scale = Math.max(0.01f, fade.getX()*0.76f);
                assets.mainFont.c().a(scale);
                
                scale = Math.max(0.01f, fade.getX()*0.76f);
                assets.textFont.c().a(scale);

                assets.mainFont.a(batch, String.valueOf(title).toUpperCase(), 400 - fade.getX()*200, 415, fade.getX()*400, 1, true);
                
                game.drawFittedText(batch, assets.textFont, message, 400 - fade.getX()*190, 250, fade.getX()*380, 1, true, fade.getX()*200, Math.max(0.01f, fade.getX()*0.76f));
            }

            if(state == 0) {
                batch.a(assets.noButton,
                        playButtonBounds.c + playButtonBounds.e/2 - assets.regionWidth(assets.noButton)/2,
                        playButtonBounds.d + playButtonBounds.f/2 - assets.regionHeight(assets.noButton)/2,
                        assets.regionWidth(assets.noButton)/2,
                        assets.regionHeight(assets.noButton)/2,
                        assets.regionWidth(assets.noButton),
                        assets.regionHeight(assets.noButton),
                        fade.getX(),
                        fade.getX(),
                        0);
                
                if(callback != null) {
                    batch.a(assets.yesButton,
                            adButtonBounds.c + adButtonBounds.e/2 - assets.regionWidth(assets.yesButton)/2,
                            adButtonBounds.d + adButtonBounds.f/2 - assets.regionHeight(assets.yesButton)/2,
                            assets.regionWidth(assets.yesButton)/2,
                            assets.regionHeight(assets.yesButton)/2,
                            assets.regionWidth(assets.yesButton),
                            assets.regionHeight(assets.yesButton),
                            fade.getX(),
                            fade.getX(),
                            0);
                }
            } else if(state == 4) {
            	batch.a(assets.okButton,
	                    retryButtonBounds.c + retryButtonBounds.e/2 - assets.regionWidth(assets.okButton)/2,
	                    retryButtonBounds.d + retryButtonBounds.f/2 - assets.regionHeight(assets.okButton)/2,
	                    assets.regionWidth(assets.okButton)/2,
	                    assets.regionHeight(assets.okButton)/2,
	                    assets.regionWidth(assets.okButton),
	                    assets.regionHeight(assets.okButton),
	                    fade.getX(),
	                    fade.getX(),
	                    0);
            } else if(state == 5) {
	            batch.a(assets.cancelButton,
	                    retryButtonBounds.c + retryButtonBounds.e/2 - assets.regionWidth(assets.cancelButton)/2,
	                    retryButtonBounds.d + retryButtonBounds.f/2 - assets.regionHeight(assets.cancelButton)/2,
	                    assets.regionWidth(assets.cancelButton)/2,
	                    assets.regionHeight(assets.cancelButton)/2,
	                    assets.regionWidth(assets.cancelButton),
	                    assets.regionHeight(assets.cancelButton),
	                    fade.getX(),
	                    fade.getX(),
	                    0);
            } else if(state == 6) {
            	batch.a(assets.dialogPanel, 
                        400 - (float)assets.regionWidth(assets.dialogPanel)/2, 
                        270 - (float)assets.regionHeight(assets.dialogPanel)/2, 
                        (float)assets.regionWidth(assets.dialogPanel)/2,
                        (float)assets.regionHeight(assets.dialogPanel)/2,
                        assets.regionWidth(assets.dialogPanel), 
                        assets.regionHeight(assets.dialogPanel), fade.getX(), fade.getX(), 0);

                assets.mainFont.a(1f, 1f, 1f, 1f);
                assets.textFont.a(1f, 1f, 1f, 1f);

                scale = Math.max(0.01f, fade.getX()*0.76f);
                assets.mainFont.c().a(scale);
                
                scale = Math.max(0.01f, fade.getX()*0.46f);
                assets.textFont.c().a(scale);

                assets.mainFont.a(batch, String.valueOf(title).toUpperCase(), 400 - fade.getX()*115, 415, fade.getX()*230, 1, true);

                float bw = assets.regionWidth(assets.switchOff);
                float bh = assets.regionHeight(assets.switchOff);

                for(int i=0; i < tileBounds.length; i++) {
                    assets.textFont.a(batch, optionLabels[i], tileBounds[i].c, tileBounds[i].d + tileBounds[i].f - 15, 200, 8, true);
                    batch.a(game.settings.options[i] ? assets.switchOn : assets.switchOff,
                            tileBounds[i].c + tileBounds[i].e - bw,
                            tileBounds[i].d + tileBounds[i].f/2 - bh/2,
                            bw/2,
                            bh/2,
                            bw,
                            bh,
                            fade.getX(),
                            fade.getX(),
                            0);
                }
                
                batch.a(assets.okButton,
	                    retryButtonBounds.c + retryButtonBounds.e/2 - assets.regionWidth(assets.okButton)/2,
	                    retryButtonBounds.d + retryButtonBounds.f/2 - assets.regionHeight(assets.okButton)/2,
	                    assets.regionWidth(assets.okButton)/2,
	                    assets.regionHeight(assets.okButton)/2,
	                    assets.regionWidth(assets.okButton),
	                    assets.regionHeight(assets.okButton),
	                    fade.getX(),
	                    fade.getX(),
	                    0);
                
                batch.a(assets.facebookButton,
                		menuButtonBounds.c, 
                		menuButtonBounds.d,
	                    assets.regionWidth(assets.facebookButton)/2,
	                    assets.regionHeight(assets.facebookButton)/2,
	                    assets.regionWidth(assets.facebookButton),
	                    assets.regionHeight(assets.facebookButton),
	                    fade.getX(),
	                    fade.getX(),
	                    0);                 
                
            } else {
                skeleton.b(panelOffsetY);
                skeleton.a("root").d(fade.getX());
                
            	animation.a(skeleton);
            	skeleton.b();
                game.skeletonRenderer.a(batch, skeleton);

            	if(state == 1) {
                    com.a.a.n sk = skeleton;

                    assets.textFont.c().a(0.45f);

                    assets.textFont.a(1f, 1f, 1f, (sk.b("vic_panel").d().L));
                    assets.textFont.a(batch, game.currentLevel.scoreLabel, sk.a("BONE_VICTORY").k()-20, sk.a("BONE_VICTORY").l()+165, 150, 1, true);
                    assets.textFont.a(batch, game.currentLevel.infoLabel, sk.a("BONE_VICTORY").k()-20, sk.a("BONE_VICTORY").l()+112, 150, 1, true);
            	}
            }

            batch.b();
        }
    }

	public boolean isActive() {
        return this.active;
    }
}
