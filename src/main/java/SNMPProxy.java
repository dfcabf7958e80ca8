/*
 * Loads the arguments first, since they name the config file, then reads that file and starts the
 * proxy manager listening.
 */
import cyridex.ProxyManager;

import dataservices.ProxyConfig;

public class SNMPProxy
{
   public static void main(String args[])
   {
      ProxyConfig config = new ProxyConfig();

      config.loadArguments(args);
      config.loadConfigFile(config.getConfigFileName());

      ProxyManager proxyManager = new ProxyManager(config);

      proxyManager.start();
   }
}
