/*
 * Checks that ThreshRatioJarvisPatrickSC, given a normalized Weisfeiler-Lehman distance, recovers
 * the three groups produced by GraphGroups.create().
 */
package pelsanix.competingalgorithms.selfimpl;

import graph.DefaultGraph;

import java.util.List;

import org.junit.Test;

import pelsanix.comparison.NormKernelGGD;
import pelsanix.competingalgorithms.GraphGroups;
import pelsanix.graph.GraphContainer;
import velveto.comparison.kernel.graph.WeisfeilerLehmanSubtreeKernel;

public class ThreshRatioJarvisPatrickSCTest {

	@Test
	public void findsGroups() {
		List<GraphContainer<String, Integer, DefaultGraph<String, Integer>>> graphs = GraphGroups.create();
		ThreshRatioJarvisPatrickSCC<String, Integer, DefaultGraph<String, Integer>, GraphContainer<String, Integer, DefaultGraph<String, Integer>>> conf = new ThreshRatioJarvisPatrickSCC<>();
		// The identity mapper passes each graph container on unchanged.
		conf.gkMapper = gc -> gc;
		// normalized WL distances: at most 0.18 within a group, at least 0.47 between groups
		conf.dist = new NormKernelGGD<>(new WeisfeilerLehmanSubtreeKernel<>(1));
		// thresh 0.3 lies between the within-group maximum of 0.18 and the between-group minimum
		// of 0.47, so only same-group pairs fall under it.
		conf.thresh = 0.3;
		conf.rMin = 0.5;
		GraphGroups.assertGroups(graphs, new ThreshRatioJarvisPatrickSC<>(graphs, conf).calc());
	}
}
