import javax.microedition.lcdui.Alert;

/**
 * Clase que implementa la interfaz Runnable para que el reporte sea
 * cargado en un hilo separado y no detenga la ejecucion normal del MIDlet.
 */
class Ejecutor implements Runnable{
  
  XMLParser datosReporte;
  int reporte; 
  String vendedor;
  Alert esperar;
  ReporteGUI rep;
  
  /**
   * Constructor de la clase.
   *
   * @param datos el objeto XMLParser para cargar los datos del servidor.
   * @param tipo el tipo de reporte que se desea obtener.
   * @param vendedor el id del vendedor en cuestion para cargar sus datos.
   * @param alerta el dialogo a mostrar esperando mientras se cargan los
   *               datos.
   * @param reporteGui la interfaz donde se mostraran los datos.
   */
  public Ejecutor(XMLParser datos,int tipo,String vendedor,Alert alerta,ReporteGUI reporteGui){
    reporte=tipo;
    datosReporte=datos;
    this.vendedor=vendedor;
    esperar=alerta;
    rep=reporteGui;
  }
  
  /**
   * Metodo que carga los datos en un hilo separado.
   */
  public void run(){
    // Any tipo other than 1, 2 or 3 fetches nothing and still dismisses the wait alert and
    // repaints.
    Conexion conReporte;
    switch(reporte){
      case 1:
      // The three URLs differ only in the reporte parameter; vendedor is concatenated without URL
      // encoding.
      conReporte=new Conexion("http://servidor.example/proyectok/sincronizacion/obtenerReporte.php?reporte=1&id_vendedor="+vendedor);
      rep.procesar(conReporte.obtenerRespuesta());
      break;
      case 2:
      conReporte=new Conexion("http://servidor.example/proyectok/sincronizacion/obtenerReporte.php?reporte=2&id_vendedor="+vendedor);
      rep.procesar(conReporte.obtenerRespuesta());
      break;
      case 3:
      conReporte=new Conexion("http://servidor.example/proyectok/sincronizacion/obtenerReporte.php?reporte=3&id_vendedor="+vendedor);
      rep.procesar(conReporte.obtenerRespuesta());
      break;
    }
    // Shortening the timeout closes the wait alert once the data has been processed; it must run
    // after procesar so the report is ready when shown.
    esperar.setTimeout(10);
    rep.repaint();
  }
}
