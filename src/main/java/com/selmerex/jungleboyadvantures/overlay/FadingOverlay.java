package com.selmerex.jungleboyadvantures.overlay;

import a.a.c;
import a.a.e;

import com.badlogic.gdx.g_2;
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
		Circle touchPoint = new Circle();
		Rectangle bounds = new Rectangle();


	// Linked Image
		public RedirectImageLoader image;
		Point2D fade;
		
		public FadingOverlay(Game game) {
			super(game);
			image = new RedirectImageLoader(game, this);
			bounds.set(91, 62, 599, 356);
			touchPoint.set(674, 402, 40);
			
			fade = new Point2D(); 
			
		}
						
		// Update and check for events
		public void update() {
			if (enabled && active) {
				// Only react once fully faded in
				if (g_2.d.d() && fade.getX() == 1) {
					if (bounds.contains(game.touchX, game.touchY) && ! touchPoint.contains(game.touchX, game.touchY)) {
						
						stage.a(image.imageName, true);
						active = false;
						
						game.progress.unlocked = true;
						
						stats.showMenu();
						
					} else if (touchPoint.contains(game.touchX, game.touchY)) {
						c.a(fade, 0, 0.4f).c(0).a(0).a(new e() {
							@Override
							public void a(int paramInt, a.a.a_2<?> paramBaseTween) {
								active = false;
								game.progress.unlocked = true;
							}
						}).a(a.a.a.a_2.a).a(game.tweenManager);
					}
				}
			}
		}			
				
		public void setEnabled(boolean state) {
			enabled = state;
		}
		
		public void start() {
			active = true;
			
			game.progress.unlocked = false;
			
			started = true;
			
			fade.setX(0);
			c.a(fade, 0, 0.4f).c(1).a(0).a(a.a.a.a_2.b).a(game.tweenManager);
			
		}
				
		public void draw() {			
			if (active && enabled) {				
				batch.a();
				
				// Full-screen backdrop
				batch.a(1, 1, 1, Math.min(fade.getX(), 0.7f));
				batch.a(assets.overlayBackground, 0, 0, 800, 480);				
				
				batch.a(1, 1, 1, Math.min(fade.getX(), 1));
				batch.a(image.region, 400 - image.region.r() * 1.6f / 2, fade.getX() * 200f - 172 ,
						image.region.r() * 1.6f / 2, image.region.r() * 1.6f / 2, image.region.r() * 1.6f, image.region.s() * 1.6f, fade.getX(), fade.getX(), 0);
				
				batch.b();				
			}
		}
		
		public boolean isReady() {
			return enabled && ! started && ! stage.c(image.imageName);
		}
	}
