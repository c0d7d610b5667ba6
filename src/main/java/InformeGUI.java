import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Clase que contendra los datos del informe para ser mostrados.
 */
public class InformeGUI extends Form implements CommandListener{
  /**
   * Constructor de la clase.
   */
  public InformeGUI(){
    super("Informe");
  }

  /**
   * No commands are added, so this listener is never called.
   */
  public void commandAction(Command c,Displayable d){
  }
}
