/*
 * Checks that every public static factory in the two configuration classes builds a configuration
 * with a pre-clusterer. It also checks that two of those configurations turn a deliberately wrong
 * pre-clustering into the generator's seed clusters within five rounds: one cluster joining two
 * unlike seeds has to be split, and two halves of one seed have to be merged. Which seeds play
 * which role is derived from the generated edges, so the test does not depend on the exact graphs
 * produced. The split and merge strategies are wrapped to count calls, which proves that both
 * steps actually ran.
 */
package pelsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cern.jet.random.Exponential;
import cern.jet.random.Poisson;
import cern.jet.random.engine.MersenneTwister;

import graph.DefaultGraph;
import graph.DefaultGraphFactory;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.Test;

import pelsanix.configurations.PelsaNixConfs;
import pelsanix.configurations.PelsaNixConfsPublicationICDM2016;
import pelsanix.convergence.FixedIterationNumberCC;
import pelsanix.distributions.Dirac;
import pelsanix.granularity.MergeStrategy;
import pelsanix.granularity.SplitStrategy;
import pelsanix.graph.GraphContainer;
import pelsanix.graph.generators.SeedCombinationCGG;
import pelsanix.mining.FixedRepToMemberSizeMSS;
import pelsanix.preclustering.PreClustering;

public class SplitMergeTest {

	private static final DefaultGraphFactory<Integer, Integer> GF = new DefaultGraphFactory<>();

	@Test
	public void everyFactoryBuilds() throws Exception {
		int n = 0;
		// Reflection calls each public static method with (GF, 1), so every such method must
		// accept a graph factory and an int and return a SharedMemorySCC; more than 30 of them
		// must exist.
		for (Class<?> c : Arrays.asList(PelsaNixConfs.class, PelsaNixConfsPublicationICDM2016.class))
			for (Method m : c.getDeclaredMethods())
				if (Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers())) {
					SharedMemorySCC<?, ?, ?> conf = (SharedMemorySCC<?, ?, ?>) m.invoke(null, GF, 1);
					assertNotNull(m.getName(), conf);
					assertNotNull(m.getName(), conf.preClusterer);
					n++;
				}
		assertTrue(n > 30);
	}

	private static class Graphs extends ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> {
		/**
		 * Wraps raw graphs in containers.
		 */
		Graphs(List<DefaultGraph<Integer, Integer>> l) {
			l.forEach(g -> add(new GraphContainer<>(g)));
		}

		/**
		 * Concatenates the groups from index from to the end, so with 0 it yields all the graphs
		 * in group order.
		 */
		Graphs(List<Graphs> ls, int from) {
			ls.subList(from, ls.size()).forEach(this::addAll);
		}
	}

	/**
	 * Four seeds (every graph of a seed is that seed alone) and the pre-clustering {a+b}, {d}, {c/2}, {c/2}: the
	 * representatives of a+b can only be the little a and b share, so its representative-to-member size is far below
	 * the others' and it is split; the halves of c have the same representatives and are merged. This ends in the
	 * seeds' clusters.
	 */
	private void splitAndMerge(BiFunction<DefaultGraphFactory<Integer, Integer>, Integer,
			SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>>> factory) {
		SeedCombinationCGG gen = new SeedCombinationCGG(10, 2, new Exponential(1, new MersenneTwister(1)),
				new Poisson(12, new MersenneTwister(2)), 0.1, 4, new Dirac(1), 1, 0, null, null);
		List<Graphs> gt = new ArrayList<>();
		gen.createGraphsClustered(48).forEach(l -> gt.add(new Graphs(l)));
		// The generator must yield one list per seed, four in all.
		assertEquals(4, gt.size());
		// a and b: the two seeds sharing the smallest (but non-zero) share of their kinds of edges, so only a small
		// part of them is frequent in their joint cluster and they are not merged again; c: the larger of the others
		List<Set<String>> kinds = new ArrayList<>();
		for (Graphs g : gt) {
			Set<String> k = new HashSet<>();
			// Edge kinds are taken from each group's first graph and ignore edge direction:
			// smaller node label, larger node label, then the edge label.
			g.get(0).edges().forEach(e -> k.add(Math.min(e.getFirstNode().getLabel(), e.getSecondNode().getLabel())
					+ "-" + Math.max(e.getFirstNode().getLabel(), e.getSecondNode().getLabel()) + ":" + e.getLabel()));
			kinds.add(k);
		}
		int[] best = null;
		double shared = Double.MAX_VALUE;
		for (int i = 0; i < 4; i++)
			for (int j = i + 1; j < 4; j++) {
				Set<String> k = new HashSet<>(kinds.get(i));
				k.retainAll(kinds.get(j));
				// Shared kinds over the smaller kind set; for example, 2 common kinds between sets
				// of 8 and 10 give 2/8 = 0.25.
				double share = (double) k.size() / Math.min(kinds.get(i).size(), kinds.get(j).size());
				// Pairs with no kind in common are skipped, and the strict comparison keeps the
				// first pair found on ties.
				if (!k.isEmpty() && share < shared) {
					shared = share;
					best = new int[] { i, j };
				}
			}
		// Fails if no two seeds share any edge kind.
		assertNotNull(best);
		List<Graphs> ab = Arrays.asList(gt.get(best[0]), gt.get(best[1]));
		List<Graphs> rest = new ArrayList<>(gt);
		rest.removeAll(ab);
		// Of the two remaining groups, the smaller becomes d and the larger becomes c, split at
		// size/2; for example, 13 graphs give halves of 6 and 7.
		rest.sort((x, y) -> Integer.compare(x.size(), y.size()));
		Graphs c = rest.get(1);
		List<List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> pre = Arrays.asList(
				new Graphs(ab, 0), rest.get(0), c.subList(0, c.size() / 2), c.subList(c.size() / 2, c.size()));

		// Same (GF, 1) arguments as in everyFactoryBuilds.
		SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = factory.apply(GF, 1);
		// Returns the fixed four groups regardless of input or k.
		conf.preClusterer = new PreClustering<Integer, Integer, DefaultGraph<Integer, Integer>>() {
			@Override
			public List<? extends List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> calc(
					ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphs, int k) {
				return pre;
			}

			@Override
			public List<? extends List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> calc(
					ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphs) {
				return pre;
			}

			@Override
			public String getDescription() {
				return "fixed";
			}
		};
		// fewer rounds keep the test fast; representatives must be frequent in the whole cluster from the start
		conf.convergence = new FixedIterationNumberCC(5);
		conf.startupRounds = 1;
		conf.minimalClusterSize = 3;
		conf.minSupStrategy = new FixedRepToMemberSizeMSS<>(0.9, 0.95, 1);
		// calls[0] counts splits and calls[1] counts merges; both wrappers delegate unchanged to
		// the factory's own strategies.
		int[] calls = new int[2];
		SplitStrategy<Integer, Integer, DefaultGraph<Integer, Integer>> ss = conf.splitStrategy;
		conf.splitStrategy = new SplitStrategy<Integer, Integer, DefaultGraph<Integer, Integer>>() {
			@Override
			public List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> split(
					List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> clusters,
					List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> selected,
					ClusterFactory<Integer, Integer, DefaultGraph<Integer, Integer>> cf,
					StructuralClustering<Integer, Integer, DefaultGraph<Integer, Integer>> sc) {
				calls[0]++;
				return ss.split(clusters, selected, cf, sc);
			}

			@Override
			public String getDescription() {
				return ss.getDescription();
			}
		};
		MergeStrategy<Integer, Integer, DefaultGraph<Integer, Integer>> ms = conf.mergeStrategy;
		conf.mergeStrategy = new MergeStrategy<Integer, Integer, DefaultGraph<Integer, Integer>>() {
			@Override
			public List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> merge(
					List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> clusters,
					List<Pair<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>, Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> toMerge,
					ClusterFactory<Integer, Integer, DefaultGraph<Integer, Integer>> cf,
					StructuralClustering<Integer, Integer, DefaultGraph<Integer, Integer>> sc) {
				calls[1]++;
				return ms.merge(clusters, toMerge, cf, sc);
			}

			@Override
			public String getDescription() {
				return ms.getDescription();
			}
		};

		List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> result = new SharedMemorySC<>(
				new Graphs(gt, 0), conf).calc();
		// Compared as sets of member sets, so neither cluster order nor member order matters.
		Set<Set<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> got = new HashSet<>(), want = new HashSet<>();
		result.forEach(r -> got.add(new HashSet<>(r)));
		gt.forEach(g -> want.add(new HashSet<>(g)));
		assertEquals(want, got);
		// Both counters above zero show that the final state came through at least one split and
		// one merge, not from the pre-clustering alone.
		assertTrue(calls[0] > 0);
		assertTrue(calls[1] > 0);
	}

	@Test
	public void generic() {
		splitAndMerge(PelsaNixConfs::generic);
	}

	@Test
	public void reproduceMultipleSeedsMHTCorrection() {
		splitAndMerge(PelsaNixConfs::reproduceMultipleSeedsMHTCorrection);
	}
}
