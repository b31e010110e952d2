package pelsanix.eval.modules;

/**
 * Base of the evaluation modules: keeps the test data the module computed or received last, so a
 * {@link SeriesEM} can pass it on to later modules.
 *
 * @param <T>
 *            test data type
 */
public abstract class AbstractEM<T> implements EvalModule<T> {

	protected T testData;

	@Override
	public T getTestData() {
		return testData;
	}

}
