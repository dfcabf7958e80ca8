package dataservices;

// Name: ProxyConstants.java
// Description: a class that holds various "constant" values used
//              by the proxy.

public interface ProxyConstants {

  /**
   * These are values of the SNMP version field: 0 is version 1 and 1 is version 2c.
   */
  public static final int SNMP_V1 = 0;
  public static final int SNMP_V2 = 1;
  public static final String MANAGED_IP = "0.0.0.0";

  //config file defaults
  public static final int LISTEN_PORT = 161;
  /**
   * ProxyConfig, ProxyLog and ProxySecurityManager repeat the text values as literals, so changing
   * one of those here does not change theirs.
   */
  public static final String POMES_IP = "127.0.0.1";
  public static final int POMES_PORT = 9898;
  public static final String NAME = "itisme";
  public static final String PASSWORD = "mypw";
  public static final String COMMUNITY = "public";
  public static final String TOKEN = "abcdef";
  public static final String TRANSLATION_FILE = "translate.txt";
  public static final String CONFIG_FILE = "proxy.cfg";
  public static final String LOG_FILE = "proxylog.txt";
  public static final int RESPONSE_TIMEOUT = 3000;
  /**
   * 3000 * 60 = 180000 ms. ProxySession counts its session timeout (sessionTimeout in the config
   * file, by default this value) down by 1000 per tick, so an idle session lasts about 180 ticks.
   */
  public static final int SESSION_TIMEOUT = 3000 * 60;
  /**
   * 3000 * 20 = 60000 ms, which is one minute.
   */
  public static final int REQUEST_TIMEOUT = 3000 * 20;

  public static final String WAIT_MESSAGE = "Please Wait...";

  //this is the default value the program should use if it cannot determine
  //what the user intends to set this value to
  public static final boolean DEBUG = true;

  //Start up messages
  public static final String START_MESSAGE = "Starting SNMP Proxy (v1.0a)...";

  //error messages
  public static final String RESPONSE_ERROR = "Error: Failed to generate valid response";
  public static final String TYPE_ERROR = "Error: SNMP message type could not be determined";
  public static final String UNKOWN_MESSAGE = "Error: Unkown SNMP message type";
  public static final String SESSION_ERROR = "Error: Session has failed";
  public static final String PACKET_ERROR = "Error: Session has failed";
  public static final String SECURITY_ERROR = "Error: SNMP message contained incorrect community name";
  public static final String CONFIG_ERROR = "Error: Could not load config file";

}
