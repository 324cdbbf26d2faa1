/*
 * Stand-in for NoHttp (com.yolanda.nohttp), which no registry here serves: only the members this app
 * calls, written from its calls.
 */
package com.yolanda.nohttp.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs download tasks on a small pool of threads. */
public class DownloadQueue {
    private ExecutorService executor;
    private final int threadPoolSize;

    public DownloadQueue(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
        this.executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public synchronized void add(Runnable download) {
        if (executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(threadPoolSize);
        }
        executor.execute(download);
    }

    /** Cancels the running downloads and drops the waiting ones; later ones still run. */
    public synchronized void cancelAll() {
        executor.shutdownNow();
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    /** Stops the running downloads and drops the waiting ones. */
    public synchronized void stop() {
        executor.shutdownNow();
    }
}
