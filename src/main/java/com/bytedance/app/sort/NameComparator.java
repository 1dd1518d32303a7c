package com.bytedance.app.sort;

import java.util.Comparator;

/**
 * Orders Sorter.Entry objects by key; any other element type fails the cast with
 * ClassCastException.
 */
final class NameComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareEntries((Sorter.Entry) o1, (Sorter.Entry) o2);
    }

    public int compareEntries(Sorter.Entry o1, Sorter.Entry o2) {
        // A null first entry always compares as 1, so nulls sort after every non-null entry.
        if (o1 == null) {
            return 1;
        }
        if (o2 == null) {
            return -1;
        }
        return o1.key.compareTo(o2.key);
    }
}
