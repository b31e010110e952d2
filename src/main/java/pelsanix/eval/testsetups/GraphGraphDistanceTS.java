/*
 * Defines runnable evaluations of graph-to-graph distance functions, one enum constant per setup,
 * each returning its collected EvalResult list from run. McsPerf reads molecule graphs from an SDF
 * file and keeps a five-graph slice. It wraps many Mcs*GGD distances in GGDPerfEM modules over
 * that slice and runs four of them in sequence through one FileSaverEMM with repeat and statistics
 * meta modules. DistanceStatistics builds fifteen kernel-based distances. For each one it
 * generates or loads a clustered dataset with noise, records a distance histogram and summary
 * statistics, and writes them into a fresh result folder.
 */
package pelsanix.eval.testsetups;

import cern.jet.random.AbstractDistribution;
import cern.jet.random.Exponential;
import cern.jet.random.Poisson;
import cern.jet.random.engine.MersenneTwister;

import graph.DefaultGraph;
import graph.DefaultGraphFactory;
import graph.MoleculeGraph;
import graph.MoleculeGraphFactory;

import velveto.comparison.kernel.basic.DiracKernel;
import velveto.comparison.kernel.graph.FixedLengthRandomWalkKernel2;
import velveto.comparison.kernel.graph.WeisfeilerLehmanShortestPathKernel;
import velveto.comparison.kernel.graph.WeisfeilerLehmanSubtreeKernel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import pelsanix.comparison.GraphGraphDistance;
import pelsanix.comparison.KernelGGD;
import pelsanix.comparison.McsEnumWskrGGD;
import pelsanix.comparison.McsMinSizeGGD;
import pelsanix.comparison.McsWskrGGD;
import pelsanix.distributions.Dirac;
import pelsanix.eval.EvalResult;
import pelsanix.eval.metamodules.EvalMetaModule;
import pelsanix.eval.metamodules.FileSaverEMM;
import pelsanix.eval.metamodules.MetaDataAdderEMM;
import pelsanix.eval.metamodules.RepeaterEMM;
import pelsanix.eval.metamodules.StatisticsEMM;
import pelsanix.eval.modules.EvalModule;
import pelsanix.eval.modules.SeriesEM;
import pelsanix.eval.modules.comparison.GGDHistogramEM;
import pelsanix.eval.modules.comparison.GGDPerfEM;
import pelsanix.eval.modules.comparison.GGDStatisticsEM;
import pelsanix.graph.GraphContainer;
import pelsanix.graph.generators.ConnectedRGG;
import pelsanix.graph.generators.SeedCombinationCGG;
import pelsanix.mcs.MccisKriegeColor2MSA;
import pelsanix.mcs.MccisKriegeColor2MSDA;
import pelsanix.mcs.MccisKriegeColorMSA;
import pelsanix.mcs.MccisKriegeMEA;
import pelsanix.mcs.MccisKriegeMSA;
import pelsanix.mcs.McisVelvetoMSA;
import pelsanix.mcs.McisProsserMcsaMSA;
import pelsanix.util.FsOperations;
import pelsanix.util.GraphIO;

/**
 * Each constant carries its own run body; the constants share nothing but the TestSetup contract.
 */
public enum GraphGraphDistanceTS implements TestSetup {
    
    /**
     * Measures how Mcs-based distances perform on a small sample of real molecules; the four saver
     * runs below add their results to one list, in call order.
     */
    McsPerf {

        @Override
        public LinkedList<EvalResult> run() throws Exception {
            
            String sdfPath = "/home/jdoe/Cheminformatics/data/Misc/pubchem_substance_data_600.sdf";
            // The whole file is parsed before slicing, so load time grows with the file size, not
            // with the five graphs kept.
            List<MoleculeGraph> graphs = GraphIO.sdfToMoleculeGraphs(sdfPath, true, true);
            int ith = 50;
            // subList(50, 55) keeps the graphs at indices 50 to 54 as a view backed by the full
            // list; the file must hold at least 55 molecules, or this throws
            // IndexOutOfBoundsException.
            graphs = graphs.subList(ith, ith+5);
            // Every GGDPerfEM below takes this same container list, so all distances are timed on
            // identical input.
            ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers =
                    TSHelpers.graphs2filteredGCs(graphs);
            
            // The flag is false here, which is also the value DistanceStatistics passes when it
            // loads data instead of generating it.
            TSHelpers.logDatasetSummary(false, graphContainers);
            
            // Result folder under the user's home directory; its path is used only to place the
            // eval.txt the saver writes.
            String folderPath = FsOperations.createUniqueFolder(
                    FilenameUtils.concat(System.getProperty("user.home"),
                    "data/promotion/projekte/spp-big_data/00_pelsanix/eval_ggd_mcsperf/"),
                    "",
                    3);
            
            // In this setup the boolean always matches which algorithm slot is filled: true goes
            // with the first algorithm argument and a null second, false with the reverse. The two
            // enumeration variants here also differ in the graph factory given to the algorithm.
            McsEnumWskrGGD<String, String, MoleculeGraph> mccisEnumKriege =
                    new McsEnumWskrGGD(
                            true, 
                            new MccisKriegeMEA(new MoleculeGraphFactory()),
                            null);
            McsEnumWskrGGD<String, String, MoleculeGraph> mccesEnumKriege =
                    new McsEnumWskrGGD(
                            false, 
                            null, 
                            new MccisKriegeMEA(new DefaultGraphFactory()));

            GGDPerfEM<String, String, MoleculeGraph> perfMccisEnumKriege = new GGDPerfEM(mccisEnumKriege, graphContainers);
            GGDPerfEM<String, String, MoleculeGraph> perfMccesEnumKriege = new GGDPerfEM(mccesEnumKriege, graphContainers);
            
            // Each following algorithm repeats the same pattern: one GGD with the flag true and
            // the algorithm in the first slot, one with false and it in the second slot, each
            // wrapped in its own GGDPerfEM over the same containers.
            McsWskrGGD<String, String, MoleculeGraph> mccisKriege =
                    new McsWskrGGD(
                            true, 
                            new MccisKriegeMSA(),
                            null);
            McsWskrGGD<String, String, MoleculeGraph> mccesKriege =
                    new McsWskrGGD(
                            false, 
                            null, 
                            new MccisKriegeMSA());
            
            GGDPerfEM<String, String, MoleculeGraph> perfMccisKriege = new GGDPerfEM(mccisKriege, graphContainers);
            GGDPerfEM<String, String, MoleculeGraph> perfmccesKriege = new GGDPerfEM(mccesKriege, graphContainers);
            
            McsWskrGGD<String, String, MoleculeGraph> mccisKriegeColor =
                    new McsWskrGGD(
                            true, 
                            new MccisKriegeColorMSA(),
                            null);
            McsWskrGGD<String, String, MoleculeGraph> mccesKriegeColor =
                    new McsWskrGGD(
                            false, 
                            null, 
                            new MccisKriegeColorMSA());
            
            GGDPerfEM<String, String, MoleculeGraph> perfMccisKriegeColor = new GGDPerfEM(mccisKriegeColor, graphContainers);
            GGDPerfEM<String, String, MoleculeGraph> perfmccesKriegeColor = new GGDPerfEM(mccesKriegeColor, graphContainers);
            
            McsWskrGGD<String, String, MoleculeGraph> mccisKriegeColor2 =
                    new McsWskrGGD(
                            true, 
                            new MccisKriegeColor2MSA(),
                            null);
            McsWskrGGD<String, String, MoleculeGraph> mccesKriegeColor2 =
                    new McsWskrGGD(
                            false, 
                            null, 
                            new MccisKriegeColor2MSA());
            
            GGDPerfEM<String, String, MoleculeGraph> perfMccisKriegeColor2 = new GGDPerfEM(mccisKriegeColor2, graphContainers);
            GGDPerfEM<String, String, MoleculeGraph> perfmccesKriegeColor2 = new GGDPerfEM(mccesKriegeColor2, graphContainers);
            
            // The min-size distance takes a fourth argument, 0.8, passed unchanged to both flag
            // settings.
            McsMinSizeGGD<String, String, MoleculeGraph> mccisKriegeColor2Desc =
                    new McsMinSizeGGD(
                            true, 
                            new MccisKriegeColor2MSDA(),
                            null,
                            0.8);
            McsMinSizeGGD<String, String, MoleculeGraph> mccesKriegeColor2Desc =
                    new McsMinSizeGGD(
                            false, 
                            null, 
                            new MccisKriegeColor2MSDA(),
                            0.8);
            
            GGDPerfEM<String, String, MoleculeGraph> perfMccisKriegeColor2Desc = new GGDPerfEM(mccisKriegeColor2Desc, graphContainers);
            GGDPerfEM<String, String, MoleculeGraph> perfmccesKriegeColor2Desc = new GGDPerfEM(mccesKriegeColor2Desc, graphContainers);
            
            McsWskrGGD<String, String, MoleculeGraph> mcisProsserMcsa =
                    new McsWskrGGD(
                            true, 
                            new McisProsserMcsaMSA(),
                            null);
            
            McsWskrGGD<String, String, MoleculeGraph> mcesProsserMcsa =
                    new McsWskrGGD(
                            false, 
                            null, 
                            new McisProsserMcsaMSA());
            
            GGDPerfEM<String, String, MoleculeGraph> perfMcisProsserMcsa = new GGDPerfEM(mcisProsserMcsa, graphContainers);
            GGDPerfEM<String, String, MoleculeGraph> perfMcesProsserMcsa = new GGDPerfEM(mcesProsserMcsa, graphContainers);
            
            McsWskrGGD<String, String, MoleculeGraph> mcisVelveto =
                    new McsWskrGGD(
                            true, 
                            new McisVelvetoMSA(),
                            null);
            
            McsWskrGGD<String, String, MoleculeGraph> mcesVelveto =
                    new McsWskrGGD(
                            false, 
                            null, 
                            new McisVelvetoMSA());
            
            GGDPerfEM<String, String, MoleculeGraph> perfMcisVelveto = new GGDPerfEM(mcisVelveto, graphContainers);
            GGDPerfEM<String, String, MoleculeGraph> perfMcesVelveto = new GGDPerfEM(mcesVelveto, graphContainers);
            
            
            // One saver writes all four runs below into the same eval.txt, with both of its
            // boolean flags fixed for every run.
            FileSaverEMM saver = new FileSaverEMM(
                    FilenameUtils.concat(folderPath, "eval.txt"), 
                    true, 
                    false);

            // push inserts at the head, so the list ends up ordered StatisticsEMM then
            // RepeaterEMM, the reverse of the calls; the same list instance is handed to all four
            // runs.
            LinkedList<EvalMetaModule> mm = new LinkedList<>();
            mm.push(new RepeaterEMM(1, false));
            mm.push(new StatisticsEMM());
            LinkedList<EvalResult> results = new LinkedList<>();

            // Runs the flag-false variant, then prints the algorithm class's static calls counter
            // to stdout. Being static, the counter is shared by every instance of that class,
            // including the first-slot instance built above.
            results.addAll(saver.run(mm, perfmccesKriege));
            System.out.println(MccisKriegeMSA.calls);
            
            // The next three steps repeat the run-and-print pair for the color, color2 and
            // min-size algorithms, in that order.
            results.addAll(saver.run(mm, perfmccesKriegeColor));
            System.out.println(MccisKriegeColorMSA.calls);
            
            results.addAll(saver.run(mm, perfmccesKriegeColor2));
            System.out.println(MccisKriegeColor2MSA.calls);
            
            results.addAll(saver.run(mm, perfmccesKriegeColor2Desc));
            System.out.println(MccisKriegeColor2MSDA.calls);
            
            return results;
        }

    },
    
    /**
     * Evaluates fifteen kernel-derived distances on synthetic clustered graphs and gives each
     * distance its own result folder.
     */
    DistanceStatistics {

        @Override
        public LinkedList<EvalResult> run() throws Exception {
            LinkedList<EvalResult> results = new LinkedList<>();
            // The canonical description names the result folder tree and is logged again with the
            // metadata below, which ties the saved files to this constant.
            String canonicalDescription = TSHelpers.canonicalTestDescription(this);
            String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
            
            //set this to false to use loaded data
            boolean generate = true;
            //this is used when generate = false. Name of folder from
            // which should be loaded
            String loadRun = "012";
            
            //all these generation parameters are only neededd for generate = true data
            
            //basic graph properties
            int vertexLabelCount = 10;
            int edgeLabelCount = 3;
            // The seed generator and the noise generator get this same distribution object, so
            // both draw labels from one shared random engine.
            AbstractDistribution labelDistribution = new Exponential(1, new MersenneTwister());
            
            //properties for generation of cluster core / seed graphs
            //the vertex count of seed graphs
            AbstractDistribution seedSizeDistribution = new Poisson(10, new MersenneTwister());
            //The probability that the edge density for one of the seed graphs
            //is very high (resulting in a cycle-graph)
            double seedCycleProbability = 0.1;
            //the number of clusters
            int numClusters = 5;
            AbstractDistribution clusterWeightDistribution = new Dirac(1);
            
            //properties for combination of seed graphs to cluster graphs
            //number of seed graphs used per cluster
            int clusterSeedPoolSize = 3;
            //number of seed graphs used in all clusters
            int commonSeedPoolSize = 10;
            //number of common graphs used in a cluster graph
            AbstractDistribution usedCommonSeedsDistribution = 
                    new Exponential(3, new MersenneTwister());
            //the number of connections between combined seed graphs
            //in cluster graphs
            AbstractDistribution connectionCountDistribution = new Poisson(5, new MersenneTwister());
            
            //properties for generation of the noise graphs
            AbstractDistribution noiseSizeDistribution = new Poisson(50, new MersenneTwister());
            //ratio of total number graphs that are noise graphs
            double noiseRatio = 0.05;
            
            // Clustered-graph generator; its description string is saved as metadata below, so any
            // parameter change here appears in the stored results.
            SeedCombinationCGG graphGen = new SeedCombinationCGG(
                    vertexLabelCount,
                    edgeLabelCount,
                    labelDistribution,
                    seedSizeDistribution,
                    seedCycleProbability,
                    numClusters,
                    clusterWeightDistribution, 
                    clusterSeedPoolSize,
                    commonSeedPoolSize,
                    usedCommonSeedsDistribution,
                    connectionCountDistribution);
            
            // Noise graphs reuse the label settings and seedCycleProbability; only the size
            // distribution differs from the seed graphs.
            ConnectedRGG noiseGen = new ConnectedRGG(
                    vertexLabelCount, 
                    edgeLabelCount,
                    labelDistribution, 
                    noiseSizeDistribution, 
                    seedCycleProbability);
            
            //the number of graphs to generate
            int numGraphs = 100;
            
            // Fifteen distances: three kernel families, each with its first constructor argument
            // stepped from 1 to 5, and each kernel wrapped by KernelGGD into a graph-graph
            // distance.
            List<GraphGraphDistance<Integer, Integer, DefaultGraph<Integer, Integer>>> distances = new ArrayList<>();
            
            distances.add(new KernelGGD(new FixedLengthRandomWalkKernel2(1, new DiracKernel(), new DiracKernel())));
            distances.add(new KernelGGD(new FixedLengthRandomWalkKernel2(2, new DiracKernel(), new DiracKernel())));
            distances.add(new KernelGGD(new FixedLengthRandomWalkKernel2(3, new DiracKernel(), new DiracKernel())));
            distances.add(new KernelGGD(new FixedLengthRandomWalkKernel2(4, new DiracKernel(), new DiracKernel())));
            distances.add(new KernelGGD(new FixedLengthRandomWalkKernel2(5, new DiracKernel(), new DiracKernel())));
            
            distances.add(new KernelGGD(new WeisfeilerLehmanShortestPathKernel(1, new DiracKernel())));
            distances.add(new KernelGGD(new WeisfeilerLehmanShortestPathKernel(2, new DiracKernel())));
            distances.add(new KernelGGD(new WeisfeilerLehmanShortestPathKernel(3, new DiracKernel())));
            distances.add(new KernelGGD(new WeisfeilerLehmanShortestPathKernel(4, new DiracKernel())));
            distances.add(new KernelGGD(new WeisfeilerLehmanShortestPathKernel(5, new DiracKernel())));
            
            distances.add(new KernelGGD(new WeisfeilerLehmanSubtreeKernel(1)));
            distances.add(new KernelGGD(new WeisfeilerLehmanSubtreeKernel(2)));
            distances.add(new KernelGGD(new WeisfeilerLehmanSubtreeKernel(3)));
            distances.add(new KernelGGD(new WeisfeilerLehmanSubtreeKernel(4)));
            distances.add(new KernelGGD(new WeisfeilerLehmanSubtreeKernel(5)));
            
            // The dataset is built inside the loop. When generating, every distance sees a freshly
            // drawn dataset rather than a shared one. When loading, all fifteen read the same
            // folder.
            for (GraphGraphDistance<Integer, Integer, DefaultGraph<Integer, Integer>> distance : distances) {
                
                //create/load graphs + ground truth
                ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = null;
                if (generate) {
                    // Worked split for numGraphs 100 and noiseRatio 0.05: (int)(95 + 0.5) = 95
                    // clustered graphs and (int)(5 + 0.5) = 5 noise graphs, since adding 0.5
                    // before truncating rounds to nearest. The noise graphs are appended as one
                    // extra, last cluster.
                    groundTruth = graphGen.createGraphsClustered((int)(numGraphs * (1-noiseRatio) + 0.5));
                    groundTruth.add(noiseGen.createGraphs((int)(numGraphs * noiseRatio + 0.5)));
                }
                else {
                    // The load path is baseFolderPath/loadRun/dataset, for example
                    // .../012/dataset.
                    groundTruth = TSHelpers.loadIntLabeledGmlClusters(
                            FilenameUtils.concat(
                                    FilenameUtils.concat(baseFolderPath, loadRun)
                                    , "dataset"));
                }
                
                //create graph containers from dataset
                ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = 
                        TSHelpers.groundTruth2filteredGCs(groundTruth);
                TSHelpers.logDatasetSummary(generate, graphContainers);
                
                // Both modules evaluate the same distance on the same containers; SeriesEM lets
                // the saver run them as one module yielding double[][] results.
                ArrayList<EvalModule<double[][]>> modules = new ArrayList<>();
                modules.add(new GGDHistogramEM(distance, graphContainers, 100));
                modules.add(new GGDStatisticsEM(distance, graphContainers));
                SeriesEM<double[][]> series = new SeriesEM(modules);
                
                // A new folder for every distance, so each of the fifteen gets its own
                // eval/eval.txt and, when generating, its own dataset copy.
                String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
                FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
                // Metadata modules are pushed to the head, so the final order is datasetSize,
                // generatorDescription, then the host name, the reverse of the push calls.
                LinkedList<EvalMetaModule> mm = new LinkedList<>();
                MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator", graphGen.getDescription());
                // Records the requested numGraphs, not graphContainers.size().
                MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
                mm.push(TSHelpers.hostNameMetaData());
                mm.push(generatorDescription);
                mm.push(datasetSize);
                
                // Called before saver.run, so this step has already completed if the evaluation
                // later throws.
                TSHelpers.logAndSaveMetadataInfo(canonicalDescription, null, folderPath, generatorDescription, datasetSize);
                // Only generated data is written out; loaded data came from files already on disk.
                if (generate) {
                    TSHelpers.clusteredGraphsToGml(groundTruth, folderPath);
                }
                // Results from all fifteen distances accumulate in one list, in the order of the
                // distances list.
                results.addAll(saver.run(mm, series));
            }
            
            return results;
        }
    }

}
