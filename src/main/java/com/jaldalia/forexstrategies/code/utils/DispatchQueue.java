/*
 * A background thread with its own Looper. Runnables and messages are queued on a Handler that the
 * thread itself creates. The constructor starts the thread at once, and each public call waits on
 * readyLatch until run() has assigned the handler, so a call made right after construction may
 * block briefly. Subclasses override handleMessage to process messages queued with sendMessage.
 */
package com.jaldalia.forexstrategies.code.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

public class DispatchQueue extends Thread {

    private volatile Handler handler = null;
    private CountDownLatch readyLatch = new CountDownLatch(1);

    public DispatchQueue(final String threadName) {
        setName(threadName);
        start();
    }

    public void cancelRunnable(Runnable runnable) {
        try {
            readyLatch.await();
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cleanupQueue() {
        try {
            readyLatch.await();
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postRunnable(Runnable runnable) {
        postRunnable(runnable, 0);
    }

    @Override
    public void run() {
        Looper.prepare();
        // The no-argument Handler binds to the calling thread's Looper, which is this thread's,
        // prepared on the line above.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DispatchQueue.this.handleMessage(msg);
            }
        };
        // Waiting callers are released only after handler is assigned. The volatile field makes
        // that assignment visible to them.
        readyLatch.countDown();
        Looper.loop();
    }

    /**
     * Does nothing by default, so messages sent without a callback have no effect unless a
     * subclass overrides this.
     */
    public void handleMessage(Message inputMessage) {
    }

    public void sendMessage(Message msg, int delay) {
        try {
            readyLatch.await();
            // A delay of zero or less queues the message immediately.
            if (delay <= 0) {
                handler.sendMessage(msg);
            } else {
                handler.sendMessageDelayed(msg, delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postRunnable(Runnable runnable, long delay) {
        try {
            readyLatch.await();
            if (delay <= 0) {
                handler.post(runnable);
            } else {
                handler.postDelayed(runnable, delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
