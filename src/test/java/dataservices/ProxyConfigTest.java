/*
 * Tests ProxyConfig's two sources, command-line switches and a key=value config file, and which
 * one wins. The usage test runs SNMPProxy in a child JVM with the same java binary and class path,
 * since its help and error paths end the process; the other tests call ProxyConfig directly on
 * temporary files.
 */
package dataservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ProxyConfigTest {

  private static File configFile(String text) throws Exception {
    File file = File.createTempFile("proxy", ".cfg");
    file.deleteOnExit();
    Files.writeString(file.toPath(), text);
    return file;
  }

  //runs SNMPProxy in its own process, since the usage paths end the process
  private static int exitCode(String... args) throws Exception {
    // Four fixed words, the java binary, -cp, the class path and the main class, come before the
    // arguments.
    String[] command = new String[args.length + 4];
    command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
    command[1] = "-cp";
    command[2] = System.getProperty("java.class.path");
    command[3] = "SNMPProxy";
    System.arraycopy(args, 0, command, 4, args.length);
    // Standard error is merged in so the usage text is found on either stream; reading all output
    // before waitFor keeps the child from blocking on a full pipe.
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String output = new String(process.getInputStream().readAllBytes());
    // Help and each error path are all expected to print ARG_ERROR.
    assertTrue(output, output.contains(ProxyConfig.ARG_ERROR));
    return process.waitFor();
  }

  @Test
  public void usageEndsTheProcess() throws Exception {
    // /? exits with 0; an unknown switch, a switch with no value and a port that is not a number
    // exit with 1.
    assertEquals(0, exitCode("/?"));
    assertEquals(1, exitCode("/bogus"));
    assertEquals(1, exitCode("/listen"));
    assertEquals(1, exitCode("/port", "x"));
  }

  @Test
  public void commandLineWinsOverTheConfigFile() throws Exception {
    File file = configFile("listenPort=1161\npomesIP=10.1.1.1\npomesPort=1\ndebug=false\ncommunity=private\n");
    ProxyConfig config = new ProxyConfig();
    // loadArguments records the /config name and loadConfigFile is then called with it; pomesIP,
    // pomesPort, listenPort and debug from the file must not override the switches, while
    // community, given only in the file, comes through.
    config.loadArguments(new String[] {"/ip", "127.0.0.2", "/port", "9999", "/listen", "2161", "/debug", "/config", file.getPath()});
    config.loadConfigFile(config.getConfigFileName());
    assertEquals("127.0.0.2", config.getPomesIP());
    assertEquals(9999, config.getPomesPort());
    assertEquals(2161, config.getListenPort());
    assertTrue(config.getDebug());
    assertEquals("private", config.getCommunity());
  }

  @Test
  public void constructorLoadsTheArgumentsThenTheFile() throws Exception {
    // The switch sets listenPort 2161 before the file's 1161 is read, and 2161 is expected to win.
    ProxyConfig config = new ProxyConfig(new String[] {"/listen", "2161"}, configFile("listenPort=1161\ncommunity=private\n").getPath());
    assertEquals(2161, config.getListenPort());
    assertEquals("private", config.getCommunity());
  }

  @Test
  public void keysWithSpacesAndSessionTimeoutAreRead() throws Exception {
    ProxyConfig config = new ProxyConfig();
    // Spaces around "=" are expected to be trimmed, and "FALSE" in capitals to read as false.
    config.loadConfigFile(configFile("listenPort = 1162\ncommunity = private\nsessionTimeout=3000\ndebug = FALSE\n").getPath());
    assertEquals(1162, config.getListenPort());
    assertEquals("private", config.getCommunity());
    assertEquals(3000, config.getSessionTimeout());
    assertFalse(config.getDebug());
  }

  @Test
  public void missingConfigFileKeepsTheDefaults() {
    ProxyConfig config = new ProxyConfig();
    // A missing file is expected to raise nothing and leave the defaults, 161 and "public".
    config.loadConfigFile(new File("no-such-dir", "proxy.cfg").getPath());
    assertEquals(161, config.getListenPort());
    assertEquals("public", config.getCommunity());
  }
}
