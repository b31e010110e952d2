/*
 * Looks up named configuration values across an ordered list of ConfigurationSet objects, where
 * the earliest set that holds a name wins. getStringConfig walks the list in insertion order and
 * is the one lookup path. The Float and Integer readers parse its result and check it against a
 * range whose ends may be inclusive or exclusive. The default-value overloads call the
 * non-mandatory form and substitute the default only when the name is absent. toConfigSet flattens
 * the list into a single set using the same first-wins rule.
 */
package i9.subspace.ken.UTIL;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class reads configuration from a list of configuration sets. If a configuration
 * exists in multiple sets, the first encountered one will be used.
 *
 */
public class ConfigurationReader implements Serializable {

  /**
   * Holds the sets in precedence order, with index 0 highest. It is never null after construction
   * and never holds a null entry.
   */
  private Vector configSetList = null;

  public ConfigurationReader() {
    configSetList = new Vector(10);
  }
  
  
  /**
   * Null entries are skipped so that lookups can cast and call each element without null checks. A
   * null array gives an empty list.
   */
  public ConfigurationReader(ConfigurationSet[] configSets) {
    if (configSets != null) {
      configSetList = new Vector(configSets.length);
      
      // Add each of the provided non-null configuration sets into
      // the list.
      for (int i = 0; i < configSets.length; i++) {
        if (configSets[i] != null) {
          configSetList.addElement(configSets[i]);
        }
      }
    }
    else {
      configSetList = new Vector(10);
    }    
  }
  
  
  /**
   * Add a configuration set.
   *
   * @param configSet Input configuration set to be added to the reader.
   * @return true if success, false if failed.
   */
  public boolean addConfigSet(ConfigurationSet configSet) {
    // Appending puts the new set at the lowest precedence, so it only supplies names that no
    // earlier set holds.
    if (configSet == null)
      return false;
    
    configSetList.addElement(configSet);
    
    return true;
  }

  
  /**
   * Remove a configuration set.
   *
   * @param configSet Input configuration set to be removed from the reader.
   * @return true if success, false if failed.
   */
  public boolean removeConfigSet(ConfigurationSet configSet) {
    if (configSet == null)
      return false;
    
    // ConfigurationSet does not override equals, so this removes only the first occurrence of this
    // same object. It returns false when the object is not in the list.
    return configSetList.remove(configSet);
  }

  
  /**
   * Convert to a single configuration set. If a configuration
   * exists in multiple sets, the first encountered one will be used.
   * 
   * @return a single configuration set.
   */
  public ConfigurationSet toConfigSet() {
    // Stays empty when the list is empty.
    ConfigurationSet result = new ConfigurationSet();
    ConfigurationSet currConfigSet = null;
    String currConfigName = null;
    
    for (int i = 0; i < configSetList.size(); i++) {
      currConfigSet = (ConfigurationSet)configSetList.elementAt(i);
      
      Enumeration currConfigNames = currConfigSet.getConfigNames();
      while (currConfigNames.hasMoreElements()) {
        currConfigName =(String)currConfigNames.nextElement();
        
        // The check keeps the value from the earlier set. For example, if set A holds PORT=80 and
        // set B holds PORT=90 and HOST=x, the result holds PORT=80 and HOST=x.
        if (!result.containsConfig(currConfigName))
          result.addConfig(
              currConfigName, 
              currConfigSet.getConfig(currConfigName)
          );
      }
    }
    
    return result;  
  }
  
  
  /**
   * Get a configuration value.
   * 
   * @param configName Name of the configuration, specified in the configuration set
   * @param minValue Minimum value
   * @param maxValue Maximum value
   * @param minInc Inclusion flag for min.
   * @param maxInc Inclusion flag for max.
   * @param mandatory if the reading config is mandatory.
   * @return Float configuration value.
   * @throws NumberFormatException potential.
   * @throws MissingConfigurationException
   */
  public Float getFloatConfig(
      String configName, 
      float  minValue, 
      float  maxValue, 
      boolean minInc, 
      boolean maxInc, 
      boolean mandatory
  ) throws NumberFormatException, MissingConfigurationException
  {
    // A missing name throws MissingConfigurationException when mandatory is true and returns null
    // otherwise.
    String configValue = this.getStringConfig(configName, mandatory);
    
    if (configValue == null)
      return null;
    
    Float resultObj = null;
    float resultPri = -1;

    try {
      // A parse failure is caught here and leaves resultObj null. The range check below then
      // reports it, with the raw text in the message.
      resultObj = new Float(configValue);
      resultPri = resultObj.floatValue();
    }
    catch (NumberFormatException nfe) {
    }
    
    // Each end is excluded when its flag is false. With min 0, max 1, minInc false and maxInc
    // true, "0" is rejected, while "0.5" and "1" are accepted.
    if (resultObj == null || 
        resultPri < minValue || 
        resultPri > maxValue || 
        (resultPri == minValue && !minInc) || 
        (resultPri == maxValue && !maxInc)) 
    {
      String errMsgStr = "invalid "
        + configName
        + " value ["
        + configValue 
        + "], "
        + "should be a float between "
        + minValue
        + (minInc? " (inclusive)" : " (exclusive)")
        + " and "
        + maxValue
        + (maxInc? " (inclusive)" : " (exclusive)");
        
      throw new NumberFormatException(errMsgStr);
    }
    else
      return resultObj;
  }


  /**
   * Get a configuration value.
   * 
   * @param configName Name of the configuration, specified in the configuration set
   * @param minValue Minimum value
   * @param maxValue Maximum value
   * @param minInc Inclusion flag for min.
   * @param maxInc Inclusion flag for max.
   * @param defaultValue Default configuration value
   * @return Float configuration value.
   * @throws NumberFormatException potential.
   */
  public Float getFloatConfig(
      String configName, 
      float  minValue, 
      float  maxValue, 
      boolean minInc, 
      boolean maxInc, 
      float   defaultValue
  ) throws NumberFormatException {
    // A missing name yields null and is replaced by the default. A present but out-of-range or
    // unparsable value still throws NumberFormatException instead of falling back.
    Float configValue = this.getFloatConfig(configName, minValue, maxValue, minInc, maxInc, false);
    
    return (configValue == null)? new Float(defaultValue) : configValue;
  }
  
  
  /**
   * Get a configuration value.
   * 
   * @param configName Name of the configuration, specified in the configuration set
   * @param minValue Minimum value
   * @param maxValue Maximum value
   * @param minInc Inclusion flag for min.
   * @param maxInc Inclusion flag for max.
   * @param mandatory if the reading config is mandatory.
   * @return Integer configuration value.
   * @throws NumberFormatException potential.
   * @throws MissingConfigurationException
   */
  public Integer getIntegerConfig(
      String configName, 
      int    minValue, 
      int    maxValue, 
      boolean minInc, 
      boolean maxInc, 
      boolean mandatory
  ) throws NumberFormatException, MissingConfigurationException
  {
    // A missing name is handled the same way as in getFloatConfig.
    String configValue = this.getStringConfig(configName, mandatory);
    
    if (configValue == null)
      return null;
    
    Integer resultObj = null;
    int     resultPri = -1;

    try {
      // new Integer parses decimal digits only, so "1.5" fails, as does any value outside the int
      // range.
      resultObj = new Integer(configValue);
      resultPri = resultObj.intValue();
    }
    catch (NumberFormatException nfe) {
    }
    
    // With min 1, max 10 and both ends inclusive, "0" and "11" throw, while "1" and "10" pass.
    if (resultObj == null || 
        resultPri < minValue || 
        resultPri > maxValue || 
        (resultPri == minValue && !minInc) || 
        (resultPri == maxValue && !maxInc)) 
    {
      String errMsgStr = "invalid "
        + configName
        + " value ["
        + configValue 
        + "], "
        + "should be an integer between "
        + minValue
        + (minInc? " (inclusive)" : " (exclusive)")
        + " and "
        + maxValue
        + (maxInc? " (inclusive)" : " (exclusive)");
        
      throw new NumberFormatException(errMsgStr);
    }
    else
      return resultObj;
  }

  
  /**
   * Get a configuration value.
   * 
   * @param configName Name of the configuration, specified in the configuration set
   * @param minValue Minimum value
   * @param maxValue Maximum value
   * @param minInc Inclusion flag for min.
   * @param maxInc Inclusion flag for max.
   * @param defaultValue Default configuration value
   * @return Integer configuration value.
   * @throws NumberFormatException potential.
   */
  public Integer getIntegerConfig(
      String  configName, 
      int     minValue, 
      int     maxValue, 
      boolean minInc, 
      boolean maxInc,  
      int     defaultValue
  ) throws NumberFormatException {
    Integer configValue = this.getIntegerConfig(configName, minValue, maxValue, minInc, maxInc, false);
    
    // The default is used only when no set holds the name at all.
    return (configValue == null)? new Integer(defaultValue) : configValue;
  }
  
  
  /**
   * Get a configuration value.
   * 
   * @param configName Name of the configuration, specified in the configuration set
   * @param mandatory if the reading config is mandatory.
   * @return String configuration value.
   * @throws MissingConfigurationException
   */
  public String getStringConfig(String configName, boolean mandatory) throws MissingConfigurationException {
    ConfigurationSet currConfigSet = null;
    String configValue = null;
    
    // Sets are tried in list order, and the match is case-insensitive because ConfigurationSet
    // upper-cases names. A null configName throws NullPointerException from that upper-casing.
    for (int i = 0; i < configSetList.size(); i++) {
      currConfigSet = (ConfigurationSet)configSetList.elementAt(i);
      
      if ((configValue = currConfigSet.getConfig(configName)) != null)
        return configValue;
    }
    
    // This is reached only when no set holds the name, including when the list is empty.
    if (mandatory) 
      throw new MissingConfigurationException("The mandatory configuration ["
          + configName
          + "] is missing.");
    else
      return null;
  }
  
  
  /**
   * Get a configuration value.
   * 
   * @param configName Name of the configuration, specified in the configuration set
   * @param defaultValue Default configuration value
   * @return String configuration value.
   */
  public String getStringConfig(String configName, String defaultValue) {
    String configValue = this.getStringConfig(configName, false);
    
    // The default is used only when no set holds the name.
    return (configValue == null)? defaultValue : configValue;
  }
  
}  // End of class ConfigurationReader
