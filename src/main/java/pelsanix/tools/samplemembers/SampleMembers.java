package pelsanix.tools.samplemembers;

import com.beust.jcommander.JCommander;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class SampleMembers {

	private static final Random rand = new Random();

	public static void main(final String[] args) {

		Parameters param = new Parameters();
		JCommander jCom = new JCommander(param);
		jCom.parse(args);

		try (FileReader input = new FileReader(param.inFile);
				BufferedReader reader = new BufferedReader(input);
				FileWriter output = new FileWriter(param.outFile);
				BufferedWriter writer = new BufferedWriter(output);) {

			// we only want to work on the content inside a member.
			boolean memberLine = false;
			// a cluster might have nested graphs. Make sure to only include
			// graphs in the sample set which are fully included
			boolean graphLine = false;
			// keep track of opening and closing braces
			int openBlocksInsideMember = 0;
			int openBlocksInsideGraph = 0;

			for (String line = reader.readLine(); line != null; line = reader
					.readLine()) {
				if (!memberLine) {
					// no member detected yet
					if (line.contains("members")) {
						memberLine = true;
						openBlocksInsideMember = 0;
					}

					// write the line
					writer.write(line + System.getProperty("line.separator"));

				} else {
					// we are somewhere inside members

					// check if the block is still active
					openBlocksInsideMember += StringUtils.countMatches(line,
							"[");
					openBlocksInsideMember -= StringUtils.countMatches(line,
							"]");
					if (openBlocksInsideMember < 0) {
						// we are finally out of members
						memberLine = false;
						// write the line
						writer.write(line
								+ System.getProperty("line.separator"));
					} else if (!graphLine) {
						// check whether we draw a sample for this graph
						final boolean containedInSample = rand.nextDouble() < param.prob;
						// check if this is a new graph
						if (line.contains("graph") && containedInSample) {
							graphLine = true;
							openBlocksInsideGraph = 0;
							
							writer.write(line
									+ System.getProperty("line.separator"));
						}
					} else {
						// inside a sampled graph

						// check if we need to stop printing this graph
						openBlocksInsideGraph += StringUtils.countMatches(line,
								"[");
						openBlocksInsideGraph -= StringUtils.countMatches(line,
								"]");

						// write the line
						writer.write(line
								+ System.getProperty("line.separator"));
						
						if (openBlocksInsideGraph < 0)
							graphLine = false;
					}
				}
			}
		} catch (IOException e) {
			System.out.println("Could not read file");
			e.printStackTrace();
		}

	}

}
