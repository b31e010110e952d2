/*
 * Creates clusters whose ids come from one atomic counter starting at 0, so the ids of one factory
 * stay unique and increasing even across threads, and each cluster measures sizes in the factory's
 * GraphSize.
 */
package pelsanix;

import graph.Graph;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import pelsanix.graph.GraphContainer;

/**
 * Creates clusters with unique, increasing ids.
 */
public class ClusterFactory<NL, EL, G extends Graph<NL, EL>> {

	private final GraphSize gSize;
	private final AtomicInteger nextId = new AtomicInteger();

	public ClusterFactory(GraphSize gSize) {
		this.gSize = gSize;
	}

	public ClusterFactory(SharedMemorySCC<NL, EL, G> conf) {
		// conf.gSize is read once here, so changing it later does not reach this factory.
		this(conf.gSize);
	}

	public Cluster<NL, EL, G> emptyCluster() {
		return newCluster(Collections.emptyList());
	}

	public Cluster<NL, EL, G> newCluster(Collection<? extends GraphContainer<NL, EL, G>> members) {
		// The cluster starts without representatives; getAndIncrement gives the first cluster id
		// 0, the next 1.
		return new Cluster<>(members, new ArrayList<>(), nextId.getAndIncrement(), gSize);
	}
}
