package i9.subspace.ken;

import i9.subspace.ken.UTIL.ConfigurationReader;
import i9.subspace.ken.UTIL.ConfigurationSet;

/**
 * The {@link ConfigurationReader} of the clusterers in this package, which can also take a
 * configuration set straight from an argument-style array.
 */
public class ConfigReader extends ConfigurationReader {

  private static final long serialVersionUID = 1L;

  /**
   * Adds the (name, value) pairs of configArray, whose names start with configNameMarker, as one
   * more configuration set (of lower precedence than those added before).
   */
  public boolean addConfigFromArray(String[] configArray, char configNameMarker) {
    return addConfigSet(new ConfigurationSet(configArray, configNameMarker));
  }
}
