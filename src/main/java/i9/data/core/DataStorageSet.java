package i9.data.core;

import java.util.Iterator;

/**
 * <code>i9.data.core.DataStorageSet</code> uses a data-access instance of
 * {@link IDataLoader} to access instances directly from disk. This way, the
 * class can have very small memory size while the respective data sets can be
 * very large.
 * 
 * DataStorageSet is intended to work together with {@link DBStorage}. Various
 * operations work directly on the stored set and do not allow random access
 * from memory (as {@link DataSet} does) object.
 * 
 * @see i9.data.core.DataSet
 * @see i9.data.core.DBStorage
 * 
 */
public class DataStorageSet extends DataSet {

	private static final long serialVersionUID = -8625304188441445356L;

	private transient IDataLoader m_dataStorage;

	/**
	 * Creates a DataSet with a matching {@link IDataLoader} and associates the
	 * {@link IDataLoader} with the current instance. Basically, this class and
	 * the handler are mutually initialized.
	 * 
	 * @see {@link IDataLoader#setDataSet(DataSet)}
	 * 
	 * @param dataStorage
	 *            Binary file where data is stored
	 */
	public DataStorageSet(IDataLoader dataStorage) {
		super(dataStorage.loadStructure());
		m_dataStorage = dataStorage;
		m_dataStorage.setDataSet(this);
	}

	public String getId() {
		return m_dataStorage.getId();
	}

	@Override
	public Iterator<Instance> iterator() {
		return m_dataStorage.iterator();
	}
}
