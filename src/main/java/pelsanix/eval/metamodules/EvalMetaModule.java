package pelsanix.eval.metamodules;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.eval.modules.EvalModule;

/**
 * A meta module post-processes the results of an evaluation module (saving, tagging, repeating,
 * aggregating). Meta modules are chained: in {@link #run(List, EvalModule)} the first meta module
 * of the list is the outermost, the calling one wraps them all, and the module runs innermost.
 */
public abstract class EvalMetaModule {

	/**
	 * Processes the given results.
	 *
	 * @return the processed results
	 */
	public abstract Collection<EvalResult> process(Collection<EvalResult> results) throws EvalException;

	/**
	 * Runs the module wrapped in the given meta modules (the first one outermost) and processes
	 * what they return. The list is not changed.
	 */
	public Collection<EvalResult> run(List<? extends EvalMetaModule> metaModules, EvalModule<?> module)
			throws EvalException {
		return process(runInner(metaModules, module));
	}

	/**
	 * Runs the module without further meta modules and processes its results.
	 */
	public Collection<EvalResult> run(EvalModule<?> module) throws EvalException {
		return run(Collections.emptyList(), module);
	}

	/**
	 * Runs what this meta module wraps: the remaining meta modules around the module, or the
	 * module itself if none remain.
	 */
	protected Collection<EvalResult> runInner(List<? extends EvalMetaModule> metaModules, EvalModule<?> module)
			throws EvalException {
		if (metaModules.isEmpty()) {
			return module.run();
		}
		return metaModules.get(0).run(metaModules.subList(1, metaModules.size()), module);
	}
}
