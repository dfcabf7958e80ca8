package dataservices;

import cyridex.ProtocolHandler;

// Name: ProxyTimer.java
// Description: calls the protocol handler's timeout handler once the
//              interval has passed, unless the timer was stopped first


public class ProxyTimer implements Runnable {

  private Thread timer;

  private int interval; //in milliseconds

  public boolean expired;
  public boolean sendWait;

  private boolean stopped;

  private ProtocolHandler protocolHandler;

  /**
   * Calls timeoutHandler once, interval milliseconds after start, unless stop is called first.
   */
  public ProxyTimer(int i, ProtocolHandler pH) {
    interval = i; //in milliseconds
    expired = false;

    protocolHandler = pH;
  }

    public boolean isExpired() {
      return expired;
    }


    /**
     * Each start makes a new thread and clears stopped, so a timer can be restarted.
     */
    public void start() {
      timer = new Thread(this);
      stopped = false;
      timer.start();
    }

    public void stop() {
      timer = null;
      stopped = true;
    }

    public void run() {
      while(timer != null) {

       try {
          Thread.sleep(interval);
       } catch (InterruptedException e) {
       }

       // A stop during the sleep skips the handler. Either way the loop ends after one pass and
       // expired becomes true, both under the handler's lock that its responseHandler holds.
       synchronized (protocolHandler) {
         if (!stopped)
            protocolHandler.timeoutHandler();
          stop();

          expired = true;
       }
      }
    }
}
