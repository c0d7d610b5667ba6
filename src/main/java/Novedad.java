/**
 * Clase que recibe los datos de una novedad desde el almacenamiento
 * persistente del MIDlet.
 */
public class Novedad {
  /**
   * Holds the single UTF string stored in a Novedades record.
   */
  String texto;
 
/**
 * Constructor de la clase .
 */

  public Novedad(String texto){
    this.texto=texto;
  }
  
  public String getTexto(){
    return texto;
  }
}
