package com.velsavan.zengine2d.event;

public interface Animatable {
	public void update();
	
	public boolean isActive();
}
