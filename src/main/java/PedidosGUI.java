/*
 * Collects the header of a new order for one client: it shows the client name and lets the user
 * pick a payment type and type in a term. Only the Productos command builds a Pedido from these
 * values and opens ProductoGUI on it, so each press starts a fresh order. Salir leaves without
 * creating an order and opens MainGUI.
 */
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class PedidosGUI extends Form implements CommandListener{

	String cliente;
	String nCliente;

	ChoiceGroup tipoPago;
	TextField plazo;
	StringItem nombreCliente;

	ProyectoK proyectoK;
   
	Command productos;
	Command salir;

	Pedido pedido;

    public PedidosGUI(ProyectoK pK, String c, String nC){
    	super("Pedido");

		proyectoK = pK;
		cliente = c;
		nCliente = nC;

		try { 
            Image img = Image.createImage("/pedidos.png");
			this.append(img);
        } catch (IOException io) {}
		
		nombreCliente = new StringItem("Cliente: ", nCliente);
 		this.append(nombreCliente);

		tipoPago = new ChoiceGroup("tipoPago", Choice.POPUP);
		tipoPago.append("Contado", null);
 		tipoPago.append("Credito", null);
 		this.append(tipoPago);
 		
		// The field accepts at most four numeric characters, so the largest term is 9999 and
		// always fits in an int.
		plazo = new TextField("Plazo", "", 4,TextField.NUMERIC);
 		this.append(plazo);

		salir = new Command("Salir", Command.EXIT, 1);
		this.addCommand(salir);

		productos = new Command("Productos", Command.SCREEN, 1);
		this.addCommand(productos);

		this.setCommandListener(this);
    }

    public void commandAction(Command c, Displayable s){
		if (c == salir){
			proyectoK.mostrar(new MainGUI(proyectoK,0));
		}
		   
		if (c == productos){
			// An empty term field (e.g. a cash sale) is a term of 0.
			pedido = new Pedido(cliente,nCliente, tipoPago.getSelectedIndex(), plazo.getString().equals("") ? 0 : Integer.parseInt(plazo.getString()));
			proyectoK.mostrar(new ProductoGUI(proyectoK,pedido));			
		}
    }
}
