/*
 * Runs SplitClusters on cluster GML and checks that each cluster lands in a file named prefix + id
 * + ".gml" with its lines unchanged. It also covers indented cluster and id lines, and rejects a
 * cluster that has no id with InvalidFormatException.
 */
package pelsanix.tools.splitclusters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SplitClustersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesOneFilePerClusterNamedByItsId() throws Exception {
		File in = new File(getClass().getResource("/pelsanix/tools/clusters.gml").toURI());
		List<String> lines = Files.readAllLines(in.toPath(), StandardCharsets.UTF_8);
		String prefix = new File(tmp.getRoot(), "c").getPath();

		SplitClusters.main(new String[] {"-in", in.getPath(), "-out", prefix});

		// The first 18 lines of the resource make up cluster 3 and the rest make up cluster 7;
		// each file must hold its range verbatim.
		assertEquals(lines.subList(0, 18), Files.readAllLines(new File(prefix + "3.gml").toPath()));
		assertEquals(lines.subList(18, lines.size()), Files.readAllLines(new File(prefix + "7.gml").toPath()));
		// Exactly two files exist in the temporary folder, because the input is read from the
		// classpath and not from this folder.
		assertEquals(2, tmp.getRoot().list().length);
	}

	@Test
	public void indentedIdNamesTheFile() throws Exception {
		File in = tmp.newFile("nested.gml");
		// Both lines are indented, yet "    id 3" still names the file, and the indentation is
		// kept in the output.
		List<String> lines = List.of("  cluster [", "    id 3", "  ]");
		Files.write(in.toPath(), lines);
		String prefix = new File(tmp.getRoot(), "c").getPath();

		SplitClusters.main(new String[] {"-in", in.getPath(), "-out", prefix});

		assertEquals(lines, Files.readAllLines(new File(prefix + "3.gml").toPath()));
	}

	@Test
	public void clusterWithoutIdIsRejected() throws Exception {
		File in = tmp.newFile("bad.gml");
		Files.write(in.toPath(), List.of("cluster [", "members [", "]", "]"));
		// Without an id line no output file name can be formed, so the run fails instead of
		// writing.
		assertThrows(InvalidFormatException.class, () -> SplitClusters.main(
				new String[] {"-in", in.getPath(), "-out", new File(tmp.getRoot(), "c").getPath()}));
	}
}
