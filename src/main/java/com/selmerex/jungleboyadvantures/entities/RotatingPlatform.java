/*
 * A hub that swings evenly spaced platform blocks around a circular path defined by an ellipse map
 * object. It draws chains from the hub to each block and carries a player who rides them. Each
 * update advances the shared angle. Then every Orbiter moves itself to its path point through
 * placeChild and pointAt, pushes the player out of its rectangle first along x and then along y,
 * and shifts a riding player with it. Orbiter reads the outer angle, radius, centre and sizes
 * directly, so all blocks stay in step with one rotation value.
 */
package com.selmerex.jungleboyadvantures.entities;

import java.util.ArrayList;

import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class RotatingPlatform extends Enemy {

    public com.badlogic.gdx.graphics.g2d.TextureRegion[] sprites;
    public int tileWidth;
    public float radius;
    public float centerX;
    public float centerY;
    /**
     * Derived in the constructor from the map's speed property, given in pixels per second.
     */
    private float angularSpeed; // deg/sec
    public float startAngle;
    private boolean clockwise;
    public int childCount;

    /**
     * Current rotation in degrees. It starts at 90, and pointAt, the hub sprite and the chain
     * links all rotate by it.
     */
    public float angle;
    private com.badlogic.gdx.math.Circle pivot;
    public ArrayList<Orbiter> children;

    public RotatingPlatform(LevelScreen level, com.badlogic.gdx.maps.MapObject props) {
        super(level);
        drawLayer = -1;
        sprites = assets.platformFrames;

        tileWidth = Integer.parseInt(props.getProperties().get("tile_width", String.class));
        // width covers tile_width copies of the block sprite; height is half the sprite's height
        // and serves as the collision height of each block.
        float width = assets.regionWidth(sprites[0]) * tileWidth;
        float height = assets.regionHeight(sprites[0]) / 2;

        com.badlogic.gdx.math.Ellipse bounds = ((com.badlogic.gdx.maps.objects.EllipseMapObject) props).getEllipse();
        radius = bounds.width / 2;
        // centerX and centerY are the ellipse centre shifted down and left by half a block, so a
        // block placed at a path point has its middle on the circle.
        centerX = bounds.x + bounds.width / 2 - width / 2;
        centerY = bounds.y + bounds.height / 2 - height / 2;

        float speedPx = Float.parseFloat(props.getProperties().get("speed", String.class));
        // Converts linear speed to degrees per second. For a 400-wide circle the circumference is
        // about 1257, so a speed of 100 gives roughly 28.6 degrees per second.
        angularSpeed = (speedPx / bounds.circumference()) * 360f;

        startAngle = Float.parseFloat(props.getProperties().get("start", String.class));

        // Calling toString lets the clockwise property be stored either as a boolean or as a
        // string.
        clockwise = Boolean.parseBoolean(props.getProperties().get("clockwise").toString());

        // The child property must be an integer; a missing value throws when it is unboxed to int.
        childCount = props.getProperties().get("child", Integer.class);

        // With angle 90 and a start of 90, the first block begins at 0 degrees, directly right of
        // the centre.
        angle = 90;
        pivot = new com.badlogic.gdx.math.Circle();
        // pivot is used only for the off-screen test in draw.
        pivot.set(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, radius);

        children = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            children.add(new Orbiter(i, width, height));
        }
    }

    /**
     * Gets the position on the circular path for given angle.
     */
    private com.badlogic.gdx.math.Vector2 pointAt(float angleOffset) {
        // Degrees counter-clockwise from the positive x axis: the current angle, minus startAngle,
        // plus the block's offset.
        double rad = (float) Math.toRadians(angle - startAngle + angleOffset);
        float x = (float) (Math.cos(rad) * radius + centerX);
        float y = (float) (Math.sin(rad) * radius + centerY);
        return new com.badlogic.gdx.math.Vector2(x, y);
    }

    /**
     * Draws the chains, the blocks and the hub.
     */
    @Override
    public void draw() {
        if (isOutsideView(pivot)) {
            return;
        }

        float width = assets.regionWidth(sprites[0]) * tileWidth;
        float height = assets.regionHeight(sprites[0]) / 4;

        // px and py recover the ellipse centre. centerX + width / 2 undoes the x shift, and
        // because height here is a quarter of the sprite height, centerY + height undoes the y
        // shift made in the constructor.
        float px = centerX + width / 2;
        float py = centerY + height;

        // Chains and blocks are drawn before the hub, so the hub appears on top.
        for (Orbiter child : children) {
            child.drawLinks(px, py);
        }

        batch.draw(assets.pivotRegion, px - assets.regionWidth(assets.pivotRegion) / 2,
                py - assets.regionHeight(assets.pivotRegion) / 2,
                assets.regionWidth(assets.pivotRegion) / 2,
                assets.regionHeight(assets.pivotRegion) / 2,
                assets.regionWidth(assets.pivotRegion),
                assets.regionHeight(assets.pivotRegion), 1, 1, angle);
    }

    @Override
    public void update(float deltaTime) {
        // Clockwise rotation lowers the angle. Blocks are repositioned after the angle changes, in
        // list order.
        angle += deltaTime * angularSpeed * (clockwise ? -1 : 1);
        for (Orbiter orbiter : children) {
            orbiter.carryPlayer();
        }
    }

    public class Orbiter {
        public com.badlogic.gdx.math.Rectangle bounds;
        public float angleOffset;
        public boolean riding;

        Orbiter(int index, float width, float height) {
            bounds = new com.badlogic.gdx.math.Rectangle();
            bounds.set(centerX, centerY, width, height);
            // Offsets divide the circle evenly, for example 0, 120 and 240 degrees for three
            // blocks.
            angleOffset = index * (360f / childCount);
        }

        private void snapPlayerX() {

            if (!com.badlogic.gdx.math.Intersector.overlaps(bounds, level.player.bounds)) {
                return;
            }

            // The player is pushed to the side of the block that its centre is on. For a player
            // centred at x 100 beside a block centred at 120, the player's right edge ends at the
            // block's left edge.
            if (level.player.bounds.x + level.player.bounds.width / 2 < bounds.x +
                    bounds.width / 2) {
                level.player.bounds.x = bounds.x - level.player.bounds.width;
            } else {
                level.player.bounds.x = bounds.x + bounds.width;
            }
        }

        private void snapPlayerY() {

            if (!com.badlogic.gdx.math.Intersector.overlaps(bounds, level.player.bounds)) {
                return;
            }

            // Vertically, the player is placed on top when its centre is above the block's centre,
            // and below the block otherwise.
            if (level.player.bounds.y + level.player.bounds.height / 2 > bounds.y +
                    bounds.height / 2) {
                level.player.bounds.y = bounds.y + bounds.height;
            } else {
                level.player.bounds.y = bounds.y - level.player.bounds.height;
            }
        }

        /**
         * Carries the player
         */
        public void carryPlayer() {

            // lastX is read before placeChild so that the block's horizontal movement this update
            // can be passed on to the rider.
            float lastX = bounds.x;
            placeChild(this);

            // riding is cleared after the carry, so it must be set again before the next update
            // for the player to keep moving with the block. Vertical movement is handled by
            // putting the player back onto the block's top.
            if (riding) {
                float delta = bounds.x - lastX;
                level.player.velocityY = 0;
                level.player.bounds.x = level.player.bounds.x + delta;
                level.player.bounds.y = bounds.y + bounds.height;
                level.player.resolveOrbiters();
                riding = false;
            }
        }

        public void setX(float x) {
            // x is applied and resolved before y, so the horizontal push uses the block's previous
            // y position.
            bounds.x = x;
            snapPlayerX();
        }

        public void setY(float y) {
            bounds.y = y;
            snapPlayerY();
        }

        /**
         * Draw the links
         */
        public void drawLinks(float px, float py) {
            // The link count covers the radius minus 40 in 70-pixel steps; a radius of 200 gives
            // ceil(160 / 70) = 3 links.
            int segments = (int) Math.ceil((radius - 40) / 70f);
            // Links are stacked upward from the hub, so 90 is subtracted to turn them from
            // vertical to the block's angle on the path.
            float linkRotation = angleOffset + angle - startAngle - 90;
            // rotate links with the platform
            for (int i = 0; i < segments; i++) {
                // Each link is drawn offset pixels above the hub, with its origin pulled back down
                // by the same amount, so it rotates around the hub centre.
                float offset = i * 70 + 50;
                batch.draw(
                        assets.chainLink,
                        px - assets.regionWidth(assets.chainLink) / 2,
                        py - assets.regionHeight(assets.chainLink) / 2 + offset,
                        assets.regionWidth(assets.chainLink) / 2,
                        assets.regionHeight(assets.chainLink) / 2 - offset,
                        assets.regionWidth(assets.chainLink),
                        assets.regionHeight(assets.chainLink) + 2, 1,
                        1,
                        linkRotation
                );
            }
            // Blocks
            if (tileWidth > 1) {
                // Block sprites are drawn 35 pixels below the collision box, one per tile, spaced
                // by the map's tile width.
                for (int i = 0; i < tileWidth; i++) {
                    if (i == 0) {
                        batch.draw(sprites[0], bounds.x, bounds.y - 35, assets.regionWidth(sprites[0]), assets.regionHeight(sprites[0]));
                    } else if (i < tileWidth - 1) {
                        float offset = i * level.worldLayer.getTileWidth();
                        batch.draw(sprites[0], bounds.x + offset, bounds.y - 35, assets.regionWidth(sprites[0]), assets.regionHeight(sprites[0]));
                    } else {
                        float offset = i * level.worldLayer.getTileWidth();
                        batch.draw(sprites[0], bounds.x + offset, bounds.y - 35, assets.regionWidth(sprites[0]), assets.regionHeight(sprites[0]));
                    }
                }
            } else {
                batch.draw(sprites[0], bounds.x, bounds.y - 35, assets.regionWidth(sprites[0]), assets.regionHeight(sprites[0]));
            }
            // Platform center
            batch.draw(
                    assets.platformCenter,
                    bounds.x + bounds.width / 2 - assets.regionWidth(assets.platformCenter) / 2,
                    bounds.y + bounds.height / 2 - assets.regionHeight(assets.platformCenter) / 2,
                    assets.regionWidth(assets.platformCenter),
                    assets.regionHeight(assets.platformCenter)
            );
        }
    }

    /**
     * Moves the orbiter to its point on the path, setting x and then y so that each axis pushes
     * the player out separately.
     */
    public void placeChild(Orbiter orbiter) {
        com.badlogic.gdx.math.Vector2 pos = pointAt(orbiter.angleOffset);
        orbiter.setX(pos.x);
        orbiter.setY(pos.y);
    }
}
