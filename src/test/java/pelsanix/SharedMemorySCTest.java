/*
 * Exercises SharedMemorySC end to end on graphs from a SeedCombinationCGG generator with fixed
 * seeds, whose per-cluster lists serve as ground truth. Each run wraps the configuration's
 * convergence criterion in a Recording to count rounds, then clusters fresh GraphContainers. It
 * checks that the result partitions the input, that every cluster has representatives, and that
 * pair precision clearly beats chance. Further tests follow the evaluation and injection modules,
 * the rounds in which the split and merge criteria are consulted, and how a single assignment
 * round opens and dissolves clusters on a small set of hand-built paths.
 */
package pelsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelsanix.comparison.CoverageCGDTest.path;

import cern.jet.random.Exponential;
import cern.jet.random.Poisson;
import cern.jet.random.engine.MersenneTwister;

import graph.DefaultGraph;
import graph.DefaultGraphFactory;
import graph.Graph;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pelsanix.comparison.CoverageCGD;
import pelsanix.comparison.TanimotoGGD;
import pelsanix.configurations.PelsaNixConfs;
import pelsanix.convergence.ConvergenceCriteria;
import pelsanix.convergence.FixedIterationNumberCC;
import pelsanix.distributions.Dirac;
import pelsanix.eval.EvalResult;
import pelsanix.eval.comparison.PurityCC;
import pelsanix.eval.modules.EvalModule;
import pelsanix.eval.modules.SeriesEM;
import pelsanix.eval.modules.clustering.ClusteringComparisonEM;
import pelsanix.eval.modules.clustering.ConvergenceEM;
import pelsanix.eval.modules.clustering.CoverageEM;
import pelsanix.eval.modules.clustering.InjectionSaverEM;
import pelsanix.eval.modules.clustering.MemberSizeEM;
import pelsanix.eval.modules.clustering.NumClustersEM;
import pelsanix.eval.modules.clustering.PerfEM;
import pelsanix.eval.modules.clustering.RepSizeEM;
import pelsanix.eval.modules.clustering.XieBeniIndexEM;
import pelsanix.granularity.MergeCriteria;
import pelsanix.granularity.ReMineMS;
import pelsanix.granularity.RePreClusterSS;
import pelsanix.granularity.RepThresholdCountFineParallelMC;
import pelsanix.granularity.SplitCriteria;
import pelsanix.graph.GraphContainer;
import pelsanix.graph.generators.SeedCombinationCGG;
import pelsanix.preclustering.PreClustering;
import pelsanix.preclustering.RandRepPC;
import pelsanix.repselection.RepSelectionStrategy;
import pelsanix.util.Clusters;

public class SharedMemorySCTest {

	private static final int NUM_CLUSTERS = 4;
	/**
	 * Total number of graphs requested from the generator, which returns them grouped into the
	 * ground-truth lists.
	 */
	private static final int NUM_GRAPHS = 60;

	/** ground truth of the generator */
	private static List<List<DefaultGraph<Integer, Integer>>> dataset;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs once for the whole class, and every random source gets a fixed MersenneTwister seed, so
	 * each test sees the same dataset and the thresholds in the assertions are reproducible.
	 */
	@BeforeClass
	public static void generate() {
		SeedCombinationCGG gen = new SeedCombinationCGG(6, 2, new Exponential(1, new MersenneTwister(1)),
				new Poisson(4, new MersenneTwister(2)), 0.1, NUM_CLUSTERS, new Dirac(1), 2, 3,
				new Exponential(2, new MersenneTwister(3)), new Poisson(2, new MersenneTwister(4)));
		// Only read after this point; containers() wraps its graphs anew for each run.
		dataset = new ArrayList<>(gen.createGraphsClustered(NUM_GRAPHS));
	}

	/** fresh containers, one list per ground truth cluster */
	private static List<List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> containers() {
		// Builds new GraphContainer objects on every call, so each run gets its own containers
		// while the underlying graphs are shared.
		List<List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> retVal = new ArrayList<>();
		for (List<DefaultGraph<Integer, Integer>> l : dataset) {
			List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> c = new ArrayList<>();
			l.forEach(g -> c.add(new GraphContainer<>(g)));
			retVal.add(c);
		}
		return retVal;
	}

	private static ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> flat(
			List<List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> gt) {
		// Concatenates the ground-truth lists in order; the flat list is the clustering input and
		// the nested one stays the reference.
		ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> retVal = new ArrayList<>();
		gt.forEach(retVal::addAll);
		return retVal;
	}

	/** records the rounds and the last answer of a convergence criterion */
	private static class Recording implements ConvergenceCriteria {
		final ConvergenceCriteria crit;
		/**
		 * rounds counts the calls to convergent since the last reset, changes holds the change
		 * count passed in the latest call, and last holds that call's answer.
		 */
		int rounds;
		int changes;
		boolean last;

		Recording(ConvergenceCriteria crit) {
			this.crit = crit;
		}

		@Override
		public <NL, EL, G extends Graph<NL, EL>> boolean convergent(int changes, int numElements,
				List<Cluster<NL, EL, G>> clustering) {
			// Every call is delegated, so the wrapped criterion sees exactly the rounds the
			// clustering asks about and keeps its own decisions.
			rounds++;
			this.changes = changes;
			return last = crit.convergent(changes, numElements, clustering);
		}

		@Override
		public void reset() {
			// Only rounds is cleared here; changes and last are overwritten by the next call to
			// convergent.
			rounds = 0;
			crit.reset();
		}

		@Override
		public String getDescription() {
			return crit.getDescription();
		}
	}

	/**
	 * @return the share of the graph pairs in one cluster that are also in one ground truth cluster, divided by that
	 *         share among all graph pairs (the expectation for a random clustering)
	 */
	private static double pairPrecisionOverChance(List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> result,
			List<List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> gt) {
		// Maps each ground-truth container to the index of its list; the lookups below find result
		// members because the result holds these same containers.
		Map<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>, Integer> label = new HashMap<>();
		for (int i = 0; i < gt.size(); i++)
			for (GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>> gc : gt.get(i))
				label.put(gc, i);
		// pairs counts every unordered pair inside each result cluster, and same counts those
		// whose two members share a ground-truth index.
		long pairs = 0, same = 0;
		for (Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> c : result)
			for (int i = 0; i < c.size(); i++)
				for (int j = i + 1; j < c.size(); j++) {
					pairs++;
					if (label.get(c.get(i)).equals(label.get(c.get(j))))
						same++;
				}
		// allSame sums s(s-1)/2 over the ground-truth lists, which is the number of same-label
		// pairs among all n graphs.
		long n = label.size(), allSame = 0;
		for (List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> l : gt)
			allSame += (long) l.size() * (l.size() - 1) / 2;
		// Example: if 60 graphs formed 4 lists of 15, allSame would be 420 of 1770 pairs, about
		// 0.237, and a result with pair precision 0.6 would score about 2.53. A result of only
		// singletons has no pairs, so it yields NaN and fails every greater-than check.
		return ((double) same / pairs) / ((double) allSame / (n * (n - 1) / 2));
	}

	private static void assertPartition(List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> result,
			List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphs) {
		// Counts how often each container occurs across all clusters.
		Map<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>, Integer> count = new HashMap<>();
		result.forEach(c -> {
			// Every cluster must be non-empty and must carry at least one representative.
			assertTrue(c.size() > 0);
			assertTrue(!c.getRepresentatives().isEmpty());
			c.forEach(gc -> count.merge(gc, 1, Integer::sum));
		});
		// Same number of distinct members as inputs, each member seen exactly once, and every
		// input present: together these make an exact partition.
		assertEquals(graphs.size(), count.size());
		assertTrue(count.values().stream().allMatch(n -> n == 1));
		assertTrue(graphs.stream().allMatch(count::containsKey));
	}

	private static Map<String, EvalResult> byMeasurement(Collection<EvalResult> results) {
		// A later result with the same measurement name replaces an earlier one.
		Map<String, EvalResult> retVal = new HashMap<>();
		results.forEach(r -> retVal.put(r.getMeasurement(), r));
		return retVal;
	}

	/**
	 * The fingerprint configuration through the evaluation modules, with injection after every round.
	 */
	@Test
	public void fingerprintWithEvalModules() throws Exception {
		List<List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> gtGcs = containers();
		ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphs = flat(gtGcs);
		SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfs
				.fingerprint(new DefaultGraphFactory<Integer, Integer>(), 0);
		// The wrapper keeps the fingerprint criterion's decisions while counting its rounds.
		Recording crit = new Recording(conf.convergence);
		conf.convergence = crit;
		// fewer and smaller candidates keep the test fast
		conf.newRepCount = 5;
		conf.maxRepSize = 12;
		SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<>(graphs, conf);
		// The ground truth becomes clusters built by a factory on the same configuration, so
		// PurityCC can compare them with the result.
		List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gt = Clusters.toClusterListGC(gtGcs,
				new ClusterFactory<>(conf));

		// These modules run inside the clustering loop in the order added, so in each round
		// NumClusters comes before the convergence result; the index checks further down rely on
		// that order.
		conf.evalModuleInjection = true;
		conf.injectionModules.add(new NumClustersEM<>(clust));
		// This ConvergenceEM judges with its own one-iteration criterion, independent of the one
		// that ends the run.
		conf.injectionModules.add(new ConvergenceEM<>(clust, new FixedIterationNumberCC(1), true));

		List<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
		// PerfEM is kept in a variable so that the clustering it produced can be read back after
		// the series.
		PerfEM<Integer, Integer, DefaultGraph<Integer, Integer>> perf = new PerfEM<>(clust);
		modules.add(perf);
		modules.add(new CoverageEM<>(clust));
		modules.add(new RepSizeEM<>(clust));
		modules.add(new MemberSizeEM<>(clust));
		modules.add(new XieBeniIndexEM<>(clust));
		modules.add(new NumClustersEM<>(clust));
		modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gt));
		String folder = tmp.getRoot().getPath();
		modules.add(new InjectionSaverEM<>(clust, folder));
		// SeriesEM runs the modules in list order, and their results are keyed by measurement name
		// for the checks below.
		Map<String, EvalResult> results = byMeasurement(new SeriesEM<>(modules).run());

		List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> result = perf.getTestData();
		assertPartition(result, graphs);
		assertTrue(crit.last);
		assertTrue(pairPrecisionOverChance(result, gtGcs) > 2);
		// The module reports purity as a string, so it is parsed and must match a fresh PurityCC
		// on the same result to within 1e-9.
		assertEquals(new PurityCC<Integer, Integer, DefaultGraph<Integer, Integer>>().calc(result, gt),
				Double.parseDouble(results.get("ClusteringComparison_" + PurityCC.class.getName()).getResults()
						.get("measurement_" + new PurityCC<>().getDescription())), 1e-9);

		assertEquals(Integer.toString(result.size()), results.get("NumClusters").getResults().get("numClusters"));
		double coverage = Double.parseDouble(results.get("AverageGraphCoverage_statistics").getResults().get("avg"));
		// Average coverage must lie in (0, 1].
		assertTrue(coverage > 0 && coverage <= 1);
		assertTrue(Double.parseDouble(results.get("XieBeniIndex").getResults().get("score")) >= 0);
		// The result metadata records configuration fields under class#field keys; for the
		// fingerprint setup, cgDist describes itself as shown.
		assertEquals("SharedMemorySCC#cgDist", "AccCGD (TanimotoGGD, AVG)",
				results.get("NumClusters").getMetadata().get("SharedMemorySCC#cgDist"));

		// two injected results per round; the injected criterion holds from the first round on
		List<EvalResult> injected = clust.getInjectionResults();
		// Tying the count to crit.rounds links the injections to the rounds in which the main
		// criterion was asked.
		assertEquals(2 * crit.rounds, injected.size());
		// Index 1 is the convergence result of round one, after that round's NumClusters result.
		assertEquals("true", injected.get(1).getResults().get("first"));
		EvalResult lastConv = injected.get(injected.size() - 1);
		assertEquals(Integer.toString(crit.rounds), lastConv.getMetadata().get("iteration"));
		assertEquals("true", lastConv.getResults().get("convergence"));
		// In the last round, "first" is "true" only when that round was also the first one.
		assertEquals(crit.rounds == 1 ? "true" : "false", lastConv.getResults().get("first"));
		assertTrue(new File(folder, "injectionEM").isDirectory());
		// InjectionSaverEM writes into an injectionEM subfolder, and at least one .txt file there
		// must mention NumClusters.
		String saved = new String(Files.readAllBytes(Files.list(new File(folder, "injectionEM").toPath())
				.filter(p -> p.toString().endsWith(".txt")).findFirst().get()));
		assertTrue(saved.contains("NumClusters"));
	}

	/**
	 * Shared body of the simple tests: runs conf on fresh containers of the whole dataset with the
	 * same speed settings as the fingerprint test, asserts a partition and a pair precision above
	 * minOverChance, and returns the clusters.
	 */
	private List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> run(
			SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf, Recording crit, double minOverChance) {
		List<List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> gtGcs = containers();
		ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphs = flat(gtGcs);
		// The recorder replaces whatever criterion the factory set, so crit must already wrap that
		// criterion to keep its behaviour.
		conf.convergence = crit;
		conf.newRepCount = 5;
		conf.maxRepSize = 12;
		List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> result = new SharedMemorySC<>(graphs, conf)
				.calc();
		assertPartition(result, graphs);
		double gain = pairPrecisionOverChance(result, gtGcs);
		assertTrue("pair precision over chance " + gain, gain > minOverChance);
		return result;
	}

	@Test
	public void subIso() {
		SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfs
				.subIso(new DefaultGraphFactory<Integer, Integer>(), 0);
		Recording crit = new Recording(conf.convergence);
		run(conf, crit, 2);
		assertTrue(crit.last);
	}

	@Test
	public void fastDummyStopsAfterTwoRounds() {
		SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfs
				.fastDummy(new DefaultGraphFactory<Integer, Integer>(), 0);
		Recording crit = new Recording(conf.convergence);
		run(conf, crit, 1.5);
		assertEquals(2, crit.rounds);
	}

	/** records the rounds in which a criterion is asked */
	private static class Rounds {
		final Recording crit;
		final List<Integer> asked = new ArrayList<>();

		Rounds(Recording crit) {
			this.crit = crit;
		}

		void ask() {
			// Stores crit.rounds at the moment of the call, which is the number of convergence
			// checks made so far.
			asked.add(crit.rounds);
		}
	}

	/**
	 * Splitting waits for startupRounds and then for splitCooldownRounds after each split, merging only for
	 * startupRounds; neither runs in the last round.
	 */
	@Test
	public void splitAndMergeRounds() {
		SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfs
				.fastDummy(new DefaultGraphFactory<Integer, Integer>(), 0);
		// Eight fixed rounds, with maxIterations set well above that.
		Recording crit = new Recording(new FixedIterationNumberCC(8));
		conf.maxIterations = 50;
		Rounds splits = new Rounds(crit);
		Rounds merges = new Rounds(crit);
		conf.clusterSplitting = true;
		conf.startupRounds = 2;
		conf.splitCooldownRounds = 1;
		// always the largest cluster
		conf.splitCriteria = new SplitCriteria() {
			@Override
			public <NL, EL, G extends Graph<NL, EL>> List<Cluster<NL, EL, G>> toSplit(
					List<Cluster<NL, EL, G>> clusters) {
				// Logs the round before answering; on ties, Collections.max keeps the first
				// largest cluster it meets.
				splits.ask();
				return Collections.singletonList(
						Collections.max(clusters, (a, b) -> Integer.compare(a.size(), b.size())));
			}

			@Override
			public String getDescription() {
				return "largest";
			}
		};
		conf.splitStrategy = new RePreClusterSS<>(new RandRepPC<>(2, new TanimotoGGD<>()), 2);
		conf.clusterMerging = true;
		// Merge decisions come from this criterion; the anonymous wrapper below only logs the
		// round before delegating to it.
		RepThresholdCountFineParallelMC<Integer, Integer, DefaultGraph<Integer, Integer>> mc = new RepThresholdCountFineParallelMC<>(
				conf.parallelism, new TanimotoGGD<>(), 0.5, 1);
		conf.mergeCriteria = new MergeCriteria<Integer, Integer, DefaultGraph<Integer, Integer>>() {
			@Override
			public List<org.apache.commons.lang3.tuple.Pair<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>, Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> toMerge(
					List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> clusters) {
				merges.ask();
				return mc.toMerge(clusters);
			}

			@Override
			public String getDescription() {
				return mc.getDescription();
			}
		};
		conf.mergeStrategy = new ReMineMS<>();

		// A minimum of 1 only asks for better than chance, since splitting and merging may blur
		// the clusters.
		run(conf, crit, 1);
		assertEquals(8, crit.rounds);
		// The recorded values are crit.rounds at each call. With startupRounds 2 and a cooldown of
		// 1, splitting is asked at 3, 5 and 7 and merging at every value from 3 to 7, with neither
		// at 8.
		assertEquals(Arrays.asList(3, 5, 7), splits.asked);
		assertEquals(Arrays.asList(3, 4, 5, 6, 7), merges.asked);
	}

	/**
	 * Paths of labels 1 (a), 2 (b) and 3 (c) in fixed pre-clusters {a0,a1,a2,c0}, {b0,b1,b2,c1}, {a3}; each cluster
	 * is represented by the edge of its most frequent label, so the c paths match no cluster.
	 *
	 * @return the clusters after one round, by their members
	 */
	private List<List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> assignOnce(
			List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> g, boolean newCluster,
			double minSize, Recording crit) {
		SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfs
				.fastDummy(new DefaultGraphFactory<Integer, Integer>(), 1);
		// Ignores both its input and k and always returns the same three groups built from g.
		conf.preClusterer = new PreClustering<Integer, Integer, DefaultGraph<Integer, Integer>>() {
			@Override
			public List<? extends List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> calc(
					ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphs, int k) {
				return calc(graphs);
			}

			@Override
			public List<? extends List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> calc(
					ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphs) {
				return Arrays.asList(Arrays.asList(g.get(0), g.get(1), g.get(2), g.get(7)),
						Arrays.asList(g.get(4), g.get(5), g.get(6), g.get(8)), Arrays.asList(g.get(3)));
			}

			@Override
			public String getDescription() {
				return "fixed";
			}
		};
		conf.repSelectionStrategy = new RepSelectionStrategy<Integer, Integer, DefaultGraph<Integer, Integer>>() {
			@Override
			public ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> select(
					Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> cluster,
					ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> newReps,
					List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> clustering) {
				// Counts the first-node labels of the cluster's members; newReps is not used, and
				// the single representative is a one-edge path in the majority label, for example
				// label 1 for the group of a0, a1, a2 and c0.
				Map<Integer, Integer> count = new HashMap<>();
				cluster.forEach(gc -> count.merge(gc.getNode(0).getLabel(), 1, Integer::sum));
				int label = Collections.max(count.entrySet(), Map.Entry.comparingByValue()).getKey();
				return new ArrayList<>(Arrays.asList(path(1, label)));
			}

			@Override
			public String getDescription() {
				return "majority label edge";
			}
		};
		// Distance shrinks with the size of the largest representative contained in the graph and
		// is 1 when none is contained, so the c paths sit at the maximum against every cluster.
		conf.cgDist = new CoverageCGD<>(conf);
		conf.newRepCount = 1;
		conf.assignToNewClusterOnMaxDissimilarity = newCluster;
		// minSize is a double: in the test, 2 and 3 act as member counts and 0.2 as a fraction of
		// the graphs.
		conf.minimalClusterSize = minSize;
		conf.convergence = crit;
		List<List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> retVal = new ArrayList<>();
		// Each cluster is copied into a plain list so that assertEquals compares members and their
		// order.
		new SharedMemorySC<>(new ArrayList<>(g), conf).calc().forEach(c -> retVal.add(new ArrayList<>(c)));
		return retVal;
	}

	@Test
	public void assignmentOpensAndDissolvesClusters() {
		List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> g = new ArrayList<>();
		// Nine two-edge paths: label 1 at indices 0 to 3, label 2 at 4 to 6 and label 3 at 7 and
		// 8.
		for (int label : new int[] { 1, 1, 1, 1, 2, 2, 2, 3, 3 })
			g.add(path(2, label));
		Recording crit = new Recording(new FixedIterationNumberCC(1));

		// the two c paths open a cluster; a3 ties between its cluster and the first one, stays, and its cluster of
		// one is dissolved into the first
		assertEquals(Arrays.asList(g.subList(0, 4), g.subList(4, 7), g.subList(7, 9)), assignOnce(g, true, 2, crit));
		assertEquals(1, crit.rounds);
		// Three changes in that round: the two c paths moving to the new cluster, and a3 when its
		// own cluster is dissolved.
		assertEquals(3, crit.changes);
		// the same with a fraction of the 9 graphs
		assertEquals(3, assignOnce(g, true, 0.2, crit).size());
		// two c paths are too few for a new cluster of 3 and stay where they are
		List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> first = new ArrayList<>(g.subList(0, 3));
		first.add(g.get(7));
		first.add(g.get(3));
		assertEquals(Arrays.asList(first, Arrays.asList(g.get(4), g.get(5), g.get(6), g.get(8))),
				assignOnce(g, true, 3, crit));
		// Only a3 changes, and it is appended to the first cluster after c0.
		assertEquals(1, crit.changes);
		// Without a new cluster the c paths stay put and a3's singleton is dissolved, which leaves
		// two clusters.
		assertEquals(2, assignOnce(g, false, 2, crit).size());
		// without a minimal size the cluster of a3 stays
		assertEquals(3, assignOnce(g, false, 0, crit).size());
	}
}
