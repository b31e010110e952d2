/*
 * Holds configuration name/value string pairs in a Hashtable keyed by the upper-cased name. Every
 * lookup, add and remove upper-cases its argument, so names match case-insensitively. Pairs come
 * from an argument-style array whose names start with a marker character, from a properties file,
 * or from addConfig. Both loading constructors keep the first value seen for a name, while
 * addConfig replaces an existing one.
 */
package i9.subspace.ken.UTIL;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This class contains a list of configurations. A configuration is a (name,
 * value) pair, where both name and value are Strings. In the current
 * implementation, name of a configuration is case-insensitive.
 * 
 */
public class ConfigurationSet implements Serializable
{

  /**
   * Keys are always upper-cased names. Because Hashtable rejects nulls, a null value passed to
   * addConfig throws NullPointerException.
   */
  private Hashtable configTable = null;

  public ConfigurationSet()
  {
    configTable = new Hashtable(10);
  }

  public ConfigurationSet(String[] configArray, char configNameMarker)
  {
    if (configArray == null)
    {
      configTable = new Hashtable(10);
      return;
    }

    configTable = new Hashtable(configArray.length);

    /*
     * Add valid configurations to the table. A valid configuration consists of a
     * non-null string consisting of a configuration name followed by a non-null
     * string consisting of the configuration value. The configuration name
     * should appear directly before its value.
     */
    for (int i = 0; i < configArray.length - 1; i++)
    {
      // The marker character is dropped and the rest of the name upper-cased. With marker '-', the
      // array {"-port","80","-v","-host","x"} gives PORT=80 and HOST=x. "-v" is skipped because
      // the next entry is also a name.
      if (isConfigName(configArray[i], configNameMarker)
          && !isConfigName(configArray[i + 1], configNameMarker)
          && !configTable.containsKey(configArray[i].substring(1).toUpperCase())
          && configArray[i + 1] != null)
      {
        configTable.put(configArray[i].substring(1).toUpperCase(),
            configArray[i + 1]);
        // Skips over the value just stored so it is not tested as a name. The loop stops one short
        // of the end because i+1 is read.
        i++;
      }
    }
  }

  public ConfigurationSet(File configFile) throws IOException
  {
    configTable = new Hashtable(10);

    Properties prop = new Properties();

    // An IOException from opening or loading the file propagates to the caller.
    try (FileInputStream fis = new FileInputStream(configFile)) {
      prop.load(fis);
    }

    /*
     * Add valid configurations to the table. A valid configuration consists of a
     * non-null string consisting of a configuration name, and a non-null string
     * that specifies the configuration value.
     */
    String configName = null;
    String configValue = null;

    Enumeration configNames = prop.propertyNames();
    while (configNames.hasMoreElements())
    {
      configName = (String) configNames.nextElement();
      configValue = prop.getProperty(configName);
      // Names that differ only by case collapse to one key. Whichever the enumeration yields first
      // is kept.
      if (configValue != null
          && !configTable.containsKey(configName.toUpperCase()))
        configTable.put(configName.toUpperCase(), configValue);
    }
  }

  public void addConfig(String configName, String configValue)
  {
    // Unlike the loading constructors, this replaces any existing value for the name.
    configTable.put(configName.toUpperCase(), configValue);
  }

  public boolean containsConfig(String configName)
  {
    return configTable.containsKey(configName.toUpperCase());
  }

  public String getConfig(String configName)
  {
    // Returns null when the name is absent.
    return (String) configTable.get(configName.toUpperCase());
  }

  public String getConfig(String configName, String defaultValue)
  {
    String configValue = (String) configTable.get(configName.toUpperCase());

    return (configValue == null) ? defaultValue : configValue;
  }

  public Enumeration getConfigNames()
  {
    // Yields the upper-cased names, not the spelling they were stored with.
    return configTable.keys();
  }

  public String removeConfig(String configName)
  {
    // Returns the removed value, or null if the name was absent.
    return (String) configTable.remove(configName.toUpperCase());
  }

  /******************************************************************
   * 
   * INPUT: String testString -- a string to be checked
   * 
   * char configNameMarker -- the marker for a configuration name
   * 
   * OUTPUT: true if the string is a configuration name, false if not.
   * 
   * The string must not be null and must be longer than one character
   * to be considered as a configuration name.
   * 
   ******************************************************************/
  private boolean isConfigName(String testString, char configNameMarker)
  {
    // With marker '-', "-x" is a name, while "-" and "x" are not.
    if (testString == null || testString.length() <= 1)
      return false;

    if (testString.charAt(0) == configNameMarker)
      return true;
    else
      return false;
  }

} // End of class ConfigurationSet
