package com.minevo.geoportal.chore.common.utility;

import com.minevo.geoportal.chore.ChoreConstant;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Static facade over one shared Log4j logger; every emit method configures it lazily on first use.
 */
public class SngLog implements ChoreConstant {
  private static Logger logger = null;

  /**
   * Return a reference to the Logger
   * @return The Logger
   */
  public static Logger getLogger() {
    return logger;
  }
  
  /**
   * Instances are created only for this side effect; the check is not synchronized, so two first
   * callers may both configure Log4j.
   */
  private SngLog() {
    //
    // This is equivalent to init . It is called from each method
    // but does the work only the first time it is called
    //
    if (logger==null) {
      //
      // Try instanciating the Log4j Property Configurator
      //
      String configFileName = SngPropertyFile.getLog4JPath();      
      // Reads the config path from SngPropertyFile, so that class must load first; if its file was
      // missing, getInstance() is null and this throws.
      PropertyConfigurator.configure(configFileName);
      //
      // Get our Logger
      //
      logger = Logger.getLogger("com.minevo.geoportal.chore");
      //
      // Log a first message
      //
      logger.warn("Logger initialised");      
    }
  }
  
  
  /**
   * Emit a debug message
   * @param pMessage The message to log (or exception to dump)
   */
  public static void debug(final Object pMessage) {
    // Must run before logger is touched, otherwise logger is still null here.
    new SngLog();
    if(logger.isEnabledFor(Level.DEBUG)){
      if(pMessage instanceof Throwable){
        // A Throwable is passed twice so its stack trace is printed, not just its toString().
        logger.debug(pMessage, (Throwable) pMessage);
      } else {
        logger.debug(pMessage);
      }
    }
  }
  /**
   * Emit an error message
   * @param pMessage The message to log (or exception to dump)
   */
  public static void error(final Object pMessage) {
    new SngLog();
    if(logger.isEnabledFor(Level.ERROR)){
      if(pMessage instanceof Throwable){
        logger.error(pMessage, (Throwable) pMessage);
      } else {
        logger.error(pMessage);
      }
    }
  }
  /**
   * Emit a warning message
   * @param pMessage The message to log (or exception to dump)
   */
  public static void warn(final Object pMessage) {
    new SngLog();
    if(logger.isEnabledFor(Level.WARN)){
      if(pMessage instanceof Throwable){
        logger.warn(pMessage, (Throwable) pMessage);
      } else {
        logger.warn(pMessage);
      }
    }
  }
  /**
   * Emit an info message
   * @param pMessage The message to log (or exception to dump)
   */
  public static void info(final Object pMessage) {
    new SngLog();
    if(logger.isEnabledFor(Level.INFO)){
      if(pMessage instanceof Throwable){
        logger.info(pMessage, (Throwable) pMessage);
      } else {
        logger.info(pMessage);
      }
    }
  }

  /**
   * Returns true if the logger has been configured for Level debug
   * @return True if the logger has been configured for Level debug
   */
  public static boolean isDebug(){
    // Does not call the constructor, so this throws if no emit method has run yet.
    return logger.isEnabledFor(Level.DEBUG);
  }  
  
}
