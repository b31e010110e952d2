/*
 * Clusters graphs by turning each container into a key with gkMapper and running the object
 * clustering on those keys. A multimap from key to containers leads back from the keys to the
 * graphs, so each result group of keys becomes one graph cluster. calcFingerprints and updateReps
 * do nothing here.
 */
package pelsanix.competingalgorithms.selfimpl;

import com.google.common.collect.HashMultimap;

import graph.Graph;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;

public class ThreshRatioJarvisPatrickSC<NL,EL,G extends Graph<NL,EL>, K> implements StructuralClustering<NL,EL,G> {
	private List<GraphContainer<NL, EL, G>> graphs;
	private ThreshRatioJarvisPatrickSCC<NL, EL, G, K> conf;

	public ThreshRatioJarvisPatrickSC(List<GraphContainer<NL, EL, G>> graphs, ThreshRatioJarvisPatrickSCC<NL, EL, G, K> conf) {
		this.graphs =  graphs;
		this.conf =  conf;
	}

	@Override
	public void calcFingerprints() {

	}

	@Override
	public void updateReps(List<Cluster<NL, EL, G>> clusters) {

	}

	@Override
	public void addAsMetadata(EvalResult result) {
		result.addMetadata("clusterer",getClass().getName());
		result.addMetadata(conf);
	}

	@Override
	public List<Cluster<NL, EL, G>> calc() {
		Function<? super GraphContainer<NL, EL, G>, ? extends K> gkMapper = conf.gkMapper;
		ArrayList<K> data = new ArrayList<>();
		HashMultimap<K, GraphContainer<NL, EL, G>> dataGraphMapping = HashMultimap.create();

		for(GraphContainer<NL, EL, G> gc : graphs) {
			K distData = gkMapper.apply(gc);
			data.add(distData);
			dataGraphMapping.put(distData, gc);
		}

		// Only dist, rMin and thresh are copied; named stays null in the inner settings.
		ThreshRatioJarvisPatrickCC<K> internalConf  = new ThreshRatioJarvisPatrickCC<>();
		internalConf.dist = conf.dist;
		internalConf.rMin = conf.rMin;
		internalConf.thresh = conf.thresh;

		ThreshRatioJarvisPatrickC<K> internalClustering = new ThreshRatioJarvisPatrickC<K>(data,internalConf);
		List<? extends  List<K>> internalResults = internalClustering.calc();

		ArrayList<Cluster<NL, EL, G>> retVal = new ArrayList<>();
		ClusterFactory<NL, EL, G> cf = new ClusterFactory<>(GraphSize.edges);
		for(List<K> c : internalResults) {
			Cluster<NL, EL, G> sc = cf.newCluster(Collections.emptyList());

			for(K k : c) {
				// Equal keys share one multimap entry, so each key occurrence takes one container
				// and removes it. Example: graphs A and B both map to key k; the first k taken
				// gets whichever of A or B the set yields first, and the second k gets the other.
				GraphContainer<NL, EL, G> firstMatching = dataGraphMapping.get(k).iterator().next();
				dataGraphMapping.remove(k,firstMatching);
				sc.add(firstMatching);
			}

			retVal.add(sc);
		}

		// Every container should have been taken by now; this check runs only when assertions are
		// enabled.
		assert dataGraphMapping.isEmpty();

		return retVal;
	}

	@Override
	public ThreshRatioJarvisPatrickSCC<NL, EL, G, K>  getConf() {
		return conf;
	}
}
