/*
 * Tests DBStorage as a file-backed record store. Appended instances survive closing and reopening
 * the file. A write to a closed file throws an Error and does not raise the size. A record index
 * whose byte offset lies past the int range is written and read back at the right place.
 */
package i9.data.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weka.core.FastVector;

public class DBStorageTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Two attributes, so each record holds two doubles, the 16 bytes per record that the offset test
   * relies on.
   */
  private static DataSet twoAttributes() {
    FastVector attributes = new FastVector();
    attributes.addElement(new Attribute("x0"));
    attributes.addElement(new Attribute("x1"));
    return new DataSet("ds", attributes);
  }

  @Test
  public void reopenedFileReadsAppendedInstances() throws Exception {
    File file = new File(tmp.getRoot(), "store.db");
    DBStorage storage = new DBStorage(file, twoAttributes());
    // appendInstance returns the index the record was stored at, counting from 0.
    assertEquals(0, storage.appendInstance(new Instance(1, new double[] { 1, 2 })));
    assertEquals(1, storage.appendInstance(new Instance(1, new double[] { 3, 4 })));
    storage.closeFile();

    // The one-argument constructor opens an existing file and recovers the two-attribute structure
    // and the record count written before.
    DBStorage reopened = new DBStorage(file);
    assertEquals(2, reopened.loadStructure().numAttributes());
    assertEquals(2, reopened.getSize());
    assertArrayEquals(new double[] { 3, 4 }, reopened.readInstance(1).getArray(), 0);
    reopened.closeFile();
  }

  @Test
  public void failedWriteIsNotCounted() throws Exception {
    DBStorage storage = new DBStorage(new File(tmp.getRoot(), "store.db"), twoAttributes());
    storage.closeFile();
    try {
      storage.appendInstance(new Instance(1, new double[] { 1, 2 }));
      // appendInstance on a closed file throws an Error, which is caught here so the test can
      // check that the size stays 0.
      fail("append to a closed file succeeded");
    } catch (Error expected) {
    }
    assertEquals(0, storage.getSize());
  }

  @Test
  public void recordsBeyondTwoGigabytesKeepTheirOffset() throws Exception {
    File file = new File(tmp.getRoot(), "store.db");
    DBStorage storage = new DBStorage(file, twoAttributes());
    // 150,000,000 records of 16 bytes lie beyond the int range
    int setNumber = 150_000_000;
    storage.writeInstance(setNumber, new Instance(1, new double[] { 5, 6 }));
    assertArrayEquals(new double[] { 5, 6 }, storage.readInstance(setNumber).getArray(), 0);
    storage.closeFile();
    // The length covers the header plus every slot from 0 to setNumber, so one far write extends
    // the file: 16 × 150,000,001 = 2,400,000,016 bytes plus the header.
    assertEquals(16L * (setNumber + 1) + storage.m_headerSize, file.length());
  }
}
