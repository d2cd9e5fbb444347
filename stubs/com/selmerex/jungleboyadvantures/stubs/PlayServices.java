/*
 * Stand-in for the Android services the game reaches through its platform bridge, none of which
 * can be had on the desktop: the Play Store (rate page, promoted app), the ad network (rewarded
 * videos, result-screen ads, banner), Facebook, sharing, local notifications and the promotion
 * server. No video ad is ever ready and a request for one fails; every other request is only
 * recorded. The promotion is the one whose image lies in bin/redirect/.
 */
package com.selmerex.jungleboyadvantures.stubs;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.selmerex.jungleboyadvantures.Game;

public class PlayServices {
	public List<String> requests = new ArrayList<String>();

	public void request(String what) {
		requests.add(what);
		Gdx.app.log("PlayServices", what);
	}

	public boolean isVideoAdReady() {
		return false;
	}

	public void showVideoAd(Game.AdListener listener) {
		request("video ad");
		listener.onAdFailed();
	}

	public String promotionName() {
		FileHandle[] images = Gdx.files.local("bin/redirect").list("_image.png");
		return images.length > 0 ? images[0].name().replace("_image.png", "") : null;
	}
}
