/*
 * Set of weakly held elements backed by a WeakHashMap whose keys all share one marker value. An
 * element leaves the set once it is collected, and membership follows the element's equals and
 * hashCode. add and remove ignore null, and iteration walks a snapshot list.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public class WeakSet<E> implements Iterable<E> {
    private final WeakHashMap<E, Object> map = new WeakHashMap<>();
    private final Object PRESENT = new Object();

    public WeakSet() {
    }

    public void add(E e) {
        if (e == null) {
            // A null element is not stored.
            this.map.size();
        } else {
            this.map.put(e, this.PRESENT);
        }

    }

    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    public void remove(E e) {
        if (e == null) {
            this.map.size();
        } else {
            this.map.remove(e);
        }

    }

    @Override
    public Iterator<E> iterator() {
        // Copies the live keys into a list, so callers may add or remove during iteration without
        // a ConcurrentModificationException. The list holds strong references until the iterator
        // is dropped.
        ArrayList<E> all = new ArrayList<>(this.map.size());
        Iterator<E> keyIterator = this.map.keySet().iterator();
        while(keyIterator.hasNext()) {
            E e = keyIterator.next();
            if (e != null) {
                all.add(e);
            }
        }

        return all.iterator();
    }

    public boolean contains(E e) {
        return this.map.containsKey(e);
    }
}
