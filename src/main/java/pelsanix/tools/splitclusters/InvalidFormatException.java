/*
 * Unchecked exception for malformed cluster input, so callers need not declare it.
 */
package pelsanix.tools.splitclusters;

public class InvalidFormatException extends RuntimeException {

	private static final long serialVersionUID = 3169765353159942895L;
	
	public InvalidFormatException(String message) {
		super(message);
	}

}
