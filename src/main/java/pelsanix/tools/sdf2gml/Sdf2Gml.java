/*
 * Converts an SDF file to GML by streaming molecule graph containers from GraphIO straight into
 * one writer, so each graph is written as soon as it is read rather than collected first.
 */
package pelsanix.tools.sdf2gml;

import com.beust.jcommander.JCommander;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FilenameUtils;

import pelsanix.util.GraphIO;

public class Sdf2Gml {
	
	/**
	 * Converts an SDF file to a GML file (gzipped if the output name ends in .gz)
	 */
	public static void main(final String[] args) throws FileNotFoundException, IOException, InterruptedException, ExecutionException {

		Parameters param = new Parameters();
		JCommander jCom = new JCommander(param);
		jCom.parse(args);
		
		// Only the output name's extension decides compression; e.g. out.gml.gz is gzipped while
		// out.gml is written as plain text.
		final boolean gzip = FilenameUtils.isExtension(param.outFile, "gz");
		
		try (FileOutputStream fs = new FileOutputStream(param.outFile);
				Writer osw = new OutputStreamWriter(gzip ? new GZIPOutputStream(fs) : fs);) {
			// Checked IOExceptions cannot leave the lambda, so each write failure is rethrown as a
			// RuntimeException; the try-with-resources still closes the writer and any gzip
			// stream.
			GraphIO.sdfToMoleculeGraphContainersWithPropertiesStreaming(param.inFile, true, true, null, Collections.emptySet(), null, gc -> {
                try {
					GraphIO.writeGMLGraph(osw, gc);
				} catch (IOException ex) {
					ex.printStackTrace();
					throw new RuntimeException(ex);
				}
			});
		}

	}

}
