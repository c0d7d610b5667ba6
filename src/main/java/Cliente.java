/**
 * Clase que recibe los datos de un cliente desde el almacenamiento
 * persistente del MIDlet.
 */
public class Cliente {
  /**
   * Each field holds the raw string as read; the constructor stores null or empty values
   * unchanged.
   */
  String codigo;
  String nombre;
  String direccion;
  String telefono;
  String tipoPago;
 
/**
 * Constructor de la clase
 * 
 * @param codigo es el codigo del cliente
 * @param nombre es el nombre del cliente
 * @param direccion es la direccion del cliente
 * @param telefono es el telefono del cliente
 * @param tipoPago es el tipo de pago del cliente
 */
  public Cliente(String codigo,String nombre,String direccion,String telefono,String tipoPago){
    // The argument order here is the order Inicializador reads the five UTF fields of a client
    // record, so reordering parameters changes which stored field lands where.
    this.codigo=codigo;
    this.nombre=nombre;    
    this.tipoPago=tipoPago;
    this.direccion=direccion;
    this.telefono=telefono;
  }
  
/**
 * 
 * @return el codigo del cliente
 */
  public String getCodigo(){
    return codigo;
  }
  
/**
 *
 * @return el nombre del cliente
 */
  public String getNombre(){
    return nombre;
  }
  
/**
 *
 * @return el tipo de pago del cliente
 */
  public String getTipoPago(){   
    return tipoPago;
  }
  
/**
 *
 * @return la direccion del cliente
 */
  public String getDireccion(){
    return direccion;
  }
  
/**
 *
 * @return telefono del cliente 
 */
  public String getTelefono(){
    return telefono;
  }
}
