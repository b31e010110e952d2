/*
 * Builds a synthetic labelled dataset from configuration arguments and writes it as
 * comma-separated records, along with a log that describes how it was built. The constructor reads
 * and range-checks every parameter into fields, and it ends the program on any missing or invalid
 * value. gen() must then be called once. It opens both output streams, picks the attribute types,
 * each cluster's relating attributes with their target values or (mean, variance) pairs, and the
 * cluster sizes, and then emits the records. genClusterRecord and genOutlier each write one
 * record, using the shared random generator and the dimension count d set in the constructor.
 * finalize() is the fallback that closes both streams when generation throws.
 */
package i9.subspace.ken.UTIL;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Date;
import java.util.Random;

import i9.subspace.ken.Util;

/**
 * Generates a synthetic dataset with categorical and numerical attributes,
 * clusters defined on subsets of relating attributes, outliers and missing
 * values. Records are written to a data file and the generation details to a
 * log file.
 **/

public class HARPDataGen {
    // Static constants ----------------------------------------------//
    public static final String SEQ_MODE = "SEQ";

    /**
     * The two accepted values of the mode parameter. SEQ writes each cluster's records as a block
     * in cluster order and then all outliers. RAN interleaves clusters and outliers in random
     * order. Any other value makes the constructor exit.
     */
    public static final String RAN_MODE = "RAN";

    /**
     * Type tags stored per attribute in the attrTypes array built by gen(). Numerical is the
     * default, and categorical is set only at the dc drawn positions.
     */
    private static final char CAT_ATTR_HEADER = 'C';

    private static final char NUM_ATTR_HEADER = 'N';

    private static final String CLASS_HEADER = "CLASS";

    // -- Generation parameters ----------------------------------------------//
    private File dataFile = null;

    /**
     * Holds SEQ_MODE or RAN_MODE once the constructor returns. gen() compares it with equals to
     * choose the record order.
     */
    private String mode = null;

    private File logFile = null;

    private int N = -1; // total no. of records in the dataset

    private int dc = -1; // no. of categorical dimensions

    private int dn = -1; // no. of numeric dimensions

    private int k = -1; // no. of clusters in the dataset

    private int minAttrPerCluster = -1; // min. no. of relating attributes per cluster

    /**
     * The constructor accepts only values from minAttrPerCluster up to d, so each cluster's drawn
     * count of relating attributes lies in that range.
     */
    private int maxAttrPerCluster = -1;

    /**
     * Cluster size bounds as a percentage of N. gen() turns them into record counts by integer
     * division, so 15 percent of 1000 records gives 150.
     */
    private int minRecPercentPerCluster = -1;

    private int maxRecPercentPerCluster = -1;

    private int outlierPercent = -1; // percentage outliers in the dataset

    private int missValPercent = -1; // percent missing values in the dataset

    // -- Parameters for categorical attributes --//
    private int minCatValPerAttr = -1;

    /**
     * Categorical settings stay at -1 when dc is 0, because the constructor reads them only when
     * categorical attributes exist.
     */
    private int maxCatValPerAttr = -1;

    /**
     * Bounds on the chance, in percent, that a record copies its cluster's value for a categorical
     * relating attribute. genClusterRecord draws a fresh percentage in this range for every such
     * attribute of every record.
     */
    private int minAgreedPercent = -1;

    private int maxAgreedPercent = -1;

    // -- Parameters for numerical attributes --//
    private int minNumVal = -1;

    /**
     * Uniform numerical draws add an integer offset below maxNumVal - minNumVal and a fraction
     * below 1 to minNumVal, so they stay below maxNumVal. Gaussian draws are clamped to both ends.
     */
    private int maxNumVal = -1;

    /**
     * Bounds on the variance of a cluster's numerical relating attribute. genClusterRecord uses
     * its square root as the standard deviation. Like the other numerical settings, these stay -1
     * when dn is 0.
     */
    private float minRelVar = -1;

    private float maxRelVar = -1;

    // --- Derived parameters --- //
    private int d = -1; // no. of attributes in the dataset

    /**
     * Created in gen() and seeded with the current time in milliseconds, so separate runs give
     * different datasets. Every random draw in this class goes through it.
     */
    private Random rand = null; // random number generator

    private PrintStream dos; // data output stream

    private PrintStream los; // log output stream

    /**
     * Lets one call write the same status line to both the log file and the console.
     */
    private PrintStream[] msgOsList; // print streams for printing status messages

    /**
     * Used only to print the elapsed time with at most two fraction digits.
     */
    private DecimalFormat floatFormat = null;

    /**
     * If anything throws after construction, finalize() is called directly to flush and close
     * whatever streams were opened, and then the stack trace is printed.
     */
    public static void main(String[] argv) {
        HARPDataGen dg = null;
        try {
            dg = new HARPDataGen(argv);
            dg.gen();
        }
        catch (Exception e) {
            if (dg != null)
                dg.finalize();
            e.printStackTrace();
        }
    }

    public HARPDataGen(String[] argv) throws IOException {
        // Delegates to the reader-based constructor, using a reader that Util builds from the
        // argument array.
        this(Util.getStandardConfigReader(argv));
    }

    /**
     * Constructor
     **/
    public HARPDataGen(ConfigurationReader configReader) throws IOException {

        try {
            // -- Get generation parameters --//
            dataFile = new File(configReader.getStringConfig("data", true));
            mode = configReader.getStringConfig("mode", true);
            if (!(mode.equals(SEQ_MODE) || mode.equals(RAN_MODE))) {
                printUsageAndExit("Invalid mode configuration, should be "
                        + SEQ_MODE + " or " + RAN_MODE + ".");
            }
            logFile = new File(configReader.getStringConfig("log", true));

            N = configReader.getIntegerConfig("N", 1, Integer.MAX_VALUE, true,
                    true, true);
            dc = configReader.getIntegerConfig("dc", 0, Integer.MAX_VALUE,
                    true, true, true);
            dn = configReader.getIntegerConfig("dn", 0, Integer.MAX_VALUE,
                    true, true, true);
            if (dc == 0 && dn == 0) {
                printUsageAndExit("The dataset should have at least one categorical or numerical attribute.");
            }
            // d must be set here, before mina and maxa are read, because it is their upper bound.
            // Later reads likewise use earlier values as bounds (maxa from mina, maxrp from
            // minrp), so this read order has to be kept.
            d = dc + dn;
            // At least two clusters, and never more clusters than records.
            k = configReader.getIntegerConfig("k", 2, N, true, true, true);

            minAttrPerCluster = configReader
                    .getIntegerConfig("mina", 1, d, true, true, true);
            maxAttrPerCluster = configReader.getIntegerConfig("maxa",
                    minAttrPerCluster, d, true, true, true);

            // minrp may be 0, in which case allocate can leave a cluster with no records.
            minRecPercentPerCluster = configReader.getIntegerConfig("minrp",
                    0, 100, true, true, true);
            maxRecPercentPerCluster = configReader.getIntegerConfig("maxrp",
                    minRecPercentPerCluster, 100, true, true, true);

            outlierPercent = configReader.getIntegerConfig("op", 0, 100, true,
                    true, true);
            missValPercent = configReader.getIntegerConfig("mvp", 0, 100, true,
                    true, true);

            // If there are categorical attributes, get parameters for them
            if (dc > 0) {
                // At least one value per categorical attribute, so the later nextInt calls on a
                // value count never receive 0.
                minCatValPerAttr = configReader.getIntegerConfig("mincv", 1,
                        Integer.MAX_VALUE, true, true, true);
                maxCatValPerAttr = configReader.getIntegerConfig("maxcv",
                        minCatValPerAttr, Integer.MAX_VALUE, true, true, true);

                // minap starts at 1, so every record has some chance of agreeing with its cluster
                // on each categorical relating attribute.
                minAgreedPercent = configReader.getIntegerConfig("minap", 1,
                        100, true, true, true);
                maxAgreedPercent = configReader.getIntegerConfig("maxap",
                        minAgreedPercent, 100, true, true, true);
            }

            // If there are numerical attributes, get parameters for them
            if (dn > 0) {
                // The minimum may be any int, including negative values.
                minNumVal = configReader.getIntegerConfig("minnv",
                        Integer.MIN_VALUE, Integer.MAX_VALUE, true, true, true);
                maxNumVal = configReader.getIntegerConfig("maxnv", minNumVal,
                        Integer.MAX_VALUE, false, true, true);
                minRelVar = configReader.getFloatConfig("minrv", 0,
                        Float.MAX_VALUE, true, true, true);
                maxRelVar = configReader.getFloatConfig("maxrv", minRelVar,
                        Float.MAX_VALUE, true, true, true);
            }

        }
        catch (MissingConfigurationException mce) {
            // printUsageAndExit terminates the JVM, so the constructor never returns with a
            // parameter left unset by these exceptions.
            printUsageAndExit(mce.getMessage());
        }
        catch (NumberFormatException nfe) {
            printUsageAndExit(nfe.getMessage());
        }
    }

    /**
     * Generates the dataset, writes it to the data file and logs the
     * parameters and the generated cluster structure to the log file.
     **/
    public void gen() throws IOException {

        // Both output files are created or overwritten here. They stay open until the end of this
        // method, or until finalize() closes them after a failure.
        dos = new PrintStream(new BufferedOutputStream(new FileOutputStream(
                dataFile), Util.getOutBufSize()));
        los = new PrintStream(new BufferedOutputStream(new FileOutputStream(
                logFile), Util.getOutBufSize()));
        msgOsList = new PrintStream[] { los, System.out };
        rand = new Random((new Date()).getTime());
        floatFormat = new DecimalFormat();
        floatFormat.setMaximumFractionDigits(2);

        // The log first echoes every parameter. The categorical and numerical sections are written
        // only when those attribute types exist, since otherwise their fields still hold -1.
        Util.println(los, "Input Parameters", Util.CORE_MSG);
        Util.println(los, "================", Util.CORE_MSG);
        Util.println(los, "(General parameters)", Util.CORE_MSG);
        Util.println(los, "Data file: " + dataFile.getAbsolutePath(), Util.CORE_MSG);
        Util.println(los, "Data file mode: " + mode, Util.CORE_MSG);
        Util.println(los, "Number of records (N): " + N, Util.CORE_MSG);
        Util.println(los, "Number of categorical dimensions (dc): " + dc, Util.CORE_MSG);
        Util.println(los, "Number of numerical dimensions (dn): " + dn, Util.CORE_MSG);
        Util.println(los, "Number of clusters (k): " + k, Util.CORE_MSG);
        Util.println(los, "Minimum number of attributes per cluster (mina): "
                + minAttrPerCluster, Util.CORE_MSG);
        Util.println(los, "Maximum number of attributes per cluster (maxa): "
                + maxAttrPerCluster, Util.CORE_MSG);
        Util.println(los,
                "Minimum percentage of records per cluster (minrp): "
                        + minRecPercentPerCluster, Util.CORE_MSG);
        Util.println(los,
                "Maximum percentage of records per cluster (maxrp): "
                        + maxRecPercentPerCluster, Util.CORE_MSG);
        Util.println(los, "Percentage of outliers (op): " + outlierPercent, Util.CORE_MSG);
        Util.println(los, "Percentage of missing values (mvp): "
                + missValPercent, Util.CORE_MSG);
        Util.println(los, "", Util.CORE_MSG);
        if (dc > 0) {
            Util.println(los, "(Categorical attribute parameters)", Util.CORE_MSG);
            Util.println(los,
                    "Minimum number of values per attribute (mincv): "
                            + minCatValPerAttr, Util.CORE_MSG);
            Util.println(los,
                    "Maximum number of values per attribute (maxcv): "
                            + maxCatValPerAttr, Util.CORE_MSG);
            Util.println(los,
                    "Minimum percentage of relating attributes that a record must agree with (minap): "
                            + minAgreedPercent, Util.CORE_MSG);
            Util.println(los,
                    "Maximum percentage of relating attributes that a record can agree with (maxap): "
                            + maxAgreedPercent, Util.CORE_MSG);
            Util.println(los, "", Util.CORE_MSG);
        }

        if (dn > 0) {
            Util.println(los, "(Numerical attribute parameters)", Util.CORE_MSG);
            Util.println(los, "Minimum attribute value (minnv): " + minNumVal, Util.CORE_MSG);
            Util.println(los, "Maximum attribute value (maxnv): " + maxNumVal, Util.CORE_MSG);
            Util
                    .println(
                            los,
                            "Minimum variance of values for a relating attribute (minrv): "
                                    + minRelVar, Util.CORE_MSG);
            Util
                    .println(
                            los,
                            "Maximum variance of values for a relating attribute (maxrv): "
                                    + maxRelVar, Util.CORE_MSG);
            Util.println(los, "", Util.CORE_MSG);
        }

        Util.println(System.out, "", Util.CORE_MSG);
        Util.print(System.out, "Generating a dataset with " + N + " records, ",
                Util.CORE_MSG);
        Util.print(System.out, dc + " categorical dimensions, ", Util.CORE_MSG);
        Util.print(System.out, dn + " numerical dimensions and ", Util.CORE_MSG);
        Util.println(System.out, k + " clusters.", Util.CORE_MSG);

        Util.println(los, "Generation Log", Util.CORE_MSG);
        Util.println(los, "==============", Util.CORE_MSG);

        Date startTime = new Date();
        Util.println(msgOsList, "Start time: " + startTime, Util.CORE_MSG);
        Util.println(msgOsList, "", Util.CORE_MSG);

        Util.print(System.out, "Determing attribute types...", Util.CORE_MSG);
        // Determine attributes
        int[] catAttrIndices = drawDistinct(d, dc);
        char[] attrTypes = new char[d];
        Arrays.fill(attrTypes, NUM_ATTR_HEADER);
        for (int a = 0; a < dc; a++) {
            attrTypes[catAttrIndices[a]] = CAT_ATTR_HEADER;
        }
        Util.println(System.out, " Done.", Util.CORE_MSG);

        // Numerical positions keep a count of 0, and only the categorical entries are ever read.
        int[] attrValCounts = new int[d];
        // Determine the number of values for each categorical attribute
        if (dc > 0) {
            Util.print(System.out,
                    "Determining the number of values for categorical attributes...",
                    Util.CORE_MSG);
            for (int a = 0; a < d; a++) {
                if (attrTypes[a] == CAT_ATTR_HEADER) {
                    // Uniform in [mincv, maxcv]. For example, mincv 3 and maxcv 5 give nextInt(3)
                    // in 0..2, so each attribute gets 3, 4 or 5 values.
                    attrValCounts[a] = minCatValPerAttr
                            + rand.nextInt(maxCatValPerAttr - minCatValPerAttr
                                    + 1);
                }
            }
        }
        Util.println(System.out, " Done.", Util.CORE_MSG);

        // Pads the attribute index in the log to the digit count of d so that lines align. For
        // example, d = 12 gives a width of 2.
        int attrIndexWidth = (d + "").length();
        for (int a = 0; a < d; a++) {
            Util.print(los, "Attribute "
                    + Util.padLeft(a + "", ' ', attrIndexWidth) + ": ", Util.NORMAL_MSG);
            if (attrTypes[a] == CAT_ATTR_HEADER) {
                Util.println(los, "categorical, " + attrValCounts[a]
                        + " distinct values.", Util.NORMAL_MSG);
            }
            else {
                Util.println(los, "numerical", Util.NORMAL_MSG);
            }
        }
        Util.println(los, "", Util.NORMAL_MSG);

        // Determine outliers
        int outlierCount = N * outlierPercent / 100;
        Util.println(los, "Number of outliers: " + outlierCount, Util.CORE_MSG);

        // Determine relating attributes for each cluster
        Util.print(System.out,
                "Determining the relating attributes for each cluster...", Util.CORE_MSG);
        int[] relatingAttrCounts = new int[k];
        for (int c = 0; c < k; c++) {
            // Drawn in [mina, maxa] independently for each cluster.
            relatingAttrCounts[c] = minAttrPerCluster
                    + rand.nextInt(maxAttrPerCluster - minAttrPerCluster + 1);
        }

        int[][] relatingAttrs = new int[k][];
        for (int c = 0; c < k; c++) {
            // drawDistinct returns these sorted in ascending order. The log loop below and
            // genClusterRecord walk them with one forward index while scanning attributes 0 to
            // d-1, which works only because of that order. Different clusters may share relating
            // attributes.
            relatingAttrs[c] = drawDistinct(d, relatingAttrCounts[c]);
        }
        Util.println(System.out, " Done.", Util.CORE_MSG);

        // Determine values, means and variances for relating attributes
        Util
                .print(
                        System.out,
                        "Determining the values, means and variances of relating attributes...",
                        Util.CORE_MSG);
        // Parallel per-cluster arrays indexed like relatingAttrs[c]. Categorical slots use
        // relatingAttrVals, numerical slots use the means and variances, and the unused entries
        // stay 0.
        int[][] relatingAttrVals = new int[k][];
        float[][] relatingAttrMeans = new float[k][];
        float[][] relatingAttrVariances = new float[k][];

        for (int c = 0; c < k; c++) {
            relatingAttrVals[c] = new int[relatingAttrCounts[c]];
            relatingAttrMeans[c] = new float[relatingAttrCounts[c]];
            relatingAttrVariances[c] = new float[relatingAttrCounts[c]];

            for (int a = 0; a < relatingAttrCounts[c]; a++) {
                int relatingAttr = relatingAttrs[c][a];
                if (attrTypes[relatingAttr] == CAT_ATTR_HEADER) {
                    // One target value, from 0 up to the attribute's value count minus 1, that
                    // cluster members tend to repeat.
                    relatingAttrVals[c][a] = rand
                            .nextInt(attrValCounts[relatingAttr]);
                }
                else {
                    // The mean is drawn like any uniform numerical value, in [minnv, maxnv), and
                    // the variance is uniform between minrv and maxrv.
                    relatingAttrMeans[c][a] = minNumVal + rand
                            .nextInt(maxNumVal - minNumVal) + rand.nextFloat();
                    relatingAttrVariances[c][a] = minRelVar + rand
                            .nextFloat()
                            * (maxRelVar - minRelVar);
                }
            }
        }
        Util.println(System.out, " Done.", Util.CORE_MSG);

        // Determine the number of records for each cluster
        Util.print(System.out,
                "Determining the number of records for each cluster...", Util.CORE_MSG);
        // Size bounds in records for allocate, which shares N minus the outliers among the
        // clusters. N = 1000 with minrp 10 and maxrp 40 gives sizes between 100 and 400.
        int minClusterSize = minRecPercentPerCluster * N / 100;
        int maxClusterSize = maxRecPercentPerCluster * N / 100;
        // allocate returns sizes that sum to exactly N - outlierCount, or throws if the size bounds
        // cannot reach it. The RAN branch relies on this, because the slots beyond the last cluster
        // bound must span exactly outlierCount positions.
        int[] clusterSizes = allocate(k, N - outlierCount, minClusterSize,
                maxClusterSize);
        Util.println(System.out, " Done.", Util.CORE_MSG);

        Util
                .println(
                        los,
                        "N.B. The (mean, variance) values for numerical attributes are "
                                + "expected values when there are infinite records, no "
                                + "missing values and all cluster members agree 100% "
                                + "on the relating attributes. The actual values may "
                                + "deviate from them.", Util.NORMAL_MSG);
        for (int c = 0; c < k; c++) {
            Util.print(los, "Cluster " + c + ": " + clusterSizes[c]
                    + " records and ");
            Util.println(los, relatingAttrCounts[c] + " relating attributes",
                    Util.CORE_MSG);
            Util.print(los, "Relating attributes: {", Util.NORMAL_MSG);
            int relatingAttrIndex = 0;
            String relatingAttrList = "";
            // Prints one entry per attribute, with a dash where the attribute is not relating.
            // relatingAttrIndex moves forward on each match, and its bound check stops reads past
            // the end once all relating attributes are printed. relatingAttrList collects the relating
            // indices for the simple-format line.
            for (int a = 0; a < d; a++) {
                if (relatingAttrIndex >= relatingAttrCounts[c]
                        || relatingAttrs[c][relatingAttrIndex] != a) {
                    Util.print(los, "-", Util.NORMAL_MSG);
                }
                else {
                    if (attrTypes[a] == CAT_ATTR_HEADER) {
                        Util.print(los, relatingAttrVals[c][relatingAttrIndex]
                                + "", Util.NORMAL_MSG);
                    }
                    else {
                        Util.print(los, "(" + relatingAttrMeans[c][relatingAttrIndex]
                                + ", "
                                + relatingAttrVariances[c][relatingAttrIndex]
                                + ")", Util.NORMAL_MSG);
                    }
                    relatingAttrIndex++;
                    relatingAttrList += a + " ";
                }

                if (a != d - 1) {
                    Util.print(los, ",\t", Util.NORMAL_MSG);
                }
                else {
                    Util.println(los, "}", Util.NORMAL_MSG);
                }
            }
            Util.println(los, "Simple format: { " + relatingAttrList + "}", Util.NORMAL_MSG);
        }

        // Generate data and write to file
        Util.print(System.out, "Generating records...", Util.CORE_MSG);
        // Writes the header line: the class column, then a C or N tag per attribute in position
        // order. Each record below starts with println, so the file has no trailing newline.
        dos.print("Class");
        for (int a = 0; a < d; a++) {
            dos.print((attrTypes[a] == CAT_ATTR_HEADER) ? ",C" : ",N");
        }
        if (mode.equals(SEQ_MODE)) {
            for (int c = 0; c < k; c++) {
                for (int r = 0; r < clusterSizes[c]; r++) {
                    dos.println();
                    genClusterRecord(dos, c, attrTypes, relatingAttrs[c],
                            attrValCounts, relatingAttrVals[c],
                            relatingAttrMeans[c], relatingAttrVariances[c]);
                }
            }
            for (int r = 0; r < outlierCount; r++) {
                dos.println();
                genOutlier(dos, attrTypes, attrValCounts);
            }
        }
        else {
            // Build cumulative upper bounds of the cluster sizes
            int[] upperBounds = new int[k]; // -- first index not bounded --//
            // upperBounds[c] is the running total of sizes for clusters 0..c. For example, sizes
            // {3, 5} give {3, 8}.
            for (int c = 0; c < k; c++) {
                upperBounds[c] = (c == 0) ? 0 : upperBounds[c - 1];
                upperBounds[c] += clusterSizes[c];
            }
            // Track the remaining number of records for each cluster
            int[] remainedCounts = new int[k + 1];
            // remainedCounts has one extra slot, at index k, for the outliers.
            for (int c = 0; c < k; c++) {
                remainedCounts[c] = clusterSizes[c];
            }
            remainedCounts[k] = outlierCount;

            // Each pass draws a slot in 0..N-1 and maps it to the first cluster whose upper bound
            // exceeds it, or to outlier slot k when it is at or beyond the last bound. With sizes
            // {3, 5} and N = 10, draws 0-2 go to cluster 0, 3-7 to cluster 1 and 8-9 to outliers.
            // Exactly N records are written in total.
            int totRemained = N;
            while (totRemained > 0) {
                int nextRandom = rand.nextInt(N);
                int targetCluster = k;
                for (int c = 0; c < k; c++) {
                    if (nextRandom < upperBounds[c]) {
                        targetCluster = c;
                        break;
                    }
                }

                // A draw counts only when its target group still has records left. Otherwise it is
                // discarded and the loop draws again, so the last records may take many repeated
                // draws.
                if (remainedCounts[targetCluster] > 0) {
                    dos.println();
                    if (targetCluster != k) {
                        genClusterRecord(dos, targetCluster, attrTypes,
                                relatingAttrs[targetCluster], attrValCounts,
                                relatingAttrVals[targetCluster],
                                relatingAttrMeans[targetCluster],
                                relatingAttrVariances[targetCluster]);
                    }
                    else {
                        genOutlier(dos, attrTypes, attrValCounts);
                    }
                    remainedCounts[targetCluster]--;
                    totRemained--;
                }
            }
        }
        Util.println(System.out, " Done.", Util.CORE_MSG);

        Date endTime = new Date();
        Util.println(msgOsList, "", Util.CORE_MSG);
        Util.println(System.out, "Generation completed.", Util.CORE_MSG);
        Util.println(msgOsList, "End time: " + endTime, Util.CORE_MSG);
        // Elapsed seconds from millisecond timestamps. For example, 1534 ms prints as 1.53.
        Util.println(msgOsList, "Elapsed time: "
                + floatFormat.format((endTime.getTime() - startTime.getTime()) / 1000.0)
                + " seconds.", Util.CORE_MSG);

        // Clean up
        dos.close();
        los.close();
    }

    /***
     * Flushes and closes the data and log streams
     */
    @Override
    public void finalize() {
        // Each flush and close has its own try, so a failure, including on a stream that was never
        // opened, does not stop the rest. All exceptions are discarded.
        try {
            dos.flush();
        }
        catch (Exception ioe) {
        }
        try {
            dos.close();
        }
        catch (Exception ioe) {
        }
        try {
            los.flush();
        }
        catch (Exception ioe) {
        }
        try {
            los.close();
        }
        catch (Exception ioe) {
        }
    }

    /**
     * Allocate tot members onto groupCount groups. The number of members in
     * each group must be between min and max, else IllegalArgumentException.
     **/
    private int[] allocate(int groupCount, int tot, int min, int max) {
        if ((long) groupCount * min > tot || (long) groupCount * max < tot) {
            throw new IllegalArgumentException("Cannot allocate " + tot + " records onto "
                    + groupCount + " clusters of " + min + " to " + max + " records.");
        }
        // First gives every group a uniform size in [min, max]. It then repeatedly picks a random
        // group and moves that group's size toward the target total, until the sizes sum to tot.
        int[] groupSizes = new int[groupCount];
        int allocated = 0;
        for (int i = 0; i < groupCount; i++) {
            groupSizes[i] = min + rand.nextInt(max - min + 1);
            allocated += groupSizes[i];
        }

        int unresolvedPoint = -1;
        int newAllocation = -1;
        while (allocated != tot) {
            // unresolvedPoint is the distance to the target. Gaps under 10 are closed in one step,
            // and larger gaps by a random part of the gap. The next line multiplies the step by
            // (tot - allocated) / unresolvedPoint, an integer sign of +1 or -1, so the step points
            // the right way.
            unresolvedPoint = Math.abs(tot - allocated);
            int targetGroup = rand.nextInt(groupCount);
            newAllocation = (unresolvedPoint < 10) ? unresolvedPoint : rand
                    .nextInt(unresolvedPoint);

            // Adjust new allocation
            newAllocation = (tot - allocated) / unresolvedPoint * newAllocation;

            // The clamps keep the chosen group within [min, max] and may shrink the step to 0 when
            // the group is already at a bound. Example: tot 90 and allocated 95 give a gap of 5
            // and a sign of -5 / 5 = -1, so the step is -5, limited to the group's room above min.
            if (groupSizes[targetGroup] + newAllocation < min) {
                newAllocation = min - groupSizes[targetGroup];
            }
            if (groupSizes[targetGroup] + newAllocation > max) {
                newAllocation = max - groupSizes[targetGroup];
            }
            groupSizes[targetGroup] += newAllocation;
            allocated += newAllocation;
        }
        return groupSizes;
    }

    /**
     * Return sampleSize distinct integers from [0, fullSize)
     **/
    private int[] drawDistinct(int fullSize, int sampleSize) {
        // On a collision the draw probes forward, wrapping at fullSize, to the next unused index.
        // This ends as long as sampleSize is at most fullSize, which both callers keep, since dc
        // and maxa never exceed d.
        BitSet drawnList = new BitSet(fullSize);
        int[] samples = new int[sampleSize];
        int drawnCount = 0;
        while (drawnCount < sampleSize) {
            int nextRand = rand.nextInt(fullSize);
            while (drawnList.get(nextRand)) {
                nextRand = (nextRand + 1) % fullSize;
            }
            samples[drawnCount] = nextRand;
            drawnList.set(nextRand);

            drawnCount++;
        }
        // Sorting lets callers match the samples against attributes in ascending order with a
        // single index.
        Arrays.sort(samples);
        return samples;
    }

    /**
     * Generates one record of class classIndex. Each relating attribute takes
     * the cluster's value or distribution with some probability; the other
     * attributes get random values.
     **/
    private void genClusterRecord(PrintStream ps, int classIndex,
            char[] attrTypes, int[] relatingAttrs, int[] attrValCounts,
            int[] relatingAttrVals, float[] relatingAttrMeans,
            float[] relatingAttrVariances) {
        // Builds the whole line in a buffer: the label c plus the cluster index, then one field
        // per attribute. agreedAttrIndex follows the sorted relatingAttrs and moves to the next
        // entry after a value is written for the current relating attribute.
        StringBuffer buffer = new StringBuffer("");
        int agreedAttrIndex = 0;
        buffer.append("c" + classIndex);

        for (int a = 0; a < d; a++) {
            buffer.append(",");
            // Each field first becomes ? with a chance of missValPercent percent, before any
            // type-specific value is drawn.
            if (missValPercent != 0 && rand.nextInt(100) < missValPercent) {
                buffer.append("?");
            }
            else {
                if (attrTypes[a] == CAT_ATTR_HEADER) {
                    if (agreedAttrIndex < relatingAttrs.length
                            && relatingAttrs[agreedAttrIndex] == a) {
                        // First, confirm the agreement percent
                        int agreedPercent = minAgreedPercent
                                + rand.nextInt(maxAgreedPercent
                                        - minAgreedPercent + 1);
                        // A value of nextInt(100) below agreedPercent keeps the cluster value, so
                        // agreedPercent 70 keeps it with probability 0.7. The random alternative
                        // can still equal the cluster value by chance.
                        if (rand.nextInt(100) >= agreedPercent) {
                            buffer.append(rand
                                    .nextInt(attrValCounts[a]));
                        }
                        else {
                            buffer.append(relatingAttrVals[agreedAttrIndex]);
                        }
                        agreedAttrIndex++;
                    }
                    else {
                        buffer.append(rand.nextInt(attrValCounts[a]));
                    }
                }
                else {
                    if (agreedAttrIndex < relatingAttrs.length
                            && relatingAttrs[agreedAttrIndex] == a) {
                        float agreedMean = relatingAttrMeans[agreedAttrIndex];
                        float agreedVariance = relatingAttrVariances[agreedAttrIndex];
                        // Gaussian draw around the cluster mean with standard deviation
                        // sqrt(variance), clamped to [minnv, maxnv]. For example, mean 50 and
                        // variance 4 give a standard deviation of 2.
                        float value = (float)
                        		(agreedMean + rand.nextGaussian() * Math.pow(agreedVariance, 0.5));
                        if(value < minNumVal) value = minNumVal;
                        if(value > maxNumVal) value = maxNumVal;
                        buffer.append(value);
                        agreedAttrIndex++;
                    }
                    else {
                        // A non-relating numerical attribute is uniform in [minnv, maxnv), drawn
                        // the same way genOutlier does.
                        buffer.append(minNumVal + rand.nextInt(maxNumVal - minNumVal) + rand.nextFloat());
                    }
                }
            }
        }

        ps.print(buffer.toString());
    }

    /**
     * Generates one outlier record with random values for all attributes.
     **/
    private void genOutlier(PrintStream ps, char[] attrTypes,
            int[] attrValCounts) {
        StringBuffer buffer = new StringBuffer("");

        // Outliers are labelled o and get uniform values for every attribute, with the same
        // missing-value chance as cluster records, so they follow no cluster's pattern.
        buffer.append("o");

        for (int a = 0; a < d; a++) {
            buffer.append(",");
            if (missValPercent != 0 && rand.nextInt(100) < missValPercent) {
                buffer.append("?");
            }
            else {
                if (attrTypes[a] == CAT_ATTR_HEADER) {
                    buffer.append(rand.nextInt(attrValCounts[a]));                    
                }
                else {
                    buffer.append(minNumVal + rand.nextInt(maxNumVal - minNumVal) + rand.nextFloat());
                }
            }
        }

        ps.print(buffer.toString());
    }

    /**
     * Prints the error, if there is one, and the parameter list to standard error, then ends the
     * JVM with status -1. Callers rely on it never returning.
     */
    private void printUsageAndExit(String errMsg) {
        if (errMsg != null && errMsg.length() > 0) {
            System.err.println("Error: " + errMsg);
        }
        System.err.println("" +
                "Usage: java clustering.algorithm.HARPDataGen");
        System.err.println("\t-data <data file path>");
        System.err.println("\t-mode <data file mode>");        
        System.err.println("\t-log <log file path>");

        System.err.println("\t-N <dataset size>");
        System.err.println("\t-dc <no. of categorical dimensions>");
        System.err.println("\t-dn <no. of numerical dimensions>");
        System.err.println("\t-k <no. of clusters>");

        System.err
                .println("\t-mina <min. no. of relating attr. per cluster>");
        System.err
                .println("\t-maxa <max. no. of relating attr. per cluster>");

        System.err.println("\t-minrp <min. % of rec. per cluster>");
        System.err.println("\t-maxrp <max. % of rec. per cluster>");

        System.err.println("\t-op <percent. of outliers>");
        System.err.println("\t-mvp <percent. of missing values>");

        System.err.println("");

        System.err.println("\t(Parameters for categorical attributes:)");
        System.err.println("\t-mincv <min. no. of values per attr>");
        System.err.println("\t-maxcv <max. no. of values per attribute>");
        System.err
                .println("\t-minap <min. % of agreed relating attrs. per rec.>");
        System.err
                .println("\t-maxap <max. % of agreed relating attrs. per rec.>");

        System.err.println("");

        System.err.println("\t(Parameters for numerical attributes:)");

        System.err.println("\t-minnv <min. attr. value>");
        System.err.println("\t-maxnv <max. attr. value>");
        System.err
                .println("\t-minrv <min. variance of values for a relating attr.>");
        System.err
                .println("\t-maxrv <max. variance of values for a relating attr.>");

        System.exit(-1);
    }

}
