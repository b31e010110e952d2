/*
 * Runs GraphGraphDistanceTS jobs and calls GGDStatisticsEM directly. The jobs are checked through
 * the statistics written to eval.txt and the metadata file. The direct calls check a precomputed
 * matrix and the error path when a distance fails in a worker.
 */
package pelsanix.eval.testsetups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static pelsanix.eval.testsetups.RunEvalFixture.mol;
import static pelsanix.eval.testsetups.RunEvalFixture.read;
import static pelsanix.eval.testsetups.RunEvalFixture.write;

import graph.DefaultGraph;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.junit.Rule;
import org.junit.Test;

import pelsanix.comparison.TanimotoGGD;
import pelsanix.eval.EvalException;
import pelsanix.eval.modules.comparison.GGDStatisticsEM;
import pelsanix.graph.GraphContainer;

public class GraphGraphDistanceTSTest {

	@Rule
	public RunEvalFixture f = new RunEvalFixture();

	@Test
	public void mcsPerf() throws Exception {
		f.linkHome("jdoe");
		StringBuilder sdf = new StringBuilder();
		for (int i = 0; i < 50; ++i) {
			sdf.append(mol("C", ""));
		}
		sdf.append(mol("C C O", "1-2-1 2-3-1")).append(mol("C C N", "1-2-1 2-3-1")).append(mol("C O", "1-2-2"))
				.append(mol("C C C C", "1-2-1 2-3-1 3-4-1 4-1-1")).append(mol("C C C O", "1-2-1 2-3-1 3-4-1"));
		// The SDF is 50 one-carbon molecules followed by five small ones, written to the path the
		// McsPerf job reads.
		write("/home/jdoe/Cheminformatics/data/Misc/pubchem_substance_data_600.sdf", sdf.toString());

		f.run("GraphGraphDistanceTS", "McsPerf");

		// This job writes under the fixed eval_ggd_mcsperf folder of the linked home, not under
		// resultFolder.
		String txt = read(new File(f.home,
				"data/promotion/projekte/spp-big_data/00_pelsanix/eval_ggd_mcsperf/001/eval.txt"));
		// one statistics result per run, none of the raw results
		assertEquals(4, StringUtils.countMatches(txt, "measurement: distance pairwise time repetition statistics"));
		// Each of the four results counts five graphs, so the 50 one-atom molecules are expected
		// to stay out of the comparison.
		assertEquals(4, StringUtils.countMatches(txt, "number of graphs: 5"));
		assertEquals(4, StringUtils.countMatches(txt, "time_n: 1"));
	}

	/**
	 * 15 distances on 100 generated graphs: the slowest test here.
	 */
	@Test
	public void distanceStatistics() throws Exception {
		// No input is written: the job generates its own 100 graphs.
		f.run("GraphGraphDistanceTS", "DistanceStatistics");

		File base = f.resultFolder("GraphGraphDistanceTS.DistanceStatistics");
		// There is one numbered run folder per distance, 001 to 015, and nothing else in the base
		// folder.
		assertEquals(15, base.list().length);
		for (int i = 1; i <= 15; ++i) {
			File run = new File(base, String.format("%03d", i));
			String txt = read(new File(run, "eval/eval.txt"));
			assertTrue(txt.contains("measurement: GGDHistogram"));
			// self distances are 0
			assertTrue(txt.contains("\tmin: 0.0" + System.lineSeparator()));
			assertTrue(read(new File(run, TSHelpers.METADATA_FILE)).contains("dataset size: 100"));
		}
		// the stored ground truth: 5 clusters and the noise
		List<List<DefaultGraph<Integer, Integer>>> gt = TSHelpers
				.loadIntLabeledGmlClusters(new File(base, "015/dataset").getPath());
		// Five clusters plus the noise give six lists, which together hold all 100 graphs.
		assertEquals(6, gt.size());
		assertEquals(100, gt.stream().mapToInt(List::size).sum());
	}

	@Test
	public void distanceMatrixStatistics() throws Exception {
		TanimotoGGD<Integer, Integer, DefaultGraph<Integer, Integer>> tanimoto = new TanimotoGGD<>();
		// a precomputed lower triangular matrix: only its entries count
		Map<String, String> stats = new GGDStatisticsEM<>(tanimoto, List.of())
				.run(new double[][] { {}, { 1 }, { 1, 1 } }).iterator().next().getResults();
		assertEquals("1.0", stats.get("min"));
		// a distance that throws in a worker (graphs without fingerprints) fails the module
		GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>> noFp = new GraphContainer<>(
				new DefaultGraph<>());
		// Empty graphs give Tanimoto no fingerprints. The exception thrown in the worker reaches
		// the caller as EvalException.
		assertThrows(EvalException.class, () -> new GGDStatisticsEM<>(tanimoto, List.of(noFp, noFp)).run());
	}
}
