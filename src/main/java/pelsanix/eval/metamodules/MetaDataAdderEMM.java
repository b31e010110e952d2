/*
 * Tags every result passing through the chain with a fixed metadata pair.
 */
package pelsanix.eval.metamodules;

import java.util.Collection;

import pelsanix.eval.EvalResult;

/**
 * Adds one metadata entry to every result.
 */
public class MetaDataAdderEMM extends EvalMetaModule {

	private final String key;
	private final String value;

	public MetaDataAdderEMM(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public Collection<EvalResult> process(Collection<EvalResult> results) {
		for (EvalResult r : results) {
			// A key the result already has gets this value instead.
			r.addMetadata(key, value);
		}
		return results;
	}
}
