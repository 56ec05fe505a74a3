package com.brisabex.xh.service;

class KeepScreenOnTask implements Runnable {

	final JsBridge owner;
	
	KeepScreenOnTask(JsBridge owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
	}

}
