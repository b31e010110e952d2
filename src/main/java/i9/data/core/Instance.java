package i9.data.core;

import weka.core.Instances;

/**
 * Class for handling a single data instance.
 * 
 * This class derives from {@link weka.core.Instance}, which derives from
 * {@link java.lang.Object}.
 * 
 * So, {@link Instance} is more informative than {@link weka.core.Instance}
 * and knows the {@link DataSet} variant of {@link Instances}.
 * 
 */
public class Instance extends weka.core.Instance {

	private static final long serialVersionUID = 1L;

	/** Constructor.. */

	/**
	 * Constructs an Instance from a given instance.
	 * 
	 * If the passed instance has an associated dataset, this new instance will
	 * have also, otherwise use {@link #setDataset onyl}
	 * 
	 * @param instance
	 */
	public Instance(weka.core.Instance instance) {
		super(instance);
	}

	public Instance(double weight, double[] attValues) {
		super(weight, attValues);
	}

	/**
	 * Create a new instance of a specified size.
	 * 
	 * @param numAttributes
	 *            the number of attributes in the new instance
	 */
	public Instance(int numAttributes) {
		super(numAttributes);
	}

	/** Get and Set the values ... */

	public double[] getArray() {
		return m_AttValues;
	}

	public double getElement(int d) {
		return m_AttValues[d];
	}

	public void setElement(int d, double v) {
		m_AttValues[d] = v;
	}

	/**
	 * Just returns a double-representation of the feature-elements with
	 * considerations of the header fields.
	 * 
	 * @return an double-array representing the feature elements of an instance
	 */
	public double[] getFeatureArray() {

		if (getDataSet() == null)
			return toDoubleArray();

		int dimensions = getDataSet().getNumDimensions();

		double[] result = new double[dimensions];

		System.arraycopy(m_AttValues, 0, result, 0, dimensions);

		return result;
	}

	/** Compare instances.. */

	@Override
	public boolean equals(Object o) {

		if (!(o instanceof Instance))
			return false;

		Instance comp = (Instance) o;

		if (m_AttValues.length != comp.m_AttValues.length)
			return false;

		for (int i = 0; i < m_AttValues.length; i++) {
			if (m_AttValues[i] != comp.m_AttValues[i])
				return false;
		}

		return true;
	}

	public DataSet getDataSet() {
		return (DataSet) dataset();
	}

	@Override
	public Object copy() {

		Instance result = new Instance(this);
		result.m_Dataset = m_Dataset;
		return result;
	}
}
