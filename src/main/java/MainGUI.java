/*
 * Builds the main menu, reinitializing the shared program state when it is created, and dispatches
 * each selection by position to the matching screen or action. The Borrar entry is appended only
 * for the admin seller, at index 5, and the ticker reports how many orders are waiting to be
 * synchronized.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

/**
 * Clase que crea el Main Menu de la aplicacion.
 */
public class MainGUI extends List implements CommandListener{
  Command seleccionar;
  ProyectoK k; 
  
  public MainGUI(ProyectoK pk,int indexar){
    super("Extra",List.IMPLICIT);
    k=pk;
    // Runs before the list is filled, so the seller and the pending count read below reflect
    // freshly loaded data.
    k.inicializar(indexar);
    
    append("Ingresar Pedidos",null);
    append("Actualizar Datos",null);
    append("Sincronizar Pedidos",null);
    append("Reportes",null);
    append("Salir",null);
    
    // solo para este vendedor se incluye el menu borrar
    if(k.getVendedor().equals("USUARIO_ADMIN")){
      // Appended after the five fixed entries, so it is always index 5 in commandAction.
      append("Borrar",null);
    }
    
    // Only the five fixed entries get the bold font; the optional sixth keeps the default.
    for(int i=0;i<5;i++){
      setFont(i,Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
    }
    
    seleccionar=new Command("Seleccionar",Command.ITEM,1);
    addCommand(seleccionar);
    setSelectCommand(seleccionar);
    setCommandListener(this);
    
    Ticker tck=new Ticker("");
    if(k.getPedidosPendientes()>0){
      tck.setString("Existe(n) "+k.getPedidosPendientes()+" Pedido(s) Pendiente(s) por Sincronizar.");
    }else{
      tck.setString("No hay Pedidos Pendientes por Sincronizar.");
    }
    setTicker(tck);
  }
  
  public void commandAction(Command c,Displayable d){
    if(c==seleccionar){
      int opcion=getSelectedIndex();
      switch(opcion){
        case 0:
        k.mostrar(new VisitaGUI(k.getVendedor(),k));
        break;
        case 1:
        k.mostrar(new SincGUI(k.getVendedor(),k,0));
        break;
        case 2:
        k.mostrar(new SincGUI(k.getVendedor(),k,1));
        break;
        case 3:
        // The report screen is shown first and then repainted.
        ReporteGUI rep=new ReporteGUI(k,k.getVendedor());
        k.mostrar(rep);
        rep.repaint();
        break;
        // Index 5 exists only when the admin entry was appended.
        case 5:
        k.borrar();
        break;
        // Reached by index 4, Salir, which ends the MIDlet.
        default:
        k.destroyApp(true);
        k.notifyDestroyed();
        break;
      }
    }
  }
}
