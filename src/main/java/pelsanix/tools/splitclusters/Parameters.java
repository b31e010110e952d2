/*
 * JCommander fills both optional paths; each output file is named prefix, cluster id, then .gml.
 */
package pelsanix.tools.splitclusters;

import com.beust.jcommander.Parameter;

public class Parameters {
	@Parameter(names = "-in", description = "The file to read the clusters from")
	String inFile;

	@Parameter(names = "-out", description = "The prefix of the names of the splitted files")
	String outFilePrefix;
}
