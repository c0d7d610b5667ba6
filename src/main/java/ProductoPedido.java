/**
 * Holds one order line as the strings taken from the product form. getPedidoCantidad joins
 * quantity, dispatch indicator, description and price into one display line. getValor parses the
 * strings to price the line, using the dispatch indicator to pick the multiplier.
 * Pedido.guardarProductos writes the code, discount, indicator, quantity and price. The
 * description and unit counts are not written there. Text that does not parse as a number makes
 * getValor throw NumberFormatException.
 */
public class ProductoPedido {

	String codigo;
	String descripcion;
	String descuento;
	String indicadorDespacho;
	String cantidad;
	String precio;
	int unidadesPaca;
	int unidadesDisplay;

	public ProductoPedido (String cod, String des, String desc, String inDesp,  String cant, String prec, int uP, int uD){
		codigo = cod;
		descripcion = des;
		descuento = desc;
		indicadorDespacho = inDesp;	
		cantidad = cant;
		precio = prec;
		unidadesPaca = uP;
		unidadesDisplay = uD;		
	}

	public String getPedidoCantidad(){
		return cantidad+" "+indicadorDespacho+ " "+ descripcion+" "+precio;
	}

	public String getProducto(){
		return codigo;
	}

	public String getDescripcion(){
		return descripcion;
	}

	public String getDescuento(){
		return descuento;
	}

	public String getIndicadorDespacho(){
		return indicadorDespacho;
	}

	public String getCantidad(){
		return cantidad;
	}

	public String getPrecio(){
		return precio;
	}

    public double getValor(){
    	double valor = 0;

		if(	indicadorDespacho.equals("Pacas")){
			valor = (Double.parseDouble(cantidad)*(Double.parseDouble(precio)-(Double.parseDouble(precio))*(Double.parseDouble(descuento)/100))*unidadesPaca);
		}
		
		if(	indicadorDespacho.equals("Display")){
			valor = (Double.parseDouble(cantidad)*(Double.parseDouble(precio)-(Double.parseDouble(precio))*(Double.parseDouble(descuento)/100))*unidadesDisplay);
		}

		if(	indicadorDespacho.equals("Unidades")){
			valor = (Double.parseDouble(cantidad)*(Double.parseDouble(precio)-(Double.parseDouble(precio)*(Double.parseDouble(descuento)/100))));
		}

		return valor;
    }    
}
