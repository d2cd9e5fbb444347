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
	private int step;
	public boolean pushing;
	public boolean atEnd;
	private float minPos, maxPos;
	public boolean movingDown;
	public Rectangle bounds = new Rectangle();
	private int tileCount;
	float speed;
	private float velocity;
	
	private TextureRegion[] frames = assets.powerIcons;

	public boolean vertical;

	public boolean downward;
	
	public MovingPlatform(LevelScreen game, MapObject platform) {
		super(game);
		
		Rectangle bounds = ((RectangleMapObject)platform).c();
		
		this.speed = Float.parseFloat(platform.b().get("speed", String.class));
		
		this.downward = Boolean.parseBoolean(platform.b().get("down", String.class));
		
		if(this.downward ) {
			this.minPos = bounds.d + 35;
			this.bounds.set(bounds.c, bounds.d + 35, 140, 35);
			return;
		} else {
			this.tileCount = platform.b().get("tile_width", Integer.class).intValue();
			
			this.vertical = !platform.b().get("vertical", Boolean.class).booleanValue();
			
			int offset = Integer.parseInt(platform.b().get("offset", String.class));
			
			if(this.vertical) {
				this.minPos = bounds.c;
				this.maxPos = bounds.c + bounds.e - tileCount * game.worldLayer.k();
			} else {
				this.minPos = bounds.d - 35;
				this.maxPos = bounds.d + bounds.f - 35;
			}
			
			if(this.vertical ) {
				this.bounds.set(bounds.c + offset * game.worldLayer.k(), bounds.d + 35, tileCount * game.worldLayer.k(), 35);
			} else {
				this.bounds.set(bounds.c, minPos + game.worldLayer.l() * offset, tileCount * game.worldLayer.k(), 35);
			}
		}
		
		velocity = 0;
		stateTimer = -1;
	}
	
	private void stepBounds() {
		if(atEnd) {
			bounds.c += step;
			if(bounds.c >= maxPos) {
				bounds.c = maxPos;
				atEnd = false;
			}
		} else {
			bounds.c += step;
			if(bounds.c <= minPos) {
				bounds.c = minPos;
				atEnd = true;
			}
		}
	}
	
	private void updateMotion(float deltaTime) {
		Rectangle area = bounds;
		
		if(this.downward) {
			if(pushing && game.player.standing) {
				if(velocity > 0)
					velocity = 0;
				if(velocity > -2)
					velocity -= MathUtils.b(deltaTime * 15, 0, deltaTime);
				pushing = false;
			} else if(area.d < minPos) {
				if(velocity < 1)
					velocity += deltaTime * 2;
				if(game.player.isDead()) {
					velocity = 0;
					area.d = minPos;
				}
			} else if(area.d > minPos) {
				velocity = 0;
				area.d = minPos;
			}
			area.d += velocity * step;
		} else if(movingDown) {
			area.d += step;
			if(area.d >= maxPos) {
				area.d = maxPos;
				movingDown = false;
			}
		} else {
			area.d += step;
			if(area.d <= minPos) {
				area.d = minPos;
				movingDown = true;
			}
		}
	}
	
	private void resolvePlayerVertical() {
		if(Intersector.overlaps(bounds, game.player.bounds)) {
			if(game.player.bounds.d + game.player.bounds.f / 2 > bounds.d + bounds.f / 2) {
				game.player.bounds.d = bounds.d + bounds.f;
				if(movingDown) game.player.velocityY = 0;
				game.player.land();
			} else {
				game.player.bounds.d = bounds.d - game.player.bounds.a() - 1;
				if(game.player.velocityY > 0) {
					game.player.velocityY = 0;
					game.player.jumping = false;
					game.player.doubleJumping = false;
					game.player.jumpCount = 0;
				}
			}
		}
	}
	
	private void resolvePlayerSide() {
		if(Intersector.overlaps(bounds, game.player.bounds)) {
			boolean left = game.player.bounds.c + game.player.bounds.e / 2 > bounds.c + bounds.e / 2 ? false : true;
													
			if(left) {
				game.player.bounds.c = bounds.c - game.player.bounds.e;
			} else {
				game.player.bounds.c = bounds.c + bounds.e;
			}
		}
	}
	
	@Override public void init() {
		if(!downward) { // draw line for following paths
			float dist = Math.abs(maxPos - minPos);
			
			if(vertical) {
				Rectangle outerBounds = new Rectangle(minPos, bounds.d, dist, 70);
				
				if(!isOutsideLevel(outerBounds)) {
					batch.a(	assets.trackRegion,
							minPos + bounds.e / 2, bounds.d - 30, dist, 
							assets.regionHeight(assets.trackRegion));
					
					batch.a(	assets.trackEndRegion,
							minPos + bounds.e / 2 - assets.regionWidth(assets.trackEndRegion) + 10,
							bounds.d - 30,
							assets.regionWidth(assets.trackEndRegion),
							assets.regionHeight(assets.trackEndRegion));
					
					batch.a(	assets.trackEndRegion,
							maxPos + bounds.e / 2 + assets.regionWidth(assets.trackEndRegion) - 10,
							bounds.d - 30,
							-assets.regionWidth(assets.trackEndRegion),
							assets.regionHeight(assets.trackEndRegion));
				}
			} else {
				Rectangle outerBounds = new Rectangle(bounds.c, minPos, 70, dist);
				
				if(!isOutsideLevel(outerBounds)) {
					float rotatedWidth = dist / 2;
					
					float offset = 10;
					
					batch.a(	assets.trackRegion,
							bounds.c + bounds.e / 2 - rotatedWidth,
							minPos - bounds.f / 2 + rotatedWidth - offset,
							rotatedWidth,
							assets.regionHeight(assets.trackRegion) / 2,
							dist, assets.regionHeight(assets.trackRegion), 1, 1, 90);
					
					float h = assets.regionHeight(assets.trackEndRegion);
					float w = assets.regionWidth(assets.trackEndRegion);
					
					batch.a(	assets.trackEndRegion,
							bounds.c + bounds.e / 2 - w / 2,
							minPos - bounds.f / 2 - h / 2 - offset + 20,
							w / 2,
							h / 2,
							assets.regionWidth(assets.trackEndRegion),
							assets.regionHeight(assets.trackEndRegion),
							1, 1, 90);
					
					batch.a(	assets.trackEndRegion,
							bounds.c + bounds.e / 2 + w / 2,
							maxPos - bounds.f / 2 + h / 2 - offset - 20,
							w / 2,
							h / 2,
							assets.regionWidth(assets.trackEndRegion),
							-assets.regionHeight(assets.trackEndRegion),
							1, 1, -90);
				}
			}
		}
		
		if(isOutsideLevel(bounds))
			return;
		
		batch.a(1, 1, 1, 1);
		
		if(downward) {
			batch.a(frames[2], bounds.c, bounds.d - 35, assets.regionWidth(frames[2]), assets.regionHeight(frames[2]));
			batch.a(frames[3], bounds.c + game.worldLayer.k(), bounds.d - 35, assets.regionWidth(frames[3]), assets.regionHeight(frames[3]));	
			return;
		} else if(tileCount > 1) {
			for(int i = 0; i < tileCount; i++) {
				if(i == 0) {
					batch.a(	frames[0],
							bounds.c,
							bounds.d - 35,
							assets.regionWidth(frames[0]),
							assets.regionHeight(frames[0]));
				} else if(i < tileCount - 1) {
					batch.a(	frames[0],
							bounds.c + i * game.worldLayer.k(),
							bounds.d - 35,
							assets.regionWidth(frames[0]),
							assets.regionHeight(frames[0]));
				} else {
					batch.a(	frames[0],
							bounds.c + i * game.worldLayer.k(),
							bounds.d - 35,
							assets.regionWidth(frames[0]),
							assets.regionHeight(frames[0]));
				}
			}
		} else {
			batch.a(	frames[0],
					bounds.c,
					bounds.d - 35,
					assets.regionWidth(frames[0]),
					assets.regionHeight(frames[0]));
		}
		
		batch.a(	assets.platformCenterRegion,
				bounds.c + bounds.e / 2 - assets.regionWidth(assets.platformCenterRegion) / 2,
				bounds.d + bounds.f / 2 - assets.regionHeight(assets.platformCenterRegion) / 2,
				assets.regionWidth(assets.platformCenterRegion),
				assets.regionHeight(assets.platformCenterRegion));
	}
	
	@Override public void update(float deltaTime) {	
		if(this.downward) {
			step = (int) Math.min(18 * 15, MathUtils.e(this.speed * deltaTime));
			
			updateMotion(deltaTime);
			resolvePlayerVertical();
			return;
		}
		
		step = MathUtils.e(this.speed * deltaTime) * ((this.vertical && atEnd) || (!this.vertical && movingDown) ? 1 : -1);
		
		if(vertical) {
			stepBounds();
			resolvePlayerSide();
		} else {
			updateMotion(deltaTime);
			resolvePlayerVertical();
		}
		
		if(pushing) {
			game.player.bounds.c += step;
			
			if(step > 0) game.player.onPushedRight();
			else game.player.onPushedLeft();
			
			pushing = false;
		}
	}
}
