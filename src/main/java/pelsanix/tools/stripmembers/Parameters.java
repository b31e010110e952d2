/*
 * JCommander fills the input and output paths; neither option is required, so each stays null if
 * omitted.
 */
package pelsanix.tools.stripmembers;

import com.beust.jcommander.Parameter;

public class Parameters {
	@Parameter(names = "-in", description = "The file to read the clusters from")
	String inFile;

	@Parameter(names = "-out", description = "The file to put the stripped clusters to")
	String outFile;
}
