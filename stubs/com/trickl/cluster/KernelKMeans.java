/*
 * A small stand-in for the kernel k-means of the trickl-cluster library (not served by any
 * registry), written from its callers in pelsanix.competingalgorithms.trickl. It offers only the
 * members they call: cluster(kernel matrix, k) and getPartition().
 */
package com.trickl.cluster;

import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Random;

/**
 * Kernel k-means (Dhillon et al., KDD 2004) on a given symmetric kernel (Gram) matrix K: the
 * squared feature-space distance of point i to the mean of cluster c is
 * K_ii - 2/|c| * sum_{j in c} K_ij + 1/|c|^2 * sum_{j,l in c} K_jl. Seeds are chosen k-means++
 * style, then the points are reassigned to their nearest cluster mean until no assignment changes
 * (at most MAX_ITERATIONS times); a cluster that runs empty takes the point farthest from its
 * cluster mean. Of REPLICATES such runs, the partition with the smallest sum of squared distances
 * to the cluster means is kept.
 */
public class KernelKMeans {

	private static final int MAX_ITERATIONS = 100;
	private static final int REPLICATES = 10;

	private final Random random = new Random();
	private DoubleMatrix2D partition;

	/**
	 * Clusters the n points of the n x n kernel matrix into k clusters (the input is not changed).
	 */
	public void cluster(DoubleMatrix2D kernel, int k) {
		Preconditions.checkArgument(k > 0, "k must be positive");
		int n = kernel.rows();
		int[] best = null;
		double bestObjective = Double.POSITIVE_INFINITY;
		for (int r = 0; r < REPLICATES && n > 0; r++) {
			int[] assignment = run(kernel, k);
			double objective = objective(kernel, assignment, k);
			if (best == null || objective < bestObjective) {
				best = assignment;
				bestObjective = objective;
			}
		}
		partition = new DenseDoubleMatrix2D(n, k);
		for (int i = 0; i < n; i++) {
			partition.setQuick(i, best[i], 1);
		}
	}

	/**
	 * @return the n x k partition matrix of the last clustering: entry (i, c) is 1 if point i is in
	 *         cluster c, else 0
	 */
	public DoubleMatrix2D getPartition() {
		return partition;
	}

	/** One kernel k-means run from a k-means++ seeding; returns the cluster of each point. */
	private int[] run(DoubleMatrix2D kernel, int k) {
		int n = kernel.rows();
		int[] assignment = seed(kernel, k);
		double[] dist = new double[n];
		for (int iteration = 0; iteration < MAX_ITERATIONS; iteration++) {
			// per cluster: size and sum of the kernel values between its members
			int[] size = new int[k];
			double[] intra = new double[k];
			for (int i = 0; i < n; i++) {
				size[assignment[i]]++;
				for (int j = 0; j < n; j++) {
					if (assignment[i] == assignment[j]) {
						intra[assignment[i]] += kernel.getQuick(i, j);
					}
				}
			}
			boolean changed = false;
			int[] next = new int[n];
			for (int i = 0; i < n; i++) {
				double[] toMember = new double[k];
				for (int j = 0; j < n; j++) {
					toMember[assignment[j]] += kernel.getQuick(i, j);
				}
				next[i] = assignment[i];
				dist[i] = Double.POSITIVE_INFINITY;
				for (int c = 0; c < k; c++) {
					if (size[c] == 0) {
						continue;
					}
					double d = kernel.getQuick(i, i) - 2 * toMember[c] / size[c] + intra[c] / ((double) size[c] * size[c]);
					if (d < dist[i] || (d == dist[i] && c == assignment[i])) {
						dist[i] = d;
						next[i] = c;
					}
				}
				changed |= next[i] != assignment[i];
			}
			assignment = next;
			changed |= fillEmptyClusters(assignment, dist, k);
			if (!changed) {
				break;
			}
		}
		return assignment;
	}

	/**
	 * The sum of squared distances of the points to their cluster means: sum_i K_ii - sum_c 1/|c| *
	 * sum_{j,l in c} K_jl.
	 */
	private double objective(DoubleMatrix2D kernel, int[] assignment, int k) {
		int n = assignment.length;
		int[] size = new int[k];
		double[] intra = new double[k];
		double objective = 0;
		for (int i = 0; i < n; i++) {
			objective += kernel.getQuick(i, i);
			size[assignment[i]]++;
			for (int j = 0; j < n; j++) {
				if (assignment[i] == assignment[j]) {
					intra[assignment[i]] += kernel.getQuick(i, j);
				}
			}
		}
		for (int c = 0; c < k; c++) {
			if (size[c] > 0) {
				objective -= intra[c] / size[c];
			}
		}
		return objective;
	}

	/** k-means++ seeding on the kernel distances; each point goes to its nearest seed. */
	private int[] seed(DoubleMatrix2D kernel, int k) {
		int n = kernel.rows();
		int[] assignment = new int[n];
		double[] dist = new double[n];
		Arrays.fill(dist, Double.POSITIVE_INFINITY);
		boolean[] chosen = new boolean[n];
		int seed = random.nextInt(n);
		for (int c = 0; c < Math.min(k, n); c++) {
			chosen[seed] = true;
			for (int i = 0; i < n; i++) {
				double d = kernel.getQuick(i, i) + kernel.getQuick(seed, seed) - 2 * kernel.getQuick(i, seed);
				if (d < dist[i] || i == seed) {
					dist[i] = i == seed ? 0 : d;
					assignment[i] = c;
				}
			}
			// next seed with probability proportional to the distance to the nearest seed
			double sum = 0;
			for (int i = 0; i < n; i++) {
				sum += !chosen[i] && dist[i] > 0 ? dist[i] : 0;
			}
			double r = random.nextDouble() * sum;
			seed = -1;
			for (int i = 0; i < n; i++) {
				if (!chosen[i] && dist[i] > 0) {
					seed = i;
					r -= dist[i];
					if (r < 0) {
						break;
					}
				}
			}
			for (int i = 0; i < n && seed < 0; i++) {
				if (!chosen[i]) {
					seed = i; // all remaining points coincide with seeds
				}
			}
		}
		return assignment;
	}

	/** Moves the point farthest from its cluster mean into each empty cluster; true if any moved. */
	private boolean fillEmptyClusters(int[] assignment, double[] dist, int k) {
		int n = assignment.length;
		int[] size = new int[k];
		for (int a : assignment) {
			size[a]++;
		}
		boolean moved = false;
		for (int c = 0; c < k; c++) {
			if (size[c] > 0) {
				continue;
			}
			int farthest = -1;
			for (int i = 0; i < n; i++) {
				if (size[assignment[i]] > 1 && (farthest < 0 || dist[i] > dist[farthest])) {
					farthest = i;
				}
			}
			if (farthest < 0) {
				return moved; // fewer points than clusters
			}
			size[assignment[farthest]]--;
			assignment[farthest] = c;
			size[c]++;
			dist[farthest] = 0;
			moved = true;
		}
		return moved;
	}
}
