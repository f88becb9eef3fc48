package com.quaroren.util;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * A queue holding at most capacity elements: appending to a full queue drops the oldest one.
 * Iteration runs from the oldest element to the newest.
 */
public class BoundedQueue<E> implements Iterable<E> {

    private final int capacity;
    private final ArrayDeque<E> items;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
        // Keeps the initial size hint at least 1 when capacity is 0 or negative.
        this.items = new ArrayDeque<E>(Math.max(1, capacity));
    }

    public synchronized void append(E e) {
        // Drops from the oldest end until there is room. The isEmpty test ends the loop for
        // capacity 0 or less: the queue is emptied, then still holds the new element.
        while (items.size() >= capacity && !items.isEmpty()) {
            items.pollFirst();
        }
        items.addLast(e);
    }

    /** Removes and returns the oldest element, or null when empty. */
    public synchronized E poll() {
        return items.pollFirst();
    }

    /** The newest element, or null when empty. */
    public synchronized E last() {
        return items.peekLast();
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized void clear() {
        items.clear();
    }

    /**
     * Unsynchronized, since capacity is final.
     */
    public int capacity() {
        return capacity;
    }

    @Override
    public synchronized Iterator<E> iterator() {
        // Iterates a copy taken under the lock, so other threads may append meanwhile. Removing
        // through the iterator leaves the queue untouched.
        return new ArrayDeque<E>(items).iterator();
    }
}
