package pelsanix.eval.util;

import graph.Graph;

import pelsanix.eval.comparison.ContingencyMatrix;

/**
 * Information theoretic measures between two clusterings, computed from their contingency
 * matrix. Probabilities are relative to the sum of all matrix entries; logarithms are natural.
 */
public final class InformationTheoreticClusteringMeasures {

	private InformationTheoreticClusteringMeasures() {
	}

	/**
	 * I = sum_ij p_ij * log(p_ij / (p_i * p_j)) over the non-empty cells.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> double mutualInformation(ContingencyMatrix<NL, EL, G> m) {
		final double n = m.sumAll();
		final int k1 = m.numClusters1();
		final int k2 = m.numClusters2();
		final double[] p2 = new double[k2];
		for (int j = 0; j < k2; ++j) {
			p2[j] = m.sumCluster2(j) / n;
		}
		double retVal = 0;
		for (int i = 0; i < k1; ++i) {
			final double p1 = m.sumCluster1(i) / n;
			for (int j = 0; j < k2; ++j) {
				final int nij = m.getContingencyValue(i, j);
				if (nij > 0) {
					final double pij = nij / n;
					retVal += pij * Math.log(pij / (p1 * p2[j]));
				}
			}
		}
		return retVal;
	}

	/**
	 * H = -sum_ij p_ij * log(p_ij) over the non-empty cells.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> double jointEntropy(ContingencyMatrix<NL, EL, G> m) {
		final double n = m.sumAll();
		double retVal = 0;
		for (int i = 0; i < m.numClusters1(); ++i) {
			for (int j = 0; j < m.numClusters2(); ++j) {
				final int nij = m.getContingencyValue(i, j);
				if (nij > 0) {
					final double pij = nij / n;
					retVal -= pij * Math.log(pij);
				}
			}
		}
		return retVal;
	}
}
