/*
 * Eases an orthographic camera toward a target each update, snaps its position to whole pixels,
 * clamps it inside bounds, then eases a second 800 by 480 camera toward it. Call setBounds and
 * snapTo before update. setTarget only moves the goal, and each update covers 6.5 percent of the
 * remaining distance.
 */
package com.selmerex.jungleboyadvantures.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

public class SmoothCamera {
	
	private float boundLeft;
	private float boundRight;
	private float pixelOffsetX;
	private float pixelOffsetY;

	private OrthographicCamera camera;
	private OrthographicCamera pixelCamera;
	Vector2 position = new Vector2();
	Vector2 targetPosition = new Vector2();
	Vector2 zoom = new Vector2();
	Vector2 zoomTarget = new Vector2();
	
	/** Position of the camera visualizer */
	Vector2 leadPosition = new Vector2();
	
	/** Bounds for the camera rectangle */
	private float boundTop;
	private float boundBottom;

	private float lastX;
	private float lastY;
	
	private float velocityX;
	private float velocityY;
	
	public SmoothCamera(OrthographicCamera camera) {
		this.camera = camera;
		this.pixelCamera = new OrthographicCamera();
		pixelCamera.setToOrtho(false, 800, 480);
		// Fraction of the screen that goes past a whole multiple of 800 by 480: a 1920 wide screen
		// gives 320 / 800 = 0.4, which is subtracted from rounded positions.
		pixelOffsetX = Gdx.graphics.getWidth() % 800f / 800f;
		pixelOffsetY = Gdx.graphics.getHeight() % 480f / 480f;
	}
	
	public OrthographicCamera getCamera() {
		return camera;
	}
	
	public void snapTo(float x, float y, float zoom) {
		camera.position.x = x;
		this.lastX = x;
		
		camera.position.y = y;
		this.lastY = y;
		
		// Resets velocity and every eased position so the next update starts with no motion.
		velocityX = velocityY = 0;
		
		pixelCamera.position.set(camera.position.x, camera.position.y, 0);
		leadPosition.set(pixelCamera.position.x, pixelCamera.position.y);

		targetPosition.x = 
				position.x = 
						x;
		
		targetPosition.y = 
				position.y = 
						y;
		
		zoomTarget.x = 
				this.zoom.x = 
						zoom;
	}
	
	
	public void setBounds(float left, float right, float bottom, float top) {
		this.boundLeft = left;
		this.boundRight = right;
		this.boundBottom = bottom;
		this.boundTop = top;
	}
	
	public void updatePixelCamera() {
		// Movement of the world camera since the previous call, read back through getVelocityX.
		velocityX = camera.position.x - lastX;
		velocityY = camera.position.y - lastY;
		this.lastX = camera.position.x;
		this.lastY = camera.position.y;
		
		float lag = 0.8f;
		
		// How far the visualizer lerps to camera position
		leadPosition.x += (camera.position.x - leadPosition.x) * lag;
		leadPosition.y += (camera.position.y - leadPosition.y) * lag;
		
		// Truncating to int keeps the pixel camera on whole units before the offset is subtracted.
		pixelCamera.position.x = (int)leadPosition.x-pixelOffsetX;
		pixelCamera.position.y = (int)leadPosition.y-pixelOffsetY;
		
		pixelCamera.update();
		
	}
	
	public void setTarget(float x, float y, float zoom) {
		targetPosition.x = x;
		targetPosition.y = y;
		zoomTarget.x = zoom;
	}
	
	public float getVelocityX() {
		return velocityX;
	}
	
	public void update() {
		// For a target 100 units away, the first call moves 6.5 units and leaves 93.5.
		position.lerp(targetPosition, 0.065f);
		zoom.lerp(zoomTarget, 0.065f);
		
		// Semi-stable movement
		camera.position.x = (int)position.x-pixelOffsetX;
		camera.position.y = (int)position.y-pixelOffsetY;
		
		// Clamping runs before updatePixelCamera so the velocity and lead position follow the
		// clamped position.
		clampToBounds();
		
		updatePixelCamera();
		
		camera.update();
	}
	
	public void clampToBounds() {
		// Half the visible extent in world units, scaled by camera.zoom.
		float halfWidth = camera.viewportWidth / 2 * camera.zoom;
		float halfHeight = camera.viewportHeight / 2 * camera.zoom;
		
		camera.position.x = com.badlogic.gdx.math.MathUtils.clamp(camera.position.x, (boundLeft+halfWidth)-pixelOffsetX+1, boundRight-halfWidth-pixelOffsetX);
		camera.position.y = com.badlogic.gdx.math.MathUtils.clamp(camera.position.y, (boundBottom+halfHeight)-pixelOffsetY+1, boundTop-halfHeight-pixelOffsetY);
	     
	}
	
}
