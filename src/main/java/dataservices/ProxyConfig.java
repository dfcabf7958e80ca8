package dataservices;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each field starts with a default, and loadConfigFile only overwrites the keys that the file
 * actually contains.
 */
public class ProxyConfig implements ProxyConstants {

  public static final String ARG_ERROR = "USAGE: [/? | /ip [POMES IP] | /port [POMES port]" +
    " | /listen [port] | /config [file name] | /debug] ";

  //config file values to be loaded
  private String community = "public";
  private String translationFile = "translate.txt";
  private String logFile = "proxylog.txt";
  private String configFile = "proxy.cfg";
  private String pomesIP = "127.0.0.1";
  private int pomesPort = POMES_PORT;
  private int resposneTimeout = RESPONSE_TIMEOUT;
  private int listenPort = LISTEN_PORT;
  private String name = "itisme";
  private String password = "mypw";
  private int sessionTimeout = SESSION_TIMEOUT;
  private boolean debug = true;
  //the config file keys given on the command line, which the file does not overwrite
  private Vector argKeys = new Vector();

  //getters for all the private data
  public String getCommunity() {
    return this.community;
  }

  public String getTranslationFile() {
    return this.translationFile;
  }

  public String getLogFileName() {
    return logFile;
  }

  public String getPomesIP() {
    return pomesIP;
  }

  public int getPomesPort() {
    return pomesPort;
  }

  public int getSessionTimeout() {
    return this.sessionTimeout;
  }

  public int getResponseTimeout() {
    return resposneTimeout;
  }

  public int getListenPort() {
    return listenPort;
  }

  public String getName() {
    return this.name;
  }

  public String getPassword() {
    return this.password;
  }

  public String getConfigFileName() {
    return this.configFile;
  }

  public boolean getDebug() {
    return this.debug;
  }

  public ProxyConfig() {
  }

  public ProxyConfig(String[] args, String fileName) {

    //first check command-line args
    loadArguments(args);

    //then load the config file
    loadConfigFile(fileName);

    //defaults are set as constant values
  }

  //reads the command-line options, exits with usage text if they are wrong
  public void loadArguments(String[] args) {
    // An unknown option, a missing value or a bad number prints the usage text and ends the
    // process with status 1; /? prints it and ends with status 0.
    try {
      for (int i = 0; i < args.length; i++) {
        if (args[i].equals("/?")) {
          System.out.println(ARG_ERROR);
          System.exit(0);
        }
        else if (args[i].equals("/ip")) {
          pomesIP = args[++i];
          argKeys.add("pomesIP");
        }
        else if (args[i].equals("/port")) {
          pomesPort = Integer.parseInt(args[++i]);
          argKeys.add("pomesPort");
        }
        else if (args[i].equals("/listen")) {
          listenPort = Integer.parseInt(args[++i]);
          argKeys.add("listenPort");
        }
        else if (args[i].equals("/config")) {
          configFile = args[++i];
        }
        else if (args[i].equals("/debug")) {
          debug = true;
          argKeys.add("debug");
        }
        else {
          throw new IllegalArgumentException(args[i]);
        }
      }
    } catch (RuntimeException e) {
      System.out.println(ARG_ERROR);
      System.exit(1);
    }
  }

  public void loadConfigFile(String fileName){
    //read the config file
    BufferedReader in;
    String s;
    StringTokenizer t;
    String key;
    String debugValue;

    //only parse the config file if it exists, otherwise report the error
    if(this.isPresent(fileName)){
      try {
        //open the file and parse it
        in = new BufferedReader(new FileReader(fileName));
        while ((s = in.readLine()) != null) {
          t = new StringTokenizer(s, "=");

          //only lines of the form key=value are used, and not for keys given on the command line
          if (t.hasMoreTokens() && t.countTokens() == 2) {
            key = t.nextToken().trim();
            if (argKeys.contains(key))
              continue;

            if (key.equals("community")) {
              community = t.nextToken().trim();
            }
            else if (key.equals("translationFile")) {
              translationFile = t.nextToken().trim();
            }
            else if (key.equals("logFile")) {
              logFile = t.nextToken().trim();
            }
            else if (key.equals("pomesIP")) {
              pomesIP = t.nextToken().trim();
            }
            else if (key.equals("listenPort")) {
              // A non-numeric value throws NumberFormatException out of this method, since only
              // IOException is caught below.
              listenPort = Integer.parseInt(t.nextToken().trim());
            }
            else if (key.equals("pomesPort")) {
              pomesPort = Integer.parseInt(t.nextToken().trim());
            }
            else if (key.equals("sessionTimeout")) {
              sessionTimeout = Integer.parseInt(t.nextToken().trim());
            }
            else if (key.equals("responseTimeout")) {
              resposneTimeout = Integer.parseInt(t.nextToken().trim());
            }
            else if (key.equals("listenPort")) {
              listenPort = Integer.parseInt(t.nextToken().trim());
            }
            else if (key.equals("name")) {
              name = t.nextToken().trim();
            }
            else if (key.equals("debug")) {
              // Any value other than true or false, in any letter case, leaves debug as it was.
              debugValue = t.nextToken().trim();
              if(debugValue.toLowerCase().equals("true"))
                debug=true;
              else if(debugValue.toLowerCase().equals("false"))
                debug=false;
            }
            else if (key.equals("password")) {
              password = t.nextToken().trim();
            }
          }
        }
        in.close();
      } catch (IOException e) {
        System.out.println(e.toString());
      }
    } else {
      // A missing file only prints the message, and every value keeps its default.
      System.out.println(CONFIG_ERROR);
    }
  }

  private boolean isPresent(String file){
    File config = new File(file);
    return config.exists();
  }

  public String toString(){
    String temp = "";
    temp += "community = "+this.community;
    temp += "translationFile = "+this.translationFile;
    temp += "logFile = "+this.logFile;
    temp += "pomesIP = "+this.pomesIP;
    temp += "pomesPort = "+this.pomesPort;
    temp += "sessionTimeout = "+this.sessionTimeout;
    temp += "listenPort = "+this.listenPort;

    return temp;
  }
}
