/*
 * Runs every submitted task on its own new thread, without pooling or queueing.
 */
package com.velrolin.zhengqi.utils.pdf;

import java.util.concurrent.Executor;

class ThreadPerTaskExecutor implements Executor {
    public void execute(Runnable r) {
        new Thread(r).start();
    }
}
