package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

/**
 * Moves along the given set of coordinates in Tiled.
 *
 */
public class PathPlatform extends Enemy {
	public Rectangle bounds = new Rectangle();
	
	private TextureRegion[] frames = assets.powerIcons;
	
	private boolean started, moving;
	
	private float[] waypoints;
	private int waypointIndex;
	public boolean riding;
	private float speed = 0.02f;
	private float dirX;
	private float dirY;
	private float segStartX;
	private float segStartY;
	private float segTargetX;
	private float segTargetY;
	private float segmentLength;
	
	public PathPlatform(LevelScreen game, MapObject platform) {
		super(game);
		
		float w = assets.regionWidth(frames[0]);
		float h = assets.regionHeight(frames[0]) / 2;
		
		this.waypoints = ((PolylineMapObject)platform).c().a();
		
		bounds.b(w, h);
		
		resetPath();
	}

	/**
	 * Gets the distance between two points
	 */
	private float segmentLength(float x1, float y1, float x2, float y2) {
		return (float)Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
	}

	/**
	 * Gets the angle between two points
	 * @return Angle, in degrees.
	 */
	private float segmentAngle(float x1, float y1, float x2, float y2) {
		float angle = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
		return angle >= 0 ? angle : angle + 360;
	}
	
	private void resetPath() {
		this.waypointIndex = 0;
		
		Rectangle plm = this.bounds;
		
		plm.a(	this.waypoints[waypointIndex] - plm.e / 2,
				this.waypoints[waypointIndex + 1] - plm.f / 2);
		
		this.advanceWaypoint();
		this.started = false;
	}
	
	private void setPlayerY(float y) {
		this.bounds.d = y;
		this.snapPlayerY();
	}

	private void setPlayerX(float x) {
		this.bounds.c = x;
		this.snapPlayerX();
	}
	
	private void advanceWaypoint() {
		// wrap around to the start once the last point is reached
		waypointIndex += waypointIndex >= waypoints.length - 2 ? 2 - waypoints.length : 2;
		
		segStartX = bounds.c + bounds.e / 2;
		segStartY = bounds.d + bounds.f / 2;
		
		segTargetX = this.waypoints[waypointIndex];
		segTargetY = this.waypoints[waypointIndex + 1];
		segmentLength = (float) Math.sqrt(Math.pow(segTargetX - segStartX, 2) + Math.pow(segTargetY - segStartY, 2));

		dirX = (segTargetX - segStartX) / segmentLength;
		dirY = (segTargetY - segStartY) / segmentLength;
		
		if(waypointIndex != 0) {
			moving = true;
		}
	}
	
	private void followPath() {
		if(!moving) return;
		
		Vector2 plm = this.nextPosition();
		
		setPlayerX(plm.d);
		setPlayerY(plm.e);
		
		Rectangle rect = this.bounds;
		double distance = Math.sqrt(Math.pow(rect.c + rect.e / 2 - segStartX, 2) + Math.pow(rect.d + rect.f / 2 - segStartY, 2));
		
		if(distance >= segmentLength) {
			setPlayerX(segTargetX - rect.e / 2);
			setPlayerY(segTargetY - rect.f / 2);
			
			moving = false;
			
			this.advanceWaypoint();
		}
	}
	
	private Vector2 nextPosition() {
		return new Vector2(this.bounds.c + dirX * 80 * speed , this.bounds.d + dirY * 80 * speed);
	}
	
	private void snapPlayerY() {
		if(!Intersector.overlaps(bounds, game.player.bounds))
			return;
		
		if(game.player.bounds.d + game.player.bounds.f / 2 > bounds.d + bounds.f / 2)
			game.player.bounds.d = bounds.d + bounds.f;
		else game.player.bounds.d = bounds.d - game.player.bounds.f;
	}
	
	private void snapPlayerX() {
		if(!Intersector.overlaps(bounds, game.player.bounds))
			return;
		
		if(game.player.bounds.c + game.player.bounds.e / 2 < bounds.c + bounds.e / 2)
			game.player.bounds.c = bounds.c - game.player.bounds.e;
		else game.player.bounds.c = bounds.c + bounds.e;
	}
	
	@Override public void init() {
		
		for(int i = 0; i < this.waypoints.length - 2; i += 2) {
			int segEndX = i + 2 >= this.waypoints.length ? 0 : i + 2;
			int segEndY = i + 2 >= this.waypoints.length ? 1 : i + 3;
			
			float length = segmentLength(waypoints[i], waypoints[i + 1], waypoints[segEndX], waypoints[segEndY]) + 0;
			
			float width = length / 2;
			float h = assets.regionHeight(assets.trackRegion) / 2;
			
			batch.a(	assets.trackRegion,
					(waypoints[i] + waypoints[segEndX]) / 2 - width,
					(waypoints[i + 1] + waypoints[segEndY]) / 2 - assets.regionHeight(assets.trackRegion) / 1.5f, width, h, length,
					assets.regionHeight(assets.trackRegion), 1, 1,
					segmentAngle(waypoints[i], waypoints[i + 1], waypoints[segEndX], waypoints[segEndY]));
		}
		
		// draw both ends of the path
		float w, h;
		w = assets.regionWidth(assets.trackEndRegion);
		h = assets.regionHeight(assets.trackEndRegion);
		
		batch.a(	assets.trackEndRegion,
				waypoints[0] - w / 2 - 20, waypoints[1] - h / 1.5f,
				w / 2 + 20, h / 2, w, h, 1, 1,
				segmentAngle(waypoints[0], waypoints[1], waypoints[2], waypoints[3]));
		int end = this.waypoints.length - 2;
		
		batch.a(	assets.trackEndRegion,
				waypoints[end] + w / 2 + 20, waypoints[end + 1] - h / 1.5f,
				-w / 2 - 20, h / 2, -w, h, 1, 1,
				segmentAngle(waypoints[end - 2], waypoints[end - 1], waypoints[end], waypoints[end + 1]));
		
		if(isOutsideLevel(bounds))
			return;
		
		batch.a(	frames[1],
				bounds.c,
				bounds.d - 35,
				assets.regionWidth(frames[1]),
				assets.regionHeight(frames[1]));
		
		batch.a(	assets.platformCenterRegion,
				bounds.c + bounds.e / 2 - assets.regionWidth(assets.platformCenterRegion) / 2,
				bounds.d + bounds.f / 2 - assets.regionHeight(assets.platformCenterRegion) / 2,
				assets.regionWidth(assets.platformCenterRegion),
				assets.regionHeight(assets.platformCenterRegion));
	}
	
	@Override public void update(float deltaTime) {
		float initialX = bounds.c;
		
		if(riding) {
			this.followPath();
			this.started = true;
			
			float deltaX = bounds.c - initialX;
			
			game.player.velocityY = 0;
			game.player.bounds.c += deltaX;
			game.player.bounds.d = this.bounds.d + this.bounds.f;
			game.player.snapToPlatform();
			
			riding = false;
		} else {
			snapPlayerX();
			this.snapPlayerY();
		}
		
		if(!started)
			return;
		
		if(game.player.isDead() || !game.player.isActive())
			this.resetPath();
	}
}
