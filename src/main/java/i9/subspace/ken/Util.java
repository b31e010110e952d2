/*
 * Pads strings to a fixed width and offers print and println overloads for single streams and
 * for arrays of streams, each tagged with a message level. A message is written only when its
 * level is at most the current level (NORMAL_MSG), and the array overloads and the no-object
 * println pass calls on to the single-stream ones. Calls made without a level are given NORMAL_MSG.
 * It also builds the standard configuration reader from a command line.
 */
package i9.subspace.ken;

import java.io.PrintStream;

import i9.subspace.ken.UTIL.ConfigurationReader;
import i9.subspace.ken.UTIL.ConfigurationSet;

/**
 * Some utility routines.
 *
 */
public class Util {
  /**
   * Message levels run from CORE_MSG at 1, through NORMAL_MSG at 2, to DEBUG_MSG at 3.
   */
  public static final int  CORE_MSG   = 1;
  public static final int  NORMAL_MSG = 2;

  public static final int  DEBUG_MSG  = 3;

  // Assume that all the current messages are of the NORMAL level.
  private static int       currMsgLevel = NORMAL_MSG;

  // Buffer size in bytes for buffered output streams.
  private static final int OUT_BUF_SIZE = 65536;

  /**
   * Returns a reader over the command line arguments, given as -name value pairs.
   */
  public static ConfigurationReader getStandardConfigReader(String[] argv) {
    return new ConfigurationReader(new ConfigurationSet[] { new ConfigurationSet(argv, '-') });
  }

  public static int getOutBufSize() {
    return OUT_BUF_SIZE;
  }

  /**
   * Returns oriStr left-padded with padChar to targetLen; a longer string is returned unchanged.
   */
  public static String padLeft(String oriStr, char padChar, int targetLen) {
    if (oriStr == null)
      return null;

    StringBuffer result = new StringBuffer("");

    for (int i = 0; i < targetLen - oriStr.length(); i++)
      result.append(padChar);

    result.append(oriStr);

    return result.toString();
  }

  /************************************************************
   *
   * INPUT: String oriStr -- the original string to be padded
   *
   *        int targetLen -- the target length of the resulting string
   *
   * OUTPUT:
   *
   * Return a new string that is left-padded to the target length, with
   * blanks.
   *
   * If the original string is longer than the target length, then
   * nothing will be padded to the string, i.e. the resulting string
   * will be the same as the original string.
   *
   ************************************************************/
  public static String padL(String oriStr, int targetLen) {
    // A null string comes back as null rather than a padded blank string.
    if (oriStr == null)
      return null;
    
    // The loop runs targetLen minus the length times, so a zero or negative difference adds
    // nothing. For example, padL("ab", 5) appends three blanks and then "ab", giving "   ab".
    StringBuffer result = new StringBuffer("");
    
    // Left-pad with blanks
    
    for (int i = 0; i < targetLen - oriStr.length(); i++)
      result.append(' ');
    
    result.append(oriStr);
    
    return result.toString();
  }

  /************************************************************
   *
   * INPUT: String oriStr -- the original string to be padded
   *
   *        int targetLen -- the target length of the resulting string
   *
   * OUTPUT:
   *
   * Return a new string that is right-padded to the target length, with
   * blanks.
   *
   * If the original string is longer than the target length, then
   * nothing will be padded to the string, i.e. the resulting string
   * will be the same as the original string.
   *
   ************************************************************/
  public static String padR(String oriStr, int targetLen) {
    // A null input returns null, the same as in padL.
    if (oriStr == null)
      return null;
    
    // The blanks go after the original text, so padR("ab", 5) gives "ab   ", while padR("abcdef",
    // 3) returns "abcdef" unchanged.
    StringBuffer result = new StringBuffer(oriStr);
    
    // Right-pad with blanks
    
    for (int i = 0; i < targetLen - oriStr.length(); i++)
      result.append(' ');
    
    return result.toString();
  }
  
  /********************************************************************
   * 
   * Prints obj if msgLevel is at most the current message level.
   * 
   * @param ps the PrintStream to print to
   * @param obj the object to print
   * @param msgLevel message level
   */
  public static void print(PrintStream ps, Object obj, int msgLevel) {
    if (msgLevel <= currMsgLevel)
      ps.print(obj);
  }

  public static void print(PrintStream ps, Object obj) {
    print(ps, obj, NORMAL_MSG);
  }

  public static void println(PrintStream ps, Object obj, int msgLevel) {
    if (msgLevel <= currMsgLevel)
      ps.println(obj);
  }

  public static void println(PrintStream ps, Object obj) {
    println(ps, obj, NORMAL_MSG);
  }

  public static void println(PrintStream ps, int msgLevel) {
    if (msgLevel <= currMsgLevel)
      ps.println();
  }
  
  /**
   * Passes the call on with the NORMAL_MSG level.
   */
  public static void println(PrintStream ps) {
    println(ps, NORMAL_MSG);
  }
  
  public static void print(PrintStream[] psList, Object obj, int msgLevel) {
    // Each stream gets the same call in array order, and a null array throws NullPointerException
    // before anything runs.
    for (int s = 0; s < psList.length; s++)
      print(psList[s], obj, msgLevel);
  }

  public static void print(PrintStream[] psList, Object obj) {
    // With no level given, each stream is called at NORMAL_MSG.
    for (int s = 0; s < psList.length; s++)
      print(psList[s], obj, NORMAL_MSG);
  }

  public static void println(PrintStream[] psList, Object obj, int msgLevel) {
    // Passes obj and the given level to each stream in array order.
    for (int s = 0; s < psList.length; s++)
      println(psList[s], obj, msgLevel);
  }

  public static void println(PrintStream[] psList, Object obj) {
    // Uses NORMAL_MSG for every stream, as the print overload does.
    for (int s = 0; s < psList.length; s++)
      println(psList[s], obj, NORMAL_MSG);
  }
  
}  // End of class Util
