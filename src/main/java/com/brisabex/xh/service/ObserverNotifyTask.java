package com.brisabex.xh.service;

import java.util.Observer;

/**
 * Calls update with a null Observable and a null argument. The observer therefore learns only that
 * a response finished, not which one.
 */
class ObserverNotifyTask implements Runnable {

	final Observer observer;
	final ApiResponse owner;
	ObserverNotifyTask(ApiResponse owner, Observer observer){
		this.owner = owner;
		this.observer = observer;
	}
	
	@Override
	public void run() {
		observer.update(null, null);
	}

	
}
