/*
 * Runs the commons-math DBSCAN clusterer on graphs by handing it index-only points. Each graph's
 * position in the list becomes a one-coordinate point, and the distance measure maps those
 * coordinates back to graphs before calling the configured graph distance. calc converts each
 * DBSCAN cluster back into a pelsanix Cluster by index, then appends every graph left in no
 * cluster as a final noise cluster. The points, the distance measure and calc all index into the
 * same graphs list, so its order must not change after construction.
 */
package pelsanix.competingalgorithms.commonsmath3;

import com.google.common.base.Preconditions;

import graph.Graph;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.math3.ml.clustering.DBSCANClusterer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;

/**
 * Wrapper for the apache commons math dbscan implementation.
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class WrappedDbscan<NL,EL,G extends Graph<NL, EL>> implements StructuralClustering<NL, EL, G> {

	private final static Logger logger = LoggerFactory.getLogger(WrappedDbscan.class);
	
	private DBSCANClusterer<WrappedGraphClusterable> dbscan;
	private List<GraphContainer<NL, EL, G>> graphs;
	private List<WrappedGraphClusterable> wrappedGraphs;
	private DbscanConf<NL, EL, G> conf;
	
	public WrappedDbscan(DbscanConf<NL,EL,G> conf, List<GraphContainer<NL,EL,G>> graphs) {
		Preconditions.checkNotNull(conf);
		this.conf = conf;
		this.graphs = graphs;
		this.wrappedGraphs = WrappedGraphClusterable.wrap(graphs);
		// eps and minPts are copied from conf here, and the distance measure resolves coordinates
		// against the same list that wrap numbered.
		this.dbscan = new DBSCANClusterer<>(conf.eps, conf.minPts, new WrappedGGD<>(graphs, conf.dist));
	}

	@Override
	public void addAsMetadata(EvalResult result) {
		result.addMetadata("clusterer",this.getClass().getName());
		result.addMetadata(conf);
	}

	@Override
	public List<Cluster<NL, EL, G>> calc() {
		List<org.apache.commons.math3.ml.clustering.Cluster<WrappedGraphClusterable>> clustering = dbscan.cluster(wrappedGraphs);
		logger.info("number of clusters: {}",clustering.size());
		List<Cluster<NL, EL, G>> retVal = new ArrayList<>(clustering.size());
		// Starts with every graph and drops each one found as a member, so what remains is noise;
		// containers that are equal are held once.
		Set<GraphContainer<NL,EL,G>> noiseGraphs = new HashSet<>(graphs);
		ClusterFactory<NL, EL, G> clusterFactory = new ClusterFactory<>(GraphSize.edges);
		for (org.apache.commons.math3.ml.clustering.Cluster<WrappedGraphClusterable> wrappedCluster : clustering) {
			//unwrap WrappedGraphClusterable
			List<WrappedGraphClusterable> wrappedMembers = wrappedCluster.getPoints();
			List<GraphContainer<NL,EL,G>> unwrappedMembers = new ArrayList<>(wrappedMembers.size());
			for (WrappedGraphClusterable wrappedMember : wrappedMembers) {
				// getId is the graph's index in graphs, because wrap numbered the points 0 to n-1
				// in list order.
				GraphContainer<NL, EL, G> graph = graphs.get(wrappedMember.getId());
				noiseGraphs.remove(graph);
				unwrappedMembers.add(graph);
			}
			Cluster<NL, EL, G> cluster = clusterFactory.newCluster(unwrappedMembers);
			retVal.add(cluster);
		}
		//add noise cluster
		retVal.add(clusterFactory.newCluster(noiseGraphs));
		logger.info("noise cluster size: {}",noiseGraphs.size());
		return retVal;
	}

	@Override
	public DbscanConf<NL, EL, G> getConf() {
		return conf;
	}

	/**
	 * Fingerprints and representatives play no part in this clusterer, so this method and
	 * updateReps do nothing.
	 */
	@Override
	public void calcFingerprints() {
		//Dummy
	}

	@Override
	public void updateReps(List<Cluster<NL, EL, G>> clusters) {
		//Dummy
	}

}
