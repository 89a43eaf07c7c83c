package com.velsavan.zengine2d;

public interface Runnable2 {
	/**
	* run method to be overridden
	*/
	public void run();
}
