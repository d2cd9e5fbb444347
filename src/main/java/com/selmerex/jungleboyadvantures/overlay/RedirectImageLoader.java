package com.selmerex.jungleboyadvantures.overlay;

import com.badlogic.gdx.g_2;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.m;
import com.selmerex.jungleboyadvantures.Game;
import com.selmerex.jungleboyadvantures.gameplay.Entity;

// Loads the image shown by the redirect overlay
public class RedirectImageLoader extends Entity {
  m.a_2 listener = new m.a_2() {
  };
  Texture texture;
  TextureRegion region;
  FadingOverlay owner;
  String imageName;

  public RedirectImageLoader(Game game, FadingOverlay owner) {
    super(game);
    this.owner = owner;
    init();
  }


  public com.badlogic.gdx.c.a_2 getFile(String path) {
    return g_2.e.c(path);
  }

  public void init() {
  }

  public void loadTexture(k data) {
    texture = new Texture(data);
    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    region = new TextureRegion(texture, 0, 0, 400, 256);
    owner.setEnabled(true);
  }
	
	public void dispose() {
		if (texture != null) {
			owner.setEnabled(false);
			texture.d();
		}
	}

  public void reloadImage() {
    com.badlogic.gdx.c.a_2 file = getFile("bin/redirect/" + imageName + "_image.png");
    if (file.d() && imageName != null) {
      loadTexture(l.a(file));
    }
  }

}
