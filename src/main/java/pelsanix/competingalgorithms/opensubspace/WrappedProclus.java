/*
 * Clusters graphs with the PROCLUS algorithm from OpenSubspace. calc turns every graph into a
 * feature vector with the configured function and builds one attribute per distinct positive
 * feature over all graphs. It then adds one instance per graph, with features the graph lacks set
 * to 0, and runs PROCLUS with the configured cluster count and average dimension. Object indices
 * in each result cluster are positions in the input list and are mapped back to containers by
 * index. Graphs that appear in no result cluster are not returned.
 */
package pelsanix.competingalgorithms.opensubspace;

import graph.Graph;
import graph.GraphSize;

import velveto.datastructure.FeatureVector;

import i9.data.core.Attribute;
import i9.data.core.Instance;
import i9.subspace.proclus.Proclus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;

import weka.core.FastVector;
import weka.core.Instances;

/**
 * Wrapper for Proclus implementation of OpenSubspace
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class WrappedProclus<NL,EL,G extends Graph<NL, EL>> implements StructuralClustering<NL, EL, G> {

	private final static Logger logger = LoggerFactory.getLogger(WrappedProclus.class);
	/**
	 * Value stored for every attribute whose feature is absent from a graph's positive entries.
	 */
	private final static double MISSING_VAL = 0;
	
	private ProclusConf<NL, EL, G> conf;
	private List<GraphContainer<NL,EL,G>> graphs;

	public WrappedProclus(ProclusConf<NL, EL, G> conf, List<GraphContainer<NL,EL,G>> graphs) {
		this.conf = conf;
		this.graphs = graphs;
	}
	
	@Override
	public void addAsMetadata(EvalResult result) {
		result.addMetadata("clusterer",this.getClass().getName());
		result.addMetadata(conf);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Cluster<NL, EL, G>> calc() {
		// Convert GraphContainers to FeatureVectors
		HashMap<GraphContainer<NL,EL,G>, FeatureVector<? extends Object> > gc2fv = new HashMap<>();
		// Convert FeatureVectors to Weka Instances
		// 1. Find set of features
		HashMap<Object, Attribute> feature2Attr = new HashMap<>();
		// Vectors are computed once here and reused in the third step, and the set gathers every
		// positive feature seen in any graph.
		HashSet<Object> features = new HashSet<>();
		for (GraphContainer<NL,EL,G> gc : graphs) {
			FeatureVector<? extends Object> fv = conf.toFeatureVectorFunction.apply(gc.getGraph());
			gc2fv.put(gc, fv);
			for (Object feature: fv.positiveFeatures()) {
				features.add(feature);
			}
		}
		
		// Convert FeatureVectors to Weka Instances
		// 2. Convert Features to Attributes
		FastVector attributes = new FastVector();
		// Each attribute is named by the feature's toString(); feature2Attr keeps the link so a
		// vector entry can find its attribute index.
		for (Object feature : features) {
			// Convert Feature to a Attribute
			Attribute attr = new Attribute(feature.toString());
			feature2Attr.put(feature, attr);
			attributes.addElement(attr);
		}
		logger.debug("{} explicit Attributes found",attributes.size());
		
		//Create Instances
		Instances instances = new Instances("Graph Instances",attributes, graphs.size());
		
		
		// Convert FeatureVectors to Weka Instances
		// 3. Add Vectors
		for (GraphContainer<NL,EL,G> gc : graphs) {
			// Only positive entries are set, so for attributes a, b, c and vector {c:2} the slots
			// read NaN, NaN, 2 until the fill loop makes them 0, 0, 2.
			Instance instance = new Instance(attributes.size());
			
			for (Map.Entry<? extends Object, Long> fvEntry : gc2fv.get(gc).positiveEntries()) {
				int indexOfAttr = feature2Attr.get(fvEntry.getKey()).index();
				Long valueOfAttr = fvEntry.getValue();
				instance.setValue(indexOfAttr, (double) valueOfAttr);
			}
			
			// Fill missing values
			double[] values = instance.getArray();
			for (int i = 0; i < values.length; i++) { 
				if (Double.isNaN(values[i])) { values[i] = MISSING_VAL; }  
			}
			
			instances.add(instance);			
		}
		
		Proclus proclus = new Proclus(instances, conf.numClusters, conf.avgDimension);
		try {
			// Clustering happens in this explicit call, and any exception is logged and rethrown
			// unchecked, so calc never returns a partial result.
			proclus.runClustering();
		} catch (Exception e1) {
			logger.error("Proclus clustering failed",e1);
			throw new RuntimeException("Proclus clustering failed",e1);
		}
		
		// m_objects holds indices into graphs, which matches because instances were added in the
		// order of the graphs list.
		ArrayList<i9.subspace.base.Cluster> clustering = proclus.getClustering();
		List<Cluster<NL, EL, G>> retVal = new ArrayList<>(clustering.size());
		ClusterFactory<NL, EL, G> clusterFactory = new ClusterFactory<>(GraphSize.edges);
		
		//convert clusters
		for (i9.subspace.base.Cluster c : clustering) {
			ArrayList<GraphContainer<NL,EL,G>> elements = new ArrayList<>(c.m_objects.size());
			for (Integer objId : c.m_objects) {
				elements.add(graphs.get(objId));
			}
			retVal.add(clusterFactory.newCluster(elements));
		}
		return retVal;
	}

	@Override
	public ProclusConf<NL, EL, G> getConf() {
		return conf;
	}

	/**
	 * Fingerprints and representatives play no part in this clusterer, so this method and
	 * updateReps do nothing.
	 */
	@Override
	public void calcFingerprints() {
		//dummy
	}

	@Override
	public void updateReps(List<Cluster<NL, EL, G>> clusters) {
		//dummy
	}

}
