package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.base.Walker;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Patroller extends Walker {

	private boolean active;
	private com.badlogic.gdx.g.a.b.f idleAnimation = new com.badlogic.gdx.g.a.b.f(Assets.wallRegions[0]);

	private com.badlogic.gdx.g.a.b.f walkAnimation;

	private float speed;

	private int id;

	private float pulseDirection;

	private float pulse;

	private float updatePulse()
	{
		if (pulseDirection < 1) {
			pulse -= deltaTime * 3;
			if (pulse < 0) {
				pulse = 0;
				pulseDirection = 1;
			}
		} else {
			pulse += deltaTime * 3;
			if (pulse > 1) {
				pulse = 1;
				pulseDirection = 0;
			}
		}
		return pulse;
	}

	public Patroller(LevelScreen level, com.badlogic.gdx.e.f tiledObject) {
		super(level);

		id = tiledObject.b().a("id", Integer.class);
		speed = Float.parseFloat(tiledObject.b().a("speed", String.class));
		facingRight = tiledObject.b().a("moveright", Boolean.class);

		Rectangle b = ((com.badlogic.gdx.e.a.d)tiledObject).c();
		bounds.set(b.x, b.y, b.width, b.height);
		
		walkAnimation = new com.badlogic.gdx.g.a.b.f(facingRight ? Assets.wallEdgeRegions[2] : Assets.wallEdgeRegions[3]);
	}
	
	private float horizontalDistance(Rectangle ma, Rectangle mb) {
		float top = Math.abs(ma.x + ma.width/2 - (mb.x + mb.width/2));
		return top;
	}
	
	private void deactivateIfOffscreen() {
		if (isOutOfBounds()) return;
		
		if (Intersector.overlaps(bounds, game.player.bounds)) {
			game.player.hurtLethal(speed);
		}
	}

	// whether it has moved past the far side of the view
	private boolean chasePlayer() {
		return (facingRight && bounds.x > game.physics.a().a.a + game.physics.a().j / 2 + 200
				|| !facingRight && bounds.x + bounds.width < game.physics.a().a.a - game.physics.a().j / 2 - 200);
	}

	
	@Override
	public void init() {
		if (!active) return;
		
		if (isOutOfBounds()) {
			com.badlogic.gdx.graphics.j view = game.physics.a();
			
			batch.a(1, 1, 1, updatePulse());
			batch.a(
					Assets.warningRegion, 
					(facingRight ? view.a.a - view.j / 2 + 50 : view.a.a + view.j / 2 - 50) - Assets.width(Assets.warningRegion)/2,
					Math.min(view.a.b + view.k / 2 - 50, Math.max(view.a.b - view.k / 2 + 50, bounds.y + bounds.height/2)) - Assets.height(Assets.warningRegion)/2,
					Assets.width(Assets.warningRegion), 
					Assets.height(Assets.warningRegion));
			
			batch.a(1, 1, 1, 1);
		} else {
			idleAnimation.a(batch, bounds.x, bounds.y, bounds.width, bounds.height);
			
			walkAnimation.a(batch, 
					facingRight ? bounds.x + bounds.width : bounds.x - 70, 
					bounds.y, 
					70, 
					bounds.height);
		}
		
		alive = !chasePlayer();

		if (!alive || game.player.riding || game.player.bouncing || game.levelComplete) {
			alive = false;
			game.setLoopingSound(Assets.sirenSound, 1, false);
		}
	}

	@Override
	public void update(float delta) {
		this.deltaTime = delta;
		
		if (active) {
			stepX = speed * delta * (facingRight ? 1 : -1);
			bounds.x += stepX;

			deactivateIfOffscreen();
			
			game.setShake(1, Math.min(100, Math.max(30, 200 - horizontalDistance(bounds, game.player.bounds))));
		}
	}

	@Override
	public void startKnockback(float startX, float damage) {
	}

	public boolean hasId(int sirenId) {
		return id == sirenId;
	}

	public void applyKnockback() {
		active = true;
		
		game.setLoopingSound(Assets.sirenSound, 1, true);
	}
}
