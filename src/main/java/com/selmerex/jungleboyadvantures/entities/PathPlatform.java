/*
 * Platform that follows a Tiled polyline, moving only on updates where riding has been set and
 * carrying the player with it. advanceWaypoint builds each segment's start, target, length and
 * unit direction from the flat vertex array, and followPath steps along that segment and moves on
 * to the next one on arrival. It halts at the last point, and when the player dies or can no
 * longer act after a ride, resetPath puts it back on the first point.
 */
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
	
	private TextureRegion[] frames = assets.platformFrames;
	
	private boolean started, moving;
	
	/**
	 * Flat x,y pairs, so point k sits at indices 2k and 2k+1.
	 */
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
	
	public PathPlatform(LevelScreen level, MapObject platform) {
		super(level);
		
		float w = assets.regionWidth(frames[0]);
		float h = assets.regionHeight(frames[0]) / 2;
		
		this.waypoints = ((PolylineMapObject)platform).getPolyline().getTransformedVertices();
		
		bounds.setSize(w, h);
		
		resetPath();
	}

	/**
	 * Gets the distance between two points
	 */
	private float distance(float x1, float y1, float x2, float y2) {
		return (float)Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
	}

	/**
	 * Gets the angle between two points
	 * @return Angle, in degrees.
	 */
	private float segmentAngle(float x1, float y1, float x2, float y2) {
		float angle = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
		// Maps atan2's range to [0, 360): a segment heading straight down, at -90, becomes 270.
		return angle >= 0 ? angle : angle + 360;
	}
	
	private void resetPath() {
		this.waypointIndex = 0;
		
		// Centres the box on the first point before advanceWaypoint reads that centre as the first
		// segment's start.
		bounds.setPosition(	this.waypoints[waypointIndex] - bounds.width / 2,
				this.waypoints[waypointIndex + 1] - bounds.height / 2);
		
		this.advanceWaypoint();
		this.started = false;
	}
	
	private void setY(float y) {
		this.bounds.y = y;
		this.snapPlayerY();
	}

	private void setX(float x) {
		this.bounds.x = x;
		this.snapPlayerX();
	}
	
	/**
	 * With 4 points (8 floats) the index goes 0, 2, 4, 6 and then 6 + 2 - 8 = 0; moving is set
	 * again only when the new index is not 0, so the platform halts at the last point.
	 */
	private void advanceWaypoint() {
		// wrap around to the start once the last point is reached
		waypointIndex += waypointIndex >= waypoints.length - 2 ? 2 - waypoints.length : 2;
		
		segStartX = bounds.x + bounds.width / 2;
		segStartY = bounds.y + bounds.height / 2;
		
		segTargetX = this.waypoints[waypointIndex];
		segTargetY = this.waypoints[waypointIndex + 1];
		segmentLength = (float) Math.sqrt(Math.pow(segTargetX - segStartX, 2) + Math.pow(segTargetY - segStartY, 2));

		// Unit direction; the segment start is the box's current centre, not the previous
		// waypoint.
		dirX = (segTargetX - segStartX) / segmentLength;
		dirY = (segTargetY - segStartY) / segmentLength;
		
		if(waypointIndex != 0) {
			moving = true;
		}
	}
	
	private void followPath() {
		if(!moving) return;
		
		Vector2 next = this.nextPosition();
		
		setX(next.x);
		setY(next.y);
		
		// Distance travelled from the segment start; reaching the segment length snaps the box
		// onto the target, so overshoot does not carry into the next segment.
		double distance = Math.sqrt(Math.pow(bounds.x + bounds.width / 2 - segStartX, 2) + Math.pow(bounds.y + bounds.height / 2 - segStartY, 2));
		
		if(distance >= segmentLength) {
			setX(segTargetX - bounds.width / 2);
			setY(segTargetY - bounds.height / 2);
			
			moving = false;
			
			this.advanceWaypoint();
		}
	}
	
	private Vector2 nextPosition() {
		// Moves a fixed 80 * 0.02 = 1.6 units per call, independent of deltaTime.
		return new Vector2(this.bounds.x + dirX * 80 * speed , this.bounds.y + dirY * 80 * speed);
	}
	
	private void snapPlayerY() {
		if(!Intersector.overlaps(bounds, level.player.bounds))
			return;
		
		if(level.player.bounds.y + level.player.bounds.height / 2 > bounds.y + bounds.height / 2)
			level.player.bounds.y = bounds.y + bounds.height;
		else level.player.bounds.y = bounds.y - level.player.bounds.height;
	}
	
	private void snapPlayerX() {
		if(!Intersector.overlaps(bounds, level.player.bounds))
			return;
		
		if(level.player.bounds.x + level.player.bounds.width / 2 < bounds.x + bounds.width / 2)
			level.player.bounds.x = bounds.x - level.player.bounds.width;
		else level.player.bounds.x = bounds.x + bounds.width;
	}
	
	@Override public void draw() {
		
		// Draws one line piece per consecutive pair of points, centred on the segment midpoint and
		// rotated about its centre by the segment angle.
		for(int i = 0; i < this.waypoints.length - 2; i += 2) {
			int segEndX = i + 2 >= this.waypoints.length ? 0 : i + 2;
			int segEndY = i + 2 >= this.waypoints.length ? 1 : i + 3;
			
			float length = distance(waypoints[i], waypoints[i + 1], waypoints[segEndX], waypoints[segEndY]);
			
			float width = length / 2;
			float h = assets.regionHeight(assets.pathLine) / 2;
			
			batch.draw(	assets.pathLine,
					(waypoints[i] + waypoints[segEndX]) / 2 - width,
					(waypoints[i + 1] + waypoints[segEndY]) / 2 - assets.regionHeight(assets.pathLine) / 1.5f, width, h, length,
					assets.regionHeight(assets.pathLine), 1, 1,
					segmentAngle(waypoints[i], waypoints[i + 1], waypoints[segEndX], waypoints[segEndY]));
		}
		
		// draw both ends of the path
		float w, h;
		w = assets.regionWidth(assets.pathEnd);
		h = assets.regionHeight(assets.pathEnd);
		
		// The start cap takes the first segment's angle and the end cap, mirrored by its negative
		// width, takes the last one's, so at least two points are needed.
		batch.draw(	assets.pathEnd,
				waypoints[0] - w / 2 - 20, waypoints[1] - h / 1.5f,
				w / 2 + 20, h / 2, w, h, 1, 1,
				segmentAngle(waypoints[0], waypoints[1], waypoints[2], waypoints[3]));
		int end = this.waypoints.length - 2;
		
		batch.draw(	assets.pathEnd,
				waypoints[end] + w / 2 + 20, waypoints[end + 1] - h / 1.5f,
				-w / 2 - 20, h / 2, -w, h, 1, 1,
				segmentAngle(waypoints[end - 2], waypoints[end - 1], waypoints[end], waypoints[end + 1]));
		
		if(isOutsideView(bounds))
			return;
		
		batch.draw(	frames[1],
				bounds.x,
				bounds.y - 35,
				assets.regionWidth(frames[1]),
				assets.regionHeight(frames[1]));
		
		batch.draw(	assets.platformCenter,
				bounds.x + bounds.width / 2 - assets.regionWidth(assets.platformCenter) / 2,
				bounds.y + bounds.height / 2 - assets.regionHeight(assets.platformCenter) / 2,
				assets.regionWidth(assets.platformCenter),
				assets.regionHeight(assets.platformCenter));
	}
	
	@Override public void update(float deltaTime) {
		// Remembered so the player can be moved by the same horizontal shift the platform makes.
		float initialX = bounds.x;
		
		if(riding) {
			this.followPath();
			this.started = true;
			
			float deltaX = bounds.x - initialX;
			
			level.player.velocityY = 0;
			level.player.bounds.x += deltaX;
			level.player.bounds.y = this.bounds.y + this.bounds.height;
			level.player.resolvePathPlatforms();
			
			// riding must be set again before the next update for the platform to keep moving.
			riding = false;
		} else {
			// When not ridden, the platform stays put and only pushes an overlapping player out.
			snapPlayerX();
			this.snapPlayerY();
		}
		
		if(!started)
			return;
		
		// resetPath clears started, so a reset happens only once until the next ride.
		if(!level.player.isAlive() || !level.player.canAct())
			this.resetPath();
	}
}
