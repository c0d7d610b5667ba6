/*
 * Builds the sync screen for either orders (tipo 1) or data download (any other tipo). When the
 * user picks Iniciar, it starts a Sinc on a background thread and passes it the gauge and status
 * item so it can report progress. Salir hands control back through ProyectoK and a new MainGUI.
 */
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

public class SincGUI extends Form implements CommandListener{
    
    StringItem informacion;
    StringItem info;
    Gauge progreso;
    
    Command iniciar;
    Command salir;
    
    Sinc sincronizador;
    
    ProyectoK proyectoK;
    
    String vendedor;
    
    ChoiceGroup dias ;
    
    int tipo; // tipo de sincronizacion
    
    public SincGUI(String v, ProyectoK k, int t){
        super("Sincronizacion");
        
        proyectoK=k;
        vendedor=v;
        tipo=t;
        
        informacion=new StringItem("","");
        
        // Non-interactive, range 0 to 10 to match the values Sinc sets; appended to the form only
        // once a sync starts.
        progreso=new Gauge("",false,10,1);
        
        // Counts are read from ProyectoK once, when the screen is built, and are not refreshed
        // after a sync.
        Ticker tck=new Ticker("Existen "+proyectoK.getCuantosClientes()+" Clientes y "+proyectoK.getCuantosProductos()+" Productos");
        this.setTicker(tck);
        // If the image cannot be loaded, the form is shown without it.
        try{Image img=Image.createImage("/sinc.png");
        this.append(img);
        }catch(IOException io){}
        
        if(tipo==1){
            informacion.setText("PEDIDOS");
            this.append(informacion);}
        else{
            informacion.setText("INFORMACION");
            this.append(informacion);
            
            dias=new ChoiceGroup("Rutas",Choice.MULTIPLE);
            dias.append("1",null);
            dias.append("2",null);
            dias.append("3",null);
            dias.append("4",null);
            dias.append("5",null);
            dias.append("6",null);
            dias.append("7",null);
            dias.append("8",null);
            dias.append("9",null);
            dias.append("10",null);
            dias.append("11",null);
            dias.append("12",null);
        }
            
        // Sinc writes its status messages into this item from its own thread.
        info=new StringItem("","");
        this.append(info);
                
        iniciar=new Command("Iniciar",Command.SCREEN,1);
        this.addCommand(iniciar);
        salir=new Command("Salir",Command.EXIT,3);
        this.addCommand(salir);
        
        this.setCommandListener(this);
    }
    
    public void commandAction(Command c, Displayable s){
        if(c==iniciar)
        {
            // una sola sincronizacion por pantalla: el indicador no se puede agregar dos veces
            this.removeCommand(iniciar);
            // tipo 1 maps to Sinc's upload mode 1; any other value maps to download mode 0.
            if(tipo==1)
            {
                this.append(progreso);
                sincronizador=new Sinc(vendedor,progreso,proyectoK.getBodega(),1,proyectoK.getIP(),info);
                // Network work runs off the event thread so the screen keeps responding while
                // requests are made.
                Thread t=new Thread(sincronizador);
                t.start();
            }
            else
            {
                this.append(progreso);
                sincronizador=new Sinc(vendedor,progreso,proyectoK.getBodega(),0,proyectoK.getIP(),info);
                Thread t=new Thread(sincronizador);
                t.start();
            }
        }
        if(c==salir)
        {
            // Leaving does not stop a sync thread that is still running.
            proyectoK.inicializar(0);
            MainGUI gui=new MainGUI(proyectoK,1);
            proyectoK.mostrar(gui);
        }
    }
}
