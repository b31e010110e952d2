/*
 * Writes a precomputed clustering to a CSV file, optionally gzip-compressed, and returns no
 * evaluation results. runInternal checks or creates the target folder, picks the file name, opens
 * the stream and hands it to write. write emits an optional header and then one row per graph: the
 * cluster id followed by one column per configured property key. Folder problems and write errors
 * are logged rather than thrown, so a series continues either way.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;
import pelsanix.util.FsOperations;

/**
 * Writes clusters (requires test data in the module series) into a csv file
 * and returns no evaluation result.
 */
public class CsvClustSaverEM<NL, EL, G extends Graph<NL, EL>> extends PrecompClustEM<NL, EL, G> {

	private static final Logger logger = LoggerFactory.getLogger(CsvClustSaverEM.class);
	private static final String endl = System.getProperty("line.separator");

	private List<String> idKeys;
	private String path;
	private String basename;
	private boolean uniqueFileName;
	private boolean gzip;
	private boolean writeHeader;

	public CsvClustSaverEM(final StructuralClustering<NL, EL, G> clust, final String idKey, final String path,
			final String basename, final boolean uniqueFileName) {
		// The shorter constructors default to gzip output with a header row.
		this(clust, Collections.singletonList(idKey), path, basename, uniqueFileName, true, true);
	}

	public CsvClustSaverEM(final StructuralClustering<NL, EL, G> clust, final List<String> idKeys, final String path,
			final String basename, final boolean uniqueFileName) {
		this(clust, idKeys, path, basename, uniqueFileName, true, true);
	}

	public CsvClustSaverEM(final StructuralClustering<NL, EL, G> clust, final List<String> idKeys, final String path,
			final String basename, final boolean uniqueFileName, final boolean gzip, boolean writeHeader) {
		super(clust);

		this.idKeys = idKeys;
		this.path = path;
		this.writeHeader = writeHeader;

		// A null basename falls back to cluster, giving cluster.csv or, with gzip, cluster.csv.gz.
		this.basename = basename == null ? "cluster" : basename;
		this.uniqueFileName = uniqueFileName;

		this.gzip = gzip;
	}

	@Override
	protected Collection<EvalResult> runInternal(final List<Cluster<NL, EL, G>> clustering) throws EvalException {
		// check folder
		final File folder = new File(path);
		// A path that exists as a regular file, or a missing folder that cannot be created, ends
		// the run with an empty list and no file.
		if (folder.exists()) {
			if (!folder.isDirectory()) {
				logger.error("path is a non-folder name");
				return Collections.emptyList();
			}
		} else {
			if (!folder.mkdirs()) {
				logger.error("non existing folder cannot be created");
				return Collections.emptyList();
			}
		}

		// create file
		String fullpath = uniqueFileName ? FsOperations.getUniqueFileName(path, basename, "csv", 3)
				: FilenameUtils.concat(path, basename + "." + "csv");

		if (gzip) {
			String zipext = "gz";
			// The compressed file is named fullpath plus .gz; try-with-resources closes the
			// writer, then the gzip stream, then the file, so the gzip data is finished before the
			// file closes.
			try (FileOutputStream fs = new FileOutputStream(fullpath + "." + zipext);
					GZIPOutputStream gs = new GZIPOutputStream(fs);
					Writer osw = new OutputStreamWriter(gs)) {
				write(clustering, osw);
			} catch (IOException e) {
				logger.error("Writing clusters failed", e);
			}
		} else {
			try (FileWriter fw = new FileWriter(fullpath);
					BufferedWriter bw = new BufferedWriter(fw)) {
				write(clustering, bw);
			} catch (IOException e) {
				logger.error("writing csv file failed", e);
			}
		}

		// Returned whether or not writing succeeded, because IO errors above are only logged.
		return Collections.emptyList();
	}

	private void write(List<Cluster<NL, EL, G>> clustering, final Writer fw) throws IOException {
		// write header
		if (writeHeader) {
			fw.write("cluster_id");
			for (String idKey : idKeys) {
				fw.write(",");
				fw.write(idKey);
			}
			fw.write(endl);
		}

		for (Cluster<NL, EL, G> cluster : clustering) {
			for (GraphContainer<NL, EL, G> gc : cluster) {
				fw.write(Integer.toString(cluster.getId()));
				for (String idKey : idKeys) {
					fw.write(",");
					// A missing property writes an empty field. With keys id and name, for
					// example, cluster 2 and a graph holding only id g7 produce the row 2,g7,
					// under the header cluster_id,id,name.
					String property = gc.getProperty(idKey);
					if (property != null)
						fw.write(property);
				}
				fw.write(endl);
			}
		}
	}

}
