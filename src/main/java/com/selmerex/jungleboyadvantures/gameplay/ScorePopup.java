/*
 * Floating text that rises at 100 units per second and fades out over the last 0.4 seconds of its
 * lifetime, drawn centred with the shared main font.
 */
package com.selmerex.jungleboyadvantures.gameplay;

import com.selmerex.jungleboyadvantures.Game;

public class ScorePopup {  
    public float alpha = 1;
    public float posX;
    public float posY;
    Game game;
    GameAssets assets;
    String text;
    private float elapsed;
    private float lifetime;
    
    public ScorePopup(Game game, float x, float y, String text, float lifetime) {        
        this.game = game;
        this.assets = game.assets;
        this.text = text;
        this.posX = x;
        this.posY = y;
        this.lifetime = lifetime;
    }
    
    
    /**
     * Sets the font scale and alpha for this popup and restores opaque white afterwards, but
     * leaves the 0.5 scale in place; the text is centred in a 400 wide box around posX.
     */
    public void draw() {
        assets.mainFont.getData().setScale(0.5f);
        assets.mainFont.setColor(1, 1, 1, alpha);
        assets.mainFont.draw(game.batch, text, posX-200, posY, 400, com.badlogic.gdx.utils.Align.center, true);
        
        assets.mainFont.setColor(1, 1, 1, 1);
    }
    
    /**
     * lifetime counts down to the stop point; with lifetime 1 the text rises about 100 units, and
     * from 0.4 left alpha falls by 1/0.4 per second, reaching 0 as lifetime runs out and clamped
     * there.
     */
    public void update(float delta) {
        if(lifetime > elapsed) {
            lifetime -= delta;
            posY += 100*delta;
            
            if(lifetime <= 0.4f)
                alpha -= delta/0.4f;
            
            if(lifetime <= elapsed)
                lifetime = 0;
            
            if(alpha < 0)
                alpha = 0;
        }
    }
}
