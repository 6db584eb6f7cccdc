/*
 * Weighted random picker over strings. add stores each result under the running weight total, and
 * next draws a point in [0, total) and returns the first entry whose key lies strictly above it.
 */
package soltavex.shibapi.api.util;

import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

import javax.annotation.Nullable;

public class RandomCollection {

    private NavigableMap<Double, String> map = new TreeMap<>();
    private Random random;
    private double total = 0;

    public RandomCollection() {
        this(new Random());
    }

    public RandomCollection(Random random) {
        this.random = random;
    }

    public RandomCollection add(double weight, String result) {
        if (weight <= 0) return this;
        total += weight;
        // E.g. add(1,"a") then add(3,"b") gives keys 1.0 and 4.0; only draws below 1.0 give "a", a
        // 1 in 4 chance.
        map.put(total, result);
        return this;
    }

    @Nullable
    public String next() {
        double value = this.random.nextDouble() * total;
        Map.Entry<Double, String> entry = map.higherEntry(value);
        if (entry != null) {
            return entry.getValue();
        }
        return "";
    }

    public Boolean isEmpty(){
        return map.isEmpty();
    }

    public void clear(){
        map.clear();
        total = 0;
    }

    public Double getPercentChance(Integer weight){
        return getPercentChance(weight.doubleValue());
    }

    public Double getPercentChance(Double weight){
        // Returns a fraction, not a percent: weight 2 of total 8 gives 0.25; with total 0 the
        // result is Infinity or NaN.
        return weight / this.total;
    }

    public NavigableMap<Double, String> getItems(){
        return this.map;
    }

}
