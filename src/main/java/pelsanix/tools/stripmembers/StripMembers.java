package pelsanix.tools.stripmembers;

import com.beust.jcommander.JCommander;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class StripMembers {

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
                        // keep track of opening and closing braces
                        int openBlocks = 0;
                        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                            if (memberLine) {
                                // we are somewhere inside members
                                
                                // check if the block is still active
                                openBlocks += StringUtils.countMatches(line, "[");
                                openBlocks -= StringUtils.countMatches(line, "]");
                                if (openBlocks < 0) {
                                    // we are finally out of members
                                    memberLine = false;
                                    // write the line
                                    writer.write(line + System.getProperty("line.separator"));
                                }
                            } else {
                                // no member detected yet
                                if (line.contains("members")) {
                                    memberLine = true;
                                    openBlocks = 0;
                                }

			
                                // write the line
				writer.write(line + System.getProperty("line.separator"));
                                
                            }
			}

		} catch (IOException e) {
			System.out.println("Could not read file");
			e.printStackTrace();
		}

	}
}
