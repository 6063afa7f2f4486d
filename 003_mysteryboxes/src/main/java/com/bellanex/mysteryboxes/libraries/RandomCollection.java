/*
 * Picks items at random in proportion to their weights by storing running totals: each add appends
 * the new cumulative total and maps it to its item.
 */
package com.bellanex.mysteryboxes.libraries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;

//library for picking items/units based on a given weight
public class RandomCollection<E> {
    private final Map<Double, E> map = new HashMap<>();
    private final List<Double> list = new ArrayList<>();
    private final Random random;
    private double total;

    public RandomCollection() {
        this(new Random());
    }

    public RandomCollection(Random r) {
        random = r;
        total = 0;
    }

    public synchronized void add(double weight, E result) {
        if (weight <= 0) throw new IllegalArgumentException("Weight must be positive");
        total += weight;
        list.add(total);
        map.put(total, result);
    }

    public synchronized E next() {
        if(list.isEmpty()) throw new NoSuchElementException("Collection is empty");
        double r = random.nextDouble() * total;
        int idx = Collections.binarySearch(list, r);
        // Example: weights 2 and 3 give totals [2, 5]; r = 3.1 is not found, binarySearch returns
        // -2, and idx 1 picks the second item.
        if (idx < 0) idx = -idx - 1;
        return map.get(list.get(idx));

    }
}
