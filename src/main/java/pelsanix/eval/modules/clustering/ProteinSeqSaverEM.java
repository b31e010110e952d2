/*
 * Writes the amino acid sequences of a precomputed clustering to one text file. runInternal makes
 * sure the target folder exists, can move into a fresh unique subfolder, can expand each cluster
 * with the whole isomorphic groups of its members, then picks a file name and hands the clusters
 * to GraphIO. Failures are logged rather than thrown, except a member with no isomorphic group,
 * and the returned collection is always empty.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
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
import pelsanix.util.Clusters;
import pelsanix.util.FsOperations;
import pelsanix.util.GraphIO;

/**
 * writes the amino acid sequences of the clusters into a text file within a
 * folder
 * 
 *
 */
public class ProteinSeqSaverEM<NL, EL, G extends Graph<NL, EL>> extends
		PrecompClustEM<NL, EL, G> {

	private static final Logger logger = LoggerFactory
			.getLogger(GmlClustSaverEM.class);
	/**
	 * Base folder; it is created if missing and holds either the file or the unique subfolder.
	 */
	private String path;
	private boolean createUniqueSubfolder;
	private String basename;
	private boolean uniqueFileName;
	/**
	 * Null turns expansion off; otherwise every clustered member must appear in some group.
	 */
	private List<List<GraphContainer<NL, EL, G>>> isomorphicGroups;

	public ProteinSeqSaverEM(StructuralClustering<NL, EL, G> clust,
			String path, String basename) {
		this(clust, path, basename, false, true);
	}

	public ProteinSeqSaverEM(StructuralClustering<NL, EL, G> clust,
			String path, String basename, boolean createUniqueSubfolder,
			boolean uniqueFileName) {
		this(clust, path, basename, createUniqueSubfolder, uniqueFileName, null);
	}

	/**
	 * @param isomorphicGroups
	 *            a list of isomorphic groups. If this is not null, each member
	 *            is replaced by all members of its isomorphic group
	 */
	public ProteinSeqSaverEM(StructuralClustering<NL, EL, G> clust,
			String path, String basename, boolean createUniqueSubfolder,
			boolean uniqueFileName,
			List<List<GraphContainer<NL, EL, G>>> isomorphicGroups) {
		super(clust);
		this.path = path;
		this.uniqueFileName = uniqueFileName;
		// A null basename falls back to cluster, so with uniqueFileName off the file is
		// cluster.txt.
		this.basename = basename == null ? "cluster" : basename;
		this.createUniqueSubfolder = createUniqueSubfolder;
		this.isomorphicGroups = isomorphicGroups;
	}

	@Override
	protected Collection<EvalResult> runInternal(
			List<Cluster<NL, EL, G>> testData) throws EvalException {
		String usedPath = this.path;
		List<Cluster<NL, EL, G>> expandedClustering = null;

		// first create folder
		File folder = new File(path);
		// A plain file at the path, or a folder that mkdirs cannot create, stops the run with an
		// empty result and nothing written.
		if (folder.exists()) {
			if (!folder.isDirectory()) {
				logger.error("path is a non-folder name");
				return Collections.emptyList();
			}
		} else {
			if (!folder.mkdirs()) {
				logger.error("non existing folder cannot be created");
				return Collections.emptyList();
			}
		}

		if (createUniqueSubfolder) {
			try {
				// The unique folder is made beneath path, which the step above has ensured exists.
				usedPath = FsOperations.createUniqueFolder(this.path, "");
			} catch (IOException e) {
				logger.error("Crating unique folder failed", e);
				return Collections.emptyList();
			}
		}

		boolean isomorphicExpansion = this.isomorphicGroups != null;
		if (isomorphicExpansion) {
			// create a clone of the clustering without members
			expandedClustering = Clusters.cloneClusteringWithoutMembers(testData);
			for (int i = 0; i < testData.size(); i++) {
				// for each cluster of the original clustering
				Cluster<NL, EL, G> cluster = testData.get(i);
				Cluster<NL, EL, G> expandedCluster = expandedClustering.get(i);
				// addAll runs once per original member, so two members of one group call addAll
				// with that same group twice.
				for (GraphContainer<NL, EL, G> gc : cluster) {
					// search isomorphicGroup where gc is in
					List<GraphContainer<NL, EL, G>> groupOfGc = isomorphicGroups
							.parallelStream().filter(l -> l.contains(gc))
							.findAny()
							.orElseThrow(() -> new IllegalArgumentException(
									"no isomorphic group found"));
					// add all member of this group to the cluster
					expandedCluster.addAll(groupOfGc);
				}
			}
		}

		String fullpath;
		// Without uniqueFileName an existing file of that name is overwritten, since FileWriter
		// truncates it.
		if (uniqueFileName) {
			fullpath = FsOperations.getUniqueFileName(usedPath, basename,
					"txt", 3);
		} else {
			fullpath = FilenameUtils.concat(usedPath,
					basename + '.' + "txt");
		}

		try (FileWriter fw = new FileWriter(fullpath);
				BufferedWriter outElem = new BufferedWriter(fw)) {
				// Sequences go straight to fw; the expanded copy stands in for testData only when
				// groups were supplied.
				GraphIO.writeClustersProteinSeq(fw,
						isomorphicExpansion ? expandedClustering
								: testData);
			
		} catch (IOException e) {
			// A write failure is only logged, so the caller gets the same empty result as on
			// success.
			logger.error("Writing clusters failed", e);
		}
		return Collections.emptyList();
	}

}
