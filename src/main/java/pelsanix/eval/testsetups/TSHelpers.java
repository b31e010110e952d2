package pelsanix.eval.testsetups;

import graph.DefaultGraph;
import graph.DefaultNode;
import graph.Edge;
import graph.Graph;
import graph.GraphSize;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.IntSummaryStatistics;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.SharedMemorySC;
import pelsanix.SharedMemorySCC;
import pelsanix.configurations.DefaultPaths;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.eval.MetaDataAddable;
import pelsanix.eval.metamodules.FileSaverEMM;
import pelsanix.eval.metamodules.MetaDataAdderEMM;
import pelsanix.graph.GraphContainer;
import pelsanix.util.GraphIO;

/**
 * Helpers shared by the test setups: result folders, metadata, dataset summaries, filtering of the
 * input graphs and reading/writing ground truth clusterings.
 * <p>
 * A ground truth written to a run folder lies in its "dataset" subfolder: one file per cluster
 * ("cluster&lt;i&gt;.gml", i counting from 0 in cluster order) and "all.gml" holding all graphs in
 * cluster order (the same for ".sdf").
 */
public final class TSHelpers {

	private static final Logger logger = LoggerFactory.getLogger(TSHelpers.class);

	/** name of the file holding all graphs of a stored ground truth; skipped when loading clusters */
	public static final String ALL_GRAPHS_FILE = "all";
	public static final String CLUSTER_FILE_PREFIX = "cluster";
	public static final String METADATA_FILE = "metadata.txt";

	private TSHelpers() {
	}

	/**
	 * @return "&lt;enum simple name&gt;.&lt;constant name&gt;", e.g. "DatasetAnalyticTS.GraphSizeHistogram"
	 */
	public static String canonicalTestDescription(Enum<?> testSetup) {
		return testSetup.getDeclaringClass().getSimpleName() + "." + testSetup.name();
	}

	/**
	 * Creates (if needed) and returns the result folder of a test setup on this host:
	 * ${user.home}/relPath/&lt;host name&gt;/canonicalDescription.
	 */
	public static String effectiveEvalResultFolder(String relPath, String canonicalDescription) {
		String path = FilenameUtils.concat(FilenameUtils.concat(
				FilenameUtils.concat(System.getProperty("user.home"), relPath), hostName()), canonicalDescription);
		new File(path).mkdirs();
		return path;
	}

	/**
	 * @return a meta module adding the host name as metadata "host"
	 */
	public static MetaDataAdderEMM hostNameMetaData() {
		return new MetaDataAdderEMM("host", hostName());
	}

	private static String hostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			logger.warn("Cannot determine the host name", e);
			return "unknown-host";
		}
	}

	/**
	 * Logs the setup of a run (test description, build, host, configuration and the given
	 * metadata) and saves it to metadata.txt in the run folder.
	 *
	 * @param conf
	 *            may be null
	 */
	public static void logAndSaveMetadataInfo(String canonicalDescription, MetaDataAddable conf, String folderPath,
			MetaDataAdderEMM... metaData) throws EvalException {
		EvalResult info = new EvalResult("metadata");
		info.addMetadata("test setup", canonicalDescription);
		info.addMetadata("build commit id", System.getProperty("build.commitid"));
		info.addMetadata("build dirty", System.getProperty("build.dirty"));
		info.addMetadata("build time", System.getProperty("build.time"));
		hostNameMetaData().process(Collections.singleton(info));
		if (conf != null) {
			info.addMetadata(conf);
		}
		for (MetaDataAdderEMM m : metaData) {
			m.process(Collections.singleton(info));
		}
		logger.info("Run {} in {}:{}{}", canonicalDescription, folderPath, System.lineSeparator(), info);
		new FileSaverEMM(FilenameUtils.concat(folderPath, METADATA_FILE), false, false)
				.process(Collections.singleton(info));
	}

	/**
	 * Logs the number of graphs and min/avg/max of each graph size measure.
	 *
	 * @param generated
	 *            whether the graphs were generated (or loaded)
	 */
	public static void logDatasetSummary(boolean generated, Collection<? extends Graph<?, ?>> graphs) {
		StringBuilder sb = new StringBuilder();
		for (GraphSize s : GraphSize.values()) {
			IntSummaryStatistics stats = graphs.stream().mapToInt(g -> g.size(s)).summaryStatistics();
			sb.append(String.format(" %s min/avg/max %d/%.2f/%d;", s, graphs.isEmpty() ? 0 : stats.getMin(),
					stats.getAverage(), graphs.isEmpty() ? 0 : stats.getMax()));
		}
		logger.info("Dataset ({}): {} graphs;{}", generated ? "generated" : "loaded", graphs.size(), sb);
	}

	/**
	 * Wraps the graphs in containers, dropping graphs without nodes, which cannot be clustered.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> ArrayList<GraphContainer<NL, EL, G>> graphs2filteredGCs(
			List<G> graphs) {
		ArrayList<GraphContainer<NL, EL, G>> retVal = new ArrayList<>(graphs.size());
		for (G g : graphs) {
			if (keep(g)) {
				retVal.add(new GraphContainer<>(g));
			}
		}
		if (retVal.size() < graphs.size()) {
			logger.info("Removed {} graphs without nodes", graphs.size() - retVal.size());
		}
		return retVal;
	}

	/**
	 * Wraps the graphs of all ground truth clusters (in order) in containers. Graphs without nodes
	 * are dropped, also from the ground truth lists themselves, so both stay consistent.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> ArrayList<GraphContainer<NL, EL, G>> groundTruth2filteredGCs(
			List<? extends List<G>> groundTruth) {
		for (List<G> cluster : groundTruth) {
			if (!cluster.stream().allMatch(TSHelpers::keep)) {
				cluster.removeIf(g -> !keep(g));
			}
		}
		ArrayList<G> graphs = new ArrayList<>();
		groundTruth.forEach(graphs::addAll);
		return graphs2filteredGCs(graphs);
	}

	private static boolean keep(Graph<?, ?> g) {
		return g.getNodeCount() > 0;
	}

	/**
	 * Writes the clusters to folderPath/dataset: cluster&lt;i&gt;.gml per cluster and all.gml.
	 */
	public static void clusteredGraphsToGml(List<? extends List<? extends Graph<?, ?>>> clusters, String folderPath)
			throws IOException {
		File folder = datasetFolder(folderPath);
		try (Writer all = new BufferedWriter(new FileWriter(new File(folder, ALL_GRAPHS_FILE + ".gml")))) {
			for (int i = 0; i < clusters.size(); ++i) {
				try (Writer w = new BufferedWriter(new FileWriter(new File(folder, CLUSTER_FILE_PREFIX + i + ".gml")))) {
					for (Graph<?, ?> g : clusters.get(i)) {
						GraphIO.writeGMLGraph(w, g);
						GraphIO.writeGMLGraph(all, g);
					}
				}
			}
		}
	}

	/**
	 * Writes the clusters to folderPath/dataset: cluster&lt;i&gt;.sdf per cluster and all.sdf (see
	 * {@link GraphIO#writeSdfGraph(Writer, Graph)} for the conversion).
	 */
	public static void clusteredGraphsToSdf(List<? extends List<? extends Graph<?, ?>>> clusters, String folderPath)
			throws IOException {
		File folder = datasetFolder(folderPath);
		try (Writer all = new BufferedWriter(new FileWriter(new File(folder, ALL_GRAPHS_FILE + ".sdf")))) {
			for (int i = 0; i < clusters.size(); ++i) {
				try (Writer w = new BufferedWriter(new FileWriter(new File(folder, CLUSTER_FILE_PREFIX + i + ".sdf")))) {
					for (Graph<?, ?> g : clusters.get(i)) {
						GraphIO.writeSdfGraph(w, g);
						GraphIO.writeSdfGraph(all, g);
					}
				}
			}
		}
	}

	private static File datasetFolder(String folderPath) throws IOException {
		File folder = new File(folderPath, DefaultPaths.datasetSubfolderName);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot create folder " + folder);
		}
		return folder;
	}

	/**
	 * Reads the cluster files (every *.gml or *.gml.gz but all.gml, ordered by cluster number) of a
	 * stored ground truth.
	 */
	public static ArrayList<List<DefaultGraph<String, String>>> loadStringLabeledGmlClusters(String folder)
			throws IOException {
		File[] files = new File(folder).listFiles((dir, name) -> (name.endsWith(".gml") || name.endsWith(".gml.gz"))
				&& !name.startsWith(ALL_GRAPHS_FILE + ".gml"));
		if (files == null) {
			throw new IOException("Cannot list folder " + folder);
		}
		Arrays.sort(files, Comparator.comparing((File f) -> f.getName().length()).thenComparing(File::getName));
		ArrayList<List<DefaultGraph<String, String>>> retVal = new ArrayList<>(files.length);
		for (File f : files) {
			retVal.add(GraphIO.gmlToDefaultGraphs(f.getPath()));
		}
		logger.info("Read {} clusters from {}", retVal.size(), folder);
		return retVal;
	}

	/**
	 * As {@link #loadStringLabeledGmlClusters(String)}, with node and edge labels parsed as integers.
	 */
	public static ArrayList<List<DefaultGraph<Integer, Integer>>> loadIntLabeledGmlClusters(String folder)
			throws IOException {
		ArrayList<List<DefaultGraph<Integer, Integer>>> retVal = new ArrayList<>();
		for (List<DefaultGraph<String, String>> cluster : loadStringLabeledGmlClusters(folder)) {
			List<DefaultGraph<Integer, Integer>> intCluster = new ArrayList<>(cluster.size());
			for (DefaultGraph<String, String> g : cluster) {
				intCluster.add(toIntLabeled(g));
			}
			retVal.add(intCluster);
		}
		return retVal;
	}

	private static DefaultGraph<Integer, Integer> toIntLabeled(DefaultGraph<String, String> g) {
		DefaultGraph<Integer, Integer> retVal = new DefaultGraph<>();
		List<DefaultNode<Integer, Integer>> nodes = new ArrayList<>(g.getNodeCount());
		for (DefaultNode<String, String> n : g.nodes()) {
			nodes.add(retVal.addNode(Integer.valueOf(n.getLabel())));
		}
		for (Edge<String, String> e : g.edges()) {
			retVal.addEdge(nodes.get(e.getFirstNode().getIndex()), nodes.get(e.getSecondNode().getIndex()),
					Integer.valueOf(e.getLabel()));
		}
		return retVal;
	}

	/**
	 * Builds the clusters found by SCAP: the result file holds one cluster per line, given as the
	 * 0-based indices (separated by white space, commas or semicolons) of the member graphs in the
	 * GML source file. Empty lines and lines starting with '#' are skipped.
	 */
	public static ArrayList<ArrayList<DefaultGraph<String, String>>> matchScapResults(String gmlSourceFile,
			String scapResultFile) throws IOException {
		ArrayList<DefaultGraph<String, String>> graphs = GraphIO.gmlToDefaultGraphs(gmlSourceFile);
		ArrayList<ArrayList<DefaultGraph<String, String>>> retVal = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new FileReader(scapResultFile))) {
			String line;
			while ((line = r.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				ArrayList<DefaultGraph<String, String>> cluster = new ArrayList<>();
				for (String token : line.split("[\\s,;]+")) {
					cluster.add(graphs.get(Integer.parseInt(token)));
				}
				retVal.add(cluster);
			}
		}
		logger.info("Read {} SCAP clusters of {} graphs", retVal.size(), graphs.size());
		return retVal;
	}

	/**
	 * Saves the results of the injected evaluation modules to folderPath/injection/eval.txt if
	 * injection is enabled.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> void saveInjectionResults(SharedMemorySCC<NL, EL, G> conf,
			SharedMemorySC<NL, EL, G> clust, String folderPath) throws EvalException {
		if (conf.evalModuleInjection) {
			new FileSaverEMM(FilenameUtils.concat(folderPath, DefaultPaths.injectionSubfolderName + "/"
					+ DefaultPaths.evalResultFileName), true, false).process(clust.getInjectionResults());
		}
	}
}
