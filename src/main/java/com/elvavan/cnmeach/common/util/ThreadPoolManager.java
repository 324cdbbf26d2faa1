/*
 * Runs background tasks on one shared pool of 5 core and up to 15 threads with a 500-slot queue.
 * Tasks the pool rejects go to pendingTasks, and a single scheduler thread takes one of them each
 * second and submits it again, so it may be rejected and queued once more. The rejection handler,
 * the drain task and shutdown lock pendingTasks around each access, and shutdown clears it and
 * stops both executors.
 */
package com.elvavan.cnmeach.common.util;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {

	private final Queue<Runnable> pendingTasks = new LinkedList<Runnable>();
	private final ThreadPoolExecutor executor;

	private static ThreadPoolManager INSTANCE = new ThreadPoolManager();

	private final RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			synchronized (pendingTasks) {
				pendingTasks.offer(r);// 加入缓存队列
			}
		}
	};

	// 定时将缓存队列中的任务重新提交到线程池
	private final Runnable drainTask = new Runnable() {

		@Override
		public void run() {
			Runnable task;
			synchronized (pendingTasks) {
				task = pendingTasks.poll();
			}
			if (task != null) {
				executor.execute(task);
			}
		}
	};
	private final ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);

	private ThreadPoolManager() {
		scheduler.scheduleAtFixedRate(drainTask, 0, 1000,
				TimeUnit.MILLISECONDS);
		// Threads above the core five are created only once the 500-slot queue is full.
		executor = new ThreadPoolExecutor(
				5, // core pool size
				15, // maximum pool size
				5000, // keep-alive time
				TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(500),
				rejectionHandler);
	}

	public static ThreadPoolManager newInstance() {
		return INSTANCE;
	}

	public void addExecuteTask(Runnable task) {
		if (task != null) {
			executor.execute(task);
		}

	}

	public void perpare() {
		if (!executor.isShutdown()) {
			// prestartCoreThread starts one idle core thread and returns false when all core
			// threads already run.
			if (!executor.prestartCoreThread()) {
				executor.prestartAllCoreThreads();
			}
		}
	}

	public void shutdown() {
		synchronized (pendingTasks) {
			pendingTasks.clear();
		}
		scheduler.shutdown();
		executor.shutdown();
	}

	private boolean hasPendingTasks() {
		return !pendingTasks.isEmpty();
	}

}
