/*
 * Strategy that computes a minimum support value for one cluster, given all clusters.
 */
package pelsanix.mining;

import graph.Graph;

import java.util.List;

import pelsanix.Cluster;
import pelsanix.Describable;

public interface MinSupStrategy<NL, EL, G extends Graph<NL, EL>> extends Describable{
	
	double calc(final List<Cluster<NL , EL, G>> all, Cluster<NL , EL, G> current);

}
