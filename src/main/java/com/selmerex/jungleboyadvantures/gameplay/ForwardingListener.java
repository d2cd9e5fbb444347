package com.selmerex.jungleboyadvantures.gameplay;

public class ForwardingListener implements com.esotericsoftware.spine.AnimationState.AnimationStateListener {

	public interface EventHandler {
		public void onEvent(int type, com.esotericsoftware.spine.Event feature);
	}

	private EventHandler callback;

	public ForwardingListener(EventHandler callback) {
		this.callback = callback;
	}
	
	@Override
	public void start(com.esotericsoftware.spine.AnimationState.TrackEntry evt) {
	
	}
	
	@Override
	public void event(com.esotericsoftware.spine.AnimationState.TrackEntry evt, com.esotericsoftware.spine.Event arg1) {
		callback.onEvent(evt.getTrackIndex(), arg1);
	}

	@Override
	public void interrupt(com.esotericsoftware.spine.AnimationState.TrackEntry evt) {

	}

	@Override
	public void end(com.esotericsoftware.spine.AnimationState.TrackEntry evt) {

	}

	@Override
	public void dispose(com.esotericsoftware.spine.AnimationState.TrackEntry evt) {

	}

	@Override
	public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry evt) {

	}

}
