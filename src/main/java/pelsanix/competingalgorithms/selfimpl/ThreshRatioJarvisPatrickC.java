/*
 * Groups objects by shared distance-threshold neighbourhoods. First, in parallel, each object gets
 * a set of the indices of every object whose distance to it is at most thresh. Next, each pair of
 * objects that appear in each other's sets is tested, and the pair's labels are merged when enough
 * neighbours are shared. Labels live in one int array shared by all the merge steps, and at the
 * end the objects are bucketed by label.
 */
package pelsanix.competingalgorithms.selfimpl;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Clustering;
import pelsanix.eval.EvalResult;

public class ThreshRatioJarvisPatrickC<T> implements Clustering<T> {
	private static final Logger logger = LoggerFactory.getLogger(ThreshRatioJarvisPatrickC.class);

	
	private ArrayList<T> objects;
	private ThreshRatioJarvisPatrickCC<T> conf;

	public ThreshRatioJarvisPatrickC(List<T> objects, ThreshRatioJarvisPatrickCC<T> conf) {
		this.conf = conf;
		if(objects instanceof ArrayList) {
			this.objects = (ArrayList<T>) objects ;
        }
		else {
			this.objects = new ArrayList<>(objects);
		}
	}
	
	@Override
	public List<? extends List<T>> calc() {
		ArrayList<IntOpenHashSet> nns = new ArrayList<IntOpenHashSet>();
	
		// cluster[i] is the label of object i; starting from each object's own index puts every
		// object alone until a merge relabels it.
		int[] cluster = new int[objects.size()];
		for(int i = 0; i < objects.size(); i++) {
			cluster[i] = i;
			nns.add(new IntOpenHashSet());
		}

		//calculate all nearest neighbors

		IntStream.range(0, objects.size()).parallel().forEach(i -> {
			calcNearestNeighbors(i, nns);
		});

		if(logger.isDebugEnabled()) {
			logger.debug("average number of nearest neighbors: {}",
					nns.stream().mapToInt(n -> n.size()).average().getAsDouble());
		}
		
		// A merge rewrites labels across the whole array, so pairs tested later see the groups
		// formed by earlier merges.
		for(int i = 0; i < objects.size(); i++) {
			int fi = i;
			IntStream.range(0, objects.size()).parallel().forEach(j -> {
				updateClustersFromI(fi, j, cluster, nns);
			});
		}
		
		//Now make the resulting groups
		Int2ObjectOpenHashMap<ArrayList<T>> clustersGroups = new Int2ObjectOpenHashMap<>();

		// The groups come back in the hash map's iteration order, not in label or object order.
		for(int i =0; i < cluster.length; i++) {
			int c = cluster[i];
			ArrayList<T> clusterMembers = clustersGroups.get(c);
			
			if(clusterMembers == null) {
				clusterMembers =  new ArrayList<>();
				clustersGroups.put(c,clusterMembers);
			}

			clusterMembers.add(objects.get(i));
		}
		
		ArrayList<ArrayList<T>> retVal = new ArrayList<>();
		for(Int2ObjectMap.Entry<ArrayList<T>> e : clustersGroups.int2ObjectEntrySet()) {
			retVal.add(e.getValue());
		}
		return retVal;
	}

	private void updateClustersFromI(int i, int j, int[] cluster, ArrayList<IntOpenHashSet> nns) {
		// Pairs already sharing a label, including i == j, need no work.
		if(cluster[j] == cluster[i])
			return;

		IntOpenHashSet nnsi = nns.get(i);
		IntOpenHashSet nnsj = nns.get(j);

		// Only mutual neighbours may merge: each must lie within the other's threshold set.
		if(!nnsi.contains(j) || !nnsj.contains(i))
			return;

		// With equal sizes, maxSizeNNs is nnsj and minSizeNNs is nnsi, so the two names always
		// point to different sets when i != j.
		IntOpenHashSet maxSizeNNs = nnsi.size()> nnsj.size() ? nnsi : nnsj;
		IntOpenHashSet minSizeNNs =  nnsi.size()<= nnsj.size() ? nnsi : nnsj;
		
		
		
		int intersection = 0;

		for(int n : minSizeNNs) {
			if(maxSizeNNs.contains(n)) {
				intersection++;
			}
		}

		// minSizeNNs holds j or i after the mutual check, so it is never empty here. Example: nnsi
		// {1,2,3,4} and nnsj {2,3,5} share 2 and 3, giving 2/3 ≈ 0.67, so they merge when rMin ≤
		// 0.67.
		double ratio = intersection/(double)minSizeNNs.size();
		
		if(ratio >= conf.rMin) {
			// Every object carrying j's old label moves to i's label, so j's whole group joins
			// i's, not just j.
			int old = cluster[j];
			for(int k = 0; k < cluster.length; k++) {
				if(cluster[k] == old)
					cluster[k] = cluster[i];
			}
		}
	}

	@Override
	public ThreshRatioJarvisPatrickCC<T> getConf() {
		return conf;
	}

	/**
	 * Compares obj with every object, itself included, so it makes n distance calls per object and
	 * n² in all.
	 */
	private void calcNearestNeighbors(Integer objIndex, ArrayList<IntOpenHashSet> nearestNeighbors) {
		T obj = objects.get(objIndex);
		IntOpenHashSet objNNs = nearestNeighbors.get(objIndex);

		for(int i = 0; i < objects.size(); i++) {
			T comp = objects.get(i);

			double d = conf.dist.calc(obj, comp);

			// The bound is inclusive, so a distance equal to thresh counts as a neighbour.
			if(d <= conf.thresh) {
				objNNs.add(i);
			}
		}
	}

	@Override
	public void addAsMetadata(EvalResult result) {
		result.addMetadata("clusterer",getClass().getName());
		result.addMetadata(conf);
	}
}
