package dataservices;

import draratra.POMESClient;
import draratra.POMESComManager;

import java.net.InetAddress;
import java.util.Vector;

// Name: ProxySessionManager.java
// Description: a thread that keeps track of all open proxy sessions,
//              one per host, and removes sessions that have expired.

public class ProxySessionManager extends Thread {

  Vector openSessions;

  //used to indicate whether we are in debug mode or not,
  //default is no
  private boolean debug = false;
  POMESComManager pomesComManager;
  //milliseconds that a session may stay idle
  int sessionTimeout;

  /**
   * The thread starts from the constructor, after the fields are set, so ticking begins as soon
   * as the manager exists.
   */
  public ProxySessionManager(POMESComManager pCM, int timeout){
    openSessions = new Vector();
    pomesComManager = pCM;
    sessionTimeout = timeout;
    start();
  }

  public void run() {
    while(true){
      tick();
      try{
        // One tick per second, and each tick takes 1000 off every session's TTL.
        this.sleep(1000);
      }catch(Exception e){
        System.out.println();
      }
    }
  }

  /**
   * Always creates a new POMES client and session, even if one already exists for this ip.
   * findProxySession then returns the oldest one.
   */
  public ProxySession openProxySession(InetAddress ip) {
    POMESClient pc = pomesComManager.createPOMESClient();
    ProxySession s = new ProxySession(pc, ip, sessionTimeout);
    openSessions.add(s);
    return s;
  }

  //closes proxy session with specifed ip
  public synchronized void closeProxySession(InetAddress ip, int port){
    ProxySession curSession;
    for(int i=0; i<openSessions.size(); i++){
      curSession = (ProxySession)openSessions.elementAt(i);
      // The reference test also matches when both addresses are null.
      if(curSession.getIP() == ip || (ip != null && ip.equals(curSession.getIP())))
        openSessions.remove(i--);
    }
  }

  //finds the proxy session within the session tabel with the given ip
  public synchronized ProxySession findProxySession(InetAddress ip) {
    ProxySession curSession = null;

    for (int i = 0; i < openSessions.size(); i++) {
      curSession = (ProxySession) openSessions.elementAt(i);
      // InetAddress.equals compares the address, not the host name.
      if (curSession.getIP().equals(ip))
        return curSession;
    }
    return null;
  }

  private synchronized void tick(){
    ProxySession curSession;
    for(int i=0; i<openSessions.size(); i++){
      curSession = (ProxySession)openSessions.elementAt(i);
      curSession.tick();
      if(curSession.hasExpired())
        openSessions.remove(i--);
    }
  }

  public String toString() {
    String temp = "";
    for (int i = 0; i < openSessions.size(); i++){
      temp += openSessions.elementAt(i).toString();
    }
    return temp;
  }

}
