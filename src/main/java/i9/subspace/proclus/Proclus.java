package i9.subspace.proclus;

import i9.subspace.base.ArffStorage;
import i9.subspace.base.Cluster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weka.core.Instances;

/**
 * PROCLUS projected clustering (Aggarwal et al., SIGMOD 1999) of numeric data into k disjoint
 * clusters, each with its own subspace, with on average l dimensions per cluster.
 * <ol>
 * <li>Initialisation: a random sample of A*k points, from which B*k well separated medoid
 * candidates are chosen greedily (farthest point first).</li>
 * <li>Iterative phase: for the current k medoids, the locality of each medoid (the points closer to
 * it than its nearest other medoid) gives per dimension the average distance to the medoid; these
 * are turned into Z-scores per medoid and the k*l smallest are picked, at least 2 per medoid. Each
 * point goes to the medoid with the smallest Manhattan segmental distance on the medoid's
 * dimensions. The medoids of the best clustering found so far (lowest average within-cluster
 * spread on the cluster dimensions) whose cluster is the smallest or smaller than MIN_DEVIATION
 * times the average size are replaced by unused candidates. This stops when the best clustering has
 * not improved for MAX_NO_IMPROVEMENT rounds.</li>
 * <li>Refinement: the dimensions are computed again from the clusters of the best medoids instead of
 * the localities and the points are reassigned. No point is left out as an outlier: each stays with
 * its nearest medoid, so the clusters partition all points.</li>
 * </ol>
 * l is clamped to [2, d] (to d when d &lt; 2), k and the sample sizes to the number of points.
 */
public class Proclus {

	private static final Logger logger = LoggerFactory.getLogger(Proclus.class);

	/** The random sample holds A*k points. */
	private static final int A = 30;
	/** The greedy medoid candidate set holds B*k points. */
	private static final int B = 3;
	/** A cluster smaller than MIN_DEVIATION*n/k marks its medoid as bad. */
	private static final double MIN_DEVIATION = 0.1;
	private static final int MAX_NO_IMPROVEMENT = 20;
	private static final int MAX_ROUNDS = 100;

	private final double[][] m_data;
	private final int m_numDims;
	private final int m_k;
	private final int m_l;
	private final Random m_random = new Random();

	private ArrayList<Cluster> m_clustering = new ArrayList<>();

	/**
	 * @param data the points, numeric attributes only (a class attribute, if set, is ignored)
	 * @param k the number of clusters
	 * @param l the average number of dimensions per cluster
	 */
	public Proclus(Instances data, int k, int l) {
		ArffStorage storage = new ArffStorage(data);
		m_data = new double[storage.getSize()][];
		for (int i = 0; i < m_data.length; i++) {
			m_data[i] = storage.getFeatureArray(i);
		}
		m_numDims = storage.getNumDimensions();
		m_k = k;
		m_l = l;
	}

	public void runClustering() throws Exception {
		m_clustering = new ArrayList<>();
		int n = m_data.length;
		int k = Math.min(m_k, n);
		if (k <= 0) {
			return;
		}
		if (m_numDims == 0) {
			// no dimensions: all points are equal
			List<Integer> all = new ArrayList<>(n);
			for (int p = 0; p < n; p++) {
				all.add(p);
			}
			m_clustering.add(new Cluster(new boolean[0], all));
			return;
		}
		int minDims = Math.min(2, m_numDims);
		int totalDims = k * Math.max(minDims, Math.min(m_l, m_numDims));

		// initialisation
		int[] sample = randomSubset(identity(n), Math.min(n, A * k));
		int[] candidates = greedy(sample, Math.min(sample.length, B * k));

		// iterative phase
		int[] current = randomSubset(candidates, k);
		int[] best = null;
		int[] bestAssignment = null;
		double bestObjective = Double.POSITIVE_INFINITY;
		int noImprovement = 0;
		for (int round = 0; round < MAX_ROUNDS && noImprovement < MAX_NO_IMPROVEMENT && current != null; round++) {
			boolean[][] dims = findDimensions(current, localities(current), minDims, totalDims);
			int[] assignment = assignPoints(current, dims);
			double objective = evaluate(assignment, dims, k);
			logger.debug("round {}: objective {} medoids {}", round, objective, Arrays.toString(current));
			if (objective < bestObjective) {
				bestObjective = objective;
				best = current;
				bestAssignment = assignment;
				noImprovement = 0;
			} else {
				noImprovement++;
			}
			current = replaceBadMedoids(best, bestAssignment, candidates);
		}

		// refinement phase
		boolean[][] dims = findDimensions(best, members(bestAssignment, k), minDims, totalDims);
		List<List<Integer>> objects = members(assignPoints(best, dims), k);
		for (int i = 0; i < k; i++) {
			if (!objects.get(i).isEmpty()) {
				m_clustering.add(new Cluster(dims[i], objects.get(i)));
			}
		}
		logger.debug("{} clusters", m_clustering.size());
	}

	public ArrayList<Cluster> getClustering() {
		return m_clustering;
	}

	/** Greedy choice of size points of the sample, each farthest from those chosen before. */
	private int[] greedy(int[] sample, int size) {
		int[] chosen = new int[size];
		double[] dist = new double[sample.length];
		Arrays.fill(dist, Double.POSITIVE_INFINITY);
		int next = m_random.nextInt(sample.length);
		for (int c = 0; c < size; c++) {
			chosen[c] = sample[next];
			for (int s = 0; s < sample.length; s++) {
				dist[s] = Math.min(dist[s], manhattan(m_data[sample[s]], m_data[chosen[c]]));
			}
			dist[next] = -1; // never chosen again
			for (int s = 0; s < sample.length; s++) {
				if (dist[s] > dist[next]) {
					next = s;
				}
			}
		}
		return chosen;
	}

	/** The points of each medoid's locality: within its distance to the nearest other medoid. */
	private List<List<Integer>> localities(int[] medoids) {
		List<List<Integer>> result = new ArrayList<>(medoids.length);
		for (int i = 0; i < medoids.length; i++) {
			double delta = Double.POSITIVE_INFINITY;
			for (int j = 0; j < medoids.length; j++) {
				if (j != i) {
					delta = Math.min(delta, manhattan(m_data[medoids[i]], m_data[medoids[j]]));
				}
			}
			List<Integer> locality = new ArrayList<>();
			for (int p = 0; p < m_data.length; p++) {
				if (manhattan(m_data[p], m_data[medoids[i]]) <= delta) {
					locality.add(p);
				}
			}
			result.add(locality);
		}
		return result;
	}

	private List<List<Integer>> members(int[] assignment, int k) {
		List<List<Integer>> result = new ArrayList<>(k);
		for (int i = 0; i < k; i++) {
			result.add(new ArrayList<>());
		}
		for (int p = 0; p < assignment.length; p++) {
			result.get(assignment[p]).add(p);
		}
		return result;
	}

	/**
	 * Picks per medoid the dimensions along which the given points lie closest to it, compared by
	 * Z-score: minDims per medoid first, then the smallest Z-scores overall up to totalDims.
	 */
	private boolean[][] findDimensions(int[] medoids, List<List<Integer>> points, int minDims, int totalDims) {
		int k = medoids.length;
		int d = m_numDims;
		double[][] z = new double[k][d];
		for (int i = 0; i < k; i++) {
			double[] m = m_data[medoids[i]];
			double[] x = new double[d];
			for (int p : points.get(i)) {
				for (int j = 0; j < d; j++) {
					x[j] += Math.abs(m_data[p][j] - m[j]);
				}
			}
			double y = 0;
			for (int j = 0; j < d; j++) {
				x[j] /= Math.max(1, points.get(i).size());
				y += x[j];
			}
			y /= d;
			double sigma = 0;
			for (int j = 0; j < d; j++) {
				sigma += (x[j] - y) * (x[j] - y);
			}
			sigma = d > 1 ? Math.sqrt(sigma / (d - 1)) : 0;
			for (int j = 0; j < d; j++) {
				z[i][j] = sigma > 0 ? (x[j] - y) / sigma : 0;
			}
		}
		// all (medoid, dimension) pairs by increasing Z-score
		Integer[] pairs = new Integer[k * d];
		for (int q = 0; q < pairs.length; q++) {
			pairs[q] = q;
		}
		Arrays.sort(pairs, (a, b) -> Double.compare(z[a / d][a % d], z[b / d][b % d]));
		boolean[][] dims = new boolean[k][d];
		int[] count = new int[k];
		int picked = 0;
		for (int q : pairs) {
			if (count[q / d] < minDims) {
				dims[q / d][q % d] = true;
				count[q / d]++;
				picked++;
			}
		}
		for (int q = 0; q < pairs.length && picked < totalDims; q++) {
			int i = pairs[q] / d;
			int j = pairs[q] % d;
			if (!dims[i][j]) {
				dims[i][j] = true;
				picked++;
			}
		}
		return dims;
	}

	/** Each point goes to the medoid with the smallest segmental distance on its dimensions. */
	private int[] assignPoints(int[] medoids, boolean[][] dims) {
		int[] assignment = new int[m_data.length];
		for (int p = 0; p < m_data.length; p++) {
			double min = Double.POSITIVE_INFINITY;
			for (int i = 0; i < medoids.length; i++) {
				double dist = segmentalDistance(m_data[p], m_data[medoids[i]], dims[i]);
				if (dist < min) {
					min = dist;
					assignment[p] = i;
				}
			}
		}
		return assignment;
	}

	/**
	 * The average over the points of the average distance of a point to its cluster centroid along
	 * the cluster's dimensions. Lower is better.
	 */
	private double evaluate(int[] assignment, boolean[][] dims, int k) {
		double objective = 0;
		List<List<Integer>> clusters = members(assignment, k);
		for (int i = 0; i < k; i++) {
			List<Integer> cluster = clusters.get(i);
			if (cluster.isEmpty()) {
				continue;
			}
			double spread = 0;
			int numDims = 0;
			for (int j = 0; j < m_numDims; j++) {
				if (!dims[i][j]) {
					continue;
				}
				double centroid = 0;
				for (int p : cluster) {
					centroid += m_data[p][j];
				}
				centroid /= cluster.size();
				double w = 0;
				for (int p : cluster) {
					w += Math.abs(m_data[p][j] - centroid);
				}
				spread += w / cluster.size();
				numDims++;
			}
			objective += cluster.size() * spread / numDims;
		}
		return objective / m_data.length;
	}

	/**
	 * The best medoids, with the bad ones (of the smallest cluster, and of clusters smaller than
	 * MIN_DEVIATION*n/k) replaced by random candidates not among them; null if no candidate is left.
	 */
	private int[] replaceBadMedoids(int[] medoids, int[] assignment, int[] candidates) {
		int k = medoids.length;
		int[] size = new int[k];
		for (int a : assignment) {
			size[a]++;
		}
		List<Integer> unused = new ArrayList<>();
		for (int c : candidates) {
			boolean used = false;
			for (int m : medoids) {
				used |= m == c;
			}
			if (!used) {
				unused.add(c);
			}
		}
		int smallest = 0;
		for (int i = 1; i < k; i++) {
			if (size[i] < size[smallest]) {
				smallest = i;
			}
		}
		int[] result = medoids.clone();
		for (int i = 0; i < k; i++) {
			if (i == smallest || size[i] < MIN_DEVIATION * m_data.length / k) {
				if (unused.isEmpty()) {
					return null;
				}
				result[i] = unused.remove(m_random.nextInt(unused.size()));
			}
		}
		return result;
	}

	private int[] identity(int n) {
		int[] result = new int[n];
		for (int i = 0; i < n; i++) {
			result[i] = i;
		}
		return result;
	}

	/** size distinct random elements of values. */
	private int[] randomSubset(int[] values, int size) {
		int[] shuffled = values.clone();
		for (int i = 0; i < size; i++) {
			int j = i + m_random.nextInt(shuffled.length - i);
			int swap = shuffled[i];
			shuffled[i] = shuffled[j];
			shuffled[j] = swap;
		}
		return Arrays.copyOf(shuffled, size);
	}

	private static double manhattan(double[] a, double[] b) {
		double sum = 0;
		for (int j = 0; j < a.length; j++) {
			sum += Math.abs(a[j] - b[j]);
		}
		return sum;
	}

	/** Manhattan segmental distance: the average absolute difference on the given dimensions. */
	private static double segmentalDistance(double[] a, double[] b, boolean[] dims) {
		double sum = 0;
		int numDims = 0;
		for (int j = 0; j < a.length; j++) {
			if (dims[j]) {
				sum += Math.abs(a[j] - b[j]);
				numDims++;
			}
		}
		return sum / numDims;
	}
}
