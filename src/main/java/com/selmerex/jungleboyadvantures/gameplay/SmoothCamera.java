package com.selmerex.jungleboyadvantures.gameplay;

import com.badlogic.gdx.g_2;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.math.n;

public class SmoothCamera {
	
	private float boundLeft;
	private float boundRight;
	private float pixelOffsetX;
	private float pixelOffsetY;

	private j camera;
	private j pixelCamera;
	n position = new n();
	n targetPosition = new n();
	n zoom = new n();
	n zoomTarget = new n();
	
	/** Position of the camera visualizer */
	n leadPosition = new n();
	
	/** Bounds for the camera rectangle */
	private float boundTop;
	private float boundBottom;

	private float lastX;
	private float lastY;
	
	private float velocityX;
	private float velocityY;
	
	public SmoothCamera(j camera) {
		this.camera = camera;
		this.pixelCamera = new j();
		pixelCamera.a(false, 800, 480);
		pixelOffsetX = g_2.b.b() % 800f / 800f;
		pixelOffsetY = g_2.b.c() % 480f / 480f;
	}
	
	public j getCamera() {
		return camera;
	}
	
	public void snapTo(float x, float y, float zoom) {
		camera.a.a = x;
		this.lastX = x;
		
		camera.a.b = y;
		this.lastY = y;
		
		velocityX = velocityY = 0;
		
		pixelCamera.a.a(camera.a.a, camera.a.b, 0);
		leadPosition.a(pixelCamera.a.a, pixelCamera.a.b);

		targetPosition.d = 
				position.d = 
						x;
		
		targetPosition.e = 
				position.e = 
						y;
		
		zoomTarget.d = 
				this.zoom.d = 
						camera.m;
	}
	
	
	public void setBounds(float left, float right, float bottom, float top) {
		this.boundLeft = left;
		this.boundRight = right;
		this.boundBottom = bottom;
		this.boundTop = top;
	}
	
	public void updatePixelCamera() {
		velocityX = camera.a.a - lastX;
		velocityY = camera.a.b - lastY;
		this.lastX = camera.a.a;
		this.lastY = camera.a.b;
		
		float lag = 0.8f;
		
		// How far the visualizer lerps to camera position
		leadPosition.d += velocityX * lag;
		leadPosition.e += velocityY * lag;
		
		pixelCamera.a.a = (int)leadPosition.d-pixelOffsetX;
		pixelCamera.a.b = (int)leadPosition.e-pixelOffsetY;
		
		pixelCamera.a();
		
	}
	
	public void setTarget(float x, float y, float scale) {
		targetPosition.d = x;
		targetPosition.e = y;
		zoomTarget.d = scale;
	}
	
	public float getVelocityX() {
		return velocityX;
	}
	
	public void update() {
		position.a(targetPosition, 0.065f);
		zoom.a(zoomTarget, 0.065f);
		
		// Semi-stable movement
		camera.a.a = (int)position.d-pixelOffsetX;
		camera.a.b = (int)position.e-pixelOffsetY;
		
		clampToBounds();
		
		updatePixelCamera();
		
		camera.a();
	}
	
	public void clampToBounds() {
		float f1 = camera.j / 2 * camera.m;
		float f2 = camera.k / 2 * camera.m;
		
		camera.a.a = com.badlogic.gdx.math.f.a(camera.a.a, (boundLeft+f1)-pixelOffsetX+1, boundRight-f1-pixelOffsetX);
		camera.a.b = com.badlogic.gdx.math.f.a(camera.a.b, (boundBottom+f2)-pixelOffsetY+1, boundTop-f2-pixelOffsetY);
	     
	}
	
}
