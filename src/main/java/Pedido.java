import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * An order held in memory: products and remissions are kept in insertion order, and indexes passed
 * to the getters and removers refer to that order.
 */
public class Pedido{
    
	Vector productosPedido;
	Vector remisionesPedido;

	String codigoCliente;
	String nombreCliente;
	int tipoPago;
	int plazo;
	String observacion;
    
	/**
	 * Shared by guardarPedido, guardarProductos and guardarRemisiones; each opens it, writes and
	 * closes it again, so it is only meaningful during one of those calls.
	 */
	RecordStore baseDatos;    

    public Pedido(String cC, String nC, int tP, int p) {
		codigoCliente = cC;
		nombreCliente = nC;
		tipoPago = tP;
		plazo = p;
		
		productosPedido = new Vector();
		remisionesPedido = new Vector();
    	baseDatos = null;
    	
    	// Starts empty rather than null because guardarPedido writes it with writeUTF, which
    	// cannot take null.
    	observacion = "";
      }
      
    public void agregarProducto(String codigo, String descripcion, String descuento, String indicadorDespacho, String cantidad, String precio, int unidadesPaca, int unidadesDisplay){
		productosPedido.addElement(new ProductoPedido (codigo, descripcion, descuento, indicadorDespacho, cantidad, precio,unidadesPaca, unidadesDisplay));
	}

    public void agregarRemision(String productoCausante, String productoRemision){
		remisionesPedido.addElement(new Remision (productoCausante, productoRemision));
	}

	//Metodo para eliminar un producto del pedido
	public void eliminarProducto(int indice){
		productosPedido.removeElementAt(indice);
	}

	//Metodo para eliminar una remision del pedido
	public void eliminarRemision(int indice){
		remisionesPedido.removeElementAt(indice);
	}

	//Metodo que retorna el codigo del cliente del pedido
	public String getCliente(){
		return codigoCliente;
	}
	
	//Metodo que retorna el nombre del cliente del pedido
	public String getNombreCliente(){
		return nombreCliente;
	}

	//Metodo que retorna el tipo de pago en modo string
	public String getTipoPagoS(){
	
		// Only 0 to 2 have names; PedidosGUI offers just two choices, so index 1 comes through as
		// "Credito" and index 0 as "Efectivo" even though that screen shows "Contado".
		switch (tipoPago){
			case 0:
				return "Efectivo";
			case 1:
				return "Credito";
			case 2:
				return "Cheque";
			default:
				return "Otro";
		}		
	}
	
	//Metodo para asignar la observacion del pedido
	public void setObservacion(String o){
		observacion = o;
	}

	
	//Metodo que retorna el tipo de pago en modo int
	public int getTipoPago(){
		return tipoPago;
	}

	//Metodo que retorna el plazo de la operacion
	public int getPlazo(){
		return plazo;
	}
	
	//Metodo para obtener el producto
	public String getProducto(int i){
		return ((ProductoPedido)productosPedido.elementAt(i)).getPedidoCantidad();
	}

	//Metodo para obtener la remision del producto
	public String getRemision(int i){
		return ((Remision)remisionesPedido.elementAt(i)).getProductoCausante()+"=>"+((Remision)remisionesPedido.elementAt(i)).getProductoRemitido();
	}
	
	//Metodo para obtener el codigo del producto
	public String getCodigoProducto(int i){
		return ((ProductoPedido)productosPedido.elementAt(i)).getProducto();
	}

	//Metodo para obtener la remision del codigo del producto
	public String getCodigoRemision(int i){
		return ((Remision)remisionesPedido.elementAt(i)).getProductoRemitido();
	}
    
	//Metodo que retorna el numero de productos del pedido
	public int numeroProductos(){
		return productosPedido.size();
	}

	//Metodo que retorna el numero de remisiones del pedido
	public int numeroRemisiones(){
		return remisionesPedido.size();
	}

    /**
     * Sum of each line's getValor; an empty order gives 0. A line with a non-numeric quantity,
     * price or discount throws NumberFormatException here.
     */
    public double getValorTotal(){
    	double valorTotal = 0;

    	for (int i = 0; i < productosPedido.size(); i++){
			valorTotal = valorTotal + ((ProductoPedido)productosPedido.elementAt(i)).getValor(); 
    	}
		
		return valorTotal;
    }    

    //Metodo para saber si el producto ya fue agregado al pedido
    public boolean estaProducto(String codigo){
    	boolean esta = false;

    	// Keeps scanning after a match, so the result is true if any line has the code; duplicates
    	// are not rejected by agregarProducto.
    	for (int i = 0; i < productosPedido.size(); i++){
			if(codigo.equals(getCodigoProducto(i))) esta = true;
    	}
    	
    	return esta;
    }
    
	//Metodo para guardar el pedido en RMS; retorna false si el pedido no quedo guardado
	public boolean guardarPedido(int bodega){
		int id = 0;

		try{
        	// One store per warehouse, e.g. bodega 3 uses "Pedidos3".
        	baseDatos = RecordStore.openRecordStore("Pedidos" + bodega, true);
        }catch (RecordStoreException rse){
        	return false;
        }

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream outputStream = new DataOutputStream(baos);

		try{
			// Field order here is the record layout; any reader must read client code, payment
			// type, term and note in this same order.
			outputStream.writeUTF(codigoCliente);
			outputStream.writeInt(tipoPago);
			outputStream.writeInt(plazo);
			outputStream.writeUTF(observacion);
    	}catch(IOException ioe){
    	}

    	byte[] b = baos.toByteArray();
		try{
			// id stays 0 if addRecord fails, and then nothing else is written.
			id = baseDatos.addRecord(b, 0, b.length);
		}catch(RecordStoreException rse){
		}
    
		try{
			baseDatos.closeRecordStore();
		}catch (RecordStoreException rse){
		}		
		if (id == 0) return false;

		// Products are linked to the order only through the record id written first in each
		// product record, so this must run after the order record is added.
		if (guardarProductos(id, bodega) && guardarRemisiones(id, bodega)) return true;

		// An incomplete order is taken out again, so it is neither sent nor kept half.
		try{
			baseDatos = RecordStore.openRecordStore("Pedidos" + bodega, true);
			baseDatos.deleteRecord(id);
			baseDatos.closeRecordStore();
		}catch (RecordStoreException rse){
		}
		return false;
	}

	/**
	 * Each product line becomes its own record in "ProductosPedido" plus the warehouse number,
	 * starting with the order id followed by code, discount, dispatch indicator, quantity and
	 * price.
	 */
	public boolean  guardarProductos(int id, int bodega){
		boolean guardado = true;
		try{
        	baseDatos = RecordStore.openRecordStore("ProductosPedido" + bodega, true);
        }catch (RecordStoreException rse){
        	return false;
        }

		for (int i = 0; i < productosPedido.size(); i++){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(baos);
			try{
				outputStream.writeInt(id);
				outputStream.writeUTF(((ProductoPedido)productosPedido.elementAt(i)).getProducto());
				outputStream.writeUTF(((ProductoPedido)productosPedido.elementAt(i)).getDescuento());
				outputStream.writeUTF(((ProductoPedido)productosPedido.elementAt(i)).getIndicadorDespacho());
				outputStream.writeUTF(((ProductoPedido)productosPedido.elementAt(i)).getCantidad());
				outputStream.writeUTF(((ProductoPedido)productosPedido.elementAt(i)).getPrecio());
    		}catch(IOException ioe){
    		}

    		byte[] b = baos.toByteArray();
    		try{
    			baseDatos.addRecord(b, 0, b.length);
    		}catch(RecordStoreException rse){
    			guardado = false;
    		}
		}

    	try{
			baseDatos.closeRecordStore();
    	}catch (RecordStoreException rse){
		}	
		return guardado;
	}

	/**
	 * Each remission becomes its own record in "RemisionesPedido" plus the warehouse number,
	 * starting with the order id followed by the causing and the sent product codes.
	 */
	public boolean  guardarRemisiones(int id, int bodega){
		boolean guardado = true;

		try{
        	baseDatos = RecordStore.openRecordStore("RemisionesPedido" + bodega, true);
        }catch (RecordStoreException rse){
        	return false;
        }

		for (int i = 0; i < remisionesPedido.size(); i++){

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(baos);
			try{
				outputStream.writeInt(id);
				outputStream.writeUTF(((Remision)remisionesPedido.elementAt(i)).getProductoCausante());
				outputStream.writeUTF(((Remision)remisionesPedido.elementAt(i)).getProductoRemitido());
    		}catch(IOException ioe){
    		}

    		byte[] b = baos.toByteArray();
    		try{
    			baseDatos.addRecord(b, 0, b.length);
    		}catch(RecordStoreException rse){
    			guardado = false;
    		}
		}

    	try{
			baseDatos.closeRecordStore();
    	}catch (RecordStoreException rse){
		}	
		return guardado;
	}
}
