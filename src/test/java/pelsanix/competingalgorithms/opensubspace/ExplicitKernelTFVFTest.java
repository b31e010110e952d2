/*
 * Applies ExplicitKernelTFVF with a graphlet kernel to a star of one B centre and three A leaves.
 * It collects the positive feature entries by key and expects exactly two of them, with counts 3
 * and 1.
 */
package pelsanix.competingalgorithms.opensubspace;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import graph.DefaultGraph;
import velveto.comparison.kernel.graph.GraphletKernel;

public class ExplicitKernelTFVFTest {

	@Test
	public void graphletFeatureVector() {
		// star: centre B with three A leaves
		DefaultGraph<String, Integer> star = new DefaultGraph<>();
		star.addNode("B");
		for (int i = 1; i <= 3; i++) {
			// addNode returns the new node, so each round links node 0 to a fresh A leaf.
			star.addEdge(star.getNode(0), star.addNode("A"), 1);
		}
		ExplicitKernelTFVF<String, Integer, DefaultGraph<String, Integer>> f = new ExplicitKernelTFVF<>(
				new GraphletKernel<>());
		Map<Object, Long> entries = new HashMap<>();
		// Only positive entries are copied, so graphlets with a zero count never reach the map.
		for (Map.Entry<? extends Object, Long> e : f.apply(star).positiveEntries()) {
			entries.put(e.getKey(), e.getValue());
		}
		Map<Object, Long> expected = new HashMap<>();
		expected.put("A,A,B|.,1,1", 3L);
		expected.put("A,A,A,B|.,.,1,.,1,1", 1L);
		assertEquals(expected, entries);
	}
}
