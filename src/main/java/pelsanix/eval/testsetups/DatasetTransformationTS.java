/*
 * Groups one-off dataset conversions as constants of an enum, each implementing TestSetup.run()
 * with fixed input paths and writing its products into a fresh folder from
 * FsOperations.createUniqueFolder. Two constants load a source GML dataset and obtain a
 * clustering, either from a cluster GML or from stored ground-truth cluster files. They chain it
 * through SeriesEM into IdListClustSaverEM, which stores cluster membership as ids of the source
 * graphs. The others write bio-isoster pairs from a CSV as GML files, run a duplicate check on the
 * SMILES of several SDF files, and copy SDF files without the records that are isomorphic to an
 * earlier representative, driven by candidate pairs read from CSV lists. The static logger and
 * line separator at the end are shared by all constants.
 */
package pelsanix.eval.testsetups;

import com.google.common.base.Preconditions;

import graph.DefaultGraph;
import graph.GraphSize;
import graph.MoleculeGraph;
import graph.SuccintGraph;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.io.MDLV2000Reader;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.FakeSC;
import pelsanix.comparison.mss.BioIsoster;
import pelsanix.eval.EvalResult;
import pelsanix.eval.metamodules.EvalMetaModule;
import pelsanix.eval.metamodules.FileSaverEMM;
import pelsanix.eval.metamodules.MetaDataAdderEMM;
import pelsanix.eval.modules.EvalModule;
import pelsanix.eval.modules.PredefinedResultEM;
import pelsanix.eval.modules.SeriesEM;
import pelsanix.eval.modules.clustering.IdListClustSaverEM;
import pelsanix.eval.modules.clustering.ReadClusteringGmlEM;
import pelsanix.eval.modules.clustering.UsePredefinedClusteringEM;
import pelsanix.eval.modules.dataset.DuplicateObjectsEM;
import pelsanix.graph.GraphContainer;
import pelsanix.graph.Graphs;
import pelsanix.util.Clusters;
import pelsanix.util.FsOperations;
import pelsanix.util.GraphIO;

/**
 * Each constant overrides run() and the enum holds no per-constant state, so constants can run in
 * any order and repeatedly, each call creating new result folders.
 */
public enum DatasetTransformationTS implements TestSetup {
    
    /**
     * Converts a clustering stored as GML into a cluster-id list for the source dataset; it
     * returns an empty list because its output goes only to files.
     */
    clusterGml2ClusterIdList {

        @Override
        public LinkedList<EvalResult> run() throws Exception {
            String canonicalDescription = TSHelpers.canonicalTestDescription(this);
            // All results of this setup go below a base folder built from the relative
            // eval-results path and the setup's canonical description.
            String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
            
            String sourceGmlPath  = "/home/researcher/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/PublicationICDM2016TS.ReproduceMultipleSeeds/004/all.gml";
            String clusterGmlPath = "/home/researcher/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/PublicationICDM2016TS.ReproduceMultipleSeeds/004001.gml";
            
            List<DefaultGraph<String, String>> sourceGraphs = GraphIO.gmlToDefaultGraphs(sourceGmlPath);
            // The same sourceGcs list is handed to both the reader and the saver, so cluster
            // members read from clusterGmlPath are matched against, and saved as ids of, this one
            // list.
            ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> sourceGcs = TSHelpers.graphs2filteredGCs(sourceGraphs);
            
            TSHelpers.logDatasetSummary(false, sourceGraphs);
            
            // The folder is created only after loading succeeds, so a failed load leaves no empty
            // result folder behind.
            String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
            
            ArrayList<EvalModule<List<Cluster<String, String, DefaultGraph<String, String>>>>> modules = new ArrayList<>();
            FakeSC<String, String, DefaultGraph<String, String>> fakeSC = new FakeSC<>();
            // The GML path is split into directory and file name because the reader module takes
            // them as separate arguments.
            modules.add(new ReadClusteringGmlEM(FilenameUtils.getFullPath(clusterGmlPath), FilenameUtils.getName(clusterGmlPath), 1, sourceGcs, GraphSize.edges));
            modules.add(new IdListClustSaverEM(fakeSC, sourceGcs, folderPath, "clusterIds", false));
            // SeriesEM runs the modules in list order, so the reader must stay before the saver
            // that stores its clustering.
            SeriesEM<List<Cluster<String, String, DefaultGraph<String, String>>>> series = new SeriesEM<>(modules);
            series.run();
            
            return new LinkedList<>();
        }
    },
    
    /**
     * Gives the same kind of output as clusterGml2ClusterIdList, but the clustering comes from
     * ground-truth cluster files in a folder instead of a single clustering GML.
     */
    storedGt2ClusterIdList {

        @Override
        public LinkedList<EvalResult> run() throws Exception {
            String canonicalDescription = TSHelpers.canonicalTestDescription(this);
            String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
            
            String sourceGmlPath = "/home/researcher/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/PublicationICDM2016TS.ReproduceMultipleSeeds/004/all.gml";
            String gtPath = "/home/researcher/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/PublicationICDM2016TS.ReproduceMultipleSeeds/004";
            
            List<DefaultGraph<String, String>> sourceGraphs = GraphIO.gmlToDefaultGraphs(sourceGmlPath);
            ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> sourceGcs = TSHelpers.graphs2filteredGCs(sourceGraphs);
            
            TSHelpers.logDatasetSummary(false, sourceGraphs);
            
            ArrayList<List<DefaultGraph<String, String>>> gtList = TSHelpers.loadStringLabeledGmlClusters(gtPath);
            ArrayList<Cluster<String, String, DefaultGraph<String, String>>> clusters = Clusters.toClusterList(gtList, new ClusterFactory<>(GraphSize.edges));
            // Ground-truth graphs are separate objects from the source graphs, so each member is
            // swapped for an isomorphic container from sourceGcs; only then can the saver express
            // membership as ids of the source dataset.
            List<Cluster<String, String, DefaultGraph<String, String>>> mappedClusters = Clusters.replaceMembersWithIsomorphicGcs(clusters, sourceGcs);
            
            // UsePredefinedClusteringEM takes plain nested lists, so each mapped cluster is copied
            // into its own ArrayList of containers.
            ArrayList<ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>>> mappedNestedList = new ArrayList<>();
            for (Cluster<String, String, DefaultGraph<String, String>> c : mappedClusters) {
                mappedNestedList.add(new ArrayList<>(c));
            }
            
            String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
            
            ArrayList<EvalModule<List<Cluster<String, String, DefaultGraph<String, String>>>>> modules = new ArrayList<>();
            FakeSC<String, String, DefaultGraph<String, String>> fakeSC = new FakeSC<>();
            modules.add(new UsePredefinedClusteringEM(mappedNestedList, GraphSize.edges));
            modules.add(new IdListClustSaverEM(fakeSC, sourceGcs, folderPath, "clusterIds", false));
            SeriesEM<List<Cluster<String, String, DefaultGraph<String, String>>>> series = new SeriesEM<>(modules);
            series.run();
            
            return new LinkedList<>();
        }
    },
    
    /**
     * Writes each bio-isoster pair from a compressed CSV to its own GML file in a gml subfolder,
     * then saves metadata naming the CSV; no EvalResult is returned.
     */
    bioIsosterCsv2GmlFiles {

        @Override
        public LinkedList<EvalResult> run() throws Exception {
            String canonicalDescription = TSHelpers.canonicalTestDescription(this);
            String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
            
            String csvPath = "/home/analyst/data/promotion/projekte/spp-big_data/svn_mss/datasets/2017-05-02-unique_bioisosters_final_weighted_filtered_chembl.csv.gz"; 
            
            ArrayList<BioIsoster<String, String, MoleculeGraph>> isosters = GraphIO.csvToBioIsosters(csvPath, true);

            String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
            
            File gmlFolder = new File(FilenameUtils.concat(folderPath, "gml"));
            gmlFolder.mkdir();
            
            for (BioIsoster<String, String, MoleculeGraph> bi : isosters) {
                 // The name joins substitution id and activity-preserving fraction rounded to two
                 // decimals, e.g. id 42 and fraction 0.456 give 42-0.46.gml. Two entries with the
                 // same id and rounded fraction share a name, and the later one replaces the
                 // earlier because FileWriter truncates. String.format uses the default locale, so
                 // the decimal mark can differ between machines.
                 try (FileWriter fw = new FileWriter(FilenameUtils.concat(gmlFolder.getAbsolutePath(), String.format("%d-%.2f.gml", bi.getSubstitutionId(), bi.getActivityPreservingFraction())));
                      BufferedWriter bw = new BufferedWriter(fw)) {
                     
                    // Both isosters go into one file, getIso1 first and then getIso2, so each file
                    // holds exactly two graphs.
                    GraphIO.writeGMLGraph(bw, bi.getIso1());
                    GraphIO.writeGMLGraph(bw, bi.getIso2());
                 }
            }
            
            // The metadata is logged and saved into the same result folder that holds the gml
            // subfolder.
            TSHelpers.logAndSaveMetadataInfo(canonicalDescription, null, folderPath, new MetaDataAdderEMM("dataset", csvPath));
            
            return new LinkedList<>();
        }
    }, 
    
    /**
     * For each listed SDF file, converts its molecules to SMILES and runs DuplicateObjectsEM on
     * them, writing each file's report to its own folder and collecting all results.
     */
    sdfDuplicateCandidateCheckSmiles {

        @Override
        public LinkedList<EvalResult> run() throws Exception {
            String canonicalDescription = TSHelpers.canonicalTestDescription(this);
            String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
            
            LinkedList<EvalResult> retVal = new LinkedList<>();
            
            String sdfFolder = "/home/researcher/data/promotion/projekte/struclus/datasets/";
            String[] sdfPaths = {
                "2017-10-24-chipmunk_le_500-curator/heterocycle/CHIPMUNK_heterocycle_emol_filtered_le_M_500.sdf",
                "2017-10-24-chipmunk_le_500-curator/heterocycle/CHIPMUNK_heterocycle_zinc_filtered_le_M_500.sdf",
                "2017-10-24-chipmunk_le_500-curator/typmedchemreact/CHIPMUNK_tmc_emol_filtered_le_M_500.sdf",
                "2017-10-24-chipmunk_le_500-curator/typmedchemreact/CHIPMUNK_tmc_zinc_filtered_le_M_500.sdf",
                "2017-10-24-chipmunk_le_500-curator/MCR/CHIPMUNK_MCR_emol_filtered_le_M_500.sdf",
                "2017-10-24-chipmunk_le_500-curator/MCR/CHIPMUNK_MCR_zinc_filtered_le_M_500.sdf"
            };
            
            for (String sdfPath : sdfPaths) {
                sdfPath = sdfFolder + sdfPath; 
                
                ArrayList<String> smiles = GraphIO.sdfToSmiles(sdfPath, null, null);

                // A new unique folder is created per input file, so each file's eval.txt ends up
                // in a separate folder.
                String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
                
                FileSaverEMM saver = new FileSaverEMM(folderPath + "/eval.txt", true);
                LinkedList<EvalMetaModule> mm = new LinkedList<>();
                MetaDataAdderEMM labelProperty = new MetaDataAdderEMM("dataset", sdfPath);
                // Dataset size is the number of SMILES returned, recorded as text next to the
                // input path.
                MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", Integer.toString(smiles.size()));
                mm.add(labelProperty);
                mm.add(datasetSize);
                DuplicateObjectsEM duplicateSmilesEM = new DuplicateObjectsEM(smiles, 20);
                // The saver runs the metadata modules together with the duplicate module;
                // appending its results makes the method return the results of all files in input
                // order.
                retVal.addAll(saver.run(mm, duplicateSmilesEM));
            }
            
            return retVal;
        }
    }, 
    
    /**
     * For each SDF file, reads a precomputed list of duplicate candidate pairs, writes a copy
     * without the records confirmed as duplicates, and saves the number of molecules written as an
     * EvalResult in eval.txt.
     */
    sdfDuplicateRemovalWithPrecomputedCandidates {

        @Override
        public LinkedList<EvalResult> run() throws Exception {
            String canonicalDescription = TSHelpers.canonicalTestDescription(this);
            String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
            
            LinkedList<EvalResult> results = new LinkedList<>();
            
            String sdfFolder = "/home/researcher/data/promotion/projekte/struclus/datasets/";
            String[] sdfInPaths = {
                "2017-10-24-chipmunk_le_500-curator/heterocycle/CHIPMUNK_heterocycle_emol_filtered_le_M_500.sdf",
                "2017-10-24-chipmunk_le_500-curator/heterocycle/CHIPMUNK_heterocycle_zinc_filtered_le_M_500.sdf",
                "2017-10-24-chipmunk_le_500-curator/typmedchemreact/CHIPMUNK_tmc_emol_filtered_le_M_500.sdf",
                "2017-10-24-chipmunk_le_500-curator/typmedchemreact/CHIPMUNK_tmc_zinc_filtered_le_M_500.sdf",
                "2017-10-24-chipmunk_le_500-curator/MCR/CHIPMUNK_MCR_emol_filtered_le_M_500.sdf",
                "2017-10-24-chipmunk_le_500-curator/MCR/CHIPMUNK_MCR_zinc_filtered_le_M_500.sdf"
            };

            for (int i = 0; i < sdfInPaths.length; ++i) {
                // copy all non-duplicates to output
                String sdfInPath = sdfFolder + sdfInPaths[i];
                // The output lies next to the input with -noduplicates before the extension, e.g.
                // X.sdf becomes X-noduplicates.sdf.
                String sdfOutPath = sdfInPath.replace(".sdf", "-noduplicates.sdf");
                
                // retrieve pairs of duplicate candidates (i, j) with i < j
                // TODO hardcoded
                String run = String.format("%03d", i+1);
                String duplicateCandidatePath = "/home/researcher/data/promotion/projekte/spp-big_data/00_pelsanix/eval_results/node01.example/DatasetAnalyticTS.sdfDuplicateCandidateCheckSmiles/" + run + "/duplicate list001.csv";
                ArrayList<Pair<Integer, Integer>> dupCandidates = new ArrayList<>();
                try (FileReader fr = new FileReader(duplicateCandidatePath);
                     BufferedReader br = new BufferedReader(fr)) {
                    
                    // An empty file yields no pairs, and copyWithoutDuplicates then writes every
                    // record.
                    String line = br.readLine();  // read header
                    if (line != null) {
                        line = br.readLine();  // read content until EOF, skipping empty lines
                        while (line != null) {
                            if (line.isEmpty()) {
                                line = br.readLine();
                                continue;
                            }
                            String[] split = line.split(",");
                            if (split.length != 3) {
                                throw new IllegalStateException("illegal file format of duplicate list: wrong column number " + split.length);
                            }
                            try {
                                int repIndex = Integer.parseInt(split[1]);
                                int dupIndex = Integer.parseInt(split[2]);
                                dupCandidates.add(Pair.of(repIndex, dupIndex));
                            } catch (NumberFormatException e) {
                                // Both format errors abort the run before copyWithoutDuplicates is
                                // called, so no output SDF is written for a malformed list.
                                throw new IllegalStateException("illegal file format of duplicate list: cannot parse int", e);
                            }
                            line = br.readLine();
                        }
                    }
                }
                
                // The copy runs before the result folder is created, so a failed copy leaves no
                // result folder for that file.
                int numWritten = copyWithoutDuplicates(sdfInPath, sdfOutPath, dupCandidates);
                
                String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

                FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval.txt"), true, false);

                // The statistics are built by hand and passed through PredefinedResultEM so the
                // saver writes them the same way as module results.
                EvalResult result = new EvalResult("DuplicateStatistics");
                result.addMetadata("sdf input path", sdfInPath);
                result.addMetadata("sdf output path", sdfOutPath);
                result.addMetadata("duplicate candidate list", duplicateCandidatePath);
                result.addResult("molecules written", numWritten);
                PredefinedResultEM statsEM = new PredefinedResultEM(Collections.singleton(result));

                results.addAll(saver.run(statsEM));
            }
            
            return results;
        }
        
        
        // Streams the SDF record by record and writes every record except candidates isomorphic to
        // their representative or to an earlier kept candidate of that representative; returns the
        // number written. Pair indices count the non-empty records of the input from zero.
        private int copyWithoutDuplicates(final String sdfInPath, final String sdfOutPath, final ArrayList<Pair<Integer, Integer>> duplicateCandidates) throws InterruptedException, CDKException, IOException {
            Preconditions.checkNotNull(sdfInPath);
            
            // Both label maps are shared by every SuccintGraph built below, so all graphs take
            // their label ids from the same mapping.
            HashMap<String, Integer> nodeLabelMapping = new HashMap<>();
            HashMap<String, Integer> edgeLabelMapping = new HashMap<>();
            HashMap<Integer, ArrayList<SuccintGraph>> repGraphs = new HashMap<>();  // list of representatives graphs for a specific dupCandidate
            HashMap<Integer, Integer> dupCandidates = new HashMap<>();  // duplicate candidates mapped to representative
            
            // The checks keep representatives and candidates disjoint whatever the pair order:
            // (1,2) then (2,3) fails because 2 is already a candidate, and the reverse order fails
            // because 2 is already a representative. Requiring left < right means each
            // representative is read before its candidates. If a candidate appears in two pairs,
            // the later pair's representative replaces the earlier one.
            for (Pair<Integer, Integer> p : duplicateCandidates) {
                Preconditions.checkArgument(p.getLeft() < p.getRight(), "duplicateCandidates constraints violated");
                Preconditions.checkArgument(!repGraphs.containsKey(p.getRight()), "duplicateCandidates constraints violated");
                Preconditions.checkArgument(!dupCandidates.containsKey(p.getLeft()), "duplicateCandidates constraints violated");
                repGraphs.put(p.getLeft(), new ArrayList<SuccintGraph>());
                dupCandidates.put(p.getRight(), p.getLeft());
            }
            
            
            File sdfInputFile = new File(sdfInPath);
            int numRead = 0;
            int numWritten = 0;
            
            // Splitting on the literal $$$$ record terminator yields one molfile block per record;
            // Pattern.quote is needed because $ is a regex anchor.
            try (Scanner scanner = new Scanner(new FileInputStream(sdfInputFile)).useDelimiter(Pattern.quote("$$$$"));
                    BufferedWriter writer = new BufferedWriter(new FileWriter(sdfOutPath))) {
                
                while(scanner.hasNext()) {
                    String mdlBlock = scanner.next();
                    // remove whitespace left between blocks
                    mdlBlock = mdlBlock.trim();
                    // Skipped blocks, such as the whitespace after the final terminator, do not
                    // advance numRead, so they do not shift the record indices.
                    if (mdlBlock.equals("")) {
                        logger.warn("Skipping empty mdlBlock");
                        continue;
                    }
                    
                    // make block conform to MDLV2000Reader constraints
                    mdlBlock += endl + endl + "$$$$" + endl;

                    try (MDLV2000Reader mdlv2000Reader = new MDLV2000Reader(new StringReader(mdlBlock))) {
                        IAtomContainer mol = mdlv2000Reader.read(SilentChemObjectBuilder.getInstance().newInstance(IAtomContainer.class));
                        // A block that fails to parse aborts the copy, and the output file keeps
                        // the records written so far when the writer is closed.
                        if (mol == null) {
                            throw new IllegalStateException("MDLV2000Reader failed to parse the input");
                        }
                        
                        // copy if not duplicate
                        if (repGraphs.containsKey(numRead)) {
                            // this is a representative
                            SuccintGraph g = new SuccintGraph(new MoleculeGraph(mol, true), nodeLabelMapping, edgeLabelMapping, true);
                            // Representatives are never candidates, so they also reach the else
                            // branch below and are always written; their graph is kept only for
                            // later comparisons.
                            repGraphs.get(numRead).add(g);
                        }
                        
                        if (dupCandidates.containsKey(numRead)) {
                            // this is a duplicate candidate
                            SuccintGraph g = new SuccintGraph(new MoleculeGraph(mol, true), nodeLabelMapping, edgeLabelMapping, true);
                            // The candidate is compared with the representative and every kept
                            // candidate of it. E.g. if records 5 and 9 both point to 3 and are
                            // isomorphic to each other but not to 3, record 5 is kept and 9 is
                            // dropped.
                            boolean isDuplicate = false;
                            Integer repIndex = dupCandidates.get(numRead);
                            for (SuccintGraph rep : repGraphs.get(repIndex)) {
                                if (Graphs.areIsomorphic(rep, g)) {
                                    isDuplicate = true;
                                    break;
                                }
                            }
                            if (!isDuplicate) {
                                repGraphs.get(repIndex).add(g);
                                writer.write(mdlBlock);
                                ++numWritten;
                            }
                        } else {
                            // no duplicate, hence just write to output
                            writer.write(mdlBlock);
                            ++numWritten;
                        }
                    }
                        
                    ++numRead;

                    // Progress is logged every 1000 records read, counting only parsed, non-empty
                    // blocks.
                    if (numRead % 1000 == 0) {
                        logger.debug("Progress: {}/{} graphs read/written so far...", numRead, numWritten);
                    }
                }
            }
            
            logger.debug("Finished: {}/{} graphs read/written", numRead, numWritten);
            return numWritten;
        }
        
    }, 
    
    /**
     * The semicolon ends the constant list, which must come before the static fields; Java allows
     * the trailing comma before it.
     */
    ;
    
    private static final Logger logger = LoggerFactory.getLogger(DatasetTransformationTS.class);
    /**
     * Platform line separator used to rebuild record terminators, so the output SDF uses the line
     * endings of the machine running the copy.
     */
    private static final String endl = System.getProperty("line.separator");
    
}
