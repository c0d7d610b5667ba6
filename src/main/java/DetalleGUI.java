import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

/**
 * Clase que contiene la informacion de un pedido completo para ser
 * visualizado y editado por el usuario.
 */
public class DetalleGUI extends Form implements CommandListener{
  StringItem cliente;
  StringItem formaPago;
  StringItem plazo;
  StringItem valorTotal;
  ChoiceGroup productos;
  ChoiceGroup remisiones;
  
  ProyectoK proyectoK;
  /**
   * Shared with the screens this form opens, so edits made there are visible when this form is
   * rebuilt.
   */
  Pedido pedido;
  
  Command confirmar;
  Command remision;
  Command eliminar;
  Command eliminarR;
  Command agregar;
  Command cancelar;
  
  /**
   * Constructor de la clase.
   *
   * @param pk es una referencia al objeto principal del MIDlet.
   * @param pedido es el objeto Pedido con los datos a visualizar/editar.
   */
  public DetalleGUI(ProyectoK pk,Pedido pedido){
    super("Detalle Pedido");
    proyectoK=pk;
    this.pedido=pedido;
    
    try{
      Image img=Image.createImage("/detalle.png");
      append(img);
    }catch(IOException io){
    }
    
    // cliente
    cliente=new StringItem("Cliente:",pedido.getNombreCliente());
    append(cliente);
    
    // forma de pago
    formaPago=new StringItem("FormaPago:",pedido.getTipoPagoS()+"");
    append(formaPago);
    
    // plazo
    plazo=new StringItem("Plazo:",""+pedido.getPlazo());
    append(plazo);
    
    // valor total
    valorTotal=new StringItem("Valor Total:",""+pedido.getValorTotal());
    append(valorTotal);
    
    // productos
    productos=new ChoiceGroup("Productos",Choice.EXCLUSIVE);
    for(int i=0;i<pedido.numeroProductos();i++){
      // The initial list shows only the pedido's product text, while the rebuild after deleting
      // prefixes the catalogue description, so the two views differ.
      productos.append(pedido.getProducto(i),null);
    }
    append(productos);
    
    // remisiones
    remisiones=new ChoiceGroup("Remisiones",Choice.EXCLUSIVE);
    for(int i=0;i<pedido.numeroRemisiones();i++){
      remisiones.append(pedido.getRemision(i),null);
    }
    append(remisiones);
    
    // comandos
    confirmar=new Command("Confirmar",Command.SCREEN,1);
    addCommand(confirmar);
    agregar=new Command("Agregar Producto",Command.SCREEN,2);
    addCommand(agregar);
    eliminar=new Command("Borrar Producto",Command.SCREEN,3);
    addCommand(eliminar);
    remision=new Command("Remision",Command.SCREEN,4);
    addCommand(remision);
    eliminarR=new Command("Borrar Remision",Command.SCREEN,5);
    addCommand(eliminarR);
    cancelar=new Command("Cancelar",Command.EXIT,1);
    addCommand(cancelar);
    setCommandListener(this);
  }

  /**
   * The branches are independent ifs, so exactly one matches only because each Command object is
   * distinct.
   */
  public void commandAction(Command c,Displayable d){
    if(c==remision){
      proyectoK.mostrar(new RemisionGUI(proyectoK,pedido));
    }
    if(c==confirmar){
      // The alert is shown and then immediately replaced by MainGUI, so it may be seen only
      // briefly despite the FOREVER timeout.
      Alert a=new Alert("Exito!","El pedido fue almacenado.",null,AlertType.CONFIRMATION);
      a.setTimeout(Alert.FOREVER);
      proyectoK.mostrar(a);
      // The order is saved under the current bodega before returning to the menu, whose
      // constructor reinitializes data and refreshes the pending count; if it could not be
      // saved, an error is shown over this screen instead.
      if(pedido.guardarPedido(proyectoK.getBodega()))
        proyectoK.mostrar(new MainGUI(proyectoK,0));
      else
        proyectoK.d.setCurrent(new Alert("Error!","El pedido no fue almacenado.",null,AlertType.ERROR),this);
    }
    if(c==eliminar){
      // With nothing selected getSelectedIndex returns -1, which is passed straight to
      // eliminarProducto.
      pedido.eliminarProducto(productos.getSelectedIndex());
      valorTotal.setText(""+pedido.getValorTotal());
      productos.deleteAll();
      for(int i=0;i<pedido.numeroProductos();i++){
        // Products whose code has no match in the catalogue are dropped from the displayed list,
        // though they stay in the pedido, so list indexes can stop matching pedido indexes.
        for(int j=0;j<proyectoK.getProductos().size();j++){
          if(pedido.getCodigoProducto(i).equals(((Producto)proyectoK.getProductos().elementAt(j)).getCodigo())){
            productos.append(((Producto)proyectoK.getProductos().elementAt(j)).getDescripcion()+pedido.getProducto(i),null);
          }
        }
      }
    }
    if(c==eliminarR){
      pedido.eliminarRemision(remisiones.getSelectedIndex());
      remisiones.deleteAll();
      for(int i=0;i<pedido.numeroRemisiones();i++){
        remisiones.append(pedido.getRemision(i),null);
      }
    }
    if(c==agregar){
      proyectoK.mostrar(new ProductoGUI(proyectoK,pedido));
    }
    if(c==cancelar){
      proyectoK.mostrar(new MainGUI(proyectoK,0));
    }
  }
}
