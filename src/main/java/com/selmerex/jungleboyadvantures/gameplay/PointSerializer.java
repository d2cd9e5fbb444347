/*
 * Lets the tween engine animate a Point2D by copying its x and y into the first two buffer slots
 * and back, ignoring the tween type.
 */
package com.selmerex.jungleboyadvantures.gameplay;

import aurelienribon.tweenengine.TweenAccessor;

public class PointSerializer implements TweenAccessor<Point2D> {
    @Override
    public int getValues(Point2D object, int tweenType, float[] buffer) {
        buffer[0] = object.getX();
        buffer[1] = object.getY();

        return 2;
    }

    @Override
    public void setValues(Point2D object, int tweenType, float[] buffer) {
        object.setX(buffer[0]);
        object.setY(buffer[1]);
    }
}
