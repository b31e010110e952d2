package i9.subspace.proclus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import i9.data.core.Attribute;
import i9.data.core.Instance;
import i9.subspace.base.Cluster;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import weka.core.FastVector;
import weka.core.Instances;

public class ProclusTest {

	@Test
	public void findsProjectedGroupsAndTheirDimensionsAndAssignsOutliers() throws Exception {
		// 3 groups of 20 points in 6 dimensions: group g lies at 50 (+-1) on dimensions 2g and 2g+1
		// and is uniform in [0,40] or [60,100] on the others; an outlier lies at 150 on dimensions 0 and 1 and at 250 on
		// the others: far from every medoid, nearest to group 0's on its dimensions
		Random random = new Random(1);
		FastVector attributes = new FastVector();
		for (int j = 0; j < 6; j++) {
			attributes.addElement(new Attribute("a" + j));
		}
		Instances instances = new Instances("groups", attributes, 61);
		for (int p = 0; p < 60; p++) {
			double[] values = new double[6];
			for (int j = 0; j < 6; j++) {
				values[j] = j / 2 == p / 20 ? 49 + 2 * random.nextDouble() : 40 * random.nextDouble() + 60 * random.nextInt(2);
			}
			instances.add(new Instance(1, values));
		}
		instances.add(new Instance(1, new double[] { 150, 150, 250, 250, 250, 250 }));

		Proclus proclus = new Proclus(instances, 3, 2);
		proclus.runClustering();
		List<Cluster> clustering = proclus.getClustering();

		assertEquals(3, clustering.size());
		boolean[] groupFound = new boolean[3];
		for (Cluster c : clustering) {
			int g = c.m_objects.get(0) / 20;
			groupFound[g] = true;
			boolean[] dims = new boolean[6];
			dims[2 * g] = dims[2 * g + 1] = true;
			assertArrayEquals(dims, c.m_subspace);
			List<Integer> group = new ArrayList<>();
			for (int p = 20 * g; p < 20 * g + 20; p++) {
				group.add(p);
			}
			if (g == 0) {
				group.add(60);
			}
			assertEquals(group, c.m_objects);
		}
		assertArrayEquals(new boolean[] { true, true, true }, groupFound);
	}
}
