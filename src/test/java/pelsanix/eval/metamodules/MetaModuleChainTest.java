/*
 * Runs a chain of evaluation meta-modules through a FileSaverEMM and checks the result.
 * RepeaterEMM, MetaDataAdderEMM, the saver itself and StatisticsEMM wrap a counting module. The
 * test checks the returned statistics, the text and CSV files written, and the file naming when
 * the saver is reused or created anew.
 */
package pelsanix.eval.metamodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pelsanix.eval.EvalResult;
import pelsanix.eval.modules.AbstractEM;

public class MetaModuleChainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** returns one result "m" with value = number of calls so far */
	private static class CountingEM extends AbstractEM<Object> {
		/**
		 * Counts run() calls; each result reports the count so far as v, giving 1, 2 and 3 over
		 * three repetitions.
		 */
		int calls;

		@Override
		public Collection<EvalResult> run() {
			EvalResult r = new EvalResult("m");
			r.addResult("v", ++calls);
			// A text value, used to show that non-numeric results get no statistics.
			r.addResult("s", "text");
			return Collections.singleton(r);
		}

		@Override
		public Collection<EvalResult> run(Object testData) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean canUsePrecomputedTestData() {
			// Returning false keeps callers on the no-argument run(), since run(Object) throws.
			return false;
		}
	}

	@Test
	public void saverInsideAndOutsideItsOwnChain() throws Exception {
		File run = tmp.newFolder("001");
		FileSaverEMM saver = new FileSaverEMM(new File(run, "eval/eval.txt").getPath(), true, false);
		LinkedList<EvalMetaModule> mm = new LinkedList<>();
		mm.push(new RepeaterEMM(3, false));
		mm.push(new MetaDataAdderEMM("dataset", "d"));
		mm.push(saver);
		// push adds at the head, so the list reads StatisticsEMM, saver, MetaDataAdderEMM,
		// RepeaterEMM from front to back.
		mm.push(new StatisticsEMM());
		CountingEM em = new CountingEM();

		List<EvalResult> out = new LinkedList<>(saver.run(mm, em));

		// The run must leave all 4 modules in the list.
		assertEquals(4, mm.size());
		assertEquals(3, em.calls);
		assertEquals(1, out.size());
		EvalResult stats = out.get(0);
		assertEquals("d", stats.getMetadata().get("dataset"));
		assertEquals("3", stats.getMetadata().get("repetitions"));
		// For v = 1, 2, 3: mean 2.0, sample standard deviation sqrt((1 + 0 + 1) / 2) = 1.0, and
		// max 3.0.
		assertEquals("2.0", stats.getResults().get("v_mean"));
		assertEquals("1.0", stats.getResults().get("v_stdev"));
		assertEquals("3.0", stats.getResults().get("v_max"));
		// s holds text, so no mean exists for it.
		assertEquals(null, stats.getResults().get("s_mean"));
		// three raw results and the statistics, each written once
		String txt = new String(Files.readAllBytes(new File(run, "eval/eval.txt").toPath()), StandardCharsets.UTF_8);
		assertEquals(3, StringUtils.countMatches(txt, "measurement: m" + System.lineSeparator()));
		assertEquals(1, StringUtils.countMatches(txt, "measurement: m" + StatisticsEMM.MEASUREMENT_SUFFIX));
		// m003.csv holds the third raw result as key,value rows, and its first data row is v with
		// 3.
		List<String> csv = Files.readAllLines(new File(run, "eval/m003.csv").toPath());
		assertEquals("key,value", csv.get(0));
		assertEquals("v,3", csv.get(1));
		assertTrue(new File(run, "eval/m" + StatisticsEMM.MEASUREMENT_SUFFIX + "001.csv").exists());
		// Apart from one entry, the folder holds 4 files, in line with three raw CSVs and one
		// statistics CSV next to eval.txt.
		assertEquals(4, new File(run, "eval").list().length - 1);

		// the saver as the first of its own list, and a further run appending to the same file
		mm.clear();
		// With only the saver in the list, one more raw result is appended to eval.txt, which
		// raises the count to 4.
		mm.push(saver);
		saver.run(mm, em);
		txt = new String(Files.readAllBytes(new File(run, "eval/eval.txt").toPath()), StandardCharsets.UTF_8);
		assertEquals(4, StringUtils.countMatches(txt, "measurement: m" + System.lineSeparator()));

		// unique file names for a new saver on every call
		new FileSaverEMM(new File(run, "inj/injection.txt").getPath(), true, true).run(em);
		new FileSaverEMM(new File(run, "inj/injection.txt").getPath(), true, true).run(em);
		// Both new savers target injection.txt with the last flag true, and the second must write
		// injection002.txt.
		assertTrue(new File(run, "inj/injection002.txt").exists());
	}
}
