package dataservices;

import snmp.SNMPOctetString;

// Name: ProxySecurityManager.java
// Description: a class that encapsulates the Proxy's
// security.  Ensures that the proxy only works with authorized entities.

public class ProxySecurityManager implements ProxyConstants{

  private String communityName;
  private String securityToken;

  public ProxySecurityManager(String newCommunity, String newToken) {
    setCommunityName(newCommunity);
    setPOMESSecurityToken(newToken);
  }

  /**
   * These literals are the same as COMMUNITY and TOKEN in ProxyConstants.
   */
  public ProxySecurityManager() {
    //default community will always be "public"
    setCommunityName("public");
    //default token will always be "abcdef"
    setPOMESSecurityToken("abcdef");
  }

  public void setCommunityName(String newCommunity) {
    communityName = newCommunity;
  }

  public String getCommunityName(){
    return communityName;
  }

  public void setPOMESSecurityToken(String newToken) {
     securityToken = newToken;
  }

  public String getPOMESSecurityToken(){
    return securityToken;
  }

  /**
   * This is an exact, case-sensitive String match, so "Public" fails against "public".
   */
  public boolean verifyCommunityName(SNMPOctetString name){
    return communityName.equals(name.toString());
  }
}
