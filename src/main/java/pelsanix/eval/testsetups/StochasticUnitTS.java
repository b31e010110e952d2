/*
 * Runs two stochastic checks of MinHash-based Jaccard estimation on random sparse integer sets.
 * minHashJaccardComparison draws random pairs of feature sets and compares each exact Jaccard
 * index with the fraction of agreeing MinHash values from a fixed bank of hash functions. It
 * reports per-pair errors and their average. MinHashJaccardRangeQueryVsExact builds perturbed
 * copies of random seed sets and indexes them in a MinHashJaccardRangeQuery. For every set it then
 * compares the query answer with the exhaustive scan in vectorsInRange, counting answers outside
 * the exact set and low-recall queries. The two setups share only the static logger.
 */
package pelsanix.eval.testsetups;

import cern.jet.random.Normal;

import com.google.common.collect.Sets;

import it.unimi.dsi.fastutil.ints.IntArraySet;
import it.unimi.dsi.fastutil.ints.IntSet;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.math3.random.MersenneTwister;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.comparison.JaccardIndexSBFVS;
import pelsanix.eval.EvalResult;
import pelsanix.hashing.LookupTableCPIHF;
import pelsanix.hashing.MinHashHF;
import pelsanix.hashing.MinHashJaccardRangeQuery;

public enum StochasticUnitTS implements TestSetup {
    
    minHashJaccardComparison {

        @Override
        public List<EvalResult> run() throws Exception {
            List<EvalResult> retVal = new ArrayList<>();
            
            // Fifty hash functions give the bound 1/sqrt(50), about 0.141, recorded as
            // expected_error_bound below.
            int numFeatureVectorPairs = 50;
            int numFeatures = 1024;
            int numMinHashFunctions = 50;
            
            MersenneTwister rnd = new MersenneTwister();
                            
            ArrayList<Double> errors = new ArrayList<>(numFeatureVectorPairs);
            
            // The bank is built once and reused for every pair, because agreement counts only mean
            // something if both sets of a pair are hashed by the same functions.
            ArrayList<MinHashHF<Integer, Integer>> hfs = new ArrayList<>(numMinHashFunctions);
            for (int i = 0; i < numMinHashFunctions; ++i) {
                // numFeatures-1 = 1023 is the largest feature index drawn below, since features
                // run from 0 to 1023.
                hfs.add(new MinHashHF<>(new LookupTableCPIHF(numFeatures-1)));
            }

            for (int i = 0; i < numFeatureVectorPairs; ++i) {
                TreeSet<Integer> fv1 = new TreeSet<>();
                TreeSet<Integer> fv2 = new TreeSet<>();
                // Each set gets its own uniform density in [0,1), and feature j joins it
                // independently with that probability, so a density of 0.25 gives about 256
                // features; overlap between the two sets therefore varies widely.
                double density1 = rnd.nextDouble();
                double density2 = rnd.nextDouble();
                for (int j = 0; j < numFeatures; ++j) {
                    if (rnd.nextDouble() <= density1) {
                        fv1.add(j);
                    }
                    if (rnd.nextDouble() <= density2) {
                        fv2.add(j);
                    }
                }
                // The exact index is the intersection size over the union size, computed through
                // Guava set views without copying either set.
                double jaccardValue = (double)Sets.intersection(fv1, fv2).size() / 
                        Sets.union(fv1, fv2).size();
                double empiricalMinHashValue = 0;
                // Empty sets skip hashing: both empty counts as every function agreeing, which
                // becomes 1 after the division below, and exactly one empty counts as none
                // agreeing.
                if (fv1.isEmpty() && fv2.isEmpty()) {
                    empiricalMinHashValue = numMinHashFunctions;
                }
                else if (fv1.isEmpty() || fv2.isEmpty()) {
                    empiricalMinHashValue = 0;
                }
                else {
                    // Counts the functions whose hash is equal for both sets; for example, 20
                    // matches out of 50 gives an estimate of 0.4 after the division.
                    for (MinHashHF<Integer, Integer> hf : hfs) {
                        int hash1 = hf.hash(fv1);
                        int hash2 = hf.hash(fv2);
                        if (hash1 == hash2) {
                            ++empiricalMinHashValue;
                        }
                    }
                }
                // The division comes after all branches, which is why the both-empty case stores
                // the raw count numMinHashFunctions.
                empiricalMinHashValue /= numMinHashFunctions;
                double error = Math.abs(jaccardValue - empiricalMinHashValue);
                errors.add(error);
                
                EvalResult singleResult = new EvalResult("singleMinHashJaccardComparison");
                // Only the first function's setup is recorded, standing for the whole bank.
                singleResult.addMetadata("MinHashHF Setup", hfs.get(0));
                singleResult.addMetadata("numMinHashFunctions", numMinHashFunctions);
                singleResult.addMetadata("expected_error_bound", 1.0 / Math.sqrt(numMinHashFunctions));
                singleResult.addResult("density1", density1);
                singleResult.addResult("density2", density2);
                singleResult.addResult("jaccard_value", jaccardValue);
                singleResult.addResult("empirical_minhash_value", empiricalMinHashValue);
                singleResult.addResult("error", error);
                retVal.add(singleResult);
            }
            
            EvalResult comparisonResult = new EvalResult("minHashJaccardComparisonSummary");
            comparisonResult.addMetadata("MinHashHF Setup", hfs.get(0));
            comparisonResult.addMetadata("numFeatureVectorPairs", numFeatureVectorPairs);
            comparisonResult.addMetadata("numMinHashFunctions", numMinHashFunctions);
            comparisonResult.addMetadata("expected_error_bound", 1.0 / Math.sqrt(numMinHashFunctions));
            // getAsDouble would throw on an empty stream; here the list always holds
            // numFeatureVectorPairs entries.
            comparisonResult.addResult("average error", errors.stream().mapToDouble((v)->v).average().getAsDouble());
            retVal.add(comparisonResult);
            
            return retVal;
        }

    },
    
    MinHashJaccardRangeQueryVsExact {

        @Override
        public List<EvalResult> run() throws Exception {
            EvalResult retVal = new EvalResult("MinHashJaccardRangeQueryVsExact");
            
            double simThresh = 0.8;
            double falseNegativeRate = 0.001;
            int dim = 1024;
            double avgPosEntries = 20;
            int numSeedVectors = 20;
            int numVectorsPerSeed = 50;
            // Worked value: (1 - 0.8) * 20 * 0.4 = 1.6, truncated to 1, and the max keeps at least
            // one change, so each copy swaps out one entry of its seed.
            int numSeedModifications = Math.max((int)((1 - simThresh) * avgPosEntries * 0.4), 1);
            // 20 seeds times 50 copies gives 1000 indexed vectors, the divisor for the averages at
            // the end.
            int numVectors = numVectorsPerSeed * numSeedVectors;
            
            retVal.addMetadata("simThresh", simThresh);
            retVal.addMetadata("falseNegativeRate", falseNegativeRate);
            retVal.addMetadata("numSeedVectors", numSeedVectors);
            retVal.addMetadata("numVectorsPerSeed", numVectorsPerSeed);
            retVal.addMetadata("numVectors", numVectors);
            retVal.addMetadata("numSeedModifications", numSeedModifications);
            retVal.addMetadata("dim", dim);
            retVal.addMetadata("avgPosEntries", avgPosEntries);
            
            MersenneTwister rand = new MersenneTwister();
            ArrayList<Set<Integer>> seedVectors = new ArrayList<>();
            for (int i = 0; i < numSeedVectors; ++i) {
                IntSet vector = new IntArraySet();
                // The seed size comes from Colt's static normal generator with mean 20 and
                // standard deviation 2; the long cast truncates toward zero and the next line
                // clamps negatives to 0.
                int numEntries = Math.toIntExact((long)Normal.staticNextDouble(avgPosEntries, avgPosEntries/10.0));
                numEntries = Math.max(numEntries, 0);
                // The inner retry loop draws indices until a new one is added, so the seed ends
                // with exactly numEntries distinct entries; this needs numEntries to be at most
                // dim.
                for (int j = 0; j < numEntries; ++j) {
                    while (!vector.add(rand.nextInt(dim)));
                }
                if (!seedVectors.add(vector)) {
                    --i;
                }
            }
            
            ArrayList<Set<Integer>> sparseVectors = new ArrayList<>();
            for (Set<Integer> vec : seedVectors) {
                for (int i = 0; i < numVectorsPerSeed; ++i) {
                    // Each copy starts from a fresh list of the seed's entries. remove(int) takes
                    // an index here, so random positions are dropped, not values. The seed must
                    // have at least numSeedModifications entries, because commons-math nextInt
                    // rejects a bound of 0.
                    ArrayList<Integer> modList = new ArrayList<>(vec);
                    for (int j = 0; j < numSeedModifications; ++j) {
                        modList.remove(rand.nextInt(modList.size()));
                    }
                    IntSet modVector = new IntArraySet(modList);
                    // The same number of distinct new indices is then added, which may restore one
                    // just removed; the copy keeps the seed's size.
                    for (int j = 0; j < numSeedModifications; ++j) {
                        while (!modVector.add(rand.nextInt(dim)));
                    }
                    sparseVectors.add(modVector);
                }
            }
            
            // Uses an identity extractor because the objects already are integer sets; dim-1 is
            // the largest index, as in minHashJaccardComparison.
            MinHashJaccardRangeQuery<Set<Integer>> mhrq = new
                MinHashJaccardRangeQuery<>(
                        sparseVectors,
                        (v) -> v,
                        dim-1,
                        simThresh,
                        falseNegativeRate,
                        true);
            
            int numSubsetViolations = 0;
            int numFalseNegativeRateViolations = 0;
            double avgApproxPerformance = 0;
            double avgInRange = 0;
            // Every indexed vector also serves as a query, so each query's own vector is part of
            // the searched data.
            for (Set<Integer> vec : sparseVectors) {
                Set<Set<Integer>> approxInRange = mhrq.getObjectsInRange(vec);
                Set<Set<Integer>> inRange = vectorsInRange(sparseVectors, vec, simThresh);
                
                // Copies the approximate answer and keeps only members of the exact answer; if
                // anything was dropped, the index returned a vector below the threshold. Set
                // equality compares contents, so equal copies from one seed count as one entry.
                Set<Set<Integer>> subset = new ObjectOpenHashSet<>(approxInRange);
                subset.retainAll(inRange);
                if (!subset.equals(approxInRange)) {
                    ++numSubsetViolations;
                }
                
                // Ratio of approximate to exact hits, which is a recall when the answer is a
                // subset; for example, 3 of 4 gives 0.75, below 0.8, so this query is counted and
                // logged.
                double approxPerformance = (double)(approxInRange.size()) / inRange.size();
                if (approxPerformance < simThresh) {  
                    ++numFalseNegativeRateViolations;
                    logger.warn(
                            "false negative rate vialoation:\n"
                            + "postive entries in vector: {}\n"
                            + "vector: {}", vec.size(), vec);
                    // Logs every exactly-in-range vector the query missed, together with its calc
                    // value against the query.
                    Set<Set<Integer>> undetected = new ObjectOpenHashSet<>(inRange);
                    undetected.removeAll(approxInRange);
                    for (Set<Integer> undetectedVec : undetected) {
                        logger.warn(
                                "undetected vector:\n"
                                + "distance: {}, vector: {}", 
                                dist.calc(vec, undetectedVec),
                                undetectedVec
                        );
                    }
                }
                avgApproxPerformance += approxPerformance;
                avgInRange += inRange.size();
                logger.debug("inRange: {}, approxInRange: {}, performance: {}", 
                        inRange.size(), approxInRange.size(), approxPerformance);
            }
            // Both sums are divided by numVectors, which equals sparseVectors.size() because one
            // vector was added per copy.
            avgApproxPerformance /= numVectors;
            avgInRange /= numVectors;
            
            retVal.addResult("numSubsetViolations", numSubsetViolations);
            retVal.addResult("numFalseNegativeRateViolations", numFalseNegativeRateViolations);
            retVal.addResult("avgApproxPerformance", avgApproxPerformance);
            retVal.addResult("avgInRange", avgInRange);
            
            return Collections.singletonList(retVal);
        }
        
        // Instance field of this constant's body, shared by run and vectorsInRange; calc is used
        // as a similarity, since a match needs a value of at least thresh.
        private final JaccardIndexSBFVS<Integer> dist = new JaccardIndexSBFVS<>();
        
        // Exhaustive baseline that scans every object, the query included, and keeps those whose
        // calc value is at least thresh. ObjectArraySet checks membership linearly on add, so the
        // cost grows with the square of the match count, and equal vectors collapse into one
        // entry.
        private Set<Set<Integer>> vectorsInRange(
                ArrayList<Set<Integer>> objects, 
                Set<Integer> query, 
                double thresh) {
            Set<Set<Integer>> retVal = new ObjectArraySet<>();
            for (Set<Integer> vec : objects) {
                if (dist.calc(query, vec) >= thresh) {
                    retVal.add(vec);
                }
            }
            return retVal;
        }
    };
    
    /**
     * Static enum fields are initialized after the constants, which works because the logger is
     * read only inside run, never while a constant is constructed.
     */
    private static final Logger logger =
            LoggerFactory.getLogger(StochasticUnitTS.class);
}
