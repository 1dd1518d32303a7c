/*
 * Orders Entry lists in place with Collections.sort, which is stable, so entries that compare
 * equal keep their input order. The list must support set, or the sort throws.
 */
package com.bytedance.app.sort;

import java.util.Collections;
import java.util.List;

/**
 * Sorts key/value entries by key in place; null entries go last.
 */
public class Sorter {

    public static class Entry {
        public final String key;
        public final String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static void sort(List<Entry> entries) {
        Collections.sort(entries, new NameComparator());
    }
}
