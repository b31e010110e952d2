package pelsanix.competingalgorithms.opensubspace;

import graph.Graph;

import pelsanix.StructuralClusteringConf;
import pelsanix.eval.EvalResult;

/**
 * Config for {@link WrappedProclus}.
 * The {@link ProclusConf#toFeatureVectorFunction} is the function, which transforms the {@link GraphContainer} to a {@link FeatureVector}.
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class ProclusConf<NL, EL, G extends Graph<NL, EL>> implements StructuralClusteringConf<NL, EL, G> {
	
	public ToFeatureVectorFunction<NL, EL, G> toFeatureVectorFunction;
	public int numClusters = 10;
	public int avgDimension = 10;
	
	public ProclusConf() {
		//Dummy Constructor
	}

	@Override
	public void addAsMetadata(EvalResult result) {
		result.addMetadata("toFeatureVectorFunction", toFeatureVectorFunction);
		result.addMetadata("numClusters", numClusters);
		result.addMetadata("avgDimension", avgDimension);
	}

}
