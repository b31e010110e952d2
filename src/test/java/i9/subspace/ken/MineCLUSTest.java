package i9.subspace.ken;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import i9.data.core.Attribute;
import i9.data.core.Instance;
import i9.subspace.base.ArffStorage;
import i9.subspace.base.Cluster;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import weka.core.FastVector;
import weka.core.Instances;

public class MineCLUSTest {

	@Test
	public void minesProjectedGroupsAndAssignsOutliersToTheNearest() throws Exception {
		// 3 groups of 10 points in 6 dimensions: group g lies at 50 (+-1) on dimensions 2g and 2g+1
		// and is uniform in [0,40] or [60,100] on the others; 2 outliers lie at 54 on dimensions 0 and 1 (beyond w of
		// group 0, but nearer to its medoid than to the others) and are uniform on the others
		Random random = new Random(1);
		FastVector attributes = new FastVector();
		for (int j = 0; j < 6; j++) {
			attributes.addElement(new Attribute("a" + j));
		}
		Instances instances = new Instances("groups", attributes, 32);
		for (int p = 0; p < 32; p++) {
			double[] values = new double[6];
			for (int j = 0; j < 6; j++) {
				values[j] = j / 2 == p / 10 ? 49 + 2 * random.nextDouble()
						: p >= 30 && j < 2 ? 54 : 40 * random.nextDouble() + 60 * random.nextInt(2);
			}
			instances.add(new Instance(1, values));
		}

		// minimum support 0.25*32 = 8 points; w = 2 covers a group's spread; nb = 0 as WrappedMineClus passes it
		MineCLUS mineClus = new MineCLUS(0.25, 0.1, 2, -1, 0, 5, new ArffStorage(instances));

		assertEquals(3, mineClus.cluster_result.size());
		boolean[] groupFound = new boolean[3];
		for (Cluster c : mineClus.cluster_result) {
			int g = c.m_objects.get(0) / 10;
			groupFound[g] = true;
			boolean[] dims = new boolean[6];
			dims[2 * g] = dims[2 * g + 1] = true;
			assertArrayEquals(dims, c.m_subspace);
			List<Integer> group = new ArrayList<>();
			for (int p = 10 * g; p < 10 * g + 10; p++) {
				group.add(p);
			}
			if (g == 0) {
				group.add(30);
				group.add(31);
			}
			assertEquals(group, c.m_objects);
		}
		assertArrayEquals(new boolean[] { true, true, true }, groupFound);
	}
}
