/*
 * Acts as a one-shot map trigger. When the player's bounds overlap the rectangle from a map
 * object, it activates each Patroller in the level whose id matches the object's target property.
 * It runs as a Behaviour polled through update every frame and disables itself after firing.
 */
package com.selmerex.jungleboyadvantures.gameplay;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Behaviour;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.entities.Patroller;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class TriggerAction extends Behaviour {

    private LevelScreen level;
    private int targetId;

    public Rectangle bounds = new Rectangle();

    public TriggerAction(LevelScreen level, MapObject mapObject) {
        super(level);
        this.level = level;

        // The object must carry a "target" property holding an integer string, or parseInt throws.
        targetId = Integer.parseInt(mapObject.getProperties().get("target", String.class));

        // The cast requires a rectangle map object. Its values are copied into this trigger's own
        // rectangle.
        Rectangle bounds = ((RectangleMapObject) mapObject).getRectangle();
        this.bounds.set(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    @Override
    public void update(float correctedDelta) {
        if (bounds.overlaps(level.player.bounds)) trigger();
    }

    public void trigger() {
        if (enabled) {
            for (Enemy actor : level.actors) {
                if (actor instanceof Patroller) {
                    Patroller patroller = (Patroller) actor;

                    if (patroller.hasId(targetId)) {
                        patroller.activate();
                    }
                }
            }

            // Disabled even when no patroller matched, so the trigger fires only once per life.
            enabled = false;
        }
    }
}
