/*
 * Posts delayed Runnables through an Android Handler and tracks each one so the caller can later
 * cancel it using the original Runnable reference. wrapTask builds a Node per task and links it
 * just before the sentinel nodeList. The Handler receives the node's WeakRunnable, which holds the
 * task and the node only weakly, while the linked Node keeps the task reachable. When the wrapper
 * runs it unlinks its node and then runs the task; removeCallback finds the node by identity,
 * unlinks it and removes the wrapper from the Handler.
 */
package app.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DelayedTaskScheduler {
    public final CallbackHandler handler;
    /**
     * Passed to every Node at creation. findAndUnlink calls unlink while already holding it, which
     * works because a ReentrantLock can be re-acquired by the same thread.
     */
    public Lock lock = new ReentrantLock();
    /**
     * Sentinel with a null runnable. Tasks are linked behind it through prev, with the newest
     * nearest, so searches walk backwards from here.
     */
    public final Node nodeList = new Node(lock , null);
    public final Handler.Callback callback = null;

    public DelayedTaskScheduler() {
        this.handler = new CallbackHandler();
    }

    public DelayedTaskScheduler(Looper looper) {
        this.handler = new CallbackHandler(looper);
    }

    public static class CallbackHandler extends Handler {
        public final WeakReference<Handler.Callback> callbackRef;

        public CallbackHandler() {
            callbackRef = null;
        }

        public CallbackHandler(Looper looper) {
            super(looper);
            callbackRef = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == callbackRef) {
                return;
            }

            Handler.Callback callback = callbackRef.get();
            if (null == callback) {
                return;
            }

            callback.handleMessage(msg);
        }
    }
    public final boolean postDelayed(
            Runnable task, long delayMillis) {
        // post a weakly referenced wrapper instead of the task itself
        return handler.postDelayed(wrapTask(task), delayMillis);
    }
    public final void removeCallback(
            Runnable task) {
        // If the same Runnable was posted twice, the search starts at the newest node, so one call
        // cancels only the later post and a second call cancels the earlier one.
        WeakRunnable weakTask = nodeList.findAndUnlink(task);

        if (null != weakTask) {
            handler.removeCallbacks(weakTask);
        }
    }
    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
    public final WeakRunnable wrapTask(Runnable task) {
        Objects.requireNonNull(task, "Runnable can't be null");
        Node taskNode = new Node(lock, task);
        nodeList.insertBefore(taskNode);
        return taskNode.task;
    }
    public static class WeakRunnable implements Runnable {
        public final WeakReference<Runnable> runnableRef;
        public final WeakReference<Node> nodeRef;

        public WeakRunnable(
                WeakReference<Runnable> runnableRef,
                WeakReference<Node> nodeRef
        ) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            Node node = nodeRef.get();

            if (null != node) {
                // The node is unlinked before the task runs, so a task that reposts itself links a
                // fresh node instead of reusing this one.
                node.unlink();
            }

            if (null != runnable) {
                runnable.run();
            }
        }
    }

    public static class Node {

        public Lock lock;
        public final WeakRunnable task;

        public final Runnable runnable;
        public Node prev;
        public Node next;

        public Node(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;

            task = new WeakRunnable(new WeakReference<>(runnable), new WeakReference<>(this));

        }

        public void insertBefore(Node node) {
            lock.lock();
            try {
                // With A linked before the sentinel S, inserting B sets A.next to B, B.prev to A,
                // S.prev to B and B.next to S.
                if (null != prev) {
                    prev.next = node;
                }

                node.prev = prev;

                prev = node;
                node.next = this;
            } finally {
                lock.unlock();
            }
        }

        public WeakRunnable unlink() {
            lock.lock();
            try {
                if (null != next) {
                    next.prev = prev;
                }

                if (null != prev) {
                    prev.next = next;
                }

                next = null;
                prev = null;
            } finally {
                lock.unlock();
            }
            return task;
        }

        public WeakRunnable findAndUnlink(Runnable runnable) {
            lock.lock();
            try {
                Node n = prev;

                while (null != n) {
                    // Matches by reference, not equals, so only the exact Runnable instance that
                    // was posted is found.
                    if (n.runnable == runnable) {
                        return n.unlink();
                    }
                    n = n.prev;
                }

            } finally {
                lock.unlock();
            }

            return null;
        }
    }
}
