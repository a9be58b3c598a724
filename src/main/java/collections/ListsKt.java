package collections;

import java.util.Arrays;
import java.util.List;

public final class ListsKt {
    /** A fixed-size list over the array itself. */
    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
