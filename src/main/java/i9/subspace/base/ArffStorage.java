package i9.subspace.base;

import weka.core.Instances;

/**
 * Row-wise access to the numeric feature values of a set of weka {@link Instances}. The values are
 * copied once, the class attribute (if one is set) is left out.
 */
public class ArffStorage {

	private double[][] m_data;

	public ArffStorage(Instances instances) {
		int classIndex = instances.classIndex();
		int dims = classIndex < 0 ? instances.numAttributes() : instances.numAttributes() - 1;
		m_data = new double[instances.numInstances()][dims];
		for (int i = 0; i < m_data.length; i++) {
			double[] values = instances.instance(i).toDoubleArray();
			for (int a = 0, d = 0; a < values.length; a++) {
				if (a != classIndex) {
					m_data[i][d++] = values[a];
				}
			}
		}
	}

	/** @return the number of rows */
	public int getSize() {
		return m_data.length;
	}

	/** @return the number of dimensions (attributes without the class attribute) */
	public int getNumDimensions() {
		return m_data.length == 0 ? 0 : m_data[0].length;
	}

	/** @return the feature values of row i (not a copy) */
	public double[] getFeatureArray(int i) {
		return m_data[i];
	}
}
