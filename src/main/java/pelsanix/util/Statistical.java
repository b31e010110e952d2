package pelsanix.util;

import cern.jet.random.AbstractDistribution;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class Statistical
{
    public static double[] discreteWeightCumulativeDistribution(int size, AbstractDistribution distrib)
    {
        double[] weights = new double[size];

        double totalWeights = 0;
        for (int i = 0; i < size; i++)
        {
            double weight = distrib.nextDouble();
            weights[i] = weight;
            totalWeights += weight;
        }

        // We build a cumulative function from the weights
        double bound = 0;
        for (int i = 0; i < size; i++)
        {
            weights[i] /= totalWeights;

            bound = weights[i] += bound;

        }
        assert Math.abs(weights[weights.length - 1] - 1d) < 1e-4d;
        weights[weights.length-1] = 1.0d;
        return weights;
    }

    /**
     * Uses values as cumulative distribution to draw from. The values have to be in ascending order and
     * cover the whole range of the discrete distribution. These values seperate the ranges of the
     * discrete distribution and constitute their boundaries. Therefor the last value is expected to be at upper range
     * boundary.
     */
    public static int drawFromDiscreteDistribution(double[] values, Random rand)
    {
        double value = rand.nextDouble();
        int index = java.util.Arrays.binarySearch(values, value);
        if (index < 0)
        {
            index++;
            index *= -1;
        }
        assert index < values.length;
        return index;
    }

    /**
     * Uses Robert Floyd's algorithm for random sampling without replacement.
     *
     * It is an efficient algorithm for generating small samples from big lists.
     * @return the chosen sample
     */
    public static <T> ArrayList<T> getSampleWithFloyd(ArrayList<T> population, int sampleSize)
    {
        Random rand = ThreadLocalRandom.current();
        sampleSize = Math.min(sampleSize, population.size());
        ArrayList<T> retVal = new ArrayList<>(sampleSize);

        int n = population.size();
        for(int i = n-sampleSize; i < n; i++)
        {
           int pos =  rand.nextInt(i+1);
           T item = population.get(pos);
           if (retVal.contains(item))
            retVal.add((population.get(i)));
           else
            retVal.add(item);
        }

        return retVal;
    }

}
