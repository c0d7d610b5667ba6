/*
 * Builds a form where the user pairs one of the order's product codes with a gift product from the
 * remission list. Agregar records the pair on the Pedido and moves on to DetalleGUI for that same
 * order. getProductosRemision must be non-null, which holds only after ProyectoK.inicializar has
 * run.
 */
import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

public class RemisionGUI extends Form implements CommandListener {

	Command salir;
	Command agregar;
	Command eliminar;
	ProyectoK proyectoK;
	
	ChoiceGroup productoCausante;
	/**
	 * Choices come from the remission products' codes.
	 */
	ChoiceGroup obsequio;
	

	Pedido pedido;
	
	
	public RemisionGUI(ProyectoK k, Pedido p){
		super("Remision");
		this.proyectoK = k;
		this.pedido = p;
		
		Image img;
		// Stays null if either image fails to load, so the choices then show text only.
		Image imgProducto = null;
		try {
			img = Image.createImage("/pedidos.png");
			imgProducto = Image.createImage("/productos.png");
			this.append(img);
		}catch(IOException io){}

		
		this.productoCausante = new ChoiceGroup("Producto Causante",ChoiceGroup.POPUP);
		// One entry per order product, in the Pedido's index order.
		for (int i=0; i<p.numeroProductos(); i++)
			this.productoCausante.append(p.getCodigoProducto(i),imgProducto);	
		this.append(this.productoCausante);
		
		this.obsequio = new ChoiceGroup("Obsequio",ChoiceGroup.POPUP);
		for (int i=0; i<k.getProductosRemision().size(); i++)
			this.obsequio.append(((Producto)k.getProductosRemision().elementAt(i)).getCodigo(),imgProducto);
		this.append(this.obsequio);
		
		agregar = new Command("Agregar", Command.SCREEN, 1);
		this.addCommand(agregar);	
		this.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable s) {
		if (c == this.agregar) {
			// Passes the selected codes as strings. If either group is empty, getSelectedIndex
			// returns -1 and getString throws.
			this.pedido.agregarRemision(this.productoCausante.getString(this.productoCausante.getSelectedIndex()), obsequio.getString(obsequio.getSelectedIndex()));
			
			DetalleGUI det = new DetalleGUI(proyectoK,this.pedido);
			
			this.proyectoK.mostrar(det);
		}
	}

}
