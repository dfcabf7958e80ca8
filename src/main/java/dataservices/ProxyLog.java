package dataservices;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Each new instance starts a fresh log, because the constructors delete any existing file of that
 * name.
 */
public class ProxyLog implements ProxyConstants{
  private BufferedWriter out;
  private File file;

  public ProxyLog(){
    //use the default log file named proxylog.txt
    file = new File("proxylog.txt");
    createFile();
  }

  public ProxyLog(String fileName){
    //use file with name given by fileName
    file = new File(fileName);
    createFile();
  }

  //writes log string to file
  public synchronized void logEvent(String log){
    try{
      //create the outout stream, second argument is for appending
      out = new BufferedWriter( new FileWriter(file.getPath(), true));
      out.write(log+"\n");
      out.close();
    } catch(IOException e){
        System.out.println("Error: could not write file "+
                          "writing the file "+e);
    }
  }

  //creates the log file, replacing any existing one
  private void createFile(){
    if(file.exists())
      file.delete();
    try{
      file.createNewFile();
    }catch(IOException e){
      System.out.println("Error creating the file "+e);
    }
  }
}
