/*
 * A text bubble built from a rectangle map object that, once triggered, follows the player and
 * fades out, then retires itself through the inherited alive flag. show arms it a single time,
 * update places it beside and above the player each frame while armed, and draw paints the
 * possibly mirrored image with fitted text at that spot.
 */
package com.selmerex.jungleboyadvantures.gameplay;

import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class SpeechBubble extends Enemy {
    public float bubbleX;
    public float bubbleY;
    public float alpha=0;
    public com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle();
    boolean flipped;
    String text;
    private float timer;
    
    public SpeechBubble(LevelScreen level, com.badlogic.gdx.maps.MapObject obj) {
        super(level);
        // The map object needs a text property and must be a RectangleMapObject, or construction
        // fails.
        this.text = obj.getProperties().get("text").toString();
        
        com.badlogic.gdx.math.Rectangle area = ((com.badlogic.gdx.maps.objects.RectangleMapObject) obj).getRectangle();
        bounds.set(area.x, area.y, area.width, area.height);
        
        // -10 marks a bubble that was never shown; update ignores it and show only accepts this
        // value.
        timer = -10;
    }

    @Override
    public void draw() {
        batch.setColor(1f, 1f, 1f, alpha);
        // A negative width mirrors the image so it extends left from bubbleX when the player is
        // flipped; the text x is shifted back by one image width to match.
        batch.draw(assets.alertPlayer, bubbleX, bubbleY, 
                assets.regionWidth(assets.alertPlayer)*(flipped ? -1 : 1),
                assets.regionHeight(assets.alertPlayer));
        
        assets.textFont.setColor(1, 1, 1, alpha);
        level.game.drawFittedText(batch, assets.textFont, text,
                bubbleX+10-(flipped ? assets.regionWidth(assets.alertPlayer) : 0),
                bubbleY+assets.regionHeight(assets.alertPlayer)*0.6f, 
                assets.regionWidth(assets.alertPlayer)-20, com.badlogic.gdx.utils.Align.center, true, 
                assets.regionHeight(assets.alertPlayer)-20, 0.4f);
        assets.textFont.setColor(1, 1, 1, 1);
    }
    
    @Override
    public void update(float delta) {
        // Armed for 4 seconds: alpha stays at 0.8 until 0.4 seconds remain, then drops 2.5 per
        // second and hits 0 about 0.32 seconds later; when timer reaches 0 the bubble sets alive
        // false.
        if(timer > -1) {
            timer -= delta;
        
            if(timer <= 0.4f)
                alpha -= delta/0.4f;
                
            if(timer <= 0.0f)
                timer=0;
                
            if(alpha < 0)
                alpha = 0;
            
            com.badlogic.gdx.math.Rectangle rect = level.player.bounds;
            flipped = level.player.skeleton.getFlipX();
            // The bubble sits 200 units from the player's centre, to the right when the skeleton
            // is flipped and to the left otherwise, 20 units above the player's top.
            bubbleX = rect.x + rect.width/2 + (flipped ? 200 : -200);
            bubbleY = rect.y + rect.height + 20;
            
            if(timer <= 0)
                alive = false;   
        }
    }
    
    public void show() {
        // Only the first call has effect, since update moves timer off -10 for good.
        if(timer <= -10) {
            alpha = 0.8f;
            timer = 4;
        }
    }
}
