/*
 * Runs the external KernelKMeans on graphs, with each matrix entry coming from the kernel's
 * compute on one pair of converted graphs. The symmetric n×n kernel matrix is split into
 * numCluster groups, and the partition is read back into graph clusters with empty ones dropped.
 * calcFingerprints and updateReps do nothing here.
 */
package pelsanix.competingalgorithms.trickl;

import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import com.trickl.cluster.KernelKMeans;

import graph.Graph;
import graph.GraphSize;

import velveto.graph.GraphTools;
import velveto.graph.LGraph;

import java.util.ArrayList;
import java.util.List;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;

public class WrappedKernelKMeans<NL, EL, G extends Graph<NL, EL>> implements StructuralClustering<NL, EL, G> {

	private KernelKMeansConf<NL, EL, G> conf;
	private List<GraphContainer<NL, EL, G>> graphs;
	
	public WrappedKernelKMeans(KernelKMeansConf<NL, EL, G> conf,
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

		for(int i = 0; i < graphs.size(); i++) {
			// lg1 is converted once per row, but lg2 is converted again for every pair, so graph j
			// is converted once for each i ≤ j.
			LGraph<NL,EL> lg1 = GraphTools.convert(graphs.get(i));
			for(int j = i; j < graphs.size(); j++) {
				LGraph<NL,EL> lg2 = GraphTools.convert(graphs.get(j));
				double kernelVal = conf.kernel.compute(lg1,lg2);

				// Each pair i ≤ j, including the diagonal, is computed once and written to both
				// halves of the matrix.
				kernel.setQuick(i, j, kernelVal);
				kernel.setQuick(j, i, kernelVal);
			}
		}
		
		KernelKMeans kkm = new KernelKMeans();
		kkm.cluster(kernel, conf.numCluster);
		DoubleMatrix2D partition = kkm.getPartition();
		
		// An entry of exactly 1 at row i, column k puts graphs.get(i) into cluster k; empty
		// clusters are skipped, so fewer than numCluster may be returned.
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
    public KernelKMeansConf<NL, EL, G> getConf() {
	    return conf;
    }

}
