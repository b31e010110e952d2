/*
 * Runs SampleMembers on the bundled cluster GML resource with probability 1 and with probability
 * 0, then compares the output line by line. At 1 the file is reproduced unchanged. At 0 the member
 * blocks are emptied while cluster ids and representatives remain.
 */
package pelsanix.tools.samplemembers;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SampleMembersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void keepsAllMemberGraphsWithProbOneAndNoneWithProbZero() throws Exception {
		// The resource is loaded from the classpath and is the same file the other tool tests use.
		File in = new File(getClass().getResource("/pelsanix/tools/clusters.gml").toURI());
		File all = new File(tmp.getRoot(), "all.gml");
		File none = new File(tmp.getRoot(), "none.gml");

		SampleMembers.main(new String[] {"-in", in.getPath(), "-out", all.getPath(), "-prob", "1"});
		SampleMembers.main(new String[] {"-in", in.getPath(), "-out", none.getPath(), "-prob", "0"});

		assertEquals(Files.readAllLines(in.toPath()), Files.readAllLines(all.toPath()));
		// the representatives' graph is outside members and stays
		assertEquals(List.of("cluster [", "id 3", "representatives [", "graph [", "node [ id 0 label \"C\" ]",
				"]", "]", "members [", "]", "]", "cluster [", "id 7", "members [", "]", "]"),
				Files.readAllLines(none.toPath()));
	}
}
