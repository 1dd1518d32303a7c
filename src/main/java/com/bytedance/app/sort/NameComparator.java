package com.bytedance.app.sort;

import java.util.Comparator;

/**
 * Orders Sorter.Entry objects by key.
 */
final class NameComparator implements Comparator<Sorter.Entry> {
    @Override
    public int compare(Sorter.Entry o1, Sorter.Entry o2) {
        return compareEntries(o1, o2);
    }

    public int compareEntries(Sorter.Entry o1, Sorter.Entry o2) {
        // Nulls sort after every non-null entry and are equal to each other.
        if (o1 == null) {
            return o2 == null ? 0 : 1;
        }
        if (o2 == null) {
            return -1;
        }
        return o1.key.compareTo(o2.key);
    }
}
