package i9.subspace.ken.UTIL;

/**
 * Thrown when a mandatory configuration is absent from every configuration set of a
 * {@link ConfigurationReader}.
 */
public class MissingConfigurationException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public MissingConfigurationException(String message) {
    super(message);
  }
}
