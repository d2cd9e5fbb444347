/*
 * Runs a full-screen fade to black and back, and signals a listener at the darkest point. Each
 * frame the owner calls advance(delta), which moves alpha toward its target, and then draw, which
 * paints a black region over an 800x480 view at that alpha. Once startFade raises the target and
 * alpha reaches 1, the effect holds for holdTime, passes the stored id to the listener, and fades
 * back to 0. The listener must be set before alpha first reaches 1.
 */
package com.selmerex.jungleboyadvantures.gameplay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selmerex.jungleboyadvantures.Game;
import com.selmerex.jungleboyadvantures.callbacks.SelectionListener;

public class FadeEffect {

    int effectId;
    float alpha;
    float delta;
    float elapsed;
    float targetAlpha;
    float holdTime = 0f;
    SelectionListener listener;
    float timeScale = 1f;

    SpriteBatch batch;
    GameAssets assets;

    Game game;

    public FadeEffect(Game game) {
        this.game = game;
        batch = game.batch;
        assets = game.assets;
    }

    /**
     * Alpha moves by delta*timeScale per call and is clamped onto the target, so the exact 1f test
     * below can succeed. With delta 0.25 and timeScale 1, alpha goes 0.25, 0.5, 0.75, 1.0.
     */
    public void update() {
        if (alpha < targetAlpha) {
            alpha+=(delta*timeScale);
            if (alpha >= targetAlpha) {
                alpha = targetAlpha;
            }
        } else if (alpha > targetAlpha) {
            alpha-=(delta*timeScale);
            if (alpha <= targetAlpha) {
                alpha = targetAlpha;
            }
        }

        // Hold time counts unscaled delta, starting on the frame alpha reaches 1. With holdTime
        // 0.5 and delta 0.25, the listener fires on the second frame at full alpha. Then the
        // target drops to 0, so the next update starts fading out.
        if (alpha == 1f) {
            elapsed += delta;
            if (elapsed >= holdTime) {
                listener.select(effectId);
                targetAlpha = 0f;
                elapsed = 0f;
            }
        }
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    public void startFade(int nextState) {
        effectId = nextState;
        targetAlpha = 1f;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void draw() {
        if (alpha > 0f) {
            // The projection is reset on every draw, so the overlay covers the fixed 800x480 view
            // whatever projection the batch had.
            batch.getProjectionMatrix().setToOrtho2D(0f, 0f, 800f, 480f);
            batch.begin();
            batch.setColor(1f, 1f, 1f, alpha);
            batch.draw(assets.blackRegion, 0f, 0f, 800f, 480f);
            batch.end();
        }
    }

    public void setHoldTime(float time) {
        this.holdTime = time;
    }

    public void advance(float delta) {
        this.delta = delta;
        update();
    }
}
