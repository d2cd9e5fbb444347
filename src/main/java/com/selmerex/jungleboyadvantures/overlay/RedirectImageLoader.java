/*
 * Looks for a local PNG named after the platform's promotion name and, if it exists, turns it into
 * a texture region for the owning overlay. Loading enables the owner and dispose disables it, so
 * the overlay can only show while a texture exists.
 */
package com.selmerex.jungleboyadvantures.overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.Net;
import com.selmerex.jungleboyadvantures.Game;
import com.selmerex.jungleboyadvantures.gameplay.Entity;

// Loads the image shown by the redirect overlay
public class RedirectImageLoader extends Entity {
  Net.HttpRequest request = new Net.HttpRequest() {
  };
  Texture texture;
  TextureRegion region;
  FadingOverlay owner;
  String imageName;

  public RedirectImageLoader(Game game, FadingOverlay owner) {
    super(game);
    this.owner = owner;
    // Runs during construction, so the owner can be enabled before its image field is assigned.
    init();
  }


  public com.badlogic.gdx.files.FileHandle getFile(String path) {
    return Gdx.files.local(path);
  }

  public void init() {
    imageName = platform.promotionName();
    reloadImage();
  }

  public void loadTexture(Pixmap data) {
    texture = new Texture(data);
    data.dispose();
    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    // Only the 400 by 256 area at the image's top-left corner is used.
    region = new TextureRegion(texture, 0, 0, 400, 256);
    owner.setEnabled(true);
  }
	
	public void dispose() {
		if (texture != null) {
			owner.setEnabled(false);
			texture.dispose();
		}
	}

  public void reloadImage() {
    com.badlogic.gdx.files.FileHandle file = getFile("bin/redirect/" + imageName + "_image.png");
    // Without the file nothing loads, and the owner is not enabled here.
    if (file.exists() && imageName != null) {
      loadTexture(new Pixmap(file));
    }
  }

}
