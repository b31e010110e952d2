package i9.data.core;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Iterator;

/**
 * An access based storage technique for persisting elements of type
 * {@link Instance} on disk and perform on-the-fly-load into RAM. This class is
 * optimized for single element access.
 *
 * @see IDataLoader
 */
public class DBStorage implements IDataLoader {

	/**
	 * Number of bytes for data type
	 */
	public static final int __DoubleSize = 8;
	public static final int __IntegerSize = 4;
	public static final int __ShortSize = 2;
	public static final int __BooleanSize = 2;

	/** Binary file which holds the RecordSet */
	protected File m_file;

	/**
	 * needed to create a FileChannel for reading/writing in java.io-direction
	 */
	protected RandomAccessFile m_raf;

	/**
	 * channel offers a funktionality for reading/writing a Buffer
	 */
	protected FileChannel m_channel;

	/**
	 * buffer used for reading/writing e.g. a short-array
	 */
	protected ByteBuffer m_buffer;

	public class InstanceIterator implements Iterator<Instance> {

		private int m_currentInstanceNr = 0;

		@Override
		public boolean hasNext() {
			if (m_currentInstanceNr < m_elementCounter)
				return true;
			else
				return false;
		}

		@Override
		public Instance next() {
			Instance result = readInstance(m_currentInstanceNr);
			m_currentInstanceNr++;
			return result;

		}

		@Override
		public void remove() {
			System.out.println("InstancesIterator.remove not implemented");

		}
	}

	/**
	 * Stores the current number of elements stored in this binary file.
	 */
	protected int m_elementCounter = -1;

	/** number of bytes of the structure information */
	protected int m_headerSize = 8;

	/** number of bytes appended for each new record */
	protected int m_setSize;

	/**
	 * Holds the matching DataSet which is kept slim, i.e. delivered instances
	 * consist of an array with a reference to their dataset instead of holding
	 * actual vectors.
	 */
	protected DataSet m_DataSet;

	/**
	 * Default constructor.
	 */
	public DBStorage() {
	}

	/**
	 * Initialize storage with file <i>f</i> and DataSet <i>ds</i>. <i>File</i>
	 * is going to be overwritten.
	 * 
	 * @param f
	 *            File that stores DataSet
	 * @param ds
	 *            describes header information so that Instances can be slim
	 */
	public DBStorage(File f, DataSet ds) {
		createFile(f, ds);
	}

	/**
	 * Initialize storage with file <i>f</i>. <i>File</i> is only opened, not
	 * overwritten.
	 * 
	 * @param f
	 *            File that stores DataSet
	 */
	public DBStorage(File f) {
		openFile(f);
	}

	/**
	 * Returns the file name and the last-modified entry so that it is
	 * different from a completely newly created file with the same name.
	 */
	@Override
	public String getId() {
		return m_file.getName() + Long.toString(m_file.lastModified());
	}

	/**
	 * Overwrites the method from IDataLoader so that iterator keeps data slim
	 */
	@Override
	public void setDataSet(DataSet ds) {
		m_DataSet = ds;
		m_setSize = ds.numAttributes() * __DoubleSize;
		m_buffer = ByteBuffer.allocate(m_setSize);
	}

	/**
	 * Creates a new file
	 */
	public void createFile(File f, DataSet ds) {

		m_file = f;
		setDataSet(ds);

		try {

			// delete potentially existing index files
			try {
				if (m_file.exists() && !m_file.delete()) {
					System.out
							.println("Error: could not delete index file. Try to rename.");
					if (!m_file.renameTo(new File(m_file.getPath()
							+ "_renamed"))) {
						System.err
								.println("Error: could not rename index file. No idea what to do... Throw exception.");
						throw new IOException();
					}
				}
			} catch (SecurityException e) {
				System.err
						.println("Access to index file denied. Cannot delete the index file.");
			}

			// (re-) create the directory structure
			File directories = new File(m_file.getAbsoluteFile().getParentFile().getPath());

			if (!directories.exists() && !directories.mkdirs())
				System.err.println("Could not create directories "
						+ directories.getAbsolutePath());

			// create the file itself
			if (m_file.createNewFile())
				m_raf = new RandomAccessFile(m_file, "rw");

		} catch (FileNotFoundException e) {
			throw new Error("Could not create file " + m_file.getPath(), e);
		} catch (IOException e) {
			throw new Error("Could not create file: " + m_file.getPath(), e);
		}

		m_channel = m_raf.getChannel();

		m_elementCounter = 0;

		storeStructure(ds);

	}

	/**
	 * Open a file
	 */
	public void openFile(File f) {
		m_file = f;
		try {
			m_raf = new RandomAccessFile(m_file, "rw");
		} catch (FileNotFoundException e) {
			throw new Error("Could not open file " + m_file.getPath(), e);
		}
		m_channel = m_raf.getChannel();

	}

	public void flushFile() throws Exception {

		ByteBuffer buffer = ByteBuffer.allocate(__IntegerSize * 2);
		buffer.clear();
		buffer.asIntBuffer().put(m_headerSize);
		buffer.position(__IntegerSize);
		buffer.asIntBuffer().put(m_elementCounter);

		buffer.rewind();
		m_channel.write(buffer, 0);
	}

	/**
	 * Close the file
	 */
	public void closeFile() {

		try {
			flushFile();
			m_channel.close();
			m_raf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @return structure information of a DataSet, including identifier strings
	 */
	@Override
	public DataSet loadStructure() {

		if (m_DataSet != null)
			return m_DataSet;

		try {

			ByteBuffer buffer = ByteBuffer.allocate(__IntegerSize * 2);
			buffer.clear();
			m_channel.position(0);
			m_channel.read(buffer);
			buffer.rewind();
			m_headerSize = buffer.asIntBuffer().get();
			buffer.position(__IntegerSize);
			m_elementCounter = buffer.asIntBuffer().get();

			m_channel.position(2 * __IntegerSize);

			byte[] byteArrayStructure = new byte[m_headerSize];
			m_channel.read(ByteBuffer.wrap(byteArrayStructure));
			ByteArrayInputStream in = new ByteArrayInputStream(byteArrayStructure);
			ObjectInputStream ois = new ObjectInputStream(in);

			setDataSet((DataSet) ois.readObject());

			ois.close();

		} catch (ClassNotFoundException e) {
			throw new Error("Could not load structure of " + m_file, e);
		} catch (Exception e) {
			throw new Error("Could not load structure of " + m_file, e);
		}

		return m_DataSet;
	}

	/**
	 * Stores a DataSet at the beginning of the structure
	 */
	public void storeStructure(DataSet dataset) {

		m_DataSet = dataset;

		try {

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(m_DataSet);
			oos.flush();

			byte[] byteArrayStructure = out.toByteArray();

			m_headerSize = 2 * __IntegerSize + byteArrayStructure.length;

			ByteBuffer buffer = ByteBuffer.allocate(2 * __IntegerSize);
			buffer.clear();
			buffer.asIntBuffer().put(m_headerSize);
			buffer.rewind();

			m_channel.write(buffer, 0);
			m_channel.write(ByteBuffer.wrap(byteArrayStructure), 2 * __IntegerSize);

		} catch (IOException e) {
			throw new Error("Could not store structure to " + m_file, e);
		}
	}

	/**
	 * @return number of records in this RecordSet
	 */
	public int getSize() {
		return m_elementCounter;
	}

	/**
	 * Appends an Instance to the end of the file.
	 * 
	 * @param instance
	 *            Instance to be appended.
	 * @return index of the appended Instance.
	 */
	public int appendInstance(Instance instance) {
		return append(instance.getArray());
	}

	/**
	 * Reads a DataSet from disk. If setNumber is out of range, an Error is
	 * thrown. Instance gets constructed with number of elements as determined
	 * by the respective DataSet.
	 * 
	 * @param setNumber
	 *            number of DataSet to be read (counted starting from zero).
	 * @return Instance.
	 */
	public Instance readInstance(int setNumber) {
		loadDataSet(setNumber);

		Instance data = new Instance(m_DataSet.numAttributes());
		data.setDataset(m_DataSet);
		m_buffer.asDoubleBuffer().get(data.getArray());

		return data;
	}

	/**
	 * Writes an Instance to disk. If setNumber is out of range, the method will
	 * probably throw an error.
	 * 
	 * @param setNumber
	 *            number of DataSet to be overwritten.
	 * @param instance
	 *            an Instance to be written to disk.
	 */
	public void writeInstance(int setNumber, Instance instance) {
		m_buffer.position(0);
		m_buffer.asDoubleBuffer().put(instance.getArray());
		storeDataSet(setNumber);
	}

	/**
	 * Reads the element, at which m_buffer is pointing to, as an integer
	 */
	protected int readInteger() {

		int result = m_buffer.asIntBuffer().get();
		m_buffer.position(m_buffer.position() + __IntegerSize);

		return result;
	}

	/**
	 * Writes the 'data'-value to the position where m_buffer is pointing to
	 */
	protected void writeInteger(int data) {

		m_buffer.asIntBuffer().put(data);
		m_buffer.position(m_buffer.position() + __IntegerSize);
	}

	/**
	 * Read an array of Doubles from the position in the databuffer where it's
	 * pointing to. Reading starts at the beginning of the array and stops at
	 * the end of the array
	 */
	protected void readDoubleArray(double[] output) {

		assert output != null;

		int length = output.length;

		m_buffer.asDoubleBuffer().get(output, 0, length);
		m_buffer.position(m_buffer.position() + __DoubleSize * length);
	}

	/**
	 * Write an array of Doubles from the position in the databuffer where it's
	 * pointing to. Writing starts at the beginning of the array and stops at
	 * the end of the array
	 */
	protected void writeDoubleArray(double[] input) {

		assert input != null;

		int length = input.length;

		m_buffer.asDoubleBuffer().put(input, 0, length);
		m_buffer.position(m_buffer.position() + __DoubleSize * length);

	}

	/**
	 * Load the current vector from file
	 */
	protected void loadDataSet(int setNumber) {

		int bytesread = -1;
		m_buffer.clear();
		try {
			// read the record with index setNumber
			bytesread = m_channel.read(m_buffer, (long) setNumber * m_setSize + m_headerSize);
			m_buffer.rewind();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (bytesread <= 0)
			throw new Error("Konnte Daten nicht lesen");
	}

	/**
	 * Store current vector to file
	 */
	protected void storeDataSet(int setNumber) {

		m_buffer.rewind();
		try {
			m_channel.write(m_buffer, (long) setNumber * m_setSize + m_headerSize);
		} catch (IOException e) {
			throw new Error("Konnte Daten nicht schreiben", e);
		}
	}

	/**
	 * Append a new vector
	 */
	protected int append(double[] vector) {

		assert vector.length == m_DataSet.numAttributes();

		m_buffer.clear();

		writeDoubleArray(vector);

		storeDataSet(m_elementCounter);

		m_elementCounter++;

		return m_elementCounter - 1;
	}

	/**
	 * Read a vector
	 */
	protected double[] read(int setNumber) {

		loadDataSet(setNumber);
		double[] result = new double[m_DataSet.numAttributes()];
		readDoubleArray(result);
		return result;
	}

	@Override
	public Iterator<Instance> iterator() {
		return new InstanceIterator();
	}

	public void resetFile() {
		File currentFile = m_file;
		closeFile();
		openFile(currentFile);
	}

	public DataSet getDataSet() {
		return m_DataSet;
	}

	public void export2ArffFile(String fileName) throws IOException {
		File arffFile = new File(fileName);
		BufferedWriter writer = new BufferedWriter(new FileWriter(arffFile));
		writer.write("@relation WekaIsAWhinyLittleBitch\n\n");

		// Attributes
		for (int i = 0; i < m_DataSet.getNumDimensions(); i++) {
			writer.write("@attribute x" + i + " numeric\n");
		}
		writer.write("@attribute notUsed numeric\n");
		writer.write("@attribute classID numeric\n\n");

		// Data
		writer.write("@data\n\n");
		Iterator<Instance> iterator = iterator();
		while (iterator.hasNext()) {
			Instance i = iterator.next();
			double[] information = i.getArray();
			for (int j = 0; j < i.getFeatureArray().length + 1; j++) {
				double d = information[j];
				writer.write(d + ",");
			}
			writer.write(information[information.length - 1] + "\n");
		}

		writer.close();
	}

}
