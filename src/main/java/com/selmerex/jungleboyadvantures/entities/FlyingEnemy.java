package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Flyer;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

/**
 * An enemy animated with a skeleton
 *
 */
public class FlyingEnemy extends Flyer {
	com.a.a.b animation;
	
	float height = 65;
	float width	= 35;
	
	public FlyingEnemy(LevelScreen game, MapObject r) {
		super(game);
		
		Rectangle bounds = ((RectangleMapObject)r).c();
		
		setTarget(new com.a.a.n(assets.sharkSkeleton));
		
		animator.c();
		animation = new com.a.a.b(new com.a.a.c(assets.sharkSkeleton));
		animation.a(0, "move", true);
		animator.a(bounds.c + game.worldLayer.k() / 2);
		animator.b(bounds.d);
		
		floorY = bounds.d;
		wobbleTime = bounds.d + bounds.f;
		this.bounds.set(bounds.c + game.worldLayer.k() / 2 - width / 2, bounds.d, width, height);
		
		float totalHeight = wobbleTime - floorY;
		hovering = true;
		stateTimer = -1;
		resetSpeed = (float) Math.sqrt(totalHeight * 60f);
	}

	private void deactivateIfOffscreen() {
		if(fallSpeed > 0) {
			this.angle = 90;
		} else {
			this.angle = -90;
		}
	}

	@Override public void init() {
		if(isOutOfBounds()) return;
		
		animator.a("root").a(angle);
		animator.a(bounds.c + width / 2);
		animator.b(bounds.d + height / 2);
		animation.a(animator);
		
		animator.b();
		game.renderer.skeletonRenderer.a(batch, animator);
	}
	
	@Override public void update(float deltaTime) {	
		super.update(deltaTime);
		
		if(isFrozen() || attacking)
			return;
		
		animation.a(deltaTime);
		
		fallToFloor();
		
		hover();
		
		deactivateIfOffscreen();
	}
	
	@Override public void launch(float target_x, float target_y) {
		super.launch(target_x, target_y);
		game.addScore(bounds.c + bounds.e / 2, bounds.d + bounds.f / 2, 50);
		game.playSound(assets.enemyThrowSound, 1);
	}
}
