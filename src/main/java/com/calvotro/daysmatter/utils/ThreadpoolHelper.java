/*
 * Runs submitted tasks on a single pool of four threads that is built lazily and shared across the
 * app.
 */
package com.calvotro.daysmatter.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background pool.
 */
public class ThreadpoolHelper implements Executor {

    private static ThreadpoolHelper instance;

    /**
     * A fifth concurrent task waits in the pool's queue until a thread is free.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(4);

    /**
     * synchronized keeps two first callers from building two pools.
     */
    public static synchronized ThreadpoolHelper getInstance() {
        if (instance == null) {
            instance = new ThreadpoolHelper();
        }
        return instance;
    }

    @Override
    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }
}
