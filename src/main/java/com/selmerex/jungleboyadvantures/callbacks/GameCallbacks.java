package com.selmerex.jungleboyadvantures.callbacks;

public interface GameCallbacks {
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
}
