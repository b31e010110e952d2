/*
 * Thrown when a mandatory configuration is missing. It is unchecked, because the default-value
 * readers of ConfigurationReader call the mandatory lookup without declaring it.
 */
package i9.subspace.ken.UTIL;

public class MissingConfigurationException extends RuntimeException {

  public MissingConfigurationException(String message) {
    super(message);
  }
}
