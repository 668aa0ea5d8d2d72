package com.quadevio.opennote.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread. Idle worker threads end on their own.
 */
public class CoroutineExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
