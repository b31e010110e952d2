/*
 * Records cluster membership as a text file: for each graph in a given order it looks up the
 * cluster containing it and writes that cluster's id on its own line. Line i of the output
 * therefore names the cluster of the i-th graph in orderedGraphs. The size check and the lookup
 * both reject mismatches with an exception before the file is opened.
 */
package pelsanix.eval.modules.clustering;

import com.google.common.base.Preconditions;

import graph.Graph;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;
import pelsanix.util.FsOperations;

public class IdListClustSaverEM<NL, EL, G extends Graph<NL, EL>> extends PrecompClustEM<NL, EL, G> {
	private static final Logger logger = LoggerFactory.getLogger(IdListClustSaverEM.class);
	
	/**
	 * The separator of the running JVM, so lines end in "\n" or "\r\n" depending on the platform.
	 */
	private static final String endl=System.getProperty("line.separator");

	private String path;
	private String basename;
	private boolean uniqueFileName;
	/**
	 * Fixes the line order of the output file; every entry must belong to some cluster.
	 */
	private List<GraphContainer<NL,EL,G>> orderedGraphs;
	
	public IdListClustSaverEM(StructuralClustering<NL, EL, G> clust, List<GraphContainer<NL,EL,G>> orderedGraphs, String path, String basename, boolean uniqueFileName) {
		super(clust);
		this.orderedGraphs = orderedGraphs;
		this.path=path;
		this.basename=basename==null?"cluster":basename;
		this.uniqueFileName=uniqueFileName;
	}
	
	@Override
	protected Collection<EvalResult> runInternal(List<Cluster<NL, EL, G>> clustering) throws EvalException {
		{		
			// The summed cluster sizes must equal the list length, e.g. clusters of sizes 2 and 3
			// need exactly 5 graphs; otherwise an IllegalArgumentException is thrown.
			Preconditions.checkArgument(clustering.stream().mapToInt(c -> c.size()).sum()==orderedGraphs.size(), "the clustering and the ordered graphs differ in size");
			ArrayList<Integer> idList = new ArrayList<>();

			for(GraphContainer<NL,EL,G> gc : orderedGraphs) {
				// Each graph is searched through all clusters in turn; findAny means that if a
				// graph sits in two clusters, either id may be written.
				Cluster<NL, EL, G> matchedCluster = clustering.stream().filter(c -> c.contains(gc)).findAny().orElse(null);
				if(matchedCluster == null) {
					throw new IllegalStateException("graph container from odered list cannot be found in the clustering results");
				}
				idList.add(matchedCluster.getId());
			}
			
			// Without unique names, basename "cluster" gives "cluster.txt" in path.
			String fullpath = uniqueFileName ? 
					FsOperations.getUniqueFileName(path, basename, "txt", 3)
					: FilenameUtils.concat(path, basename+"."+"txt");
			
			try (
				FileWriter fileWriter=new FileWriter(fullpath);
				BufferedWriter elemBuffer = new BufferedWriter(fileWriter);) {
					for(Integer cId : idList){
						fileWriter.write(cId.toString());
						fileWriter.write(endl);
					}
				} catch (IOException e) {
					// A write failure is only logged, which can leave a partial file behind.
					logger.error("writing id list file failed",e);
				} 
			return Collections.emptyList();
		}
	}

}
