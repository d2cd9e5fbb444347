/*
 * Pickup that pops up from its spawn point, falls and slides along the tile map, and is collected
 * when its circle touches the player. update first calls collect, then either applies gravity,
 * floor and wall collision or, once homing is set, flies straight at the player. Uncollected items
 * blink after 3 seconds and vanish after 5. A collected item applies its effect once, then shows
 * five particles that fade out before removal; draw picks the sprite or the particles from the
 * collected flag.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.MathUtils;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.gameplay.TileMapQuery;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Collectible extends Enemy {
	private com.badlogic.gdx.math.Circle position = new com.badlogic.gdx.math.Circle();
	private float velocityY;
	private float elapsed;
	private boolean collected;
	private float collectedTime;
	private int itemType;
	private int itemId;
	private boolean homing;
	private TileMapQuery tileMap;
	private float fade;
	private float wobblePhase;
	private float scale;
	private float riseOffset;
	private float alpha;
	private float alphaTarget;
	float speed;
	private boolean movingRight;
	private com.badlogic.gdx.utils.Array<Particle> particles = new com.badlogic.gdx.utils.Array<Particle>();
	float deltaTime;
	
	Collectible(LevelScreen level, float x, float y, int type, int id, boolean homing){
		super(level);
		tileMap = level.tileGrid;
		velocityY = 200;
		itemType = type;
		itemId = id;
		drawLayer = -1;
		this.homing = homing;
		fade = 1f;
		// Circle of radius 30, raised 30 above the given point; riseOffset also draws it 50 lower
		// at first and slides it up.
		position.set(x, y+30, 30);
		speed = 50;
		movingRight = level.game.random.nextBoolean();
		alpha = 1;
		riseOffset = -50;
	}
	
	@Override
	public void draw() {
	    if(!isOutsideView(position)){
	        if(!collected){
	        	batch.setColor(1f, 1f, 1f, alpha);
	        	float width = assets.regionWidth(assets.mapFrames[itemType]);
	        	float height = assets.regionHeight(assets.mapFrames[itemType]);
	        	
		        batch.draw(assets.mapFrames[itemType], position.x-(width/2), position.y-(height/2)+riseOffset, width/2, height/2, width, height, scale, scale, 0);
			} else {
				for(Particle particle : particles){
					particle.draw(batch, assets.mapFrames[itemType]);
	            }
			}
	    }
	}

	@Override
	public void update(float dT) {
		deltaTime = dT;
		
		collect();

		// velocityY starts at 200 and only decreases, so an item created with homing skips this
		// branch from its first frame.
		if(!homing || velocityY>200){
			position.y+=velocityY*dT;
			// Gravity of 1000 units per second squared, so the initial 200 upward speed is gone
			// after 0.2 seconds.
			velocityY-=40f*dT*25f;
			
			if(velocityY<=0){
				// floor only zeroes velocityY when a blocked tile is below; otherwise the item
				// keeps falling.
				floor();
				drawLayer = 0;
			}
			
			if(level.player.hasMagnet()){
			    // The homing branch takes over from the next update.
			    homing = true;
			} else if(movingRight){
				// Horizontal drift of 75 units per second, reversed by the wall checks.
				position.x+=speed*dT*1.5f;
				wallRight();
			} else {
				position.x-=speed*dT*1.5f;
				wallLeft();
			}
			
			elapsed+=dT;
			if(elapsed > 3){
				blink();
				
				if(elapsed > 5){
				    alive = false;
				}
			}
		} else {
		    drawLayer = 0;
            // Homing speed grows by 1 per second and is multiplied by 10, so flight starts at 500
            // units per second toward the player's center.
            speed+=dT;
            float vel_angle = MathUtils.atan2(level.player.bounds.y+level.player.bounds.height/2-position.y, level.player.bounds.x+level.player.bounds.width/2-position.x);
            position.x += MathUtils.cos(vel_angle) * dT * 10f * speed;
            position.y += MathUtils.sin(vel_angle) * dT * 10f * speed;
		}
		
		wobblePhase +=dT*650f;
        // Pulses between 80 and 100, then rounds and scales to 0.80 to 1.00 in steps of 0.01.
        scale = (MathUtils.sinDeg(wobblePhase)*10f)+90f;
        scale = MathUtils.round(scale)*0.01f;
        
        if(riseOffset<0){
        	// Moves 4 per frame regardless of frame time, so the 50-unit rise takes 13 frames.
        	riseOffset+=4;
        	if(riseOffset>=0){
        		riseOffset = 0;
        	}
        }
	}
	
	/**
	 * Fade alpha out and then in.
	 */
	private void blink(){
		// alphaTarget starts at 0, so the first swing fades out; each direction takes 0.2 seconds
		// at 5 per second.
		if(alpha<alphaTarget){
			alpha+=deltaTime*5;
		
			if(alpha>=alphaTarget){
				alpha = alphaTarget;
				alphaTarget = 0;
			}
		} else if(alpha>alphaTarget){
			alpha-=deltaTime*5;
		
			if(alpha<=alphaTarget){
				alpha = alphaTarget;
				alphaTarget = 1;
			}
		}
	}
	
	private void floor(){
		int tileY = tileMap.toTileY(position.y - position.radius);
        
        // Probes the center and both sides (inset by 1) of the circle's lowest point; on a hit the
        // circle rests on top of that tile, e.g. row 3 with 32-high tiles gives y = 96 + 32 + 30 =
        // 158.
        if (tileMap.hasPropertyAt(position.x, position.y - position.radius, "blocked")
                || tileMap.hasPropertyAt(
                        position.x - position.radius + 1f,
                        position.y - position.radius, "blocked")
                || tileMap.hasPropertyAt(position.x + position.radius - 1f,
                        position.y - position.radius, "blocked")) {
            position.y = (tileY * level.worldLayer.getTileHeight())
                    + level.worldLayer.getTileHeight() + position.radius;
            velocityY = 0;
        }
	}
	
	private void wallLeft(){
		if (tileMap.hasPropertyAt(position.x - position.radius, position.y,
                "blocked") || tileMap.hasPropertyAt(
                position.x - position.radius, position.y - position.radius,
                "blocked")) {
            // Pushes the circle to the right edge of the blocked tile and turns it around.
            position.x =
                    ((tileMap.toTileX(position.x - position.radius) + 1)
                            * level.worldLayer.getTileWidth()) + position.radius;
            movingRight = true;
        }
	}
	
	private void wallRight(){
		if (tileMap.hasPropertyAt(position.x + position.radius, position.y,
                "blocked") || tileMap.hasPropertyAt(
                position.x + position.radius, position.y - position.radius,
                "blocked")) {
            // Places the circle against the left edge of the blocked tile before reversing.
            position.x =
                    ((tileMap.toTileX(position.x + position.radius))
                            * level.worldLayer.getTileWidth())
                            - position.radius;
            movingRight = false;
        }
	}
	
	private void collect(){
	    if(!isOutsideView(position)){
	        // The collected flag makes the reward run once, even if the player stays overlapping.
	        if(com.badlogic.gdx.math.Intersector.overlaps(position, level.player.bounds) && !collected){
	            for(int i = 0 ; i != 5; i++){
	                particles.add(new Particle(position));
	            }
	            collected = true;
	            
	            switch(itemType){
	                case 1:
	                    level.playSound(assets.axeSound, 1.0f);
	                    level.player.collectPickup(1, false);
	                    break;
	                case 2:
	                    level.playSound(assets.lifeSound, 1.0f);
	                    level.player.lives+=1;
	                    level.addFloatingText(level.player.bounds.x, level.player.bounds.y, "1 Life");
	                    break;
	                case 6:
	                    level.playSound(assets.powerTakeSound, 1.0f);
	                    level.player.collectItem(3);
	                    break;
	                case 7:
	                    level.playSound(assets.powerTakeSound, 1.0f);
	                    level.player.collectItem(2);
	                    break;
	                case 8:
	                    level.playSound(assets.powerTakeSound, 1.0f);
	                    level.player.collectItem(4);
	                    break;
	                case 17:
	                    level.playSound(assets.powerTakeSound, 1.0f);
	                    level.player.collectItem(5);
	                    break;
	                default:
	                    level.playSound(assets.coinSound, 1.0f);
	                    // Coin worth comes from the tile's "worth" property, and parseInt throws
	                    // if it is not an integer string; the bonus rate is added on top, e.g.
	                    // worth 10 at rate 0.5 scores 15.
	                    int worth = Integer.parseInt(assets.dataMap.getTileSets().getTile(itemId).getProperties().get("worth",String.class));
	                    level.addScore(
	                        position.x,
	                        position.y, worth + (int)(worth*level.game.menu.coinBonusRates[level.game.menu.itemUnlocks[5]]));
	            }
	        }
	        
	        if(collected){
	            // Only advances while the item is in view; after 0.3 seconds fade drops by 3 per
	            // second, so removal comes about 0.63 seconds after pickup.
	            collectedTime+=deltaTime;
	            
	            if(collectedTime>0.3f){
	                fade-=deltaTime*3f;
	                if(fade<0){
	                    fade = 0;
	                    particles.clear();
	                    alive = false;
	                }
	            }
	            
	            for(Particle particle : particles){
	                particle.drift(deltaTime, fade);
	            }
	        }
	    }
	}

}
