/*
 * Drives a shop overlay that shows six upgrades as a horizontal carousel, 300 pixels apart. update
 * runs only while visible. It applies fling velocity and the scroll clamps, scales each item by
 * its distance from the centre, snaps to the largest item once motion settles, and moves the buy
 * and info hit rectangles to match. render and handleTouch then use that latest layout. setShown
 * animates openTween and itemTween, which fade and grow the overlay and the items, and hands
 * control back to the menu when a hide finishes. Purchases go through a confirm dialog and spend
 * game.currentLevel.totalScore.
 */
package com.selmerex.jungleboyadvantures.level;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.Game;
import com.selmerex.jungleboyadvantures.gameplay.GameAssets;
import com.selmerex.jungleboyadvantures.gameplay.LevelOverlay;
import com.selmerex.jungleboyadvantures.gameplay.Point2D;
import com.selmerex.jungleboyadvantures.shop.UpgradeTexts;

public class UpgradeMenu {
	
	public Game game;
	/**
	 * Fling speed in pixels per update call: fling adds to it and updateItems decays it.
	 */
	private float velocity;
	public boolean visible;
	private float scrollOffset;
	/**
	 * Angle in degrees for the ads button pulse. scale is the multiplier it produces, applied
	 * together with openTween when that button is drawn.
	 */
	private float phase;
	private float itemSpacing = 300;
	private Rectangle infoButtonBounds[];
	private SpriteBatch batch;
	private Rectangle buyButtonBounds[];
	private Rectangle closeBounds;
	private Rectangle adsBounds;
	/**
	 * Tween targets read through getX. openTween fades and scales the whole overlay, and itemTween
	 * is the peak item scale.
	 */
	private Point2D openTween;
	private Point2D itemTween;
	private float[] itemScales;
	private float scale;
	/**
	 * Horizontal shake of the coin bar, multiplied by 20 pixels. It rests at 0.3, the value the
	 * constructor sets.
	 */
	private Point2D bounceTween;
	
	/*
	 * Assets
	 */
	public GameAssets assets;
	
	/**
	 * Constructor
	 */
	UpgradeMenu(Game game) {
		this.game = game;
		this.batch = game.batch;
		this.assets = game.assets;
		
		// Six entries, one per upgrade, matching itemScales and the icon, name and price tables
		// indexed by the same i.
		buyButtonBounds = new Rectangle[6];
		infoButtonBounds = new Rectangle[6];
		for(int i=0; i<buyButtonBounds.length; i++) {
			buyButtonBounds[i] = new Rectangle();
			infoButtonBounds[i] = new Rectangle();
		}
		
		// Fixed rectangles for the back and ads buttons. They are tested against game.touchX and
		// game.touchY and also used as draw positions in render.
		closeBounds = new Rectangle(148, 0, 112, 82);
		adsBounds = new Rectangle(550, 0, 112, 82);
		
		openTween = new Point2D();
		itemTween = new Point2D();
		
		bounceTween = new Point2D();
		bounceTween.setX(0.3f);
		
		itemScales = new float[6];
		
	}
	
	/**
	 * Returns begin plus end times one minus v. A scale of 1 gives begin, and each unit of scale
	 * lost raises the result by end: lerpOffset(140, 100, 0.9) gives 150.
	 */
	private float lerpOffset(float begin, float end, float v) {
        return begin + end - v * end;
    }
	
	private void buyUpgrade(final int index) {
		// Prices are stored in thousands, so a table value of 3 costs 3000, matching the K suffix
		// render prints.
		int cost = 1000;
		
		// Items at level 4 or above count as full: they get no dialog, and render draws the full
		// button instead of buy.
		if(game.menu.itemUnlocks[index] < 4) {
			cost *= game.menu.upgradePrices[index][game.menu.itemUnlocks[index]];
			
			if(cost <= game.currentLevel.totalScore) {
				String name = UpgradeTexts.UPGRADE_COST_PREFIXES[index];
				
				// Copied to a final local so the anonymous callback can capture it. totalScore
				// drops only when the player confirms, not when the dialog opens.
				final int c = cost;
				
				LevelOverlay.Callback cb = new LevelOverlay.Callback() {
					
					@Override
					public void onConfirm() {
						// Bought upgrade successfully
						if(index != 5) {
							game.menu.itemUnlocks[index]++;
						} else {
							game.menu.starsBought++;
						}
						
						game.currentLevel.totalScore -= c;
						game.currentLevel.totalScoreText = game.formatScore(game.currentLevel.totalScore);
						game.playSound(assets.purchaseSound, 1.0f);
					}
				};
				
				game.showDialog("Upgrade", name + c, cb, 0);
			} else {
				// Not enough coins
				bounceTween.setX(0);
				Tween.to(bounceTween, 0, 0.1f).target(0.3f).ease(Linear.INOUT).repeat(3, 0.0f).start(game.tweenManager);
				
				game.playSound(assets.menuNoSound, 1.0f);
			}
		}
	}
	
	private void updateFrame(float delta) {
		/*
		 * Scrolling and item layout
		 */
		updateItems(delta);
		
		/*
		 * Cancel with the back key
		 */
		if(Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.BACK)) {
			// backKeyDelay works as a debounce: setting it to 0.5 stops a held back key from
			// firing again until the value is below zero.
			if(game.backKeyDelay < 0) {
				game.backKeyDelay = 0.5f;
				setShown(false);
				game.playSound(assets.menuPickSound, 1.0f);
			}
		}
		
		/*
		 * Buttons
		 */
		if(game.justTouched) {
			if(closeBounds.contains(game.touchX, game.touchY)) {
				setShown(false);
				game.playSound(assets.menuPickSound, 1.0f);
			} else if(adsBounds.contains(game.touchX, game.touchY)) {
				// The first dialog asks to open a rewarded video. Its listener then shows a
				// failure dialog, or grants 10000 coins through game.addCoins.
				final LevelOverlay.Callback cb = new LevelOverlay.Callback() {
					@Override
					public void onConfirm() {
						
						Game.AdListener listener = new Game.AdListener() {
							@Override
							public void onAdShown() {
							}
							
							@Override
							public void onAdFailed() {
								game.showDialog("Opps!", 
										"Something went wrong. Try later!", 
										null, 4);
							}
							
							@Override
							public void onAdRewarded() {
								int bonus = 10000;
								
								game.showDialog("Free Coins", "You've earn 10,000 coins", 
										null, 4);
								game.addCoins(bonus);
							}
						};
						
						game.showVideoAd(false, listener);
					}
				};
				game.showDialog("Ads!", "Watch video ads for free 10.000 coins", cb, 0);
			}
		}
		
		/*
		 * Pulse the ads button
		 */
		if(game.platform.isVideoAdReady()) {
			// Keeps the angle bounded. 9000 is 25 full turns, so the reset shifts the sine by at
			// most one step.
			if(phase > 9000) {
				phase = 0;
			}
			phase += delta * 300;
			// sinDeg ranges from -1 to 1, so scale swings between 0.95 and 1.05. At 300 degrees a
			// second, one pulse takes about 1.2 seconds.
			scale = 0.05f * (20 + com.badlogic.gdx.math.MathUtils.sinDeg(phase));
		} else {
			// phase is left as it is, so the pulse resumes from its last angle when an ad becomes
			// ready again.
			scale = 1.0f;
		}
	}
	
	private void updateItems(float d) {
		/*
		 * Update scrolling
		 */
		scrollOffset += velocity;
		// Decays by 7 percent per call: a fling of 50 falls inside the 3.5 snap threshold after
		// about 37 calls.
		velocity *= 0.93f;
		
		// Allows one spacing of overscroll before item 0 and scrolling up to 1800 in the other
		// direction; both clamps also stop the fling.
		if(scrollOffset > itemSpacing) {
			scrollOffset = itemSpacing;
			velocity = 0.0f;
		}
		
		if(scrollOffset < -(itemSpacing*6)) {
			scrollOffset = -(itemSpacing*6);
			velocity = 0.0f;
		}
		
		/** Compute item scales */
		for(int i=0; i<itemScales.length; i++) {
			// Item i is centred when scrollOffset is -i*300, which gives realOffset 0 and the full
			// itemTween scale. Each 300 pixels away costs 0.10: with scrollOffset -300 and
			// itemTween at 1, item 1 scales to 1.0 and items 0 and 2 to 0.9.
			float realOffset = 0 - (i*itemSpacing) - scrollOffset;
			
			float baseOffset = itemTween.getX();
			float distanceOffset = 0.10f;
			
			itemScales[i] = (baseOffset - (Math.abs(realOffset)/itemSpacing)*distanceOffset);
		}
		
		/** Snap to the nearest item */
		if(!game.dragging) {
			if(velocity >= -3.5f && velocity <= 3.5f) {

				// Find the item with the largest offset
				int closestIndex = -1;
				// The comparison is strict, so the first index wins a tie.
				float largestScale = -1.0f;
				for(int i=0; i<itemScales.length; i++) {
					if(itemScales[i] > largestScale) {
						largestScale = itemScales[i];
						closestIndex = i;
					}
				}
				
				float target = -(closestIndex*itemSpacing);
				
				if(scrollOffset > target) {
					// The step grows with distance. At 60 frames a second d*60 is 1, so an offset
					// 100 pixels from target moves 0.1 + 5 = 5.1 pixels. The check below stops any
					// overshoot, so the offset lands exactly on target.
					scrollOffset -= d*60*(0.10f + (Math.abs(target-scrollOffset)/20));
					
					if(scrollOffset < target)
						scrollOffset = target;
						
				} else if(scrollOffset < target) {
					scrollOffset += d*60*(0.10f + (Math.abs(target-scrollOffset)/20));
					
					if(scrollOffset > target)
						scrollOffset = target;
				}
			}
		}
		
		
		
		/*
		 * Update item bounds
		 */	
		for(int i=0; i<buyButtonBounds.length; i++) {
			
			// Centres the scaled button in its unscaled slot: half the width lost to scaling is
			// added to x, and the size set below is the scaled size, so hits match the drawn
			// button.
			buyButtonBounds[i].setX(315 + i*itemSpacing + scrollOffset + 
					0.5f*(assets.regionWidth(assets.shopBuyButton)-
							assets.regionWidth(assets.shopBuyButton)*itemScales[i]));
			buyButtonBounds[i].setY(lerpOffset(140, 100, itemScales[i]));
			buyButtonBounds[i].setSize(assets.regionWidth(assets.shopBuyButton)*itemScales[i], 
							assets.regionHeight(assets.shopBuyButton)*itemScales[i]);			
			
			// The info hit area stays unscaled, while render scales its image about the
			// rectangle's centre.
			infoButtonBounds[i].setX(440 + i*itemSpacing + scrollOffset);
			infoButtonBounds[i].setY(lerpOffset(225, 10, itemScales[i]));
			infoButtonBounds[i].setSize(assets.regionWidth(assets.shopInfo),
							assets.regionHeight(assets.shopInfo));
		}
		
	}
	
	/*
	 * 
	 * Public methods
	 * 
	 */
	
	public void handleTouch() {
		// For each item, buy is tested before info, so a point inside both rectangles buys. Every
		// item is checked, not only the centred one.
		for(int i=0; i<buyButtonBounds.length; i++) {
			if(buyButtonBounds[i].contains(game.touchX, game.touchY)) {
				buyUpgrade(i);
			} else if(infoButtonBounds[i].contains(game.touchX, game.touchY)) {
				game.showDialog(UpgradeTexts.UPGRADE_NAMES[i], 
						UpgradeTexts.UPGRADE_DESCRIPTIONS[i], null, 4);
			}
		}
	}
	
	public void scroll(float dX) {
		scrollOffset += dX;
	}
	
	public void setShown(final boolean shown) {
		openTween.setX(shown ? 0 : 1);
		// Showing eases from 0 to 1 with overshoot; hiding eases from 1 to 0 with Back.IN. Only
		// the completion of a hide ends visibility and restarts the menu's appear tweens, so the
		// overlay keeps drawing while it closes.
		Tween.to(openTween, 0, 0.5f).target(shown ? 1f : 0f).delay(0.0f)
				.ease(shown ? aurelienribon.tweenengine.TweenEquations.easeOutBack : aurelienribon.tweenengine.equations.Back.IN).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
				if(!shown) {
					visible = false;
					game.menu.state = 0;
					game.menu.appearTimer.setX(0);
					game.menu.timerB.setX(0);
					
					Tween.to(game.menu.appearTimer, 0, 0.3f).target(1f).delay(0.2f).ease(aurelienribon.tweenengine.TweenEquations.easeOutBack).start(game.tweenManager);
					
					Tween.to(game.menu.timerB, 0, 0.3f).target(1f).delay(0.5f).ease(aurelienribon.tweenengine.TweenEquations.easeOutBack).start(game.tweenManager);
				}	
			}
		}).start(game.tweenManager);
		
		// Items open over 1 second, longer than the 0.5 second overlay fade, and close over 0.5
		// seconds along with it.
		itemTween.setX(shown ? 0 : 1);
		Tween.to(itemTween, 0, shown ? 1f : 0.5f).target(!shown ? 0f : 1f).delay(0.0f).ease(shown ? aurelienribon.tweenengine.TweenEquations.easeOutBack : aurelienribon.tweenengine.equations.Back.IN).start(game.tweenManager);
		
		// visible is set at once when showing, so render draws the opening animation from its
		// first frame.
		if(shown) {
			visible = true;
			game.menu.state = 2;
		}
		
		
	}
	
	public void render() {
		
		if(visible) {
			
			// The background dim follows openTween but stops at 70 percent opacity. The rest of
			// the overlay uses openTween as alpha, capped at 1 because easeOutBack overshoots.
			batch.setColor(1,1,1, Math.min(openTween.getX(), 0.7f));
			batch.draw(assets.blackRegion, 0, 0, 800, 480);
			
			batch.setColor(1,1,1, Math.min(openTween.getX(), 1f));
			
			for(int i=0; i<buyButtonBounds.length; i++) {
				
				// Items are laid out 300 pixels apart from the screen centre and raised by 40
				// pixels times their scale, each scaling about its own centre.
				batch.draw(assets.shopItemBackground, 
						scrollOffset + (400 - assets.regionWidth(assets.shopItemBackground)/2f) + i*itemSpacing, 
						240 - assets.regionHeight(assets.shopItemBackground)/2f + itemScales[i]*40, 
						assets.regionWidth(assets.shopItemBackground)/2f, 
						assets.regionHeight(assets.shopItemBackground)/2f, 
						assets.regionWidth(assets.shopItemBackground), 
						assets.regionHeight(assets.shopItemBackground), 
						itemScales[i], 
						itemScales[i],
						0);
				
				batch.draw(assets.iconFrames[i], 
						(400 - assets.regionWidth(assets.iconFrames[i])/2f) + i*itemSpacing + scrollOffset, 
						itemScales[i]*40 + 280 - assets.regionHeight(assets.iconFrames[i])/2f, 
						assets.regionWidth(assets.iconFrames[i])/2f, 
						assets.regionHeight(assets.iconFrames[i])/2f, 
						assets.regionWidth(assets.iconFrames[i]), 
						assets.regionHeight(assets.iconFrames[i]), 
						itemScales[i]*1.5f, 
						itemScales[i]*1.5f,
						0);
				
				// Draw info icon
				Rectangle bounds = infoButtonBounds[i];
				float width = assets.regionWidth(assets.shopInfo);
				float height = assets.regionHeight(assets.shopInfo);
				batch.draw(assets.shopInfo, bounds.x + bounds.width/2 - width/2, bounds.y + bounds.height/2 - height/2, 
						width/2, height/2, width, height, itemScales[i], itemScales[i], 0);
				
				// Draw buy button
				bounds = buyButtonBounds[i];
				width = assets.regionWidth(assets.shopBuyButton);
				height = assets.regionHeight(assets.shopBuyButton);
				
				if(game.menu.itemUnlocks[i] < 4) {
					batch.draw(assets.shopBuyButton, bounds.x + bounds.width/2 - width/2, bounds.y + bounds.height/2 - height/2, 
									width/2, height/2, width, height, 
											itemScales[i], itemScales[i], 0);
					
					// The 0.01 floor keeps the font scale above zero while openTween is at 0,
					// since libGDX font data rejects a zero scale.
					assets.mainFont.getData().setScale(Math.max(0.01f, openTween.getX() * 0.4f * itemScales[i]));
			
					String name;
					if(i != 5)
						name = "Lvl " + (game.menu.itemUnlocks[i]+1) + "/5 ";
					else name = "Star ";
								
					// The label shows the next level, so level 0 reads Lvl 1/5. The K value is the
					// same table number that buyUpgrade multiplies by 1000.
					assets.mainFont.draw(batch, 
							name + " = " + game.menu.upgradePrices[i][game.menu.itemUnlocks[i]] + "K",  
									bounds.x + bounds.width/2 - 75.0f-openTween.getX() * 25, 
									bounds.y + bounds.height/2 + 10, openTween.getX() * 50 * itemScales[i] + 150, com.badlogic.gdx.utils.Align.center, true);
				} else {
					batch.draw(assets.shopFullButton, bounds.x + bounds.width/2 - width/2, bounds.y + bounds.height/2 - height/2, 
									width/2, height/2, width, height, 
											itemScales[i], itemScales[i], 0);
				}
				
				
			}
						
			// Back button
			batch.draw(assets.shopBackButton, closeBounds.x, closeBounds.y, 
							assets.regionWidth(assets.shopBackButton)/2f, assets.regionHeight(assets.shopBackButton)/2f, 
									assets.regionWidth(assets.shopBackButton), assets.regionHeight(assets.shopBackButton), 
											openTween.getX(), openTween.getX(), 0);
			
			// Tv button
			batch.draw(assets.shopTvButton, 
						adsBounds.x, adsBounds.y, 
							assets.regionWidth(assets.shopTvButton)/2f, assets.regionHeight(assets.shopTvButton)/2f, 
									assets.regionWidth(assets.shopTvButton), assets.regionHeight(assets.shopTvButton), 
											openTween.getX()*scale, openTween.getX()*scale, 0);
			
			// Coin bar
			batch.draw(assets.shopCoinBar, 
						400 + bounceTween.getX() * 20 - assets.regionWidth(assets.shopCoinBar)/2f, 0, 
							assets.regionWidth(assets.shopCoinBar)/2f, 0, 
									assets.regionWidth(assets.shopCoinBar), assets.regionHeight(assets.shopCoinBar), 
											openTween.getX(), openTween.getX(), 0);
			
			assets.mainFont.getData().setScale(Math.max(0.01f, openTween.getX()*0.56f));
			// totalScoreText is refreshed by the purchase callback, and the coin text shakes with
			// the bar's bounce.
			assets.mainFont.draw(batch, String.valueOf(game.currentLevel.totalScoreText), 330 + bounceTween.getX()*20, 35 + openTween.getX() * 20, 200 , com.badlogic.gdx.utils.Align.center, true);
		}
		
	}
	
	public void fling(float velocity) {
		this.velocity += velocity;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Input, scrolling and layout run only while visible, so bounds and scales stay frozen once a
	 * hide completes.
	 */
	public void update(float delta) {
		if(visible)
			updateFrame(delta);
	}
	
}
