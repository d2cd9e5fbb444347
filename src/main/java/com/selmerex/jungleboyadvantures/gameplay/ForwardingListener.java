/*
 * Adapts a Spine AnimationStateListener to a single EventHandler given at construction. The start,
 * interrupt, end, dispose and complete callbacks do nothing; only animation events are passed on.
 */
package com.selmerex.jungleboyadvantures.gameplay;

public class ForwardingListener implements com.esotericsoftware.spine.AnimationState.AnimationStateListener {

	public interface EventHandler {
		public void onEvent(int trackIndex, com.esotericsoftware.spine.Event event);
	}

	private EventHandler callback;

	public ForwardingListener(EventHandler callback) {
		this.callback = callback;
	}
	
	@Override
	public void start(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
	
	}
	
	@Override
	public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
		// Passes the entry's track index, not the entry itself, so the handler can tell which
		// track fired the event.
		callback.onEvent(entry.getTrackIndex(), event);
	}

	@Override
	public void interrupt(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {

	}

	@Override
	public void end(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {

	}

	@Override
	public void dispose(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {

	}

	@Override
	public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {

	}

}
