package pelsanix.eval;

/**
 * Signals that an evaluation module or meta module could not complete its evaluation.
 */
public class EvalException extends Exception {

    private static final long serialVersionUID = 1L;

    public EvalException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
