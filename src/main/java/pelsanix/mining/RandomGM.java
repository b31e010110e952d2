/*
 * Random graph miner: samples frequent connected subgraphs of a set of graphs by random walks
 * through the pattern lattice. Each walk starts at a random frequent edge and grows the pattern
 * one edge at a time, trying the allowed extensions (a new node at an existing one, or an edge
 * closing two existing nodes) in random order and taking the first one the configured support
 * counting accepts. A walk ends when no extension is frequent or the next one would exceed the
 * configured maximal representative size. Extensions are only built from frequent edges (label
 * triples found in at least minSup of the graphs), and an extension rejected once is not tried
 * again later in the same walk, since a larger pattern cannot be more frequent.
 */
package pelsanix.mining;

import com.google.common.collect.HashMultimap;

import graph.Edge;
import graph.Graph;
import graph.GraphFactory;
import graph.GraphSize;
import graph.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Describable;
import pelsanix.SharedMemorySCC;
import pelsanix.graph.GraphContainer;
import pelsanix.util.Concurrent;

public class RandomGM <NL, EL, G extends Graph<NL, EL>> implements Describable {

	/**
	 * Options of the miner. The shared configuration is read when mining, for its support
	 * counting, parallelism, maximal representative size and (unless gSize is set here) size
	 * measure.
	 */
	public static class RandomGMConf <NL, EL, G extends Graph<NL, EL>> {

		/** builds the patterns */
		public final GraphFactory<NL, EL, G> gFactory;

		public final SharedMemorySCC<NL, EL, G> conf;

		/** grow a pattern only while support times size does not decrease */
		public boolean useSupSizeProduct = false;

		/** run the walks, and the support counting, in parallel */
		public boolean parallel = false;

		/** gives the number of hypotheses for the support counting; null means 1 */
		public SupportedCallsEstimator<NL, EL, G> supCallsEstimator = null;

		/** size measure for maxRepSize and the support-size product; null means conf.gSize */
		public GraphSize gSize = null;

		public RandomGMConf(final GraphFactory<NL, EL, G> gFactory, final SharedMemorySCC<NL, EL, G> conf) {
			this.gFactory = gFactory;
			this.conf = conf;
		}
	}

	/** An undirected edge type; (a, el, b) equals (b, el, a). */
	private static final class EdgeType <NL, EL> {
		final NL a;
		final EL el;
		final NL b;

		EdgeType(final NL a, final EL el, final NL b) {
			this.a = a;
			this.el = el;
			this.b = b;
		}

		@Override
		public boolean equals(final Object obj) {
			if(!(obj instanceof EdgeType))
				return false;
			final EdgeType<?, ?> o = (EdgeType<?, ?>) obj;
			return Objects.equals(this.el, o.el) && ((Objects.equals(this.a, o.a) && Objects.equals(this.b, o.b))
					|| (Objects.equals(this.a, o.b) && Objects.equals(this.b, o.a)));
		}

		@Override
		public int hashCode() {
			return 31*(Objects.hashCode(this.a)+Objects.hashCode(this.b))+Objects.hashCode(this.el);
		}
	}

	/**
	 * A one-edge extension of a pattern: a new node with label nodeLabel at node u (v = -1), or an
	 * edge between the existing nodes u < v.
	 */
	private static final class Extension <NL, EL> {
		final int u;
		final int v;
		final NL nodeLabel;
		final EL edgeLabel;

		Extension(final int u, final int v, final NL nodeLabel, final EL edgeLabel) {
			this.u = u;
			this.v = v;
			this.nodeLabel = nodeLabel;
			this.edgeLabel = edgeLabel;
		}

		@Override
		public boolean equals(final Object obj) {
			if(!(obj instanceof Extension))
				return false;
			final Extension<?, ?> o = (Extension<?, ?>) obj;
			return this.u == o.u && this.v == o.v && Objects.equals(this.nodeLabel, o.nodeLabel)
					&& Objects.equals(this.edgeLabel, o.edgeLabel);
		}

		@Override
		public int hashCode() {
			return Objects.hash(this.u, this.v, this.nodeLabel, this.edgeLabel);
		}
	}

	/** A pattern as node labels and edges (u, v, label), independent of G. */
	private static final class Pattern <NL, EL> {
		final ArrayList<NL> nodeLabels = new ArrayList<>();
		final ArrayList<int[]> edges = new ArrayList<>();
		final ArrayList<EL> edgeLabels = new ArrayList<>();
		final Set<Long> adjacent = new HashSet<>();

		void addEdge(final int u, final int v, final EL label) {
			this.edges.add(new int[] {u, v});
			this.edgeLabels.add(label);
			this.adjacent.add(key(u, v));
			this.adjacent.add(key(v, u));
		}

		boolean isAdjacent(final int u, final int v) {
			return this.adjacent.contains(key(u, v));
		}

		void extend(final Extension<NL, EL> ext) {
			if(ext.v < 0) {
				this.nodeLabels.add(ext.nodeLabel);
				addEdge(ext.u, this.nodeLabels.size()-1, ext.edgeLabel);
			} else
				addEdge(ext.u, ext.v, ext.edgeLabel);
		}

		private static long key(final int u, final int v) {
			return ((long) u << 32) | (v & 0xffffffffL);
		}
	}

	private final static Logger logger = LoggerFactory.getLogger(RandomGM.class);

	private final RandomGMConf<NL, EL, G> gmConf;

	private ForkJoinPool pool;

	public RandomGM(final RandomGMConf<NL, EL, G> gmConf) {
		this.gmConf = gmConf;
	}

	/**
	 * Mines numPatterns patterns (duplicates possible) that are frequent at the relative minimum
	 * support minSup. The list is empty if not even a single edge is frequent.
	 */
	public ArrayList<GraphContainer<NL, EL, G>> mineGraphs(final List<GraphContainer<NL, EL, G>> graphs, final int numPatterns, final double minSup) {
		final ArrayList<GraphContainer<NL, EL, G>> retVal = new ArrayList<>();
		if(graphs.isEmpty() || numPatterns <= 0)
			return retVal;

		// frequent edge types with their number of supporting graphs
		final Map<EdgeType<NL, EL>, Integer> edgeCounts = new HashMap<>();
		for(GraphContainer<NL, EL, G> gc : graphs) {
			final Set<EdgeType<NL, EL>> types = new HashSet<>();
			for(Edge<NL, EL> e : gc.edges())
				types.add(new EdgeType<>(e.getFirstNode().getLabel(), e.getLabel(), e.getSecondNode().getLabel()));
			for(EdgeType<NL, EL> t : types)
				edgeCounts.merge(t, 1, Integer::sum);
		}
		final double need = minSup*graphs.size();
		final List<EdgeType<NL, EL>> frequentEdges = edgeCounts.entrySet().stream()
				.filter(e -> e.getValue() >= need).map(Map.Entry::getKey).collect(Collectors.toList());
		if(frequentEdges.isEmpty()) {
			logger.debug("no frequent edge at minSup {}", minSup); //$NON-NLS-1$
			return retVal;
		}
		final HashMultimap<NL, NodeEdgelabelPair<NL, EL>> nelVec = HashMultimap.create();
		for(EdgeType<NL, EL> t : frequentEdges) {
			nelVec.put(t.a, new NodeEdgelabelPair<>(t.b, t.el));
			nelVec.put(t.b, new NodeEdgelabelPair<>(t.a, t.el));
		}

		final int numHypothesis = this.gmConf.supCallsEstimator == null ? 1
				: this.gmConf.supCallsEstimator.estimate(graphs, minSup, nelVec);
		logger.debug("{} frequent edges, {} hypotheses", frequentEdges.size(), numHypothesis); //$NON-NLS-1$

		if(!this.gmConf.parallel) {
			for(int i = 0; i < numPatterns; ++i)
				retVal.add(walk(graphs, minSup, frequentEdges, edgeCounts, nelVec, numHypothesis));
			return retVal;
		}
		try {
			retVal.addAll(getPool().submit(() -> IntStream.range(0, numPatterns).parallel()
					.mapToObj(i -> walk(graphs, minSup, frequentEdges, edgeCounts, nelVec, numHypothesis))
					.collect(Collectors.toList())).get());
		} catch (InterruptedException e) {
			logger.warn("Interrupted: ", e); //$NON-NLS-1$
			throw new RuntimeException(e);
		} catch (ExecutionException e) {
			logger.error("Error in parallel mining: ", e); //$NON-NLS-1$
			throw new RuntimeException(e);
		}
		return retVal;
	}

	/**
	 * Grows one pattern from a random frequent edge until no allowed extension is frequent.
	 */
	private GraphContainer<NL, EL, G> walk(final List<GraphContainer<NL, EL, G>> graphs, final double minSup,
			final List<EdgeType<NL, EL>> frequentEdges, final Map<EdgeType<NL, EL>, Integer> edgeCounts,
			final HashMultimap<NL, NodeEdgelabelPair<NL, EL>> nelVec, final int numHypothesis) {
		final SharedMemorySCC<NL, EL, G> conf = this.gmConf.conf;
		final AbstractSC<NL, EL, G> sc = conf.supportCounting;
		final GraphSize gSize = this.gmConf.gSize != null ? this.gmConf.gSize : conf.gSize;
		final int maxSize = conf.maxRepSize;
		final boolean parallel = this.gmConf.parallel;
		final Random rand = ThreadLocalRandom.current();

		final EdgeType<NL, EL> seed = frequentEdges.get(rand.nextInt(frequentEdges.size()));
		final Pattern<NL, EL> p = new Pattern<>();
		p.nodeLabels.add(seed.a);
		p.nodeLabels.add(seed.b);
		p.addEdge(0, 1, seed.el);
		G current = build(p, null);
		int currentSize = current.size(gSize);
		double sup = (double) edgeCounts.get(seed)/graphs.size();

		final Set<Extension<NL, EL>> rejected = new HashSet<>();
		boolean grown = true;
		while(grown && currentSize < maxSize) {
			grown = false;
			final List<Extension<NL, EL>> extensions = extensions(p, nelVec);
			extensions.removeAll(rejected);
			Collections.shuffle(extensions, rand);
			for(Extension<NL, EL> ext : extensions) {
				final G candidate = build(p, ext);
				final int candidateSize = candidate.size(gSize);
				if(candidateSize > maxSize)
					continue;
				if(!this.gmConf.useSupSizeProduct) {
					if(!sc.supported(graphs, candidate, minSup, numHypothesis, parallel)) {
						rejected.add(ext);
						continue;
					}
				} else {
					// Example: support 0.8 at size 3 needs 0.6 at size 4 to keep the product 2.4.
					final double threshold = Math.max(minSup, sup*currentSize/candidateSize);
					if(threshold > 1 || !sc.supported(graphs, candidate, threshold, numHypothesis, parallel)) {
						if(threshold == minSup)
							rejected.add(ext);
						continue;
					}
					final double candidateSup = sc.support(graphs, candidate, parallel);
					if(candidateSup < minSup)
						rejected.add(ext);
					if(candidateSup < threshold)
						continue;
					sup = candidateSup;
				}
				p.extend(ext);
				current = candidate;
				currentSize = candidateSize;
				grown = true;
				break;
			}
		}
		return new GraphContainer<>(current);
	}

	/**
	 * @return all extensions of p that consist of frequent edge types
	 */
	private List<Extension<NL, EL>> extensions(final Pattern<NL, EL> p, final HashMultimap<NL, NodeEdgelabelPair<NL, EL>> nelVec) {
		final List<Extension<NL, EL>> retVal = new ArrayList<>();
		final int n = p.nodeLabels.size();
		for(int u = 0; u < n; ++u) {
			final Set<NodeEdgelabelPair<NL, EL>> allowed = nelVec.get(p.nodeLabels.get(u));
			for(NodeEdgelabelPair<NL, EL> nel : allowed)
				retVal.add(new Extension<>(u, -1, nel.getNodeLabel(), nel.getEdgeLabel()));
			for(int v = u+1; v < n; ++v) {
				if(p.isAdjacent(u, v))
					continue;
				final NL vLabel = p.nodeLabels.get(v);
				for(NodeEdgelabelPair<NL, EL> nel : allowed) {
					if(Objects.equals(nel.getNodeLabel(), vLabel))
						retVal.add(new Extension<>(u, v, null, nel.getEdgeLabel()));
				}
			}
		}
		return retVal;
	}

	/**
	 * Builds p, extended by ext unless it is null, through the graph factory.
	 */
	private G build(final Pattern<NL, EL> p, final Extension<NL, EL> ext) {
		final GraphFactory<NL, EL, G> gf = this.gmConf.gFactory;
		final G g = gf.createGraph();
		final List<Node<NL, EL>> nodes = new ArrayList<>(p.nodeLabels.size()+1);
		for(NL label : p.nodeLabels)
			nodes.add(gf.addNode(g, label));
		for(int i = 0; i < p.edges.size(); ++i) {
			final int[] e = p.edges.get(i);
			gf.addEdge(g, nodes.get(e[0]), nodes.get(e[1]), p.edgeLabels.get(i));
		}
		if(ext != null) {
			if(ext.v < 0)
				gf.addEdge(g, nodes.get(ext.u), gf.addNode(g, ext.nodeLabel), ext.edgeLabel);
			else
				gf.addEdge(g, nodes.get(ext.u), nodes.get(ext.v), ext.edgeLabel);
		}
		return g;
	}

	private synchronized ForkJoinPool getPool() {
		final int p = Concurrent.getEffectiveParallelism(this.gmConf.conf.parallelism.get());
		// The old pool is not shut down, as another thread may just be submitting to it; its
		// idle workers end by themselves.
		if(this.pool == null || this.pool.getParallelism() != p)
			this.pool = new ForkJoinPool(p);
		return this.pool;
	}

	@Override
	public String getDescription() {
		return new StringBuilder("RandomGM (useSupSizeProduct: ").append(this.gmConf.useSupSizeProduct) //$NON-NLS-1$
				.append(", parallel: ").append(this.gmConf.parallel) //$NON-NLS-1$
				.append(", supCallsEstimator: ") //$NON-NLS-1$
				.append(this.gmConf.supCallsEstimator == null ? "none" : this.gmConf.supCallsEstimator.getDescription()) //$NON-NLS-1$
				.append(")").toString(); //$NON-NLS-1$
	}

}
