/*
 * Shuffles an int array in place with the Fisher-Yates method, using a given Random or the calling
 * thread's ThreadLocalRandom.
 */
package pelsanix.util;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Holds static utility methods related to Arrays
 *
 */
public class Arrays
{
    public static void fisherYatesShuffle(int[] array, Random rnd)
    {
        for (int i = array.length - 1; i > 0; i--)
        {
            // The draw covers 0..i inclusive, so an element may stay where it is; a uniform rnd
            // makes every ordering equally likely.
            int sIndex  = rnd.nextInt(i+1);
            int temp    = array[sIndex];
            array[sIndex]   = array[i]; // swap array[i] and array[sIndex]
            array[i]        = temp;
        }
    }

    public static void fisherYatesShuffle(int[] array)
    {
        fisherYatesShuffle(array, ThreadLocalRandom.current());
    }


}
