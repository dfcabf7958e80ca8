package dataservices;

import draratra.POMESClient;

import java.net.InetAddress;
import java.util.Vector;

// Name: ProxySession.java
// Description: a class that keeps track of a single SNMP session.
//              one of these objects will exist for each host that communicates
//              with the proxy.  this information is necessary because we must
//              keep track of each individual host so that we properly managed
//              POMES in order to avoid multithreading issues...

public class ProxySession implements ProxyConstants {

  private InetAddress ip;
  private String managedIP = MANAGED_IP;

  private int sessionTimeout;
  private int TTL = SESSION_TIMEOUT;
  private POMESClient pomesClient;

  public Vector requestBuffer;
  public Vector responseBuffer;
  public Vector tableBuffer;

  private boolean pomesAvailable;

  public ProxySession(POMESClient pC, InetAddress i, int timeout) {
    pomesClient = pC;
    ip = i;
    sessionTimeout = timeout;
    TTL = timeout;
    requestBuffer = new Vector();
    responseBuffer = new Vector();

    pomesAvailable = true;
  }

  public InetAddress getIP() {
    return ip;
  }

  public void setManagedIP(String ip){
    this.managedIP = ip;
  }

  public String getManagedIP() {
    return this.managedIP;
  }

  public void setPOMESClient(POMESClient pc) {
    pomesClient = pc;
  }

  /**
   * Hands the POMES client to one caller at a time. The caller must call releasePOMESClient
   * afterwards, or every later caller waits here forever.
   */
  public synchronized POMESClient getPOMESClient() {

    resetTTL();
    //sync for the pomesClient var
    // while pomes is not avaible we will wait
    while (pomesAvailable == false) {
      // Interrupts are swallowed and the condition is rechecked, so an interrupt never gets a
      // caller past this wait.
      try {
        //wait until a notifyAll is called saying that the resources
        //have a chance of being available
        wait();
      } catch (InterruptedException e) {
        //IGNORED
      }
    }
    // The POMES session is opened lazily, by whichever caller first finds it closed.
    if (!pomesClient.POMESSessionOpen()) {
      pomesClient.openPOMESSession();
    }
    pomesAvailable = false;
    notifyAll();
    return pomesClient;
  }

  public synchronized void releasePOMESClient(){
    pomesAvailable = true;
    notifyAll();
  }

  public void queSNMPResponse(SNMPMessageInfo response) {
  //the response buffer keeps track of which responses have come from POMES,
  //an older response with the same OIDs is replaced

    dequeSNMPResponse(response);

    responseBuffer.add(response);
  }

  public void queSNMPRequest(SNMPMessageInfo request) {
    requestBuffer.add(request);
  }

  public boolean containsSNMPRequest(SNMPMessageInfo msg) {
    // Every lookup counts as activity and restarts the session's countdown.
    resetTTL();
    SNMPMessageInfo curResponse;
    Vector curOIDs;
    Vector oids = msg.getOIDs();
    //only a queued request with the same OIDs counts
    for (int i = 0; i < requestBuffer.size(); i++) {
      curResponse = (SNMPMessageInfo) requestBuffer.elementAt(i);
      curOIDs = curResponse.getOIDs();
      if (curOIDs.equals(oids)) {
        return true;
      }
    }
    return false;
  }



  public SNMPMessageInfo dequeSNMPRequest(SNMPMessageInfo msg) {
    resetTTL();
    SNMPMessageInfo curResponse;
    Vector curOIDs;
    Vector oids = msg.getOIDs();
    //the oldest queued request with the same OIDs is taken
    for (int i = 0; i < requestBuffer.size(); i++) {
      curResponse = (SNMPMessageInfo) requestBuffer.elementAt(i);
      curOIDs = curResponse.getOIDs();
      if (curOIDs.equals(oids)) {
        requestBuffer.removeElementAt(i);
        return curResponse;
      }
    }
    // Returns null when no request with these OIDs is queued.
    return null;
  }

  public SNMPMessageInfo dequeSNMPResponse(SNMPMessageInfo msg) {
    resetTTL();
    SNMPMessageInfo curResponse;
    Vector curOIDs;
    Vector oids = msg.getOIDs();
    for (int i = 0; i < responseBuffer.size(); i++) {
      curResponse = (SNMPMessageInfo) responseBuffer.elementAt(i);
      curOIDs = curResponse.getOIDs();
      // Lists match only when they hold the same OIDs in the same order, compared by printed form.
      // Only the first match is removed.
      if (curOIDs.toString().equals(oids.toString())) {
        responseBuffer.removeElementAt(i);

        return curResponse;
      }
    }
    return null;
  }

  public void tick() {
    // The countdown pauses while the client is checked out, so a session whose client is held
    // never expires. At one tick per second, an idle session expires after sessionTimeout / 1000
    // ticks.
    if (pomesAvailable)
      this.TTL -= 1000;
  }

  public synchronized void resetTTL() {
    this.TTL = sessionTimeout;
  }

  public boolean hasExpired() {
    return (this.TTL <= 0);
  }

  public String toString(){
    String temp = "";
    temp += "Session open for: " + ip;
    temp += ", managing IP: " + managedIP;

    return temp;
  }
}
