/*
 * JCommander fills both file paths; parsing fails when either required option is missing.
 */
package pelsanix.tools.sdf2gml;

import com.beust.jcommander.Parameter;

public class Parameters {
	@Parameter(names = "--in", description = "The SDF-file (in)", required = true)
	String inFile;

	@Parameter(names = "--out", description = "The GML-file (out)", required = true)
	String outFile;
}
