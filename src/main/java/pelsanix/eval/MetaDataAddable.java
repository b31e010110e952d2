/*
 * Lets an object write its own data into an EvalResult as metadata.
 */
package pelsanix.eval;

public interface MetaDataAddable {
	public void addAsMetadata(final EvalResult input);
}
