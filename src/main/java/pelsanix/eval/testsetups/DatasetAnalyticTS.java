/*
 * Defines runnable dataset analyses, one enum constant each. One is a size histogram over graphs
 * read from GML files; three stream an SDF molecule file to count molecules, to compute atom and
 * bond count statistics, or to count distinct node and edge labels. Every constant resolves a
 * result folder from its canonical description, computes its data, and hands an evaluation module
 * to a FileSaverEMM targeting eval/eval.txt inside a unique folder, then returns what the saver
 * yields. The SDF analyses share filteredGraphsStatistics, which filters, maps each accepted
 * molecule to a small value, stops at a limit and then reduces, so only the mapped values stay in
 * memory.
 */
package pelsanix.eval.testsetups;

import com.google.common.base.Preconditions;

import graph.DefaultEdge;
import graph.DefaultGraph;
import graph.DefaultNode;
import graph.Graph;
import graph.MoleculeGraph;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.io.iterator.IteratingSDFReader;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.eval.EvalResult;
import pelsanix.eval.metamodules.EvalMetaModule;
import pelsanix.eval.metamodules.FileSaverEMM;
import pelsanix.eval.metamodules.MetaDataAdderEMM;
import pelsanix.eval.modules.PredefinedResultEM;
import pelsanix.eval.modules.dataset.GraphSizeHistogramEM;
import pelsanix.util.FsOperations;
import pelsanix.util.GraphIO;

/**
 * Each constant's run is self-contained; the constants share only the logger and
 * filteredGraphsStatistics.
 */
public enum DatasetAnalyticTS implements TestSetup {
    GraphSizeHistogram {
        @Override
        public LinkedList<EvalResult> run() throws Exception {
            LinkedList<EvalResult> results = new LinkedList<>();
            String canonicalDescription = TSHelpers.canonicalTestDescription(this);
            String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
            List<Graph<String, String>> graphs = new ArrayList<>();

            String sourcePath;

            sourcePath = "/home/user1/data/promotion/projekte/spp-big_data/00_pelsanix/datasets/2017-02-17-protein_interaction_example/processed/randomized_constraints_0/";

            // Every entry in the folder is parsed as GML. The graphs of all files go into one
            // list, with a summary logged per file and once for the whole set.
            File[] files = new File(sourcePath).listFiles();
            for (File file : files) {
                ArrayList<DefaultGraph<String, String>> singleFileGraphs = GraphIO.gmlToDefaultGraphs(file.getAbsolutePath());
                graphs.addAll(singleFileGraphs);
                TSHelpers.logDatasetSummary(false, singleFileGraphs);
            }
            TSHelpers.logDatasetSummary(false, graphs);

            String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
            FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

            // A bin count of 0 makes the histogram module fit the bin count per measure from the
            // value range.
            GraphSizeHistogramEM gsHist = new GraphSizeHistogramEM(graphs, 0);

            LinkedList<EvalMetaModule> mm = new LinkedList<>();
            // A meta module carrying the source folder path is passed along with the histogram
            // module to the saver.
            mm.add(new MetaDataAdderEMM("sourcePath", sourcePath));

            results.addAll(saver.run(mm, gsHist));
            return results;
        }
    },



    LightweightSDFCounterWithFilter {
        @Override
        public LinkedList<EvalResult> run() throws Exception {
            LinkedList<EvalResult> results = new LinkedList<>();
            String canonicalDescription = TSHelpers.canonicalTestDescription(this);
            String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
            String sdfPath = "/home/user1/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/MCR_alle.sdf";



            Predicate<IAtomContainer> filter = null;
            int count = countFilteredGraphs(sdfPath, Integer.MAX_VALUE, filter);


            String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
            FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

            PredefinedResultEM countEM = new PredefinedResultEM("dataset size", "count", String.valueOf(count));
            results.addAll(saver.run(countEM));

            return results;
        }

        // Maps every accepted molecule to true and reduces to the list size, so only one boolean
        // per molecule is held. The result is the number of molecules passing the filter, capped
        // at maxNum.
        private int countFilteredGraphs(String sdfPath, int maxNum, Predicate<IAtomContainer> filter) {
            return filteredGraphsStatistics(sdfPath, maxNum, filter,
                    (atom -> true),
                    (values -> values.size()));
        }
    },


    LightweightSDFStatisticsWithFilter {
        @Override
        public LinkedList<EvalResult> run() throws Exception {
            LinkedList<EvalResult> results = new LinkedList<>();
            String canonicalDescription = TSHelpers.canonicalTestDescription(this);
            String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
            String sdfPath = "/home/user1/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/MCR_alle.sdf";



            // Only molecules with fewer than 90 atoms and fewer than 100 bonds are used; the rest
            // are counted as filtered and logged.
            Predicate<IAtomContainer> filter = m -> m.getAtomCount() < 90 && m.getBondCount() < 100;
            int graphCountLimit = Integer.MAX_VALUE;
            // Each molecule becomes an (atom count, bond count) pair, and the reducer takes the
            // min, average and max of each side. For pairs (3, 2) and (5, 4) that gives node
            // counts 3, 4, 5 and edge counts 2, 3, 4. With no accepted molecules, minimums and
            // maximums default to 0 and averages to NaN.
            Statistics stats = filteredGraphsStatistics(sdfPath, graphCountLimit, filter, (mol) -> Pair.of(mol.getAtomCount(), mol.getBondCount()), (pairs) ->
                    new Statistics(pairs.size(),
                                 pairs.stream().mapToInt(pair -> pair.getLeft()).min().orElse(0),
                                 pairs.stream().mapToInt(pair -> pair.getLeft()).average().orElse(Double.NaN),
                                 pairs.stream().mapToInt(pair -> pair.getLeft()).max().orElse(0),
                                 pairs.stream().mapToInt(pair -> pair.getRight()).min().orElse(0),
                                 pairs.stream().mapToInt(pair -> pair.getRight()).average().orElse(Double.NaN),
                                 pairs.stream().mapToInt(pair -> pair.getRight()).max().orElse(0))
                 );


            String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
            FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

            EvalResult result = new EvalResult("SdfStatistics");
            result.addMetadata("sdf path", sdfPath);
            result.addMetadata("graph count limit", graphCountLimit);
            // True here because the filter above is non-null.
            result.addMetadata("filtered", filter != null);
            stats.addToEvalResult(result);

            results.addAll(saver.run(new PredefinedResultEM(Collections.singleton(result))));

            return results;
        }

        /**
         * The statistics of the processed graphs
         */
        class Statistics {
            /**
             * Counts are stored as doubles; the integer minimums and maximums from the reducer
             * widen without loss.
             */
            public int datasetSize;
            public double minNodeCount;
            public double avgNodeCount;
            public double maxNodeCount;
            public double minEdgeCount;
            public double avgEdgeCount;
            public double maxEdgeCount;

            public Statistics(int datasetSize, double minNodeCount, double avgNodeCount, double maxNodeCount, double minEdgeCount, double avgEdgeCount, double maxEdgeCount) {
                this.datasetSize = datasetSize;
                this.minNodeCount = minNodeCount;
                this.avgNodeCount = avgNodeCount;
                this.maxNodeCount = maxNodeCount;
                this.minEdgeCount = minEdgeCount;
                this.avgEdgeCount = avgEdgeCount;
                this.maxEdgeCount = maxEdgeCount;
            }

            /**
             * Writes each field as a result entry under its own name.
             */
            public void addToEvalResult(EvalResult result) {
                result.addResult("datasetSize", datasetSize);
                result.addResult("minNodeCount", minNodeCount);
                result.addResult("avgNodeCount", avgNodeCount);
                result.addResult("maxNodeCount", maxNodeCount);
                result.addResult("minEdgeCount", minEdgeCount);
                result.addResult("avgEdgeCount", avgEdgeCount);
                result.addResult("maxEdgeCount", maxEdgeCount);
            }
        }
    },

    LightweightSDFLabelCounterWithFilter {
        @Override
        public LinkedList<EvalResult> run() throws Exception {
            LinkedList<EvalResult> results = new LinkedList<>();
            String canonicalDescription = TSHelpers.canonicalTestDescription(this);
            String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
            String sdfPath = "/home/user2/Cheminformatics/data/ChemDB/isomer3d.all.sdf";



            Predicate<IAtomContainer> filter = null;
            // Stops after five million molecules pass the filter; with no filter, that is the
            // first five million in the file.
            int graphCountLimit = 5000000;

            // Each molecule is reduced to its own sets of node and edge labels, and the reducer
            // unions them across molecules. For one molecule with node labels {C, O} and another
            // with {C, N}, the distinct node label count is 3.
            Pair<Integer, Integer> labels = (filteredGraphsStatistics(sdfPath, graphCountLimit, filter,
                    (mol) -> Pair.of(nodeLabels(mol), edgeLabels(mol)), (pairs) -> {
                        Integer distinctNodeLabels = pairs.stream()
                                .flatMap((labelPair) -> labelPair.getLeft().stream())
                                .collect(Collectors.toCollection(HashSet::new))
                                .size();
                        Integer distinctEdgeLabels = pairs.stream()
                                .flatMap((labelPair) -> labelPair.getRight().stream())
                                .collect(Collectors.toCollection(HashSet::new))
                                .size();
                        return Pair.of(distinctNodeLabels, distinctEdgeLabels);
                    }));



            String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
            FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

            EvalResult result = new EvalResult("SdfStatistics");
            result.addMetadata("sdf path", sdfPath);
            result.addMetadata("graph count limit", graphCountLimit);
            result.addMetadata("filtered", filter != null);
            result.addResult("vertex labels", labels.getLeft().intValue());
            result.addResult("edge labels", labels.getRight().intValue());

            results.addAll(saver.run(new PredefinedResultEM(Collections.singleton(result))));

            return results;
        }

        // Builds a MoleculeGraph from the molecule; edgeLabels builds a second one from the same
        // molecule, so each molecule is converted twice.
        private Set<String> nodeLabels(IAtomContainer mol) {
            MoleculeGraph g = new MoleculeGraph(mol, true);
            HashSet<String> labels = new HashSet<>();
            for (DefaultNode<String, String> node : g.nodes()) {
                labels.add(node.getLabel());
            }
            return labels;
        }

        private Set<String> edgeLabels(IAtomContainer mol) {
            MoleculeGraph g = new MoleculeGraph(mol, true);
            HashSet<String> labels = new HashSet<>();
            for (DefaultEdge<String, String> edge : g.edges()) {
                labels.add(edge.getLabel());
            }
            return labels;
        }
    };

    private static final Logger logger = LoggerFactory.getLogger(DatasetAnalyticTS.class);

    /**
     * Streams molecules from the SDF file one at a time and skips those the filter rejects; a null
     * filter accepts all. It applies mapper to each accepted molecule and stops once maxNum have
     * been accepted, then applies reducer to the collected values in file order. On an
     * IOException, including a missing file, it logs the error and throws it as an
     * UncheckedIOException without calling the reducer.
     */
    private static <S, T> T filteredGraphsStatistics(String path, int maxNum, Predicate<IAtomContainer> filter, Function<IAtomContainer, S> mapper, Function<Collection<S>, T> reducer) {
        Preconditions.checkNotNull(path);
        ArrayList<S> mappedValues = new ArrayList<>();

        // process the sdf file
        File sdfFile = new File(path);
        int count = 0;
        int filtered = 0;
        boolean filtering = filter != null;
        // try-with-resources closes the reader both on normal exit and after the early break.
        try (IteratingSDFReader reader = new IteratingSDFReader(
                new FileInputStream(sdfFile), SilentChemObjectBuilder.getInstance())) {
            while (reader.hasNext()) {
                IAtomContainer next = reader.next();

                // Rejected molecules are counted separately and never reach the mapper or the
                // limit.
                if (filtering && !filter.test(next)) {
                    filtered++;
                    continue;
                }

                count++;
                mappedValues.add(mapper.apply(next));

                // Progress is logged every 1000 accepted molecules, not every 1000 read.
                if (count % 1000 == 0) {
                    logger.info("Read {}{} graphs so far...", count, (filtering ? " filtered" : ""));
                }

                // Checked after adding, so exactly maxNum values are kept when enough molecules
                // pass; a maxNum of 0 or less still keeps the first accepted one.
                if (count >= maxNum) {
                    break;
                }
            }
            // The filtered count is logged only when a filter was given, since it stays 0
            // otherwise.
            if (filtering) {
                logger.info("filtered {} graphs", filtered);
            }
        } catch (IOException e) {
            logger.error("Error while reading from {}", path, e);
            throw new UncheckedIOException(e);
        }

        return reducer.apply(mappedValues);
    }
}
