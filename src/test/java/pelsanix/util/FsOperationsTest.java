/*
 * Checks that FsOperations numbers new run folders and files from one with zero padding, and that
 * a name whose gzipped copy already exists counts as taken.
 */
package pelsanix.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FsOperationsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void numbersFoldersAndFilesFromOne() throws Exception {
		String base = new File(tmp.getRoot(), "a/b").getPath();
		String run1 = FsOperations.createUniqueFolder(base, "", 3);
		assertEquals("001", FilenameUtils.getBaseName(run1));
		assertEquals("002", FilenameUtils.getBaseName(FsOperations.createUniqueFolder(base, "")));

		// The name is the prefix "001", then the counter padded to three digits, then ".gml",
		// placed inside the run folder.
		String f1 = FsOperations.getUniqueFileName(run1, "001", "gml", 3);
		assertEquals(new File(run1, "001001.gml").getPath(), f1);
		// callers that gzip append .gz to the name, which must not be handed out again
		new File(f1 + ".gz").createNewFile();
		// Only "001001.gml.gz" exists on disk, yet the counter still moves on to 002.
		assertEquals(new File(run1, "001002.gml").getPath(), FsOperations.getUniqueFileName(run1, "001", "gml"));
	}
}
