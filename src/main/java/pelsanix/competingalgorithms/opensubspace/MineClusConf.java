/*
 * Holds the settings for WrappedMineClus: the graph-to-vector function, the cluster count, the
 * MineCLUS parameters alpha, beta and w, and an iteration count. getConfigReader packs these into
 * an array of marked names and values for a ConfigReader.
 */
package pelsanix.competingalgorithms.opensubspace;

import graph.Graph;

import i9.subspace.ken.ConfigReader;

import pelsanix.StructuralClusteringConf;
import pelsanix.eval.EvalResult;

/**
 * Config for {@link WrappedMineClus}.
 * The {@link MineClusConf#toFeatureVectorFunction} is the function, which transforms the {@link GraphContainer} to a {@link FeatureVector}.
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class MineClusConf<NL, EL, G extends Graph<NL, EL>> implements StructuralClusteringConf<NL, EL, G> {
	
	public ToFeatureVectorFunction<NL, EL, G> toFeatureVectorFunction;
	public int numClusters = 10;
	public double alpha = 0.001;
	public double beta = 0.1;
	/**
	 * w and iterations have no initializer and so start at 0.
	 */
	public double w;
	public int iterations;
	
	public MineClusConf() {
		//Dummy Constructor
	}

	@Override
	public void addAsMetadata(EvalResult result) {
		result.addMetadata("toFeatureVectorFunction", toFeatureVectorFunction);
		result.addMetadata("numClusters", numClusters);
	}
	
	public ConfigReader getConfigReader() {
		ConfigReader retVal = new ConfigReader();
		// Each name gets this marker and the same marker goes to addConfigFromArray, so the array
		// alternates marked names and values; with the defaults it begins "#alpha", "0.001".
		char configNameMarker = '#';
		String[] configArray = new String[] {
				configNameMarker+"alpha", Double.toString(alpha),
				configNameMarker+"beta", Double.toString(beta),
				configNameMarker+"w", Double.toString(w),
				configNameMarker+"MAXOUT", Integer.toString(0),
				configNameMarker+"nb",Integer.toString(1),
				configNameMarker+"k",Integer.toString(numClusters),
				configNameMarker+"tcr",Integer.toString(iterations),
				
		};
		retVal.addConfigFromArray(configArray, configNameMarker);
		return retVal;
	}

}
