/*
 * Shows the loaded image as a modal pop-up over a dimmed screen and returns control to the menu
 * when it closes. start disables the menu and tweens a fade value from 0 to 1, and draw uses that
 * value for backdrop alpha, image alpha, scale and vertical slide. Taps count only while the
 * overlay is enabled, active and fully faded in. A tap on the panel outside the close button
 * stores the image name in preferences and calls the platform menu. A tap on the close button
 * fades out before reactivating the menu.
 */
package com.selmerex.jungleboyadvantures.overlay;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.Game;
import com.selmerex.jungleboyadvantures.gameplay.Entity;
import com.selmerex.jungleboyadvantures.gameplay.Point2D;

	public class FadingOverlay extends Entity {
		public boolean active;
		private boolean started;
		private boolean enabled;
	// Touch areas
		Circle closeButton = new Circle();
		Rectangle bounds = new Rectangle();


	// Linked Image
		public RedirectImageLoader image;
		Point2D fade;
		
		public FadingOverlay(Game game) {
			super(game);
			image = new RedirectImageLoader(game, this);
			bounds.set(91, 62, 599, 356);
			closeButton.set(674, 402, 40);
			
			fade = new Point2D(); 
			
		}
						
		// Update and check for events
		public void update() {
			if (enabled && active) {
				// Only react once fully faded in
				if (Gdx.input.justTouched() && fade.getX() == 1) {
					// The close circle overlaps the panel's top-right corner, so it is excluded
					// here to keep the two branches apart.
					if (bounds.contains(game.touchX, game.touchY) && ! closeButton.contains(game.touchX, game.touchY)) {
						
						prefs.putBoolean(image.imageName, true);
						active = false;
						
						game.menu.active = true;
						
						platform.showMenu();
						
					} else if (closeButton.contains(game.touchX, game.touchY)) {
						// While fading out, fade is below 1, so further taps are ignored until the
						// callback clears active.
						Tween.to(fade, 0, 0.4f).target(0).delay(0).setCallback(new TweenCallback() {
							@Override
							public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
								active = false;
								game.menu.active = true;
							}
						}).ease(aurelienribon.tweenengine.equations.Back.IN).start(game.tweenManager);
					}
				}
			}
		}			
				
		public void setEnabled(boolean state) {
			enabled = state;
		}
		
		public void start() {
			active = true;
			
			game.menu.active = false;
			
			started = true;
			
			fade.setX(0);
			Tween.to(fade, 0, 0.4f).target(1).delay(0).ease(aurelienribon.tweenengine.equations.Back.OUT).start(game.tweenManager);
			
		}
				
		public void draw() {			
			if (active && enabled) {				
				batch.begin();
				
				// Full-screen backdrop
				batch.setColor(1, 1, 1, Math.min(fade.getX(), 0.7f));
				batch.draw(assets.blackRegion, 0, 0, 800, 480);				
				
				batch.setColor(1, 1, 1, Math.min(fade.getX(), 1));
				// At fade 1 the image is drawn at 1.6 times its size, centred on x = 400 with its
				// bottom at y = 28; at fade 0 it sits at y = -172 with zero scale.
				batch.draw(image.region, 400 - image.region.getRegionWidth() * 1.6f / 2, fade.getX() * 200f - 172 ,
						image.region.getRegionWidth() * 1.6f / 2, image.region.getRegionHeight() * 1.6f / 2, image.region.getRegionWidth() * 1.6f, image.region.getRegionHeight() * 1.6f, fade.getX(), fade.getX(), 0);
				
				batch.end();				
			}
		}
		
		public boolean isReady() {
			// True only when a texture has loaded, this overlay has not been started yet, and no
			// earlier tap has stored the image name.
			return enabled && ! started && ! prefs.contains(image.imageName);
		}
	}
