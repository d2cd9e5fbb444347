/*
 * Declares the callbacks that game code can invoke without knowing who implements them, covering
 * sound and music settings, menu and overlay visibility, pause and level queries, progress saving,
 * sharing, notifications and video ads.
 */
package com.selmerex.jungleboyadvantures.callbacks;

public interface GameCallbacks {
	/**
	 * Sets both flags in one call, alongside the separate single-flag setters below.
	 */
	public void setSoundAndMusic(boolean sound, boolean music);
	public void showMessage(String message);
	public void setSoundEnabled(boolean state);
	public void setMusicEnabled(boolean state);
	public void showMenu();
	public void hideMenu();
	public void restartLevel();
	public boolean isPaused();
	public int getLevel();
	public void saveProgress();
	public boolean isSoundOn();
	public void rateApp();
	public void quitApp();
	public boolean isNewDay();
	public int currentTime();
	public void onResultShown();
	public void setOverlayShown(boolean shown);
	public void openFacebookPage();
	public void shareScore(String score);
	public boolean isVideoAdReady();
	/**
	 * The boolean chooses which ad purpose is requested, and the listener is handed over with it.
	 */
	public void showVideoAd(boolean forLife, com.selmerex.jungleboyadvantures.Game.AdListener listener);
	public void setNotificationsEnabled(boolean state);
	public String promotionName();
}
