package com.minevo.geoportal.chore.common.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.collections.ExtendedProperties;

/**
 * Singleton holding the application properties, loaded once by the static initialiser.
 */
public class SngPropertyFile {

  private static SngPropertyFile prop = null;

  static {
    try {
      // On failure prop stays null and every static getter then throws NullPointerException.
      prop = new SngPropertyFile();
    } catch (IOException e) {
      // Logging here triggers SngLog setup, which itself reads this class's still-null instance.
      SngLog.error("SngPropertyFile static initialiser - error: " + e.toString());
    }
  }
  
  private Properties oProp = null;
  private Properties oSystemProp = null;
  
  private String Filename = null;
  private final String NL_SEPARATOR = "\n";
  private ExtendedProperties expr = new ExtendedProperties();

  public SngPropertyFile() throws IOException {
    // load the properties file
    InputStream oInputStream = null;
    // Resource name is absolute on the classpath, so it does not depend on this package.
    Filename = "/geoportal-chore.properties";

    // First try to load the properties file of the specify user
    String username = System.getProperty("user.name");
    
    // Try to load user file first
    String localFilename = Filename.substring(0,Filename.indexOf("."))+"."+username+".properties";

    
    // 1. Try the user properties file
    oInputStream = this.getClass().getResourceAsStream(localFilename);
    // A per-user file wins over the default file; the two are never merged.
    if(oInputStream != null){
      Filename = localFilename;
      System.out.println("SngPropertyFile file (" + Filename + ") has been loaded");
    } else {
      // 2. Try the default properties file
      oInputStream = this.getClass().getResourceAsStream(Filename);
      if (oInputStream != null){
        System.out.println("SngPropertyFile file (" + Filename + ") has been loaded");
      }
    }
    // 3. Fail
    if (oInputStream == null) {
      System.out.println("SngPropertyFile: Filename " + Filename + " not found ");
      throw new IOException("Filename " + Filename + " not found");
    }

    // The stream is not closed if load throws.
    expr.load(oInputStream);
    oInputStream.close();

    // Built but not read by any getter here.
    oSystemProp = new Properties(System.getProperties());
  }
  
  public static SngPropertyFile getInstance() {
    return prop;
  }
  
  protected String getProperty(String pName) {
    // Returns null when the key is absent.
    return expr.getString(pName);
  }
  
  protected String[] getPropertyList(String pName) {
    return expr.getStringArray(pName);
  }
  
  static String getLog4JPath() {
    return getInstance().getProperty("Log4JFilename");
  }

  public static String getConnectionAlias() {
    return getInstance().getProperty("ConnectionAlias");
  }
  
  /**
   * Gets the end point of the GeoNetwork service
   * 
   * @return The end point of the GeoNetwork service
   */
  public static String getGeoNetworkServer() {
    return getInstance().getProperty("GeoNetworkServer");
  }

  /**
   * Gets the end point of the CSW service
   * 
   * @return The end point of the CSW service
   */  
  public static String getCSWEndPoint() {
    return getInstance().getProperty("CSWEndPoint");
  }
  
  /**
   * Gets the implementation detail for merging the results.
   * 
   * @return The implementation detail
   */  
  public static String getMergeResults() {
    return getInstance().getProperty("MergeResults");
  }
  
  /**
   * Gets the implementation detail for building the CSW
   * post querys.
   * 
   * @return The implementation detail
   */
  public static String getBuildPostQueryImpl() {
    return getInstance().getProperty("BuildPostQueryImplementation");
  }
}
