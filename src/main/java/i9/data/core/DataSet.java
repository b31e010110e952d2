package i9.data.core;

import java.util.Iterator;

import weka.core.FastVector;
import weka.core.Instances;

/**
 * Class for handling an ordered set/collection/vector of instances and
 * information about the attributes. <br>
 * So instances use an array for storing their information and all necessary
 * information about the attributes are handled by a {@code DataSet}.
 * 
 * This class derives from {@link Instances} of Weka, which derives from
 * {@link Object}.
 * 
 */
public class DataSet extends Instances implements Iterable<Instance> {

	private static final long serialVersionUID = 1L;

	public class InstanceIterator implements Iterator<Instance> {

		private int m_currentInstanceNr = 0;

		@Override
		public boolean hasNext() {
			if (m_currentInstanceNr < m_Instances.size())
				return true;
			else
				return false;
		}

		@Override
		public Instance next() {
			Instance result = new Instance((weka.core.Instance) m_Instances.elementAt(m_currentInstanceNr));
			m_currentInstanceNr++;
			return result;

		}

		@Override
		public void remove() {
			System.out.println("InstancesIterator.remove not implemented");

		}
	}

	protected int m_headerFields = 0;

	/**
	 * Creates a new {@code DataSet} with information from an existing
	 * {@code DataSet}, including its number of header fields.
	 * 
	 * @param dataSet
	 */
	public DataSet(DataSet dataSet) {
		super(dataSet);
		m_headerFields = dataSet.m_headerFields;
	}

	/**
	 * Get the information from {@code Instances} to a {@code DataSet}.
	 * 
	 * @param dataSet
	 */
	public DataSet(Instances dataSet) {
		super(dataSet);
	}

	/**
	 * Create a {@code DataSet} from {@code Instances} with additional
	 * information about the number of header fields.
	 * 
	 * @param instances
	 *            the instances (with attribute information) to be copied.
	 * @param headerFields
	 *            number of header fields of the instances.
	 */
	public DataSet(Instances instances, int headerFields) {
		super(instances);
		m_headerFields = headerFields;
	}

	/**
	 * Create an empty {@code DataSet} with given name and attributes
	 * information.
	 * 
	 * @param name
	 *            name of {@code DataSet}.
	 * @param attributes
	 *            FastVector with Attributes.
	 */
	public DataSet(String name, FastVector attributes) {
		super(name, attributes, 1);
	}

	/**
	 * Create an empty {@code DataSet} with given name and attributes
	 * information.
	 * 
	 * @param name
	 *            name of {@code DataSet}.
	 * @param vector
	 *            FastVector with Attributes.
	 * @param rows
	 *            initial capacity of the {@code DataSet}.
	 */
	public DataSet(String name, FastVector vector, int rows) {
		super(name, vector, rows);
	}

	/** Set the parameters .. */

	/**
	 * If m_headerField wasn't set before setClass will set it to 1.
	 */
	public void setClass(Attribute att) {
		if (m_headerFields <= 0)
			m_headerFields = 1;

		super.setClass(att);
	}

	/**
	 * If m_headerField wasn't set before setClassIndex will set it to 1.
	 */
	@Override
	public void setClassIndex(int classIndex) {
		if (m_headerFields <= 0)
			m_headerFields = 1;

		super.setClassIndex(classIndex);
	}

	public void setNumHeaderFields(int headerFields) {
		m_headerFields = headerFields;
	}

	/** Get the settings .. */

	public int getNumHeaderFields() {
		return m_headerFields;
	}

	public int getNumDimensions() {
		return numAttributes() - m_headerFields;
	}

	/** iterator .. */

	@Override
	public Iterator<Instance> iterator() {
		return new InstanceIterator();
	}

	/** handling Instances .. */

	/**
	 * Returns the Instances (as FastVector) and performs a set of
	 * <code>null</code>. <br>
	 * This method is important when programming with {@link DataSet}, because a
	 * standard {@link Instances} from Weka needs the Instances as
	 * {@link FastVector}. <br>
	 * WARNING: An instance could be lost, when you do not reassign the recently
	 * set <code>null</code> {@link FastVector} to a {@link DataSet}.
	 * 
	 * @return instances as {@link FastVector}
	 */
	public Object getInstancesNULL() {
		Object result = m_Instances;
		m_Instances = null;
		return result;
	}

	/**
	 * All elements in Instances are reset.
	 * 
	 * @param instances
	 *            has to be a {@link FastVector}.
	 */
	public void resetInstancesNULL(Object instances) {
		m_Instances = (FastVector) instances;
	}

	public int getInstanceCount() {
		return m_Instances.size();
	}
}
