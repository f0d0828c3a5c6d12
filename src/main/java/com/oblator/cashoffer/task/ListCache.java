/*
 * A process-wide singleton that caches one list, a separately set count, and the time of the last
 * setItems. isExpired turns true once more than a minute has passed since that time, and right
 * away before any list is set, because the timestamp starts at 0. getRange returns slices of the
 * cached list.
 */
package com.oblator.cashoffer.task;

import java.util.Calendar;
import java.util.List;

public final class ListCache {
    private static ListCache instance = new ListCache();

    private List items;
    private int count;
    private long timestamp;
    /**
     * One minute in milliseconds.
     */
    private long expiryMillis = 60000;

    private ListCache() {
    }

    public static ListCache getInstance() {
        return instance;
    }

    /**
     * Clips the end index to the list size. For example, with 10 items, start 8 and end 15, 10-8=2
     * is less than 7, so end becomes 10 and two items are returned. Start 10 gives an empty list,
     * and a start past the size gives null. The result is a subList view backed by the cached
     * list.
     */
    public final List getRange(int startIndex, int endIndex) {
        List result = null;
        if (this.items != null && this.items.size() >= startIndex) {
            if (this.items.size() - startIndex < endIndex - startIndex) {
                endIndex = this.items.size();
            }
            result = this.items.subList(startIndex, endIndex);
        }
        return result;
    }

    public final void setCount(int newCount) {
        this.count = newCount;
    }

    /**
     * Keeps the given list as it is and restarts the expiry clock.
     */
    public final void setItems(List newItems) {
        this.timestamp = Calendar.getInstance().getTimeInMillis();
        this.items = newItems;
    }

    /**
     * Strictly greater, so exactly 60000 ms after setItems the cache is still fresh.
     */
    public final boolean isExpired() {
        return Calendar.getInstance().getTimeInMillis() - this.timestamp > this.expiryMillis;
    }

    public final boolean isEmpty() {
        return this.items == null || this.items.isEmpty();
    }

    public final List getItems() {
        return items;
    }

    public final int getCount() {
        return count;
    }
}
