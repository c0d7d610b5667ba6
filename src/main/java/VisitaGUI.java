/*
 * Shows a form for picking one of pK's clients, recording a visit for the seller in the "Visitas"
 * record store, and moving on. Adelante stores the visit and opens PedidosGUI for the chosen
 * client. Atras stores the visit only if a reason is filled and a client list exists, then returns
 * to MainGUI. Buscar asks pK to search and rebuilds this form. Entries are appended in the order
 * of pK.getClientesE(), so choice positions match list positions, and every lookup relies on that.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class VisitaGUI extends Form implements CommandListener, ItemStateListener{
    
    ProyectoK pK;
    String vendedor;
    ChoiceGroup cliente; 
    StringItem nombreCliente;
    StringItem info;
    TextField razon;
    TextField nombreClienteB;
    TextField codigoClienteB;
    Command efectiva;
    Command noEfectiva;
    Command buscar;
    RecordStore baseDatos;
    
    public VisitaGUI(String v,ProyectoK k){
        super("Seleccione Cliente");
        pK = k;
        vendedor = v;
        Image imgCliente = null;
        // If the icon fails to load, entries are appended with a null image.
        try{imgCliente = Image.createImage("/clientes.png");}catch(IOException io){}
   
        //campos de busqueda de clientes
        codigoClienteB = new TextField("Buscar Codigo","",256,TextField.ANY);
        nombreClienteB = new TextField("Buscar Nombre","",256,TextField.ANY);
        append(codigoClienteB);
        append(nombreClienteB);
        
        // The client choice, the Adelante command and the initial label exist only when
        // getClientesE() has entries; otherwise cliente stays null.
        if((pK.getClientesE() != null)&&(pK.getClientesE().size() > 0)){
            cliente = new ChoiceGroup("Cliente",Choice.POPUP);

            for (int i = 0; i < pK.getClientesE().size(); i++)
                cliente.append(((Cliente)pK.getClientesE().elementAt(i)).getCodigo()+"-"+((Cliente)pK.getClientesE().elementAt(i)).getNombre(),imgCliente);

            //debe agregar el ChoiceGroup al form
            append(cliente);
        }

        //campo String informando el nombre del cliente elejido para ver si esta bien
        nombreCliente = new StringItem("", "");
        Font fnt = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        nombreCliente.setFont(fnt);
        append(nombreCliente);
        
        //StringItem informa del motivo si no es efectiva la visita
        info = new StringItem("llene si la visita no es efectiva","");
        
        // The reason starts as "-", so Atras passes the empty check unless the user clears the
        // field.
        razon = new TextField("Por Que?","-",256,TextField.ANY);
        append(info);
        append(razon);

        //Definir los comandos aceptar (ir) o regresar

        if((pK.getClientesE() != null)&&(pK.getClientesE().size() > 0)){
            efectiva = new Command("Adelante", Command.SCREEN, 1);
            addCommand(efectiva); 
        }
        
        noEfectiva = new Command("Atras", Command.EXIT, 1);
        buscar = new Command("Buscar", Command.SCREEN,2);
        addCommand(noEfectiva);
        addCommand(buscar);

        //comandLlistener
        setCommandListener(this);
        this.setItemStateListener(this);
        if((pK.getClientesE() != null)&&(pK.getClientesE().size() > 0)){
            // Shows the selected client's name and payment type before any change event fires.
            nombreCliente.setLabel(((Cliente)pK.getClientesE().elementAt(cliente.getSelectedIndex())).getNombre());
            nombreCliente.setText("Tipo de Pago:"+((Cliente)pK.getClientesE().elementAt(cliente.getSelectedIndex())).getTipoPago());
        }

    }
    public void commandAction(Command c,Displayable s) {
        
        
        // Adelante is only added when clients exist, so cliente is non-null here.
        if (c == efectiva){//Cuando comando efectivo
        //guardar visita
        Calendar cal = Calendar.getInstance();
        // Hour and minute are not zero-padded, so 9:05 is stored as "9:5".
        String hora = cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE);
        // The stored client is the choice text, which joins the code and the name with "-".
        guardarVisita(vendedor,cliente.getString(cliente.getSelectedIndex()),hora,razon.getString());
        
        //mostrar pedido
        
        pK.mostrar(new PedidosGUI(
                            pK,
                            ((Cliente)pK.getClientesE().elementAt(cliente.getSelectedIndex())).getCodigo(),
                            ((Cliente)pK.getClientesE().elementAt(cliente.getSelectedIndex())).getNombre()
               ));
        } 

        if (c == noEfectiva){//Si el comando no es efectiva//Comando atras
            // An empty reason shows an error alert instead of saving or leaving the form.
            if(!razon.getString().equals("")){
                //guardar visita, solo si hay clientes en la lista
                if (cliente != null) {
                    Calendar cal = Calendar.getInstance();
                    String hora = cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE);
                    guardarVisita(vendedor,cliente.getString(cliente.getSelectedIndex()),hora,razon.getString());
                }
                //mostrar principal
                pK.mostrar(new MainGUI(pK,0));
           }else{
                //mensaje de error si no llena el campo a razon
                Alert a = new Alert("Error!", "Debe llenar el campo Por Que?", null, AlertType.ERROR);
                pK.mostrar(a);
           }
        }

        if (c == buscar){//buscar cliente
           
           pK.buscarClientes(codigoClienteB.getString(),nombreClienteB.getString());
           // The new form reads getClientesE() again, so it lists whatever buscarClientes left
           // there, for the seller given by pK.getVendedor().
           pK.mostrar(new VisitaGUI(pK.getVendedor(),pK));
           
           
        } 

        
    }
    public void itemStateChanged(Item item) {
        // Only changes to the client choice refresh the name and payment type shown.
        if(item == cliente){
            nombreCliente.setLabel(((Cliente)pK.getClientesE().elementAt(cliente.getSelectedIndex())).getNombre());
            nombreCliente.setText("Tipo de Pago:"+((Cliente)pK.getClientesE().elementAt(cliente.getSelectedIndex())).getTipoPago());
        }
    }

    public void guardarVisita(String v, String c, String h, String r){
        // Spaces in the reason become '+', so "no estaba" is stored as "no+estaba".
        String rOK = r.replace(' ','+');
        //Abrir RMS
        try{
            // The store is created if it is absent, and it is opened and closed again on each
            // call.
            baseDatos = RecordStore.openRecordStore("Visitas",true);
        } 
        catch (RecordStoreException rse){
            
        }
        //Crear Stream
        ByteArrayOutputStream baos = 
            new ByteArrayOutputStream();
        //Crear DataOutputStream para escribir en el baos
        DataOutputStream outputStream = new DataOutputStream(baos);
        try{
            
            //Se escribe en el baos
            
            outputStream.writeUTF(v);
            outputStream.writeUTF(c);
            outputStream.writeUTF(h);
            outputStream.writeUTF(rOK);
           
        } 
        catch (IOException ioe){}
        //Convertir los datos a un array de bytes
        byte b[] = baos.toByteArray();
        //Escribir en el RMS
        try{
        // Each visit is appended as a new record, and earlier records are kept.
        baseDatos.addRecord(b, 0, b.length);
        }catch (RecordStoreException rse){}
        
        //Cerrar RMS
        try{baseDatos.closeRecordStore();}
        catch (RecordStoreException rse){
            
        }

    }
}
