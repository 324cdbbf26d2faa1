/*
 * Contract for a cancellable task that can be awaited and whose typed result can be fetched.
 */
package com.elvavan.cnmeach.common.util;

import java.util.concurrent.ExecutionException;

public interface Cancelable<T> {
	public boolean requestCancel();

	public void await() throws InterruptedException;

	public T get() throws InterruptedException, ExecutionException;
}
