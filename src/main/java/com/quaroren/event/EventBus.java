/*
 * Queues one dispatch job per registered subscriber for each posted event and runs the queued jobs
 * on a single background thread. enqueue drops pending jobs superseded by the new event, then adds
 * a job for each current subscriber. An event whose class already has an entry in stickyEvents
 * only replaces that entry and is not queued. unregister also removes that subscriber's pending
 * jobs. dispatchPending submits a drain task to a one-thread executor and uses activeCount to
 * decide when to shut it down and recreate it. post is enqueue followed by dispatchPending.
 */
package com.quaroren.event;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The class <code>EventBus</code> binds {@link com.quaroren.event.EventSubscriber subscribers}
 * to published {@link com.quaroren.event.BaseEvent events} and dispatches them on a background thread.
 * 
 * @see com.quaroren.event.EventSubscriber
 * @see com.quaroren.event.BaseEvent
 */
public final class EventBus {
    /**
     * A copy-on-write set lets register and unregister work without the lock, and enqueue iterates
     * a snapshot; registering the same subscriber twice returns false.
     */
    private final Set<EventSubscriber> listeners = new CopyOnWriteArraySet<EventSubscriber>();
    private Queue<DispatchJob> pendingJobs = new ConcurrentLinkedQueue<DispatchJob>();
    private final Map<Class<? extends BaseEvent>, BaseEvent> stickyEvents = new HashMap<Class<? extends BaseEvent>, BaseEvent>();
    /**
     * Changed only under the lock on this; each finished drain task decrements it and shuts the
     * executor down once it falls below 1.
     */
    private int activeCount = 0;
    private ExecutorService executor;

    public boolean register(EventSubscriber listener) {
        if (listener == null)
            throw new IllegalArgumentException();
        return this.listeners.add(listener);
    }

    public boolean unregister(EventSubscriber listener) {
        if (listener == null)
            throw new IllegalArgumentException();
        if (this.listeners.remove(listener)) {
            synchronized (this) {
                // remove listener from jobs.
                for (EventBus.DispatchJob job : this.pendingJobs) {
                    // Removing during iteration is allowed because ConcurrentLinkedQueue iterators
                    // are weakly consistent and never throw ConcurrentModificationException.
                    if (job.getListener().equals(listener)) {
                        this.pendingJobs.remove(job);
                    }
                }
            }
            return true;
        }
        return false;
    }

    public void enqueue(BaseEvent event) {
        @SuppressWarnings("unchecked")
        Class<? extends BaseEvent> eventClass = (Class<? extends BaseEvent>) event.getClass();
        boolean post = true;
        synchronized (this) {
            if (this.stickyEvents.containsKey(eventClass)) {
                post = false;
                // Only the latest instance per class is kept.
                this.stickyEvents.put(eventClass, event);
            }
        }
        if (post) {
            synchronized (this) {
                for (EventBus.DispatchJob job : this.pendingJobs) {
                    // Pending jobs whose event the new event supersedes are removed before the new
                    // jobs are added, so stale events still waiting are skipped.
                    if (event.supersedes(job.getEvent()))
                        this.pendingJobs.remove(job);
                }
                for (EventSubscriber listener : this.listeners)
                    this.pendingJobs.add(new EventBus.DispatchJob(listener, event));
            }
        }
    }

    private void drainJobs() {
        // Jobs are moved to a local queue under the lock and then run outside it, so handlers can
        // enqueue further events without blocking; those wait in pendingJobs for a later drain.
        Queue<EventBus.DispatchJob> jobs = new ConcurrentLinkedQueue<EventBus.DispatchJob>();
        synchronized (this) {
            jobs.addAll(this.pendingJobs);
            this.pendingJobs.clear();
        }
        EventBus.DispatchJob job = jobs.poll();
        while (job != null) {
            job.invoke();
            job = jobs.poll();
        }
    }

    public void dispatchPending() {
        Runnable drainRun = new Runnable() {
            @Override
            public void run() {
                EventBus.this.drainJobs();
                synchronized (EventBus.this) {
                    activeCount--;
                    if (activeCount < 1) {
                        executor.shutdown();
                    }
                }
            }
        };

        // When a drain is already active, the new task is queued behind it on the same single
        // thread; the count is checked again under the lock before submitting.
        if (activeCount > 0) {
            synchronized (this) {
                if (activeCount > 0) {
                    executor.submit(drainRun);
                    return;
                }
            }
        }

        synchronized (this) {
            activeCount++;
        }

        // The executor is created lazily and recreated after a finished drain has shut it down;
        // the check is repeated under the lock so a second caller reuses an executor just created.
        if (executor == null || executor.isShutdown()) {
            synchronized (this) {
                if (executor == null || executor.isShutdown()) {
                    executor =  Executors.newFixedThreadPool(1);
                }
            }
        }
        try {
            // A failed submit, such as a rejection by an executor shut down in between, is
            // swallowed, and the jobs remain in pendingJobs for the next dispatch.
            executor.submit(drainRun);
        } catch (Exception e) {

        }

    }
    
    public void post(BaseEvent event) {
        enqueue(event);
        dispatchPending();
    }

    /**
     * Pairs one subscriber with one event; invoke logs and swallows any Exception from the handler
     * so the drain loop goes on with the remaining jobs.
     */
    private static final class DispatchJob {
        private final EventSubscriber listener;
        private final BaseEvent event;

        public DispatchJob(EventSubscriber listener, BaseEvent event) {
            this.listener = listener;
            this.event = event;
        }

        public EventSubscriber getListener() {
            return this.listener;
        }

        public BaseEvent getEvent() {
            return this.event;
        }

        public void invoke() {
            try {
                this.listener.handleEvent(this.event);
            } catch (Exception e) {
                Log.e("DispatchJob", e.getMessage(), e);
            }
        }
    }
}
