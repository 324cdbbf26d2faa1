/*
 * Wraps doInBackground in a FutureTask and hands its result or cancellation back to the main
 * thread. executeOnExecutor moves the task out of PENDING, calls onPreExecute on the caller's
 * thread, stores params and submits the future. When the future completes, done posts finish to
 * the main looper, which chooses onCancelled or onPostExecute by the cancelled flag.
 */
package com.elvavan.cnmeach.common.util.image;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's own background task: doInBackground runs on a worker thread, onPreExecute,
 * onProgressUpdate, onPostExecute and onCancelled on the main thread. execute runs tasks one after
 * another; executeOnExecutor(THREAD_POOL_EXECUTOR) runs them side by side.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	/**
	 * Both executors share this factory, so thread numbers count up across them; daemon threads do
	 * not keep the JVM alive.
	 */
	private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AsyncTask #" + count.getAndIncrement());
			thread.setDaemon(true);
			return thread;
		}
	};

	public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool(THREAD_FACTORY);

	/**
	 * A single thread takes tasks in arrival order, so tasks started with execute never overlap.
	 */
	public static final Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor(THREAD_FACTORY);

	private static Handler mainHandler;

	private volatile Status status = Status.PENDING;
	private final AtomicBoolean cancelled = new AtomicBoolean();
	private final FutureTask<Result> future;
	/**
	 * Set before the future reaches the executor, so the worker's call sees these params.
	 */
	private Params[] params;

	public AsyncTask() {
		future = new FutureTask<Result>(new Callable<Result>() {
			@Override
			public Result call() {
				return doInBackground(params);
			}
		}) {
			@Override
			protected void done() {
				Result result = null;
				// A cancelled future makes get throw; result stays null and finish reports
				// onCancelled instead.
				try {
					result = get();
				} catch (InterruptedException | CancellationException e) {
					// cancelled: onCancelled runs instead of onPostExecute
				} catch (ExecutionException e) {
					// Thrown on the worker thread inside done, so no main-thread callback runs for
					// this task.
					throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
				}
				final Result finalResult = result;
				postToMain(new Runnable() {
					@Override
					public void run() {
						finish(finalResult);
					}
				});
			}
		};
	}

	private static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	private static void postToMain(Runnable runnable) {
		getMainHandler().post(runnable);
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}

	public final Status getStatus() {
		return status;
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	/**
	 * The flag is set first, so even a finish already queued reports onCancelled; future.cancel
	 * returns false once the work has completed.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}

	public final Result get() throws InterruptedException, ExecutionException {
		return future.get();
	}

	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(SERIAL_EXECUTOR, params);
	}

	public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
		// A task runs once: a second call throws, whether it is running or finished.
		if (status != Status.PENDING) {
			throw new IllegalStateException(status == Status.RUNNING
					? "Cannot execute task: the task is already running."
					: "Cannot execute task: the task has already been executed (a task can be executed only once)");
		}
		status = Status.RUNNING;
		onPreExecute();
		this.params = params;
		executor.execute(future);
		return this;
	}

	protected final void publishProgress(final Progress... values) {
		// Progress published after cancel is dropped.
		if (!isCancelled()) {
			postToMain(new Runnable() {
				@Override
				public void run() {
					onProgressUpdate(values);
				}
			});
		}
	}

	private void finish(Result result) {
		if (isCancelled()) {
			onCancelled();
		} else {
			onPostExecute(result);
		}
		// Set after the callback, so getStatus still reads RUNNING inside onPostExecute or
		// onCancelled.
		status = Status.FINISHED;
	}
}
