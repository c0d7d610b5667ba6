import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Clase usada por el MIDlet para conectarse a la base de datos a traves
 * de un script PHP.
 */
public class Conexion {
  String url;
  String respuesta;
  /**
   * Each instance accumulates into respuesta, so a second call to obtenerRespuesta appends the new
   * body to the previous one; create a fresh Conexion per request.
   */
  public Conexion(String direccion){
    url=direccion;
    System.out.println(url);
    respuesta="";
  }
  /**
   * On IOException the error is printed and an empty string is returned, so callers cannot tell
   * failure from an empty body.
   */
  public String obtenerRespuesta(){
    HttpConnection hc=null;
    InputStream is=null;
    int caracter;
    try{
      hc=(HttpConnection)Connector.open(url);
      hc.setRequestMethod(HttpConnection.GET);
      hc.setRequestProperty("IF-Modified-Since", "10 Nov 2000 17:29:12 GMT");
      hc.setRequestProperty("User-Agent","Profile/MIDP-1.0 Confirguration/CLDC-1.0");
      hc.setRequestProperty("Content-Language", "en-CA");
      is=hc.openDataInputStream();
      // Each byte is cast straight to a char, so multibyte UTF-8 text arrives as separate Latin-1
      // characters.
      while((caracter=is.read())!=-1){
        respuesta+=""+(char)caracter;
      }
      is.close();
      hc.close();
    }
    catch(IOException io){
      System.out.println(io.getMessage()+"error trayendo datos");
      respuesta="";
      try{
        if(is!=null)is.close();
        if(hc!=null)hc.close();
      }catch(IOException e){}
    }
    return respuesta;
  }
}
