package com.selmerex.jungleboyadvantures.gameplay;

public class ForwardingListener implements com.a.a.b.a_2 {

	public interface EventHandler {
		public void onEvent(int type, com.a.a.h feature);
	}

	private EventHandler callback;

	public ForwardingListener(EventHandler callback) {
		this.callback = callback;
	}
	
	@Override
	public void a(com.a.a.b.d evt) {
	
	}
	
	@Override
	public void a(com.a.a.b.d evt, com.a.a.h arg1) {
		callback.onEvent(evt.b(), arg1);
	}

	@Override
	public void b(com.a.a.b.d evt) {

	}

	@Override
	public void c(com.a.a.b.d evt) {

	}

	@Override
	public void d(com.a.a.b.d evt) {

	}

	@Override
	public void e(com.a.a.b.d evt) {

	}

}
