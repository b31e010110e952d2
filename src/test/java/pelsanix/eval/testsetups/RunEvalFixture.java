package pelsanix.eval.testsetups;

import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import org.apache.commons.io.FilenameUtils;
import pelsanix.Cluster;
import pelsanix.RunEval;
import pelsanix.SharedMemorySC;
import pelsanix.eval.modules.EvalModule;
import pelsanix.eval.modules.clustering.ClustSizeEM;
import pelsanix.eval.modules.clustering.ClusteringComparisonEM;
import pelsanix.eval.modules.clustering.CoverageEM;
import pelsanix.eval.modules.clustering.GmlClustSaverEM;
import pelsanix.eval.modules.clustering.NumClustersEM;
import pelsanix.eval.modules.clustering.PerfEM;
import pelsanix.eval.modules.clustering.RTMSToNumClustersEM;
import pelsanix.eval.modules.clustering.RepSizeEM;
import pelsanix.eval.modules.clustering.RepToMemberSizeEM;

/**
 * Runs test setups through RunEval with user.home in a temporary folder. Absolute input paths
 * below /home/&lt;user&gt; are served by a symbolic link from /home/&lt;user&gt; to a temporary folder
 * (the test is skipped if that user folder exists already).
 */
class RunEvalFixture extends ExternalResource {

	static final String REL = "data/promotion/projekte/struclus/eval_results";

	final TemporaryFolder tmp = new TemporaryFolder();
	private final List<Path> links = new ArrayList<>();
	private String oldHome;
	File home;

	@Override
	protected void before() throws Throwable {
		tmp.create();
		home = tmp.newFolder("home");
		oldHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
	}

	@Override
	protected void after() {
		System.setProperty("user.home", oldHome);
		for (Path l : links) {
			try {
				Files.deleteIfExists(l);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		tmp.delete();
	}

	/** links /home/user to a new temporary folder and returns that folder */
	File linkHome(String user) throws IOException {
		File target = tmp.newFolder("abs-" + user);
		Path link = Paths.get("/home", user);
		try {
			Files.createSymbolicLink(link, target.toPath());
		} catch (FileAlreadyExistsException | SecurityException | java.nio.file.AccessDeniedException e) {
			assumeTrue("cannot link " + link, false);
		}
		links.add(link);
		return target;
	}

	/** writes the text to the absolute path (below a linked /home/user) */
	static File write(String path, String text) throws IOException {
		File f = new File(path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	void run(String group, String name) throws Exception {
		RunEval.main(new String[] { "-tsg", group, "-tsn", name });
	}

	/** the result folder ${user.home}/REL/&lt;host&gt;/&lt;canonical&gt; */
	File resultFolder(String canonical) {
		File[] hosts = new File(home, REL).listFiles();
		assumeTrue(hosts != null && hosts.length == 1);
		return new File(hosts[0], canonical);
	}

	/**
	 * A V2000 molfile record: atoms are symbols separated by blanks, bonds are "from-to-order"
	 * (1-based) separated by blanks; props alternate name, value.
	 */
	static String mol(String atoms, String bonds, String... props) {
		String[] a = atoms.trim().split(" +");
		String[] b = bonds.trim().isEmpty() ? new String[0] : bonds.trim().split(" +");
		StringBuilder sb = new StringBuilder("mol\n  test\n\n");
		sb.append(String.format("%3d%3d  0  0  0  0  0  0  0  0999 V2000\n", a.length, b.length));
		for (String s : a) {
			sb.append(String.format("    0.0000    0.0000    0.0000 %-3s 0  0  0  0  0  0  0  0  0  0  0  0\n", s));
		}
		for (String s : b) {
			String[] t = s.split("-");
			sb.append(String.format("%3s%3s%3s  0  0  0  0\n", t[0], t[1], t[2]));
		}
		sb.append("M  END\n");
		for (int i = 0; i < props.length; i += 2) {
			sb.append("> <").append(props[i]).append(">\n").append(props[i + 1]).append("\n\n");
		}
		return sb.append("$$$$\n").toString();
	}

	private static final double[] RTMS = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };

	/**
	 * The setups' standard series of the structural clustering: statistics, the given comparisons with the ground
	 * truth, and the clustering as gml/&lt;run&gt;NNN.gml.gz
	 */
	@SafeVarargs
	static <NL, EL, G extends graph.Graph<NL, EL>> ArrayList<EvalModule<List<Cluster<NL, EL, G>>>> std(
			SharedMemorySC<NL, EL, G> clust, String folderPath, List<Cluster<NL, EL, G>> gt,
			pelsanix.eval.comparison.ClusteringComparison<NL, EL, G>... ccs) {
		ArrayList<EvalModule<List<Cluster<NL, EL, G>>>> modules = new ArrayList<>();
		modules.add(new PerfEM<>(clust));
		modules.add(new CoverageEM<>(clust));
		modules.add(new ClustSizeEM<>(clust));
		modules.add(new RepSizeEM<>(clust));
		modules.add(new RepToMemberSizeEM<>(clust));
		modules.add(new NumClustersEM<>(clust));
		for (pelsanix.eval.comparison.ClusteringComparison<NL, EL, G> cc : ccs) {
			modules.add(new ClusteringComparisonEM<>(clust, cc, gt));
		}
		modules.add(new RTMSToNumClustersEM<>(clust, RTMS));
		modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"),
				FilenameUtils.getBaseName(folderPath), true, false, true));
		return modules;
	}
}
