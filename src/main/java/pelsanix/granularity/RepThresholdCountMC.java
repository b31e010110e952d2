/*
 * Picks pairs of clusters to merge. Every unordered cluster pair is scored in parallel by how many
 * representative pairs lie within distThreshold under ggDist. Pairs scoring at least n become
 * candidates. A greedy pass over the candidates, sorted by descending score, keeps a pair only if
 * neither cluster was already taken. The executor is built once in the constructor and reused by
 * every toMerge call.
 */
package pelsanix.granularity;

import graph.Graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.comparison.GraphGraphDistance;
import pelsanix.datastructures.MutableInt;
import pelsanix.graph.GraphContainer;
import pelsanix.util.Concurrent;

public class RepThresholdCountMC<NL, EL, G extends Graph<NL, EL>> implements MergeCriteria<NL, EL, G> {

    private final static Logger logger = LoggerFactory.getLogger(MinSepMC.class);
    private GraphGraphDistance<NL, EL, G> ggDist;
    private double distThreshold;
    private int n;
    private ExecutorService executor;

    public RepThresholdCountMC(MutableInt parallelism, GraphGraphDistance<NL, EL, G> ggDist, double distThreshold, int n) {
        this.ggDist = ggDist;
        this.distThreshold = distThreshold;
        this.n = n;
        this.executor = Concurrent.idleEndingDaemonPool(Concurrent.getEffectiveParallelism(parallelism.get()), "MergeCritera-%d");
    }
    
    @Override
    public String getDescription() {
        return new StringBuilder("RepThresholdCountMC (minSep: ").append(distThreshold).append(", separation criteria: ").append(ggDist.getDescription()).append(", distThreshold: ").append(distThreshold).append(", n: ").append(n).append(")").toString();
    }

    @Override
    public LinkedList<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>> toMerge(List<Cluster<NL, EL, G>> clusters) {
                
        LinkedList<Pair<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>, Integer>> candidates = new LinkedList<>();

        generateCandidates(clusters, candidates);
        
        logger.debug("generated {} merge pair candidates", candidates.size());
        
        // Stable sort, descending by count, so ties keep the order in which the jobs were
        // submitted.
        Collections.sort(candidates, (o1, o2) -> Double.compare(o2.getRight(), o1.getRight()));

        // Each cluster joins at most one merge pair per call. For candidates (A,B,5), (B,C,4),
        // (C,D,3), A-B is taken, B-C is skipped because B is blocked, and C-D is taken.
        HashSet<Cluster<NL, EL, G>> blocked = new HashSet<>();
        LinkedList<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>> retVal = new LinkedList<>();

        for (Pair<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>, Integer> pair : candidates) {

            Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>> realPair = pair.getLeft();
            Cluster<NL, EL, G> c1 = realPair.getLeft();
            Cluster<NL, EL, G> c2 = realPair.getRight();

            if (blocked.contains(c1) || blocked.contains(c2)) {
                continue;
            }

            retVal.add(realPair);
            blocked.add(c1);
            blocked.add(c2);

        }
        
        logger.debug("selected {} cluster pairs for merge", retVal.size());

        return retVal;

    }

    private void generateCandidates(List<Cluster<NL, EL, G>> clusters, LinkedList<Pair<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>, Integer>> candidates) {

        // Submits one job per ordered pair, including a cluster paired with itself. The job drops
        // all orderings but one, so 4 clusters give 16 jobs and at most 6 candidates.
        List<Future<Pair<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>, Integer>>> futures = new ArrayList<>(clusters.size() * clusters.size());
        for (Cluster<NL, EL, G> c1 : clusters) {
            for (Cluster<NL, EL, G> c2 : clusters) {
                futures.add(executor.submit(new SingleCandidateJob(c1, c2)));
            }
        }

        try{
        // Blocks on each future in submission order. A failing job ends collection with a
        // RuntimeException, and candidates then holds only the results read so far.
        for (Future<Pair<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>, Integer>> future : futures) {
            Pair<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>, Integer> result = future.get();
            if(result != null)
                candidates.add(result);
                
        }
        } catch (InterruptedException | ExecutionException e){
            logger.warn("failed to calculate merge pair candidates");
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs on executor threads, so ggDist.calc is called from several threads at once.
     */
    private class SingleCandidateJob implements Callable< Pair<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>, Integer>> {

        private Cluster<NL, EL, G> c1;
        private Cluster<NL, EL, G> c2;

        public SingleCandidateJob(Cluster<NL, EL, G> c1, Cluster<NL, EL, G> c2) {
            this.c1 = c1;
            this.c2 = c2;
        }

        @Override
        public Pair<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>, Integer> call() throws Exception {

            // only consider each unordered pair once
            if (c1.getId() > c2.getId()) {

                // Reached only when id(c1) > id(c2), so a cluster paired with itself never gets
                // here.
                int count = 0;

                // Compares the full cross product of both representative sets: 3 and 4
                // representatives give 12 distance calls and a count from 0 to 12.
                for (GraphContainer<NL, EL, G> rep1 : c1.getRepresentatives()) {
                    for (GraphContainer<NL, EL, G> rep2 : c2.getRepresentatives()) {

                        double dist = ggDist.calc(rep1, rep2);

                        if (dist <= distThreshold) {
                            count++;
                        }

                    }
                }

                // A pair below n yields null, which generateCandidates drops. With n at 0 or
                // below, every pair with distinct ids qualifies.
                if (count >= n) {
                    return Pair.of(Pair.of(c1, c2), count);
                }

            }

            return null;

        }

    }

}
