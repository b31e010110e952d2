/*
 * Runs the HARPDataGen generator from command-line arguments. One run checks the CSV data file for
 * row count, header, SEQ class order and value range, and checks the log against the class counts
 * found in it. Two runs check rejected parameters: cluster bounds that cannot cover the records
 * make gen() throw IllegalArgumentException, and equal numerical bounds end a child JVM with a
 * usage message.
 */
package i9.subspace.ken.UTIL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HARPDataGenTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void writesDataFileAndLogFromArguments() throws Exception {
    File data = new File(tmp.getRoot(), "out.csv");
    File log = new File(tmp.getRoot(), "out.log");

    // 20 records, 10% = 2 outliers, 2 clusters of 4..12 records sharing the other 18
    HARPDataGen.main(new String[] { "-data", data.getPath(), "-mode", "SEQ", "-log", log.getPath(),
        "-N", "20", "-dc", "1", "-dn", "1", "-k", "2", "-mina", "1", "-maxa", "2", "-minrp", "20",
        "-maxrp", "60", "-op", "10", "-mvp", "0", "-mincv", "2", "-maxcv", "3", "-minap", "50",
        "-maxap", "90", "-minnv", "0", "-maxnv", "10", "-minrv", "1", "-maxrv", "2" });

    List<String> rows = Files.readAllLines(data.toPath());
    // One header line plus the 20 records.
    assertEquals(21, rows.size());
    // The class column comes first; the two attribute columns may appear in either order.
    assertTrue(rows.get(0), rows.get(0).equals("Class,C,N") || rows.get(0).equals("Class,N,C"));
    int[] counts = new int[3];
    // Starting at "c0" lets the first row pass the order check; in string order c0 < c1 < o, which
    // matches the SEQ layout.
    String previous = "c0";
    for (String row : rows.subList(1, rows.size())) {
      String[] fields = row.split(",");
      assertEquals(row, 3, fields.length);
      // SEQ: cluster 0, then cluster 1, then the outliers
      assertTrue(row, fields[0].compareTo(previous) >= 0);
      previous = fields[0];
      // Class "o" is counted in slot 2, and "c<k>" is counted in slot k.
      counts[fields[0].equals("o") ? 2 : Integer.parseInt(fields[0].substring(1))]++;
      for (int a = 1; a <= 2; a++) {
        double v = Double.parseDouble(fields[a]);
        // Both attribute columns parse as doubles within [0,10], the bounds passed as -minnv and
        // -maxnv.
        assertTrue(row, v >= 0 && v <= 10);
      }
    }
    assertEquals(2, counts[2]);
    assertTrue(counts[0] >= 4 && counts[0] <= 12 && counts[1] >= 4 && counts[1] <= 12);

    String logText = new String(Files.readAllBytes(log.toPath()));
    assertTrue(logText, logText.contains("Number of records (N): 20"));
    // The log must name each cluster's record count as measured in the data file, so the log and
    // the data have to agree.
    assertTrue(logText, logText.contains("Cluster 0: " + counts[0] + " records and "));
    assertTrue(logText, logText.contains("Cluster 1: " + counts[1] + " records and "));
    assertTrue(logText, logText.contains("Elapsed time: "));
  }

  /**
   * Fixed arguments for 100 records with -op 0 and two -dn columns. Only the cluster percentage
   * bounds and the numerical value bounds differ between the two tests that use it.
   */
  private String[] numericalArgs(String minrp, String maxrp, String minnv, String maxnv) {
    return new String[] { "-data", new File(tmp.getRoot(), "o.csv").getPath(), "-mode", "SEQ", "-log",
        new File(tmp.getRoot(), "o.log").getPath(), "-N", "100", "-dc", "0", "-dn", "2", "-k", "2",
        "-mina", "1", "-maxa", "2", "-minrp", minrp, "-maxrp", maxrp, "-op", "0", "-mvp", "0",
        "-minnv", minnv, "-maxnv", maxnv, "-minrv", "1", "-maxrv", "2" };
  }

  /**
   * The timeout makes the test fail instead of hanging if gen() keeps searching rather than
   * throwing.
   */
  @Test(timeout = 20000, expected = IllegalArgumentException.class)
  public void clusterSizeBoundsThatCannotCoverTheRecordsFail() throws Exception {
    // two clusters of at most 40 of 100 records cannot hold the 100 non-outliers
    new HARPDataGen(numericalArgs("10", "40", "0", "10")).gen();
  }

  @Test
  public void equalNumericalBoundsAreRejectedWithUsage() throws Exception {
    // printUsageAndExit ends the JVM, so the generator runs in a child JVM
    List<String> command = new ArrayList<>(List.of(
        Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
        System.getProperty("java.class.path"), HARPDataGen.class.getName()));
    // Cluster bounds of 10 to 60 can cover 100 records (2 × 60 = 120), so only the equal bounds of
    // 5 and 5 can cause the rejection.
    command.addAll(List.of(numericalArgs("10", "60", "5", "5")));
    // Merging stderr into stdout captures the usage message whichever stream it is printed on.
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    // Reading all output before waitFor drains the pipe, so a full buffer cannot block the child.
    String output = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
    assertNotEquals(output, 0, process.waitFor());
    assertTrue(output, output.contains("invalid maxnv value [5]"));
  }
}
