/*
 * Platform with three modes set by map properties: a sinking platform (down) that drops while the
 * player stands on it and floats back to rest, a horizontal shuttle and a vertical shuttle, the
 * last two bouncing between minPos and maxPos. Each update computes an integer step from speed and
 * deltaTime, moves the box, then pushes the player out of any overlap. Shuttles also carry the
 * player by step when playerOnTop has been set. Draw renders a guide line with end caps for
 * shuttles and tiles the platform sprites.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

/**
 * Platform that moves sideways or vertically.
 *
 */
public class MovingPlatform extends Enemy {
	/**
	 * Signed per-update displacement; ceil makes it at least 1 unit for any positive speed.
	 */
	private int step;
	public boolean playerOnTop;
	public boolean movingRight;
	private float minPos, maxPos;
	public boolean movingUp;
	public Rectangle bounds = new Rectangle();
	private int tileCount;
	float speed;
	/**
	 * Only used in down mode, where y moves by velocity * step.
	 */
	private float velocity;
	
	private TextureRegion[] frames = assets.platformFrames;

	public boolean horizontal;

	public boolean downward;
	
	public MovingPlatform(LevelScreen level, MapObject platform) {
		super(level);
		
		Rectangle bounds = ((RectangleMapObject)platform).getRectangle();
		
		this.speed = Float.parseFloat(platform.getProperties().get("speed", String.class));
		
		this.downward = Boolean.parseBoolean(platform.getProperties().get("down", String.class));
		
		if(this.downward ) {
			this.minPos = bounds.y + 35;
			this.bounds.set(bounds.x, bounds.y + 35, 140, 35);
			// Returning here skips the drawLayer assignment below for down platforms.
			return;
		} else {
			this.tileCount = platform.getProperties().get("tile_width", Integer.class).intValue();
			
			this.horizontal = !platform.getProperties().get("vertical", Boolean.class).booleanValue();
			
			int offset = Integer.parseInt(platform.getProperties().get("offset", String.class));
			
			if(this.horizontal) {
				this.minPos = bounds.x;
				// Keeps the whole platform inside the rectangle: x 0, width 700 and 2 tiles of 70
				// give maxPos 560.
				this.maxPos = bounds.x + bounds.width - tileCount * level.worldLayer.getTileWidth();
			} else {
				this.minPos = bounds.y - 35;
				this.maxPos = bounds.y + bounds.height - 35;
			}
			
			if(this.horizontal ) {
				// Starts offset tiles right of the rectangle's left edge and 35 above its bottom.
				this.bounds.set(bounds.x + offset * level.worldLayer.getTileWidth(), bounds.y + 35, tileCount * level.worldLayer.getTileWidth(), 35);
			} else {
				this.bounds.set(bounds.x, minPos + level.worldLayer.getTileHeight() * offset, tileCount * level.worldLayer.getTileWidth(), 35);
			}
		}
		
		velocity = 0;
		drawLayer = -1;
	}
	
	/**
	 * Both branches add the signed step; reaching an end clamps to it and flips movingRight, which
	 * flips step's sign on the next update.
	 */
	private void stepBounds() {
		if(movingRight) {
			bounds.x += step;
			if(bounds.x >= maxPos) {
				bounds.x = maxPos;
				movingRight = false;
			}
		} else {
			bounds.x += step;
			if(bounds.x <= minPos) {
				bounds.x = minPos;
				movingRight = true;
			}
		}
	}
	
	private void updateMotion(float deltaTime) {
		
		if(this.downward) {
			if(playerOnTop && level.player.onGround) {
				if(velocity > 0)
					velocity = 0;
				if(velocity > -2)
					velocity -= MathUtils.lerp(deltaTime * 15, 0, deltaTime);
				playerOnTop = false;
			} else if(bounds.y < minPos) {
				if(velocity < 1)
					velocity += deltaTime * 2;
				if(!level.player.isAlive()) {
					velocity = 0;
					bounds.y = minPos;
				}
			} else if(bounds.y > minPos) {
				velocity = 0;
				bounds.y = minPos;
			}
			bounds.y += velocity * step;
		} else if(movingUp) {
			bounds.y += step;
			if(bounds.y >= maxPos) {
				bounds.y = maxPos;
				movingUp = false;
			}
		} else {
			bounds.y += step;
			if(bounds.y <= minPos) {
				bounds.y = minPos;
				movingUp = true;
			}
		}
	}
	
	private void resolvePlayerVertical() {
		if(Intersector.overlaps(bounds, level.player.bounds)) {
			// A player centre above the platform centre means standing on top; otherwise the
			// player is pushed beneath with a 1-unit gap and an upward jump is cancelled.
			if(level.player.bounds.y + level.player.bounds.height / 2 > bounds.y + bounds.height / 2) {
				level.player.bounds.y = bounds.y + bounds.height;
				if(movingUp) level.player.velocityY = 0;
				level.player.land();
			} else {
				level.player.bounds.y = bounds.y - level.player.bounds.getHeight() - 1;
				if(level.player.velocityY > 0) {
					level.player.velocityY = 0;
					level.player.jumping = false;
					level.player.highJumpPending = false;
					level.player.jumpCount = 0;
				}
			}
		}
	}
	
	private void resolvePlayerSide() {
		if(Intersector.overlaps(bounds, level.player.bounds)) {
			// A player whose centre equals the platform's is pushed to the left side.
			boolean left = !(level.player.bounds.x + level.player.bounds.width / 2 > bounds.x + bounds.width / 2);
													
			if(left) {
				level.player.bounds.x = bounds.x - level.player.bounds.width;
			} else {
				level.player.bounds.x = bounds.x + bounds.width;
			}
		}
	}
	
	@Override public void draw() {
		if(!downward) { // draw line for following paths
			float dist = Math.abs(maxPos - minPos);
			
			if(horizontal) {
				// The culling box spans the whole travel range and is 70 units tall.
				Rectangle outerBounds = new Rectangle(minPos, bounds.y, dist, 70);
				
				if(!isOutsideView(outerBounds)) {
					batch.draw(	assets.pathLine,
							minPos + bounds.width / 2, bounds.y - 30, dist, 
							assets.regionHeight(assets.pathLine));
					
					batch.draw(	assets.pathEnd,
							minPos + bounds.width / 2 - assets.regionWidth(assets.pathEnd) + 10,
							bounds.y - 30,
							assets.regionWidth(assets.pathEnd),
							assets.regionHeight(assets.pathEnd));
					
					batch.draw(	assets.pathEnd,
							maxPos + bounds.width / 2 + assets.regionWidth(assets.pathEnd) - 10,
							bounds.y - 30,
							-assets.regionWidth(assets.pathEnd),
							assets.regionHeight(assets.pathEnd));
				}
			} else {
				Rectangle outerBounds = new Rectangle(bounds.x, minPos, 70, dist);
				
				if(!isOutsideView(outerBounds)) {
					float rotatedWidth = dist / 2;
					
					float offset = 10;
					
					// The origin is at the line's centre and the line is shifted left by half its
					// length, so the 90-degree rotation stands it along the vertical path.
					batch.draw(	assets.pathLine,
							bounds.x + bounds.width / 2 - rotatedWidth,
							minPos - bounds.height / 2 + rotatedWidth - offset,
							rotatedWidth,
							assets.regionHeight(assets.pathLine) / 2,
							dist, assets.regionHeight(assets.pathLine), 1, 1, 90);
					
					float h = assets.regionHeight(assets.pathEnd);
					float w = assets.regionWidth(assets.pathEnd);
					
					batch.draw(	assets.pathEnd,
							bounds.x + bounds.width / 2 - w / 2,
							minPos - bounds.height / 2 - h / 2 - offset + 20,
							w / 2,
							h / 2,
							assets.regionWidth(assets.pathEnd),
							assets.regionHeight(assets.pathEnd),
							1, 1, 90);
					
					batch.draw(	assets.pathEnd,
							bounds.x + bounds.width / 2 + w / 2,
							maxPos - bounds.height / 2 + h / 2 - offset - 20,
							w / 2,
							h / 2,
							assets.regionWidth(assets.pathEnd),
							-assets.regionHeight(assets.pathEnd),
							1, 1, -90);
				}
			}
		}
		
		if(isOutsideView(bounds))
			return;
		
		batch.setColor(1, 1, 1, 1);
		
		if(downward) {
			// Down platforms are drawn as two tiles from frames 2 and 3.
			batch.draw(frames[2], bounds.x, bounds.y - 35, assets.regionWidth(frames[2]), assets.regionHeight(frames[2]));
			batch.draw(frames[3], bounds.x + level.worldLayer.getTileWidth(), bounds.y - 35, assets.regionWidth(frames[3]), assets.regionHeight(frames[3]));	
			return;
		} else if(tileCount > 1) {
			for(int i = 0; i < tileCount; i++) {
				if(i == 0) {
					batch.draw(	frames[0],
							bounds.x,
							bounds.y - 35,
							assets.regionWidth(frames[0]),
							assets.regionHeight(frames[0]));
				} else if(i < tileCount - 1) {
					batch.draw(	frames[0],
							bounds.x + i * level.worldLayer.getTileWidth(),
							bounds.y - 35,
							assets.regionWidth(frames[0]),
							assets.regionHeight(frames[0]));
				} else {
					batch.draw(	frames[0],
							bounds.x + i * level.worldLayer.getTileWidth(),
							bounds.y - 35,
							assets.regionWidth(frames[0]),
							assets.regionHeight(frames[0]));
				}
			}
		} else {
			batch.draw(	frames[0],
					bounds.x,
					bounds.y - 35,
					assets.regionWidth(frames[0]),
					assets.regionHeight(frames[0]));
		}
		
		batch.draw(	assets.platformCenter,
				bounds.x + bounds.width / 2 - assets.regionWidth(assets.platformCenter) / 2,
				bounds.y + bounds.height / 2 - assets.regionHeight(assets.platformCenter) / 2,
				assets.regionWidth(assets.platformCenter),
				assets.regionHeight(assets.platformCenter));
	}
	
	@Override public void update(float deltaTime) {	
		if(this.downward) {
			// Step is capped at 270; with speed 120 and 1/60 s it is 2, so y moves 2*velocity per
			// update.
			step = Math.min(18 * 15, MathUtils.ceil(this.speed * deltaTime));
			
			updateMotion(deltaTime);
			resolvePlayerVertical();
			return;
		}
		
		// Direction comes from the previous update, so a bounce at an end takes effect one update
		// later; speed 100 at 1/60 s gives ceil(1.67) = 2.
		step = MathUtils.ceil(this.speed * deltaTime) * ((this.horizontal && movingRight) || (!this.horizontal && movingUp) ? 1 : -1);
		
		if(horizontal) {
			stepBounds();
			resolvePlayerSide();
		} else {
			updateMotion(deltaTime);
			resolvePlayerVertical();
		}
		
		// The carry runs only when playerOnTop was set since the last update, and it clears the
		// flag afterwards.
		if(playerOnTop) {
			level.player.bounds.x += step;
			
			if(step > 0) level.player.pushLeft();
			else level.player.pushRight();
			
			playerOnTop = false;
		}
	}
}
