package com.selmerex.jungleboyadvantures.gameplay;

import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class SpeechBubble extends Enemy {
    public float bubbleX;
    public float bubbleY;
    public float alpha=0;
    public com.badlogic.gdx.math.m bounds = new com.badlogic.gdx.math.m();
    boolean flipped;
    GameAssets assets;
    String text;
    private float timer;
    
    public SpeechBubble(LevelScreen level, com.badlogic.gdx.e.f obj) {
        super(level);
        this.assets = level.levelLoader;
        this.text = obj.b().b("text").toString();
        
        com.badlogic.gdx.math.m area = ((com.badlogic.gdx.e.a.d) obj).c();
        bounds.a(area.c, area.d, area.e, area.f);
        
        timer = -10;
    }

    @Override
    public void init() {
        batch.a(1f, 1f, 1f, alpha);
        batch.a(assets.alertPlayer, bubbleX, bubbleY, 
                assets.regionWidth(assets.alertPlayer)*(flipped ? -1 : 1),
                assets.regionHeight(assets.alertPlayer));
        
        assets.textFont.a(1, 1, 1, alpha);
        game.app.drawFittedText(batch, assets.textFont, text,
                bubbleX+10-(flipped ? assets.regionWidth(assets.alertPlayer) : 0),
                bubbleY+assets.regionHeight(assets.alertPlayer)*0.6f, 
                assets.regionWidth(assets.alertPlayer)-20, 1, true, 
                assets.regionHeight(assets.alertPlayer)-20, 0.4f);
        assets.textFont.a(1, 1, 1, 1);
    }
    
    @Override
    public void update(float delta) {
        if(timer > -1) {
            timer -= delta;
        
            if(timer <= 0.4f)
                alpha -= delta/0.4f;
                
            if(timer <= 0.0f)
                timer=0;
                
            if(alpha < 0)
                alpha = 0;
            
            com.badlogic.gdx.math.m rect = game.player.bounds;
            flipped = game.player.skeleton.g();
            bubbleX = rect.c + rect.e/2 + (flipped ? 200 : -200);
            bubbleY = rect.d + rect.f + 20;
            
            if(timer < 0)
                alive = false;   
        }
    }
    
    public void restart() {
        if(timer <= -10) {
            alpha = 0.8f;
            timer = 4;
        }
    }
}
