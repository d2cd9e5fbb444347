package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

/**
 * Moves the player into the specified direction
 *
 */
public class DirectionalTrigger extends Enemy {
	private float pushX, pushY;
	private int targetId, sourceId;
	public boolean carrying;
	
	public DirectionalTrigger(LevelScreen game, MapObject trigger) {
		super(game);
		
		Rectangle bounds = ((RectangleMapObject)trigger).c();
		
		this.area.set(bounds.c, bounds.d, 140, 140);
		
		String direction = trigger.b().get("type", String.class);
		
		this.targetId = Integer.parseInt(trigger.b().get("target", String.class));
		sourceId = trigger.b().get("id", Integer.class).intValue();
		
		switch(direction) {
		case "left": direction.hashCode();
			break;
		case "right": pushX = 1;
			break;
		case "up": pushY = 1;
			break;
		case "down": direction.hashCode();
			break;
		}
	}
	
	private Vector2 findTarget() {
		for(Object actor : game.actors) {
			if(actor instanceof DirectionalTrigger) {
				DirectionalTrigger trigger = (DirectionalTrigger) actor;
				if(trigger.getSourceId() == targetId) {
					Rectangle area = trigger.area;
					return new Vector2(area.c + area.e / 2, area.d + area.f / 2);
				}
			}
		}
		return null;
	}
	
	public boolean isEngaged() {
		return engaged;
	}
	
	public boolean engaged;
	
	Rectangle area = new Rectangle();
	
	public void engage() {
		engaged = true;
	}
	
	@Override public void init() {
	}
	
	@Override public void update(float deltaTime) {
		if(engaged) {
			if(carrying) {
				Vector2 plm = new Vector2(game.player.getPosition());
				plm.a(new Vector2(area.c + area.e / 2, area.d + area.f / 2), deltaTime * 3);
				game.player.setPosition(plm.d, plm.e);
			}
			
			if(Math.abs(game.player.getPosition().e - (area.d + area.f / 2)) < 20) {
				carrying = false;
				game.player.teleportTarget = findTarget();
				
				game.cameraController.setState(5);
			}
			
			if(!Intersector.overlaps(game.player.bounds, area)) engaged = false;
			
		} else if(game.player.drifting && Intersector.overlaps(game.player.bounds, area)) {
			Vector2 plm = new Vector2(game.player.getPosition());
			plm.d += pushX * 3;
			plm.e += pushY * 3;
			game.player.setPosition(plm.d, plm.e);
			carrying = true;
		} else if(carrying) {
			carrying = false;
			game.player.drifting = false;
		}
	}

	public int getSourceId() {
		return sourceId;
	}
}
