package pelsanix.tools.splitclusters;

import com.beust.jcommander.JCommander;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class SplitClusters {

	public static void main(final String[] args) {

		Parameters param = new Parameters();
		JCommander jCom = new JCommander(param);
		jCom.parse(args);

		FileWriter output = null;
		BufferedWriter writer = null;

		try (FileReader input = new FileReader(param.inFile);
				BufferedReader reader = new BufferedReader(input);) {

			for (String line = reader.readLine(); line != null; line = reader
					.readLine()) {
				if (line.contains("cluster")) {
					// reached new cluster
					if (writer != null) {
						// close previous streams and set new
						writer.close();
						output.close();
					}

					// hmm, very dirty, the id is neccessarily on the next row
					// instead of listening if an id appears anywhere, we allow
					// only the next line of "cluster" to include the id.
					try {
						String nextLine = reader.readLine();
						if (nextLine == null || !nextLine.contains("id"))
							throw new InvalidFormatException(
									"Cluster may not be empty");

						int clusterId;
						try {
							clusterId = Integer.parseInt(nextLine.replaceFirst(
									"id ", "").trim());
						} catch (NumberFormatException nfe) {
							throw new InvalidFormatException(
									"Cluster ID cannot be parsed");
						}

						// if we reach this line, clusterId is valid
						output = new FileWriter(param.outFilePrefix + clusterId
								+ ".gml");
						writer = new BufferedWriter(output);
						// assume the file is correctly indented
						writer.write(line
								+ System.getProperty("line.separator"));
						line = nextLine;
					} catch (IOException ioe) {
						System.out.println("Could not write file");
						ioe.printStackTrace();

						if (writer != null) {
							writer.close();
							output.close();
						}

						System.exit(1);
					}
				}

				// lines before the first cluster belong to none
				if (writer != null)
					writer.write(line + System.getProperty("line.separator"));
			}

			// close writers
			if (writer != null) {
				writer.close();
				output.close();
			}

		} catch (IOException e) {
			System.out.println("Could not read file");
			e.printStackTrace();
			// a failed write leaves the current cluster file open
			IOUtils.closeQuietly(writer);
		}
	}
}
