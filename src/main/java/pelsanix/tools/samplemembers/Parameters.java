/*
 * JCommander fills these fields from the command line; -in and -out are optional and stay null
 * when omitted.
 */
package pelsanix.tools.samplemembers;

import com.beust.jcommander.Parameter;

public class Parameters {
	@Parameter(names = "-in", description = "The file to read the clusters from")
	String inFile;

	@Parameter(names = "-out", description = "The file to put the stripped clusters to")
	String outFile;

	@Parameter(names = "-prob", description = "The probability of a member to be kept", required = true)
	Double prob;
}
