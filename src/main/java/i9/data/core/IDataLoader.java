package i9.data.core;

/**
 * Interface defining methods to load and store DataSet objects.
 * 
 * Besides loading the structure, the interface requires a separate method to
 * specify the DataSet to be used.
 * 
 * @see DataSet
 * @see DataStorageSet
 * @see DBStorage
 * 
 */
public interface IDataLoader extends Iterable<Instance> {

	/**
	 * Returns the ID of a data set, so that data need not be reloaded from
	 * disk, even if the actual DataSet object is persisted.
	 * 
	 * @return an ID associated with the underlying data set.
	 */
	public String getId();

	/**
	 * 
	 * @return a DataSet with matching structure.
	 * @see DataSet
	 */
	public DataSet loadStructure();

	/**
	 * Store only the descriptive part of a DataSet, so that actual Instance
	 * vectors can be created in a slim way.
	 * 
	 * @see DataStorageSet
	 * @see DataSet
	 * @param ds
	 */
	public void setDataSet(DataSet ds);
}
