/*
 * Runs StripMembers on the shared cluster GML resource and checks that the content of member
 * blocks is removed while ids, representatives and the brackets of each block remain. The expected
 * lines are the same as those SampleMembers writes at probability 0.
 */
package pelsanix.tools.stripmembers;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StripMembersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void dropsTheContentOfMembersBlocksOnly() throws Exception {
		File in = new File(getClass().getResource("/pelsanix/tools/clusters.gml").toURI());
		File out = new File(tmp.getRoot(), "stripped.gml");

		StripMembers.main(new String[] {"-in", in.getPath(), "-out", out.getPath()});

		assertEquals(List.of("cluster [", "id 3", "representatives [", "graph [", "node [ id 0 label \"C\" ]",
				"]", "]", "members [", "]", "]", "cluster [", "id 7", "members [", "]", "]"),
				Files.readAllLines(out.toPath()));
	}
}
