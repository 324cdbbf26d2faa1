/*
 * A Runnable that holds its target only weakly: run() fetches the target and passes it to run(T),
 * and does nothing once it has been collected.
 */
package com.elvavan.cnmeach.common.view.cacheimage;

import java.lang.ref.WeakReference;

abstract class WeakReferenceRunnable<T> implements Runnable {
	
	private final WeakReference<T> reference;

	public WeakReferenceRunnable(T reference) {
		this.reference = new WeakReference<T>(reference);
		
	}

	@Override
	public final void run() {		
		final T reference = this.reference.get();
		if (reference != null) {
			run(reference);
		}
	}

	public abstract void run(T reference);

}
