/*
 * Loads one clustering per call from a numbered GML file and leaves it in testData instead of
 * returning results. Each run() builds the file name from the pattern and an internal counter,
 * parses the file with GraphIO, may swap the parsed members for the matching containers of a
 * supplied graph list, and then advances the counter, so successive calls read successive files.
 */
package pelsanix.eval.modules.clustering;

import graph.DefaultGraph;
import graph.GraphSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.eval.modules.AbstractEM;
import pelsanix.graph.GraphContainer;
import pelsanix.util.Clusters;
import pelsanix.util.GraphIO;

/**
 * reads a clustering from a gml file within a folder (one file per run)
 * 
 *
 */
public class ReadClusteringGmlEM extends
		AbstractEM<List<Cluster<String, String, DefaultGraph<String, String>>>> {
	private static Logger logger = LoggerFactory
			.getLogger(ReadClusteringGmlEM.class);

	private String folderPath;
	private String fileNamePattern;
	/**
	 * Counter put into fileNamePattern; starts at startRun and rises by one after each successful
	 * read.
	 */
	private int run;
	/**
	 * When non-null, the clusters end up holding these containers instead of the parsed ones.
	 */
	private List<GraphContainer<String, String, DefaultGraph<String, String>>> graphs;
	private GraphSize gSize;

	/**
	 * 
	 * @param startRun
	 *            the startindex of the file
	 * @param graphs
	 *            the graphs to fill the clusters with. If this is null, the
	 *            {@link GraphContainer}s within each {@link Cluster} are the
	 *            ones read from the gml file
	 */
	public ReadClusteringGmlEM(
			String folderPath,
			String fileNamePattern,
			int startRun,
			List<GraphContainer<String, String, DefaultGraph<String, String>>> graphs,
			GraphSize gSize) {
		this.folderPath = folderPath;
		this.fileNamePattern = fileNamePattern;
		this.run = startRun;
		this.graphs = graphs;
		this.gSize = gSize;
	}

	@Override
	public Collection<EvalResult> run() throws EvalException {
		// The counter is a format argument, e.g. pattern run%d.gml with run 4 gives run4.gml,
		// which is then joined to folderPath.
		String fileName = String.format(this.fileNamePattern, this.run);
		String path = FilenameUtils.concat(this.folderPath, fileName);
		try {
			ArrayList<Cluster<String, String, DefaultGraph<String, String>>> gmlClusters = GraphIO
					.clustersGmlToDefaultGraphs(path, gSize);
			logger.debug("read {} graphs from file {}", gmlClusters.size(), path);
			if (graphs != null) {
				// replace the graphs in the clusters with the graphs from the args
				List<Cluster<String, String, DefaultGraph<String, String>>> mappedClusters = Clusters
						.replaceMembersWithIsomorphicGcs(gmlClusters, graphs);
				// Checked only when assertions are enabled: the mapped clusters must hold exactly
				// the supplied graphs, no more and no fewer.
				assert (assertSameElements(graphs, mappedClusters));
				testData = mappedClusters;
			} else {
				testData = gmlClusters;
			}
		} catch (IOException e) {
			// Throwing here skips run++, so the next call tries the same file index again.
			throw new EvalException("Reading graphs from gml file '" + path
					+ "' failed", e);
		}

		run++;
		// The clustering is exposed through testData; the returned collection is always empty.
		return Collections.emptyList();
	}

	@Override
	public Collection<EvalResult> run(
			List<Cluster<String, String, DefaultGraph<String, String>>> precomputed)
			throws EvalException {
		throw new UnsupportedOperationException(
				"ReadClusteringGmlEM cannot run a test with precomputed test data");
	}

	@Override
	public boolean canUsePrecomputedTestData() {
		return false;
	}

	/**
	 * Compares as sets, so member order and how often a graph repeats are ignored; a graph in two
	 * clusters still passes.
	 */
	private boolean assertSameElements(
			List<GraphContainer<String, String, DefaultGraph<String, String>>> graphs,
			Collection<Cluster<String, String, DefaultGraph<String, String>>> clusters) {
		Set<GraphContainer<String, String, DefaultGraph<String, String>>> set1 = new HashSet<>(
				graphs);
		Set<GraphContainer<String, String, DefaultGraph<String, String>>> set2 = clusters
				.stream().flatMap(c -> c.stream())
				.collect(Collectors.toSet());
		return set1.equals(set2);
	}
}
