package com.selmerex.jungleboyadvantures.entities;

import java.util.ArrayList;

import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class RotatingPlatform extends Enemy {

    public com.badlogic.gdx.graphics.g2d.m[] sprites;
    public int tileWidth;
    public float radius;
    public float centerX;
    public float centerY;
    private float angularSpeed; // deg/sec
    public float startAngle;
    private boolean clockwise;
    public int childCount;

    public float angle;
    private com.badlogic.gdx.math.a_2 pivot;
    public ArrayList<Orbiter> children;

    public RotatingPlatform(LevelScreen ctx, com.badlogic.gdx.e.f props) {
        super(ctx);
        stateTimer = -1;
        sprites = camera.powerIcons;

        tileWidth = Integer.parseInt(props.b().a("tile_width", String.class));
        float width = camera.getWidth(sprites[0]) * tileWidth;
        float height = camera.getHeight(sprites[0]) / 2;

        com.badlogic.gdx.math.c bounds = ((com.badlogic.gdx.e.a.a_2) props).c();
        radius = bounds.c / 2;
        centerX = bounds.a + bounds.c / 2 - width / 2;
        centerY = bounds.b + bounds.d / 2 - height / 2;

        float speedPx = Float.parseFloat(props.b().a("speed", String.class));
        angularSpeed = (speedPx / bounds.a()) * 280f;

        startAngle = Float.parseFloat(props.b().a("start", String.class));

        clockwise = Boolean.parseBoolean(props.b().b("clockwise").toString());

        childCount = props.b().a("child", Integer.class);

        angle = 90;
        pivot = new com.badlogic.gdx.math.a_2();
        pivot.a(bounds.a + bounds.c / 2, bounds.b + bounds.d / 2, radius);

        children = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            children.add(new Orbiter(i, width, height));
        }
    }

    /**
     * Gets the position on the circular path for given angle.
     */
    private com.badlogic.gdx.math.n pointAt(float angleOffset) {
        double rad = (float) Math.toRadians(angle - startAngle + angleOffset);
        float x = (float) (Math.cos(rad) * radius + centerX);
        float y = (float) (Math.sin(rad) * radius + centerY);
        return new com.badlogic.gdx.math.n(x, y);
    }

    /**
     * Draws the chains, the blocks and the hub.
     */
    @Override
    public void init() {
        if (isOutsideLevelBounds(pivot)) {
            return;
        }

        float width = camera.getWidth(sprites[0]) * tileWidth;
        float height = camera.getHeight(sprites[0]) / 4;

        float px = centerX + width / 2;
        float py = centerY + height;

        for (Orbiter child : children) {
            child.drawLinks(px, py);
        }

        batch.a(camera.mapRegion35, px - camera.getWidth(camera.mapRegion35) / 2,
                py - camera.getHeight(camera.mapRegion35) / 2,
                camera.getWidth(camera.mapRegion35) / 2,
                camera.getHeight(camera.mapRegion35) / 2,
                camera.getWidth(camera.mapRegion35),
                camera.getHeight(camera.mapRegion35), 1, 1, angle);
    }

    @Override
    public void update(float deltaTime) {
        angle += deltaTime * angularSpeed * (clockwise ? -1 : 1);
        for (Orbiter orbiter : children) {
            orbiter.carryPlayer();
        }
    }

    public class Orbiter {
        public com.badlogic.gdx.math.m bounds;
        public float angleOffset;
        public boolean riding;

        Orbiter(int index, float width, float height) {
            bounds = new com.badlogic.gdx.math.m();
            bounds.a(centerX, centerY, width, height);
            angleOffset = index * (360 / childCount);
        }

        private void snapPlayerX() {

            if (!com.badlogic.gdx.math.e.a(bounds, game.player.bounds)) {
                return;
            }

            if (game.player.bounds.c + game.player.bounds.e / 2 < bounds.c +
                    bounds.e / 2) {
                game.player.bounds.c = bounds.c - game.player.bounds.e;
            } else {
                game.player.bounds.c = bounds.c + bounds.e;
            }
        }

        private void snapPlayerY() {

            if (!com.badlogic.gdx.math.e.a(bounds, game.player.bounds)) {
                return;
            }

            if (game.player.bounds.d + game.player.bounds.f / 2 > bounds.d +
                    bounds.f / 2) {
                game.player.bounds.d = bounds.d + bounds.f;
            } else {
                game.player.bounds.d = bounds.d - game.player.bounds.f;
            }
        }

        /**
         * Carries the player
         */
        public void carryPlayer() {

            float lastX = bounds.c;
            placeChild(this);

            if (riding) {
                float delta = bounds.c - lastX;
                game.player.velocityY = 0;
                game.player.bounds.c = game.player.bounds.c + delta;
                game.player.bounds.d = bounds.d + bounds.f;
                game.player.snapToSlideSurfaces();
                riding = false;
            }
        }

        public void setX(float x) {
            bounds.c = x;
            snapPlayerX();
        }

        public void setY(float y) {
            bounds.d = y;
            snapPlayerY();
        }

        /**
         * Draw the links
         */
        public void drawLinks(float px, float py) {
            int segments = (int) Math.ceil((radius - 40) / 70f);
            float linkRotation = angleOffset + angle - startAngle - 90;
            // rotate links with the platform
            for (int i = 0; i < segments; i++) {
                float offset = i * 70 + 50;
                batch.a(
                        camera.mapRegion34,
                        px - camera.getWidth(camera.mapRegion34) / 2,
                        py - camera.getHeight(camera.mapRegion34) / 2 + offset,
                        camera.getWidth(camera.mapRegion34) / 2,
                        camera.getHeight(camera.mapRegion34) / 2 - offset,
                        camera.getWidth(camera.mapRegion34),
                        camera.getHeight(camera.mapRegion34) + 2, 1,
                        1,
                        linkRotation
                );
            }
            // Blocks
            if (tileWidth > 1) {
                for (int i = 0; i < tileWidth; i++) {
                    if (i == 0) {
                        batch.a(sprites[0], bounds.c, bounds.d - 35, camera.getWidth(sprites[0]), camera.getHeight(sprites[0]));
                    } else if (i < tileWidth - 1) {
                        float offset = i * game.worldLayer.k();
                        batch.a(sprites[0], bounds.c + offset, bounds.d - 35, camera.getWidth(sprites[0]), camera.getHeight(sprites[0]));
                    } else {
                        float offset = i * game.worldLayer.k();
                        batch.a(sprites[0], bounds.c + offset, bounds.d - 35, camera.getWidth(sprites[0]), camera.getHeight(sprites[0]));
                    }
                }
            } else {
                batch.a(sprites[0], bounds.c, bounds.d - 35, camera.getWidth(sprites[0]), camera.getHeight(sprites[0]));
            }
            // Platform center
            batch.a(
                    camera.mapRegion36,
                    bounds.c + bounds.e / 2 - camera.getWidth(camera.mapRegion36) / 2,
                    bounds.d + bounds.f / 2 - camera.getHeight(camera.mapRegion36) / 2,
                    camera.getWidth(camera.mapRegion36),
                    camera.getHeight(camera.mapRegion36)
            );
        }
    }

    public void placeChild(Orbiter orbiter) {
        com.badlogic.gdx.math.n pos = pointAt(orbiter.angleOffset);
        orbiter.setX(pos.d);
        orbiter.setY(pos.e);
    }
}
