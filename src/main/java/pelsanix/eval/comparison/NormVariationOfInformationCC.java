/*
 * Scores two clusterings as the mutual information of their contingency matrix divided by its
 * joint entropy, both taken from InformationTheoreticClusteringMeasures.
 */
package pelsanix.eval.comparison;

import graph.Graph;

import java.util.Collection;

import pelsanix.Cluster;
import pelsanix.eval.util.InformationTheoreticClusteringMeasures;

public class NormVariationOfInformationCC<NL, EL, G extends Graph<NL,EL>> implements ClusteringComparison<NL,EL,G>{

	@Override
	public String getDescription() {
		return "NormVariationOfInformationCC";
	}

	@Override
	public double calc(Collection<Cluster<NL, EL, G>> clusters1, Collection<Cluster<NL, EL, G>> clusters2) {
		final ContingencyMatrix<NL,EL,G> matrix = new ContingencyMatrix<NL,EL,G>(clusters1, clusters2);
		final double value = InformationTheoreticClusteringMeasures.mutualInformation(matrix)/InformationTheoreticClusteringMeasures.jointEntropy(matrix);
		// When assertions are enabled, a NaN quotient fails here instead of being returned.
		assert !Double.isNaN(value);
		return value;
	}

	@Override
	public double maxValue() {
		return 1.0;
	}

}
