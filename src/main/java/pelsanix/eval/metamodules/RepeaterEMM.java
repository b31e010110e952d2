package pelsanix.eval.metamodules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.common.base.Preconditions;

import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.eval.modules.EvalModule;

/**
 * Runs what it wraps (the remaining meta modules around the module) several times one after
 * another on the same module instance and returns the results of all repetitions.
 */
public class RepeaterEMM extends EvalMetaModule {

	private static final Logger logger = LoggerFactory.getLogger(RepeaterEMM.class);

	private final int repetitions;
	private final boolean resetModule;

	/**
	 * @param resetModule
	 *            if true, {@link EvalModule#reset()} is called before every repetition but the
	 *            first
	 */
	public RepeaterEMM(int repetitions, boolean resetModule) {
		Preconditions.checkArgument(repetitions >= 1, "repetitions must be at least 1");
		this.repetitions = repetitions;
		this.resetModule = resetModule;
	}

	@Override
	public Collection<EvalResult> run(List<? extends EvalMetaModule> metaModules, EvalModule<?> module)
			throws EvalException {
		final List<EvalResult> retVal = new ArrayList<>();
		for (int i = 0; i < repetitions; ++i) {
			logger.info("Repetition {}/{}", i + 1, repetitions);
			if (resetModule && i > 0) {
				module.reset();
			}
			retVal.addAll(runInner(metaModules, module));
		}
		return process(retVal);
	}

	@Override
	public Collection<EvalResult> process(Collection<EvalResult> results) {
		return results;
	}
}
