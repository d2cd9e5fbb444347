/*
 * Runs the modal overlay shown over a level: a yes/no or single-button message box, the win,
 * game-over and pause panels drawn from a Spine skeleton, and a settings box. A caller passes
 * title, message, callback and a numeric state to show, which tweens the shared fade value up.
 * update routes taps to the buttons of the current state, and each close goes through hide, whose
 * fade-out callback deactivates the overlay, reactivates the menu and fires onConfirm or onCancel
 * according to the success flag. The same fade value drives dim alpha, panel scale and font scale
 * in render. init must run before show, update or render, since it creates the fade point, button
 * rectangles and skeleton.
 */
package com.selmerex.jungleboyadvantures.gameplay;

import com.badlogic.gdx.Gdx;
import com.selmerex.jungleboyadvantures.Game;

public class LevelOverlay {

    /**
     * Both hooks are empty, so a caller overrides only the outcome it cares about; onFadeOutDone
     * calls exactly one of them once the overlay has faded out.
     */
    public static abstract class Callback {
        public void onConfirm() {
        }
        
        public void onCancel() {
        }
    }
    
    /**
     * Row labels for the settings state; index i matches optionBounds[i], game.toggleOption(i) and
     * game.menu.settingsOn[i], so these must keep the same length.
     */
    private String[] optionLabels = {
            "Music",
            "Sound",
            "Notification"
    };
    
    public Callback callback;
    
    /**
     * True from show until a fade-out ends; update and render do nothing while it is false.
     */
    public boolean active;
    /**
     * Tweened on its X value from 0.1 up to 1 on show and back to 0 on hide; render reads it as
     * both alpha and scale factor.
     */
    private Point2D fade;
    private String title;
    private String message;
    private com.badlogic.gdx.math.Rectangle noButtonBounds;
    private com.badlogic.gdx.math.Rectangle yesButtonBounds;
    /**
     * Set by hide and read only when the fade-out ends, to choose onConfirm or onCancel.
     */
    public boolean success;
    /**
     * Selects layout and input: 0 yes/no box, 1 win, 2 game over, 3 pause, 4 OK box, 5 box whose
     * single button closes with success, 6 settings.
     */
    public int state;
    
    private com.badlogic.gdx.math.Rectangle okButtonBounds;
    private com.badlogic.gdx.math.Rectangle facebookButtonBounds;
    
    private com.badlogic.gdx.math.Rectangle optionBounds[];

    /**
     * Skeleton Y for the panel states, set in setupPanel: -150 for win, -380 for game over, 200
     * for pause.
     */
    private float panelOffsetY;
    /**
     * Star count of the current level while the win panel is up; it picks both the win animation
     * and the idle loop that follows it.
     */
    public int variant;

    private com.esotericsoftware.spine.Skeleton skeleton;
    private com.esotericsoftware.spine.AnimationState animation;
    /**
     * When the non-looping win animation emits its idle event, track 0 switches to the looping
     * idle animation of the same variant, so variant 2 goes from win2 to idle2.
     */
    private ForwardingListener animationListener = new ForwardingListener(new ForwardingListener.EventHandler() {
        @Override
        public void onEvent(
                int trackIndex,
                com.esotericsoftware.spine.Event event) {
            if(event.getData().getName().equals("idle")) {
                playAnimation(0, "idle"+variant, true);
            }
        }
    });

    private com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
    private GameAssets assets;
    public Game game;
    
    /**
     * Notifies the platform only for the win and game-over panels, once the fade-in tween ends.
     */
    private aurelienribon.tweenengine.TweenCallback onFadeInDone = new aurelienribon.tweenengine.TweenCallback() {
        public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
            if(state == 1 || state == 2) {
                game.platform.onResultShown();
            }
        };
    };
    
    /**
     * Runs at the end of a hide tween. active is cleared before the callback, so a callback that
     * calls show gets a fresh fade-in instead of just swapping the text.
     */
    private aurelienribon.tweenengine.TweenCallback onFadeOutDone = new aurelienribon.tweenengine.TweenCallback() {
        public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
            active = false;
            game.menu.active = true;
            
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


    /**
     * Builds a w by h rectangle centred on the named bone's world position and tests the last
     * touch point; world positions come from the updateWorldTransform call in render, so they
     * reflect the last drawn frame. For a bone at (400, 200) with 68 by 69 the box spans x 366 to
     * 434 and y 165.5 to 234.5.
     */
    private boolean isButtonTouched(String button, float w, float h) {
        com.badlogic.gdx.math.Rectangle bb = new com.badlogic.gdx.math.Rectangle(
                skeleton.findBone(button).getWorldX() - w/2,
                skeleton.findBone(button).getWorldY() - h/2,
                w,
                h);

        return bb.contains(game.touchX, game.touchY);
    }

    /**
     * With fadein true it starts the fade-in tween with Back.OUT easing and clears old skeleton
     * tracks before the new state's animations are set. With fadein false, as after the back key,
     * win and game over jump straight to the menu screen and pause changes nothing.
     */
    private void setupPanel(boolean fadein) {
        if(fadein) {
            aurelienribon.tweenengine.Tween.to(fade, 0, 0.4f).target(1.0f).delay(0.0f).setCallback(onFadeInDone).ease(aurelienribon.tweenengine.equations.Back.OUT).start(game.tweenManager);
            animation.clearTracks();
        }
        
        switch(state) {
        case 1:
            if(!fadein) {
                game.changeScreen(Game.SCREEN_MENU);
                break;
            }

            // Win
            panelOffsetY = -150;

            variant = game.currentLevel.starCount;

            playAnimation(0, "win"+variant, false);
            skeleton.setSkin("victory");
            break;
        case 2:
            if(!fadein) {
                game.changeScreen(Game.SCREEN_MENU);
                break;
            }

            // Game Over
            panelOffsetY = -380;

            playAnimation(0,"gameover", true);
            skeleton.setSkin("gameover");

            // Track 2 plays beside the track 0 loop, showing the video-ad button animation only
            // when an ad is ready.
            playAnimation(2, game.platform.isVideoAdReady() ? "tv_anim" : "retry_anim", true);
            break;
            
        case 3:
            if(fadein) {
                panelOffsetY = 200;
                
                playAnimation(0,"pause", true);
                skeleton.setSkin("pause");
            }
            break;
        case 4:
        case 5:
            // Message boxes recentre the OK button on x 400, undoing the shift made for settings.
            okButtonBounds.setPosition(400 - assets.regionWidth(assets.okButton)/2, 80);
        	break;
        case 6:
        	// Settings put OK just right of centre and the Facebook button left of it with a 10
        	// unit gap; a 100 wide Facebook image lands at x 255.
        	okButtonBounds.setPosition(365, 80);
	        facebookButtonBounds.setPosition(okButtonBounds.x - 10 - assets.regionWidth(assets.facebookButton), 80);
    	    break;
        }
        
        // Resets slots to the setup pose so the newly set skin and animations start from a known
        // state.
        skeleton.setSlotsToSetupPose();
        
        // Every state except win reports the overlay as shown here, including calls with fadein
        // false.
        if(state != 1)
            game.platform.setOverlayShown(true);
    }
    
    
    /**
     * Handles the tap of a justTouched frame. The yes button only reacts when a callback exists,
     * matching render, which hides it otherwise, so such a box can only be closed with no. The
     * skeleton-based states go to handleButtons.
     */
    private void handleInput() {
        if(state == 0) {
            if(noButtonBounds.contains(game.touchX, game.touchY)) {
                hide(false);
            } else if(yesButtonBounds.contains(game.touchX, game.touchY) && callback != null){
                hide(true);
            }
        } else if(state == 4) {
            if(okButtonBounds.contains(game.touchX, game.touchY)) {
                hide(true);
            }
        } else if(state == 5) {
            if(okButtonBounds.contains(game.touchX, game.touchY)) {
                hide(true);
            }
            
        } else if(state == 6) {
            // Settings
            for(int i=0; i < optionBounds.length; i++) {
                if(optionBounds[i].contains(game.touchX, game.touchY)) {
                    game.toggleOption(i);
                }
            }
            
            // OK closes settings with success false, so any callback gets onCancel.
            if(okButtonBounds.contains(game.touchX, game.touchY)) {
                // OK
                hide(false);
            } else if(facebookButtonBounds.contains(game.touchX, game.touchY)) {
            	game.playSound(assets.messageSound, 1f);
	            game.platform.openFacebookPage();
            }
        } else {
            handleButtons();
        }
    }
    
    
    /**
     * Hit-tests bones of the dialog skeleton for the current state; the first match in each chain
     * wins, so only one button acts per tap.
     */
    private void handleButtons() {
        switch(state) {
            case 1:
                if(isButtonTouched("bn_sharefb", 68, 69)) {
                    game.platform.shareScore(""+game.currentLevel.levelScore);
                } else if(isButtonTouched("bn_vic_menu", 68, 69)) {
                    hide(false);
                    game.changeScreen(Game.SCREEN_MENU);
                } else if(isButtonTouched("bn_vic_next", 68, 69)) {
                    // Next is ignored while the following level is locked, leaving the panel up.
                    if(game.currentLevel.levelUnlocked) {
                        hide(false);
                        game.currentLevel.fadeEffect.startFade(1);
                    }
                } else if(isButtonTouched("bn_vic_retry", 68, 69)) {
                    hide(false);
                    game.currentLevel.levelNumber--;
                    game.currentLevel.fadeEffect.startFade(0);
                }
                break;
            case 2:
                if(isButtonTouched("bn_g_menu", 68, 69)) {
                    hide(false);
                    game.changeScreen(Game.SCREEN_MENU);
                } else if(isButtonTouched("bn_g_retry", 68, 69)) {
                    hide(false);
                    game.currentLevel.fadeEffect.startFade(0);
                } else if(isButtonTouched("bn_tv", 72, 70)) {
                	showAdOffer();
                } 
            	
                break;
            case 3:
                if(isButtonTouched("bn_p_play", 68, 69)) {
                    hide(false);
                } else if(isButtonTouched("bn_p_retry", 68, 69)) {
                    // Replaces the pause panel with a state 0 confirm box in place: the overlay is
                    // still active, so show swaps fields without a new fade. Yes runs the restart
                    // through the callback after the fade-out; no closes the overlay entirely,
                    // since Callback.onCancel is empty, and does not return to pause.
                    show("Restart", "Your current score will lost.", new Callback() {
                        public void onConfirm() {
                            game.currentLevel.fadeEffect.startFade(0);
                        };
                    }, 0);
                } else if(isButtonTouched("bn_p_menu", 68, 69)) {
                    // Same pattern as restart, but confirming goes to the menu screen.
                    show("Quit", "Your current score will lost.", new Callback() {
                        public void onConfirm() {
                            game.changeScreen(Game.SCREEN_MENU);
                        };
                    }, 0);
                }
                break;
        }
    }

    /**
     * Fades the game-over panel out with its own tween callback instead of hide, so the menu is
     * not reactivated, the current callback does not fire and touch and back delays are not
     * raised; it only clears active and hands over to game.showDialog. Confirming asks for a video
     * ad whose listener calls startFade(0) when shown, shows a state 4 box leading to startFade(0)
     * on failure, or a state 4 box that revives the player on reward; cancelling calls
     * startFade(0).
     */
    private void showAdOffer() {
    	game.playSound(assets.messageSound, 1f);
    	aurelienribon.tweenengine.Tween.to(fade, 0, 0.4f).target(0.0f).delay(0.0f).setCallback(new aurelienribon.tweenengine.TweenCallback() {
            public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
            	active = false;
            	
		        game.showDialog("Ads", "Watch video ads for free life", new Callback() {
		        	public void onConfirm() {
                        game.showVideoAd(true, new Game.AdListener() {
                            public void onAdShown() {
                                game.currentLevel.fadeEffect.startFade(0);
                            }
                            public void onAdFailed() {
                                game.showDialog("Opps!", "Something went wrong, check your connection...", new Callback() {
                                	public void onConfirm() {
                                        game.currentLevel.fadeEffect.startFade(0);
                                	};
                                }, 4);
                            }
                            
                            public void onAdRewarded() {
                                game.showDialog("Great!", "You get 1 Life!", new Callback() {
                                	public void onConfirm() {
                                        game.player.revive();
                                	};
                                }, 4);
                            }
                        });
		        	};
	
		        	public void onCancel() {
                        game.currentLevel.fadeEffect.startFade(0);
		        	};
		        }, 0);
            }
    	}).ease(aurelienribon.tweenengine.equations.Back.IN).start(game.tweenManager);
    }
    
    /**
     * Only stores references; the overlay cannot be used until init builds its fields.
     */
    public LevelOverlay(Game game, com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
        this.game = game;
        this.batch = batch;
        this.assets = game.assets;
    }
            
    public void init() {
        fade = new Point2D();
        
        // No ends 10 units left of centre x 400 and yes starts 10 units right of it, leaving a 20
        // unit gap; both sit at y 80.
        noButtonBounds = new com.badlogic.gdx.math.Rectangle(
                400-assets.regionWidth(assets.noButton)-10, 
                80,
                assets.regionWidth(assets.noButton),
                assets.regionHeight(assets.noButton));
        
        yesButtonBounds = new com.badlogic.gdx.math.Rectangle(
                410, 
                80,
                assets.regionWidth(assets.yesButton),
                assets.regionHeight(assets.yesButton));
        
        // Starts centred; setupPanel moves it for settings and back for message boxes.
        okButtonBounds = new com.badlogic.gdx.math.Rectangle(
                400-assets.regionWidth(assets.okButton)/2, 
                80,
                assets.regionWidth(assets.okButton),
                assets.regionHeight(assets.okButton));
        
        // This x of 200 is replaced by setupPanel when settings open.
        facebookButtonBounds = new com.badlogic.gdx.math.Rectangle(
        		200, 
                80,
                assets.regionWidth(assets.facebookButton),
                assets.regionHeight(assets.facebookButton));
        
        optionBounds = new com.badlogic.gdx.math.Rectangle[3];
        
        for(int i=0; i < optionBounds.length; i++) {
        	// Three 300 by 50 rows at x 250 stacked 60 apart, at y 290, 230 and 170.
        	optionBounds[i] = new com.badlogic.gdx.math.Rectangle(250, 290-i*60, 300, 50);
        }
        
        // Skeleton and animation state share the dialog skeleton data; x 400 centres the panels,
        // while y is set each frame from panelOffsetY.
        skeleton = new com.esotericsoftware.spine.Skeleton(assets.dialogSkeleton);
        animation = new com.esotericsoftware.spine.AnimationState(new com.esotericsoftware.spine.AnimationStateData(assets.dialogSkeleton));
        skeleton.setX(400f);
        animation.addListener(animationListener);
    }

    /**
     * Runs only while active, so taps, the back key and animations are frozen otherwise.
     */
    public void update(float delta) {
        if(active) {
            if(game.justTouched) {
                handleInput();
            }

            // The Android back key
            if(Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.BACK)) {
                // hide raises game.backKeyDelay to 0.5, so this branch stays shut until the delay
                // is below zero again. State 5 closes with success, any other state without; the
                // following setupPanel(false) sends win and game over to the menu screen.
                if(game.backKeyDelay < 0) {
                    if(state == 5)
                        hide(true);
                    else
                        hide(false);
                    setupPanel(false);
                }
            }

            animation.update(delta);
        }
    }

    public void playAnimation(int trackNum, String animName, boolean loop) {
        animation.setAnimation(trackNum, animName, loop);
    }
    
    /**
     * Fields are replaced on every call, but the sound, menu lock, fade restart from 0.1 and
     * setupPanel run only when the overlay is not already active; a call while active changes
     * text, callback and state in place at the current fade.
     */
    public void show(String title, String message, Callback callback, int state) {
        this.callback = callback;
        this.state = state;
        this.message = message;
        this.title = title;

        if(!active) {
            game.playSound(assets.messageSound, 1f);
            game.menu.active = false;

            active = true;
            fade.setX(0.1f);
            game.touchDelay = 0.1f;
            setupPanel(true);
        }
    }
    
    
    /**
     * Each call starts a new 0.4 second fade to 0 with Back.IN easing, and onFadeOutDone fires
     * when it ends; it also raises touchDelay and backKeyDelay to 0.5, which update's back-key
     * check waits out.
     */
    public void hide(boolean success) {
        game.touchDelay = 0.5f;
        this.success = success;
        game.backKeyDelay = 0.5f;
        game.playSound(assets.messageSound, 1f);
        
        aurelienribon.tweenengine.Tween.to(fade, 0, 0.4f).target(0.0f).delay(0.0f).setCallback(onFadeOutDone).ease(aurelienribon.tweenengine.equations.Back.IN).start(game.tweenManager);
        
    }
    
    
    /**
     * Draws in one batch pass: a black dim of at most 0.7 alpha over the 800 by 480 screen, then
     * the state's content with fade as alpha and scale.
     */
    public void render() {
        if(isActive()) {
            float scale;
            
            batch.begin();

            batch.setColor(1f, 1f, 1f, Math.min(fade.getX(), 0.7f));
            batch.draw(assets.blackRegion, 0, 0, 800, 480);
            // Alpha is clamped because Back easing can carry fade past 1 during the tween.
            batch.setColor(1f, 1f, 1f, Math.min(fade.getX(), 1f));

            // Generic box for states 0, 4, 5 and any other value not handled by the skeleton or
            // settings branches.
            if(state != 1 && state != 3 && state != 2 && state != 6) {
                // Drawn at its own size, scaled by fade about its centre, which sits at (400,
                // 270).
                batch.draw(assets.dialogPanel, 
                        400 - assets.regionWidth(assets.dialogPanel)/2, 
                        270 - assets.regionHeight(assets.dialogPanel)/2, 
                        assets.regionWidth(assets.dialogPanel)/2,
                        assets.regionHeight(assets.dialogPanel)/2,
                        assets.regionWidth(assets.dialogPanel), 
                        assets.regionHeight(assets.dialogPanel), fade.getX(), fade.getX(), 0);

                assets.mainFont.setColor(1f, 1f, 1f, Math.min(fade.getX(), 1f));
                assets.textFont.setColor(1f, 1f, 1f, Math.min(fade.getX(), 1f));

                // The 0.01 floor keeps the font scale above zero when fade reaches 0 at the end of
                // a hide.
                scale = Math.max(0.01f, fade.getX()*0.76f);
                assets.mainFont.getData().setScale(scale);
                
                scale = Math.max(0.01f, fade.getX()*0.76f);
                assets.textFont.getData().setScale(scale);

                // The title box grows with fade but stays centred on x 400; at fade 1 it spans x
                // 200 to 600.
                assets.mainFont.draw(batch, String.valueOf(title).toUpperCase(), 400 - fade.getX()*200, 415, fade.getX()*400, com.badlogic.gdx.utils.Align.center, true);
                
                // The message box is 380 by 200 units at full fade, centred on x 400, and
                // drawFittedText gets the same 0.76 scale as the title.
                game.drawFittedText(batch, assets.textFont, message, 400 - fade.getX()*190, 250, fade.getX()*380, com.badlogic.gdx.utils.Align.center, true, fade.getX()*200, Math.max(0.01f, fade.getX()*0.76f));
            }

            if(state == 0) {
                batch.draw(assets.noButton,
                        noButtonBounds.x + noButtonBounds.width/2 - assets.regionWidth(assets.noButton)/2,
                        noButtonBounds.y + noButtonBounds.height/2 - assets.regionHeight(assets.noButton)/2,
                        assets.regionWidth(assets.noButton)/2,
                        assets.regionHeight(assets.noButton)/2,
                        assets.regionWidth(assets.noButton),
                        assets.regionHeight(assets.noButton),
                        fade.getX(),
                        fade.getX(),
                        0);
                
                // Yes is drawn only with a callback, matching handleInput.
                if(callback != null) {
                    batch.draw(assets.yesButton,
                            yesButtonBounds.x + yesButtonBounds.width/2 - assets.regionWidth(assets.yesButton)/2,
                            yesButtonBounds.y + yesButtonBounds.height/2 - assets.regionHeight(assets.yesButton)/2,
                            assets.regionWidth(assets.yesButton)/2,
                            assets.regionHeight(assets.yesButton)/2,
                            assets.regionWidth(assets.yesButton),
                            assets.regionHeight(assets.yesButton),
                            fade.getX(),
                            fade.getX(),
                            0);
                }
            } else if(state == 4) {
            	batch.draw(assets.okButton,
	                    okButtonBounds.x + okButtonBounds.width/2 - assets.regionWidth(assets.okButton)/2,
	                    okButtonBounds.y + okButtonBounds.height/2 - assets.regionHeight(assets.okButton)/2,
	                    assets.regionWidth(assets.okButton)/2,
	                    assets.regionHeight(assets.okButton)/2,
	                    assets.regionWidth(assets.okButton),
	                    assets.regionHeight(assets.okButton),
	                    fade.getX(),
	                    fade.getX(),
	                    0);
            } else if(state == 5) {
	            // State 5 shows the cancel image inside the OK button's rectangle, which is the
	            // one handleInput tests.
	            batch.draw(assets.cancelButton,
	                    okButtonBounds.x + okButtonBounds.width/2 - assets.regionWidth(assets.cancelButton)/2,
	                    okButtonBounds.y + okButtonBounds.height/2 - assets.regionHeight(assets.cancelButton)/2,
	                    assets.regionWidth(assets.cancelButton)/2,
	                    assets.regionHeight(assets.cancelButton)/2,
	                    assets.regionWidth(assets.cancelButton),
	                    assets.regionHeight(assets.cancelButton),
	                    fade.getX(),
	                    fade.getX(),
	                    0);
            } else if(state == 6) {
            	batch.draw(assets.dialogPanel, 
                        400 - assets.regionWidth(assets.dialogPanel)/2, 
                        270 - assets.regionHeight(assets.dialogPanel)/2, 
                        assets.regionWidth(assets.dialogPanel)/2,
                        assets.regionHeight(assets.dialogPanel)/2,
                        assets.regionWidth(assets.dialogPanel), 
                        assets.regionHeight(assets.dialogPanel), fade.getX(), fade.getX(), 0);

                // Settings text is fully opaque regardless of fade, unlike the generic box.
                assets.mainFont.setColor(1f, 1f, 1f, 1f);
                assets.textFont.setColor(1f, 1f, 1f, 1f);

                scale = Math.max(0.01f, fade.getX()*0.76f);
                assets.mainFont.getData().setScale(scale);
                
                // Row labels use 0.46 of fade, smaller than the 0.76 title.
                scale = Math.max(0.01f, fade.getX()*0.46f);
                assets.textFont.getData().setScale(scale);

                assets.mainFont.draw(batch, String.valueOf(title).toUpperCase(), 400 - fade.getX()*115, 415, fade.getX()*230, com.badlogic.gdx.utils.Align.center, true);

                float bw = assets.regionWidth(assets.switchOff);
                float bh = assets.regionHeight(assets.switchOff);

                for(int i=0; i < optionBounds.length; i++) {
                    // Each label sits left in its row, 15 units below the row top; the switch is
                    // right-aligned in the same row and vertically centred.
                    assets.textFont.draw(batch, optionLabels[i], optionBounds[i].x, optionBounds[i].y + optionBounds[i].height - 15, 200, com.badlogic.gdx.utils.Align.left, true);
                    batch.draw(game.menu.settingsOn[i] ? assets.switchOn : assets.switchOff,
                            optionBounds[i].x + optionBounds[i].width - bw,
                            optionBounds[i].y + optionBounds[i].height/2 - bh/2,
                            bw/2,
                            bh/2,
                            bw,
                            bh,
                            fade.getX(),
                            fade.getX(),
                            0);
                }
                
                batch.draw(assets.okButton,
	                    okButtonBounds.x + okButtonBounds.width/2 - assets.regionWidth(assets.okButton)/2,
	                    okButtonBounds.y + okButtonBounds.height/2 - assets.regionHeight(assets.okButton)/2,
	                    assets.regionWidth(assets.okButton)/2,
	                    assets.regionHeight(assets.okButton)/2,
	                    assets.regionWidth(assets.okButton),
	                    assets.regionHeight(assets.okButton),
	                    fade.getX(),
	                    fade.getX(),
	                    0);
                
                // Unlike OK, Facebook is drawn at its rectangle origin rather than centred in it;
                // the origin arguments only set the pivot for scaling.
                batch.draw(assets.facebookButton,
                		facebookButtonBounds.x, 
                		facebookButtonBounds.y,
	                    assets.regionWidth(assets.facebookButton)/2,
	                    assets.regionHeight(assets.facebookButton)/2,
	                    assets.regionWidth(assets.facebookButton),
	                    assets.regionHeight(assets.facebookButton),
	                    fade.getX(),
	                    fade.getX(),
	                    0);                 
                
            } else {
                // Win, game-over and pause panels: the root bone scale follows fade, and the world
                // transform computed here is what isButtonTouched reads on the next tap.
                skeleton.setY(panelOffsetY);
                skeleton.findBone("root").setScale(fade.getX());
                
            	animation.apply(skeleton);
            	skeleton.updateWorldTransform();
                game.skeletonRenderer.draw(batch, skeleton);

            	if(state == 1) {

                    assets.textFont.getData().setScale(0.45f);

                    // Score and time text fade with the victory panel slot's alpha and sit 165 and
                    // 112 units above BONE_VICTORY.
                    assets.textFont.setColor(1f, 1f, 1f, (skeleton.findSlot("vic_panel").getColor().a));
                    assets.textFont.draw(batch, game.currentLevel.scoreText, skeleton.findBone("BONE_VICTORY").getWorldX()-20, skeleton.findBone("BONE_VICTORY").getWorldY()+165, 150, com.badlogic.gdx.utils.Align.center, true);
                    assets.textFont.draw(batch, game.currentLevel.timeText, skeleton.findBone("BONE_VICTORY").getWorldX()-20, skeleton.findBone("BONE_VICTORY").getWorldY()+112, 150, com.badlogic.gdx.utils.Align.center, true);
            	}
            }

            batch.end();
        }
    }

	public boolean isActive() {
        return this.active;
    }
}
