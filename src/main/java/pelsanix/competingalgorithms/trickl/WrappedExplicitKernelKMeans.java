/*
 * Runs the external KernelKMeans on graphs. Each container is converted to a labelled graph, and
 * the kernel maps all of them to feature vectors in a single call. The pairwise inner products of
 * those vectors fill a symmetric n×n matrix, which the library splits into numCluster groups. The
 * library's partition matrix is then read back into graph clusters, and empty clusters are
 * dropped. calcFingerprints and updateReps do nothing here.
 */
package pelsanix.competingalgorithms.trickl;

import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import com.trickl.cluster.KernelKMeans;

import graph.Graph;
import graph.GraphSize;

import velveto.datastructure.FeatureVector;
import velveto.graph.GraphTools;
import velveto.graph.LGraph;

import java.util.ArrayList;
import java.util.List;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;

public class WrappedExplicitKernelKMeans<NL, EL, G extends Graph<NL, EL>, T> implements StructuralClustering<NL, EL, G> {

	private ExplicitKernelKMeansConf<NL, EL, G, T> conf;
	private List<GraphContainer<NL, EL, G>> graphs;
	
	public WrappedExplicitKernelKMeans(ExplicitKernelKMeansConf<NL, EL, G, T> conf,
            List<GraphContainer<NL, EL, G>> graphs) {
		this.conf = conf;
		this.graphs = graphs;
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
		ArrayList<Cluster<NL, EL, G>> retVal = new ArrayList<>(conf.numCluster);
		ClusterFactory<NL, EL, G> clusterFactory = new ClusterFactory<>(GraphSize.edges);
		
		DoubleMatrix2D kernel = new DenseDoubleMatrix2D(graphs.size(), graphs.size());
		
		List<LGraph<NL,EL>> lGraphs = new ArrayList<LGraph<NL,EL>>(graphs.size());
		for(GraphContainer<NL,EL,G> graph : graphs)
			lGraphs.add(GraphTools.convert(graph));
		
		// The mapping is computed in one batch; clearing lGraphs afterwards lets the converted
		// graphs be freed while the matrix fills.
		ArrayList<? extends FeatureVector<T>> explicitMapping = conf.kernel.computeExplicitMapping(lGraphs);
		lGraphs = null;
		for(int i = 0; i < graphs.size(); i++) {
			for(int j = i; j < graphs.size(); j++) {
				// j starts at i, so each pair, including the diagonal, is computed once and then
				// mirrored; the long product is stored as a double.
				long kernelVal = explicitMapping.get(i).innerProduct(explicitMapping.get(j));

				kernel.setQuick(i, j, kernelVal);
				kernel.setQuick(j, i, kernelVal);
			}
		}

		KernelKMeans kkm = new KernelKMeans();
		kkm.cluster(kernel, conf.numCluster);
		DoubleMatrix2D partition = kkm.getPartition();
		
		// Row i of the partition corresponds to graphs.get(i); an entry of exactly 1 in column k
		// marks membership. Empty columns are skipped, so the result can hold fewer than
		// numCluster clusters.
		for(int k = 0; k < conf.numCluster; k++) {
			Cluster<NL, EL, G> cluster = clusterFactory.emptyCluster();
			
			for(int i = 0; i < graphs.size(); i++) {
				boolean isMember = partition.getQuick(i,k) == 1;
				
				if (isMember) {
					cluster.add(graphs.get(i));
				}
			}
			
			if(!cluster.isEmpty()) {
				retVal.add(cluster);
			}
		}
		
		return retVal;
    }

	@Override
    public ExplicitKernelKMeansConf<NL, EL, G, T> getConf() {
	    return conf;
    }

}
