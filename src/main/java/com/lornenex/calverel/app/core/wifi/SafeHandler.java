/*
 * Wraps an Android Handler so that a posted runnable can be cancelled by passing the same object,
 * and so that messages reach the callback only through a weak reference. Each post goes through
 * wrapRunnable, which links a new TaskNode right after the head sentinel and gives the node's
 * NodeRunnable to the Handler queue. When that wrapper runs, it unlinks its node and then runs the
 * original runnable. removeCallbacks instead finds the node by identity, unlinks it and removes
 * its wrapper from the queue. All nodes share one lock, and the list holds each runnable strongly
 * until it runs or is removed.
 */
package com.lornenex.calverel.app.core.wifi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 包装 Handler，回调和 Runnable 只以弱引用持有，并可移除已提交的 Runnable。
 */
public class SafeHandler {
    /**
     * Sentinel with a null runnable; every insert goes directly after it, so the list runs from
     * the newest post to the oldest.
     */
    @VisibleForTesting
    public final TaskNode head;
    /**
     * Strong reference kept beside the handler's weak one, so the callback stays reachable as long
     * as this object is; null in the no-arg and Looper-only constructors.
     */
    public final Handler.Callback callback;
    public final CallbackHandler handler;
    /**
     * Shared by head and every node, so all list edits are serialized; it must be reentrant
     * because unlinkRunnable calls unlink while already holding it.
     */
    public Lock lock = new ReentrantLock();


    /**
     * Binds to the calling thread's Looper, as the plain Handler constructor does; a null callback
     * is still wrapped, and handleMessage then drops every message.
     */
    public SafeHandler(@Nullable @SuppressWarnings("NullableProblems") Handler.Callback callback) {
        // Field initializers run before constructor bodies, so lock is already set here.
        this.head = new TaskNode(lock, null);
        this.callback = callback;
        handler = new CallbackHandler(new WeakReference<Handler.Callback>(callback));
    }


    /**
     * Without a callback reference, sent messages are dropped; only posted runnables have any
     * effect.
     */
    public SafeHandler() {
        head = new TaskNode(lock, null);
        callback = null;
        handler = new CallbackHandler();
    }

    public SafeHandler(@NonNull Looper looper) {
        head = new TaskNode(lock, null);
        callback = null;
        handler = new CallbackHandler(looper);
    }

    public SafeHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        head = new TaskNode(lock, null);
        this.callback = callback;
        handler = new CallbackHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    public final Looper getLooper() {
        return this.handler.getLooper();
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final boolean hasMessagesWithToken(int what, Object object) {
        return handler.hasMessages(what, object);
    }

    /**
     * Every post variant queues the wrapper, never the runnable itself, so cancel through
     * removeCallbacks here rather than on the underlying Handler.
     */
    public final boolean post(@NonNull Runnable runnable) {
        return handler.post(wrapRunnable(runnable));
    }

    public final boolean postAtFrontOfQueue(Runnable runnable) {
        return handler.postAtFrontOfQueue(wrapRunnable(runnable));
    }

    public final boolean postAtTime(@NonNull Runnable runnable, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(runnable), uptimeMillis);
    }

    public final boolean postAtTimeWithToken(Runnable runnable, Object token, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(runnable), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable runnable, long delayMills) {
        return handler.postDelayed(wrapRunnable(runnable), delayMills);
    }

    /**
     * Only the first identity match is removed, and that is the newest post: after posting r
     * twice, one call cancels the second post and the first one still runs. If nothing matches,
     * the queue is left alone.
     */
    public final void removeCallbacks(Runnable runnable) {
        NodeRunnable r = head.unlinkRunnable(runnable);
        if (r != null) {
            handler.removeCallbacks(r);
        }
    }

    public final void removeCallbacksWithToken(Runnable runnable, Object token) {
        NodeRunnable r = head.unlinkRunnable(runnable);
        if (r != null) {
            handler.removeCallbacks(r, token);
        }
    }

    /**
     * Acts only on the queue; nodes of posts it clears stay linked to head.
     */
    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeMessagesWithToken(int what, Object object) {
        handler.removeMessages(what, object);
    }

    /**
     * Message methods pass straight through; delivery ends in CallbackHandler.handleMessage.
     */
    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Throws on null because the annotation is not checked at runtime; a node for null would queue
     * a wrapper that only unlinks itself.
     */
    public final NodeRunnable wrapRunnable(@NonNull Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        TaskNode node = new TaskNode(lock, r);
        head.insertAfter(node);
        return node.removable;
    }

    /**
     * Static, so queued Messages that point at this handler keep no reference to the enclosing
     * SafeHandler.
     */
    public static class CallbackHandler extends Handler {
        public final WeakReference<Handler.Callback> callbackRef;

        public CallbackHandler() {
            callbackRef = null;
        }

        public CallbackHandler(WeakReference<Handler.Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        public CallbackHandler(Looper looper) {
            super(looper);
            callbackRef = null;
        }

        public CallbackHandler(Looper looper, WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // A null reference means a constructor without a callback was used, and a cleared one
            // means the callback was collected; either way the message is ignored.
            if (callbackRef == null) {
                return;
            }
            final Handler.Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    /**
     * Object the Handler actually queues; it refers to both the node and the runnable weakly, so a
     * pending post alone keeps neither alive.
     */
    public static class NodeRunnable implements Runnable {
        public final WeakReference<TaskNode> nodeRef;
        public final WeakReference<Runnable> runnableRef;

        public NodeRunnable(WeakReference<Runnable> delegate, WeakReference<TaskNode> node) {
            runnableRef = delegate;
            nodeRef = node;
        }

        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            TaskNode node = nodeRef.get();

            // Unlinked before running, so once a post has started the list no longer holds it, and
            // a later removeCallbacks for the same runnable finds only newer posts.
            if (node != null) {
                node.unlink(); //如果需要的话，unlink 会同步
            }

            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Node of a doubly linked list that shares its lock with every other node of the same
     * SafeHandler.
     */
    public static class TaskNode {
        @NonNull
        public final Runnable runnable;
        @NonNull
        public Lock lock;
        /**
         * One wrapper per node, so each post has a distinct object and Handler.removeCallbacks
         * removes exactly that post.
         */
        @NonNull
        public final NodeRunnable removable;
        @Nullable
        public TaskNode prev;
        @Nullable
        public TaskNode next;

        public TaskNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.removable = new NodeRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * 将 TaskNode 插入到当前节点之后。
         */
        public void insertAfter(@NonNull TaskNode node) {
            // Example: with head <-> A, inserting B first sets A.prev to B, then B.next to A,
            // head.next to B and B.prev to head, giving head <-> B <-> A.
            lock.lock();
            try {
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Joins the neighbours to each other and clears this node's own links; on a node already
         * unlinked it changes nothing and still returns removable, so a second call does no
         * damage.
         */
        public NodeRunnable unlink() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }
            return removable;
        }

        /**
         * 寻找值为 runnable 的 node，如果找到了，就 unlink 并返回它的 NodeRunnable
         */
        @Nullable
        public NodeRunnable unlinkRunnable(Runnable runnable) {
            lock.lock();
            try {
                // Starts after this node, so the sentinel itself is never compared.
                TaskNode current = next;
                while (current != null) {
                    // Compares by identity, not equals, so two equal but distinct runnables are
                    // kept apart.
                    if (current.runnable == runnable) {
                        return current.unlink();
                    } else {
                        current = current.next;
                    }
                }
                return null;
            } finally {
                lock.unlock();
            }
        }
    }

}
