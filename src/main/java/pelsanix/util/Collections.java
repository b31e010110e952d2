/*
 * Copies the varargs elements, in order, into a new LinkedList, keeping duplicates as given.
 */
package pelsanix.util;

import java.util.LinkedList;
import java.util.List;

/**
 * Static utility methods related to Collections.
 */
public class Collections
{
    @SafeVarargs
    public static <T> List<T> asLinkedList(T... elements)
    {
        List<T> retVal = new LinkedList<T>();

        for (T t : elements)
            retVal.add(t);

        return retVal;
    }
}
