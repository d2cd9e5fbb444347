/*
 * Pipe-style trigger that pushes a riding player through a 140x140 area in its map direction and,
 * once engaged, pulls the player to the area's centre and hands them off to a paired trigger.
 * Pairing works by id: each trigger's target property names another trigger's id, and findTarget
 * returns that trigger's area centre as the player's pipeTarget. engage() switches update from the
 * push branch to the pull branch, and leaving the area switches it back.
 */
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
	
	public DirectionalTrigger(LevelScreen level, MapObject trigger) {
		super(level);
		
		Rectangle bounds = ((RectangleMapObject)trigger).getRectangle();
		
		// The area is always 140x140 from the map rectangle's corner, whatever the rectangle's
		// size.
		this.area.set(bounds.x, bounds.y, 140, 140);
		
		String direction = trigger.getProperties().get("type", String.class);
		
		this.targetId = Integer.parseInt(trigger.getProperties().get("target", String.class));
		sourceId = trigger.getProperties().get("id", Integer.class).intValue();
		
		// An unlisted type leaves both push components at zero; a null type makes the switch throw
		// NullPointerException.
		switch(direction) {
		case "left": pushX = -1;
			break;
		case "right": pushX = 1;
			break;
		case "up": pushY = 1;
			break;
		case "down": pushY = -1;
			break;
		}
	}
	
	private Vector2 findTarget() {
		// The first trigger whose id matches wins; the result is null when none does.
		for(Enemy actor : level.actors) {
			if(actor instanceof DirectionalTrigger) {
				DirectionalTrigger trigger = (DirectionalTrigger) actor;
				if(trigger.getSourceId() == targetId) {
					Rectangle area = trigger.area;
					return new Vector2(area.x + area.width / 2, area.y + area.height / 2);
				}
			}
		}
		return null;
	}
	
	public boolean isEngaged() {
		return engaged;
	}
	
	public boolean engaged;
	
	public Rectangle area = new Rectangle();
	
	public void engage() {
		engaged = true;
	}
	
	@Override public void draw() {
	}
	
	@Override public void update(float deltaTime) {
		if(engaged) {
			if(carrying) {
				Vector2 playerCenter = new Vector2(level.player.getCenter());
				// Closes a deltaTime*3 share of the gap each update, which is 5% at 1/60 s.
				playerCenter.lerp(new Vector2(area.x + area.width / 2, area.y + area.height / 2), deltaTime * 3);
				level.player.setCenter(playerCenter.x, playerCenter.y);
			}
			
			if(Math.abs(level.player.getCenter().y - (area.y + area.height / 2)) < 20) {
				carrying = false;
				level.player.pipeTarget = findTarget();
				
				level.fadeEffect.startFade(5);
			}
			
			if(!Intersector.overlaps(level.player.bounds, area)) engaged = false;
			
		} else if(level.player.riding && Intersector.overlaps(level.player.bounds, area)) {
			Vector2 playerCenter = new Vector2(level.player.getCenter());
			// Pushes 3 units per update, not scaled by deltaTime.
			playerCenter.x += pushX * 3;
			playerCenter.y += pushY * 3;
			level.player.setCenter(playerCenter.x, playerCenter.y);
			carrying = true;
		} else if(carrying) {
			carrying = false;
			level.player.riding = false;
		}
	}

	public int getSourceId() {
		return sourceId;
	}
}
