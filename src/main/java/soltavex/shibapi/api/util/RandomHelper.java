/*
 * Returns a uniformly chosen element by drawing an index from one shared Random and walking the
 * iterator to it.
 */
package soltavex.shibapi.api.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Random;

public class RandomHelper {

    private static final Random RANDOM = new Random();

    /**
     * Every element is equally likely; an empty collection gives null.
     */
    public static <T> T getRandomElementFromCollection(final Collection<T> collection) {
        if (collection.isEmpty()) {
            return null;
        }
        int index = RANDOM.nextInt(collection.size());
        Iterator<T> iterator = collection.iterator();
        // Skips index elements: with size 4 and index 2 there are two skips, then the third
        // element is returned.
        for (int i = 0; i < index; i++) {
            iterator.next();
        }
        return iterator.next();
    }
}
