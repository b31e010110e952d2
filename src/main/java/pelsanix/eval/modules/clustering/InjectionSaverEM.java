/*
 * Saves the injection results of a shared-memory clustering as text under
 * injectionEM/injection.txt in the given folder, using FileSaverEMM, and reports no evaluation
 * results.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import pelsanix.Cluster;
import pelsanix.SharedMemorySC;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.eval.metamodules.FileSaverEMM;

public class InjectionSaverEM<NL, EL, G extends Graph<NL, EL>> extends PrecompClustEM<NL, EL, G> {

	private String folderPath;

	/**
	 * Accepting only a SharedMemorySC is what lets runInternal cast clust back to that type.
	 */
	public InjectionSaverEM(SharedMemorySC<NL, EL, G> clust, String folderPath) {
		super(clust);
		this.folderPath=folderPath;
	}

	@Override
	protected Collection<EvalResult> runInternal(List<Cluster<NL, EL, G>> clustering) throws EvalException {

		// With folder "out", concat yields "out/injectionEM/injection.txt", using the system
		// separator.
		FileSaverEMM injectionsaver = new FileSaverEMM(FilenameUtils.concat(folderPath, "injectionEM/injection.txt"), true, true);
		// The input clustering list is not used; the cast relies on clust being the SharedMemorySC
		// given to the constructor.
		injectionsaver.process(((SharedMemorySC<NL,EL,G>)clust).getInjectionResults());

		
		
		return Collections.emptyList();
	}

}
