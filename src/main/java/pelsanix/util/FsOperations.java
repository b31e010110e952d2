package pelsanix.util;

import java.io.File;
import java.io.IOException;

/**
 * Numbered folders and file names that do not exist yet, e.g. the run folders 001, 002, ... of the test setups.
 */
public class FsOperations {

	private static final int DEFAULT_DIGITS = 3;

	private FsOperations() {
	}

	/**
	 * Creates (with its parents) the folder parent/prefixNNN with the smallest counter NNN &ge; 1 whose folder does
	 * not exist yet; the counter is zero-padded to digits places. Creating is atomic, so concurrent callers get
	 * different folders.
	 * 
	 * @return the path of the new folder, without a trailing separator
	 */
	public static String createUniqueFolder(String parent, String prefix, int digits) throws IOException {
		File parentFolder = new File(parent);
		if (!parentFolder.isDirectory() && !parentFolder.mkdirs() && !parentFolder.isDirectory()) {
			throw new IOException("cannot create folder " + parent);
		}
		for (int i = 1;; i++) {
			File folder = new File(parentFolder, prefix + pad(i, digits));
			if (folder.mkdir()) {
				return folder.getPath();
			}
			if (!folder.exists()) {
				throw new IOException("cannot create folder " + folder);
			}
		}
	}

	/**
	 * {@link #createUniqueFolder(String, String, int)} with 3 digits
	 */
	public static String createUniqueFolder(String parent, String prefix) throws IOException {
		return createUniqueFolder(parent, prefix, DEFAULT_DIGITS);
	}

	/**
	 * @return folder/basenameNNN.ext with the smallest counter NNN &ge; 1 (zero-padded to digits places) such that
	 *         neither that file nor the same file with .gz appended exists; the file is not created
	 */
	public static String getUniqueFileName(String folder, String basename, String ext, int digits) {
		for (int i = 1;; i++) {
			File file = new File(folder, basename + pad(i, digits) + "." + ext);
			if (!file.exists() && !new File(file.getPath() + ".gz").exists()) {
				return file.getPath();
			}
		}
	}

	/**
	 * {@link #getUniqueFileName(String, String, String, int)} with 3 digits
	 */
	public static String getUniqueFileName(String folder, String basename, String ext) {
		return getUniqueFileName(folder, basename, ext, DEFAULT_DIGITS);
	}

	private static String pad(int i, int digits) {
		return String.format("%0" + digits + "d", i);
	}
}
