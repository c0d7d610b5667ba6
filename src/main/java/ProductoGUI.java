/*
 * Builds the form that adds product lines to an order. It lists the products returned by
 * proyectoK.getProductosE(), shows the selected product's price, stock and unit counts, and offers
 * only the dispatch units that product supports. Agregar adds a line and rebuilds this form over
 * the same Pedido. Finalizar adds a line and opens DetalleGUI. Volver opens DetalleGUI without
 * adding anything. Buscar calls proyectoK.buscarProductos and rebuilds the form, so the new list
 * is read again when the constructor runs. The positions in the choice list match the positions in
 * the product vector, and every lookup depends on that.
 */
import java.io.IOException;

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

public class ProductoGUI extends Form implements CommandListener, ItemStateListener{

	ChoiceGroup producto;
	ChoiceGroup despacho;
	TextField nombreProductoB;
	TextField codigoProductoB;
	TextField cantidad;
	TextField precio;
	TextField descuento;
	StringItem mensaje;
	StringItem nombreProducto;
	StringItem unidPaca;
	StringItem unidDisplay;

	ProyectoK proyectoK;
	Pedido pedido;

	Command agregar;
	Command volver;
	Command buscar;
	Command finalizar;

    public ProductoGUI(ProyectoK k, Pedido p){
    	super("Ingresar Producto");
				
		proyectoK = k;
		pedido = p;

		Image img;
        Image imgProducto = null;

		// If either image fails to load, neither image is appended. imgProducto then stays null,
		// and the list entries have no icon.
		try { 
        	img = Image.createImage("/pedidos.png");
        	imgProducto = Image.createImage("/productos.png");

			this.append(img);
        } catch (IOException io) {}
		
		// El campo de busqueda por codigo se crea pero no se muestra en el formulario
		codigoProductoB = new TextField("Buscar Codigo", "", 256, TextField.ANY);

		nombreProductoB = new TextField("Buscar Nombre", "", 256, TextField.ANY);
 		this.append(nombreProductoB);

		// With no products, the list, the detail items, the entry fields, Agregar and Finalizar
		// are never created. Only Buscar and Volver can then reach commandAction, so the branches
		// that use those null fields cannot run.
		if (proyectoK.getProductosE() != null && proyectoK.getProductosE().size() > 0){
 			producto = new ChoiceGroup("Producto", Choice.POPUP);

			// Entry i is built from vector element i, so producto.getSelectedIndex() can be passed
			// straight to elementAt to get the chosen Producto back.
			for (int i = 0; i < proyectoK.getProductosE().size(); i++){
				producto.append(((Producto)proyectoK.getProductosE().elementAt(i)).getCodigo()+"-"+((Producto)proyectoK.getProductosE().elementAt(i)).getDescripcion(), imgProducto);
			}
 			this.append(producto);

			Font fnt = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL); 
 			nombreProducto = new StringItem("", "");
 			nombreProducto.setFont(fnt);
 			this.append(nombreProducto);

			unidPaca = new StringItem("", "");
 			unidPaca.setFont(fnt);
 			this.append(unidPaca);

			unidDisplay = new StringItem("", "");
 			unidDisplay.setFont(fnt);
 			this.append(unidDisplay);
 		
 			// Unidades is always the first option. Pacas and Display are appended later, only for
 			// products whose unit count is not zero.
 			despacho = new ChoiceGroup("Ind. de Despacho", Choice.POPUP);
 			despacho.append("Unidades", null);
 			this.append(despacho);
 		
			cantidad = new TextField("Cantidad", "0", 4,TextField.ANY);
 			this.append(cantidad);
 			
			precio = new TextField("Precio", "0", 8,TextField.ANY);
 			this.append(precio);
 		
			descuento = new TextField("Descuento", "0", 4,TextField.ANY);
 			this.append(descuento);

			agregar = new Command("Agregar", Command.SCREEN, 1);
			this.addCommand(agregar);

			finalizar = new Command("Finalizar", Command.SCREEN, 1);
			this.addCommand(finalizar);
 		}

		volver = new Command("Volver", Command.EXIT, 1);
		buscar = new Command("Buscar", Command.SCREEN, 2);

		this.addCommand(buscar);
		this.addCommand(volver);
		
		this.setCommandListener(this);
		this.setItemStateListener(this);

		// Fills the details for the entry selected first, index 0, the same way itemStateChanged
		// does. It does not clear despacho first, because at this point despacho holds only
		// Unidades.
		if (proyectoK.getProductosE() != null && proyectoK.getProductosE().size() > 0){
			nombreProducto.setLabel(((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getDescripcion());
			nombreProducto.setText("Precio: "+((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getPrecio()+"\nExistencias: "+((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getExistencias());
			precio.setString(""+ ((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getPrecio());
			unidPaca.setText("Unidades Paca: "+ ((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getUnidadesPaca());
			unidDisplay.setText("Unidades Display: "+ ((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getUnidadesDisplay());

			// The option texts "Pacas" and "Display" go into the order line as its dispatch
			// indicator, and ProductoPedido.getValor compares against these exact strings. If the
			// texts differ, the line is valued at 0.
			if(((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getUnidadesPaca() != 0)
				despacho.append("Pacas", null);
			
			if(((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getUnidadesDisplay() != 0)
				despacho.append("Display", null);
		}
    }

    public void commandAction(Command c, Displayable s){
		Alert a;
		
		if (c == agregar){
			
			// Only the exact text "0" is refused. An empty field or "00" passes this check.
			if(!cantidad.getString().equals("0")){
				// The description comes from the nombreProducto label, which holds the catalog
				// description of the selected product. The unit counts come from the catalog
				// entry, and the dispatch indicator is the text of the selected despacho option.
				pedido.agregarProducto(((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getCodigo(), nombreProducto.getLabel(), descuento.getString(), despacho.getString(despacho.getSelectedIndex()),cantidad.getString(), precio.getString(), ((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getUnidadesPaca(), ((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getUnidadesDisplay());
				String productoAgregado = producto.getString(producto.getSelectedIndex());
			
	    		cantidad.setString("0");
				precio.setString("0");
    			descuento.setString("0");
	    		producto.setSelectedIndex(0,true);

    			a = new Alert("Exito!", "El producto "+productoAgregado+" Fue adicionado al Pedido", null, AlertType.CONFIRMATION);
	        	proyectoK.mostrar(a);
	        	// The new form shares the same Pedido, so the lines added so far are kept, and the
	        	// form starts again at the first product with empty details.
	        	proyectoK.mostrar(new ProductoGUI(proyectoK,pedido));
	        }else{
				a = new Alert("Error!", "La cantidad debe ser diferente de 0.", null, AlertType.ERROR);
    	    	proyectoK.mostrar(a);
        	}		
        }

        if (c == finalizar){
        	
        	// Works like Agregar, so a quantity of "0" keeps the user on this form. Otherwise the
        	// line is added and DetalleGUI opens instead of a new product form.
        	if(!cantidad.getString().equals("0")){
        		pedido.agregarProducto(((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getCodigo(), nombreProducto.getLabel(), descuento.getString(), despacho.getString(despacho.getSelectedIndex()),cantidad.getString(), precio.getString(), ((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getUnidadesPaca(), ((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getUnidadesDisplay());
        		String productoAgregado = producto.getString(producto.getSelectedIndex());
			
    	        cantidad.setString("0");
				precio.setString("0");
    	        descuento.setString("0");
       	        producto.setSelectedIndex(0, true);
            	
            	a = new Alert("Exito!", "El producto "+productoAgregado+" Fue adicionado al Pedido", null, AlertType.CONFIRMATION);
	        	proyectoK.mostrar(a);
				proyectoK.mostrar(new DetalleGUI(proyectoK,pedido));
	        }else{
				a = new Alert("Error!", "La cantidad debe ser diferente de 0.", null, AlertType.ERROR);
	        	proyectoK.mostrar(a);
        	}
        }
		
		if (c == volver){
			proyectoK.mostrar(new DetalleGUI(proyectoK,pedido));
		}

		if (c == buscar){
			// The code field is never appended to the form, so the user cannot edit it. Only the
			// name field carries what the user typed.
			proyectoK.buscarProductos(codigoProductoB.getString(),nombreProductoB.getString());
			proyectoK.mostrar(new ProductoGUI(proyectoK,pedido));
		}
	}
			
	/**
	 * Reacts only to changes in the product list. Here producto is not null, because the list must
	 * exist for a selection to change.
	 */
	public void itemStateChanged(Item item){
		if (item == producto) {
			nombreProducto.setLabel(((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getDescripcion());
			nombreProducto.setText("Precio: "+((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getPrecio()+"\nExistencias: "+((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getExistencias());
			precio.setString(""+ ((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getPrecio());
			unidPaca.setText("Unidades Paca: "+ ((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getUnidadesPaca());
			unidDisplay.setText("Unidades Display: "+ ((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getUnidadesDisplay());
			// The options are rebuilt for each product. For example, switching from a product with
			// 12 units per pack to one with 0 removes Pacas, so an option that no longer applies
			// cannot stay selected.
			despacho.deleteAll();
			despacho.append("Unidades", null);
			if(((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getUnidadesPaca() != 0)
				despacho.append("Pacas", null);
			
			if(((Producto)proyectoK.getProductosE().elementAt(producto.getSelectedIndex())).getUnidadesDisplay() != 0)
				despacho.append("Display", null);
		}
	}
}
