package pelsanix.eval.metamodules;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.util.FsOperations;

/**
 * Saves results: each result is appended in its text form to a text file and, if wanted, also
 * written to its own csv file "&lt;measurement&gt;NNN.csv" (a header line "key,value", then one line
 * per result entry) in the folder of the text file. A result is saved only once by the same saver,
 * so a saver may also be part of the meta module list it runs.
 */
public class FileSaverEMM extends EvalMetaModule {

	private static final Logger logger = LoggerFactory.getLogger(FileSaverEMM.class);
	private static final String eol = System.getProperty("line.separator");

	private final String filePath;
	private final boolean writeCsv;
	private final Set<EvalResult> saved = Collections.newSetFromMap(new IdentityHashMap<>());

	/**
	 * @param filePath
	 *            the text file; missing folders are created
	 * @param writeCsv
	 *            also write one csv file per result
	 * @param uniqueFileName
	 *            append the first free three digit counter to the base name of the text file
	 *            (e.g. eval001.txt)
	 */
	public FileSaverEMM(String filePath, boolean writeCsv, boolean uniqueFileName) {
		this.writeCsv = writeCsv;
		this.filePath = uniqueFileName ? FsOperations.getUniqueFileName(FilenameUtils.getFullPathNoEndSeparator(filePath),
				FilenameUtils.getBaseName(filePath), FilenameUtils.getExtension(filePath), 3) : filePath;
	}

	public FileSaverEMM(String filePath, boolean writeCsv) {
		this(filePath, writeCsv, false);
	}

	@Override
	public synchronized Collection<EvalResult> process(Collection<EvalResult> results) throws EvalException {
		final File file = new File(filePath);
		final File folder = file.getAbsoluteFile().getParentFile();
		folder.mkdirs();
		try (Writer w = new BufferedWriter(new FileWriter(file, true))) {
			for (EvalResult r : results) {
				if (saved.contains(r)) {
					continue;
				}
				w.write(r.toString());
				w.write(eol);
				if (writeCsv) {
					writeCsv(r, folder);
				}
				saved.add(r);
			}
		} catch (IOException e) {
			throw new EvalException("Saving results to '" + filePath + "' failed", e);
		}
		logger.debug("Saved results to {}", filePath);
		return results;
	}

	private void writeCsv(EvalResult r, File folder) throws IOException {
		final String csvPath = FsOperations.getUniqueFileName(folder.getPath(), r.getMeasurement().replace(File.separatorChar, '_'), "csv", 3);
		try (Writer w = new BufferedWriter(new FileWriter(csvPath))) {
			w.write("key,value");
			w.write(eol);
			for (Map.Entry<String, String> e : r.getResults().entrySet()) {
				w.write(e.getKey() + "," + e.getValue());
				w.write(eol);
			}
		}
	}
}
