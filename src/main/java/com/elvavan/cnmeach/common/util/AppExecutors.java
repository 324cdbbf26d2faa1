package com.elvavan.cnmeach.common.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared executors for background disk work and for posting to the main thread.
 */

public class AppExecutors {

    private static volatile AppExecutors instance;

    /**
     * Para objetivos de IO como ler o gravar en base de datos
     */
    private Executor diskIOExecutor;
    /**
     * Para publicar resultados a la interfaz de usuario
     */
    private MainExecutor mainThreadExecutor;

    public static Executor diskIO() {
        return get().diskIOExecutor;
    }

    public static MainExecutor mainThread() {
        return get().mainThreadExecutor;
    }

    /**
     * Creates the single instance on first use. Every later call returns that same instance.
     */
    public static AppExecutors get() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    private AppExecutors(Executor diskIO, MainExecutor mainThread) {
        diskIOExecutor = diskIO;
        mainThreadExecutor = mainThread;
    }

    private AppExecutors() {
        // A cached pool adds threads on demand and reuses idle ones. It places no limit on how
        // many tasks run at once.
        this(Executors.newCachedThreadPool(), new MainExecutor());
    }

    /**
     * MainExecutor for main thread.
     */
    public static class MainExecutor implements Executor {

        /**
         * Bound to the main looper, so commands run on the UI thread whichever thread posts them.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }

        /**
         * The delay is in milliseconds.
         */
        public void post(@NonNull Runnable command, long delay) {
            handler.postDelayed(command, delay);
        }
    }

}
