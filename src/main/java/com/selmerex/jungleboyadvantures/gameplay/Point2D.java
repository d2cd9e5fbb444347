/*
 * Mutable pair of float coordinates with plain getters and setters; both are zero until set.
 */
package com.selmerex.jungleboyadvantures.gameplay;

public class Point2D {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
