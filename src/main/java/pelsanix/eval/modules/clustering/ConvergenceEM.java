/*
 * Checks whether a precomputed clustering satisfies a convergence criterion and can also flag the
 * first run on which it does. That flag is instance state shared across runs, so results depend on
 * the order of calls until reset clears both the flag and the criterion.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import pelsanix.Cluster;
import pelsanix.StructuralClustering;
import pelsanix.convergence.ConvergenceCriteria;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;

/**
 * Evaluate whether a clustering is convergent According to used
 * ConvergenceCriteria. See package pelsanix.convergence for a list of possible
 * criteria.
 *
 * @param <NL>
 *            Type of node label
 * @param <EL>
 *            Type of edge label
 * @param <G>
 *            Type of graph used as input data
 */
public class ConvergenceEM<NL, EL, G extends Graph<NL, EL>> extends PrecompClustEM<NL, EL, G> {

	private final ConvergenceCriteria crit;
	private final boolean evalFirst;
	/**
	 * Stays true until the first convergent run when evalFirst is set; runs that do not converge
	 * leave it unchanged.
	 */
	private boolean firstConvergence = true;

	/**
	 * Constructor
	 *
	 * @param clust
	 *            clustering algorithm used to generate clustering
	 * @param crit
	 *            Criteria to be evaluated
	 * @param evalFirst
	 *            evaluate also first given occurrence of convergence
	 */
	public ConvergenceEM(final StructuralClustering<NL, EL, G> clust, final ConvergenceCriteria crit,
			final boolean evalFirst) {
		super(clust);
		this.crit = crit;
		this.evalFirst = evalFirst;
	}

	@Override
	protected Collection<EvalResult> runInternal(final List<Cluster<NL, EL, G>> clustering) throws EvalException {
		final EvalResult retVal = new EvalResult("ConvergenceEM-" + this.crit.getDescription());
		retVal.addMetadata(this.clust);
		// Element count across all clusters; for example, clusters of 4 and 6 members give 10.
		final int totalElements = clustering.stream().mapToInt(c -> c.size()).sum();
		final boolean convergence = this.crit.convergent(Integer.MAX_VALUE, totalElements, clustering);
		retVal.addResult("convergence", convergence);
		if (evalFirst) {
			// Example: convergence results of false, true, true give first values of false, true,
			// false, and after reset the next convergent run reports true again.
			retVal.addResult("first", convergence && firstConvergence);
			if (convergence && firstConvergence) {
				firstConvergence = false;
			}
		}
		return Collections.singleton(retVal);
	}

	@Override
	public void reset() {
		crit.reset();
		firstConvergence = true;
	}

}
