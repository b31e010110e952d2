/*
 * Reports cluster sizes through the statistics base class: each cluster maps to a one-element
 * stream of itself, and its value is its size. A clustering whose clusters have 3, 5 and 5 members
 * yields the values 3, 5 and 5, labelled ClusterSize.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.util.Collections;
import java.util.function.Function;
import java.util.stream.Stream;

import pelsanix.Cluster;
import pelsanix.StructuralClustering;

/**
 * Evaluate the distribution of cluster sizes. Calculates several statistical
 * parameters of the distribution e.g. mean, min, max, quantiles etc.
 *
 * @param <NL>
 *            Type of node label
 * @param <EL>
 *            Type of edge label
 * @param <G>
 *            Type of graph used as input data
 */
public class ClustSizeEM<NL, EL, G extends Graph<NL, EL>> extends StatisticsAndValuesEM<NL, EL, G, Cluster<NL, EL, G>> {

    public ClustSizeEM(final StructuralClustering<NL, EL, G> clust) {
        super(clust, "ClusterSize");
    }

    @Override
    protected Function<? super Cluster<NL, EL, G>, ? extends Stream<? extends Cluster<NL, EL, G>>> mapper() {
        return x -> Collections.singleton(x).stream();
    }

    @Override
    protected double getValue(Cluster<NL, EL, G> c) {
        return c.size();
    }

}
