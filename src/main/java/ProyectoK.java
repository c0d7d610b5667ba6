/*
 * Runs the sales app's login screen and holds the data that the other screens share. startApp
 * builds empty vectors and the form with user, password, server field and a warehouse choice. On
 * Ingresar, commandAction sets the warehouse and checks the built-in admin pair or the vendors
 * loaded by inicializar. On a match it stores the user and server address and shows MainGUI. Other
 * screens read the vectors, counts and search results through the getters, and Inicializador fills
 * and searches those same vectors.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class ProyectoK extends MIDlet implements CommandListener {

	/**
	 * Taken at field initialisation, so every screen switch through mostrar goes through this one
	 * Display.
	 */
	Display d = Display.getDisplay(this);
		
	Vector vendedores;
	Vector clientes;
	/**
	 * Holds the latest client search result; buscarClientes replaces it.
	 */
	Vector clientesE;
	Vector productos;
	/**
	 * Holds the latest product search result; buscarProductos replaces it.
	 */
	Vector productosE;
	/**
	 * Stays null until inicializar copies it from the Inicializador.
	 */
	Vector productosRemision;
	
	/**
	 * Set only by inicializar from the Inicializador's count.
	 */
	int pedidosPendientes;
	
	TextField usuario;
	TextField password;
	TextField textIP; 
	ChoiceGroup bodegaS;

	Command ingresar;
	Command salir;
	
	String vendedor;	
	Inicializador inic;
	
	String IP;
	
	/**
	 * Set by commandAction to the chosen index plus 2, so it is 2 or 3 once any command has run,
	 * and 0 before that.
	 */
	int bodega;
	
    public ProyectoK(){
    }

    public void startApp() {
		// These are new vectors on each startApp, and any Inicializador built afterwards must get
		// these same references.
		this.vendedores = new Vector(); 
		this.clientes = new Vector(); 
		this.clientesE = new Vector(); 
		this.productos = new Vector(); 
		this.productosE = new Vector();
    	
		Form f = new Form("Extra");
        this.ingresar = new Command("Ingresar", Command.SCREEN, 1);
        f.addCommand(this.ingresar);
        this.salir = new Command("Salir", Command.EXIT, 1);
        f.addCommand(this.salir);    	
        

        // Built before any command has run, so bodega is still 0 here. Counts and searches use
        // this instance until inicializar or borrar replaces it.
        this.inic = new Inicializador(clientes, productos, vendedores, bodega, 1);	
        
		try {
			// A missing image is ignored and the form simply has no title picture.
			Image img = Image.createImage("/titulo.png");
			f.append(img);
		}catch(IOException io){}		
		
        this.usuario = new TextField("Usuario", "", 15, TextField.ANY);
        this.password = new TextField("Password", "", 15, TextField.PASSWORD);
        // Left empty, the default server address is used.
        this.textIP = new TextField("IP", "", 50, TextField.ANY);
        this.bodegaS = new ChoiceGroup("Bodega", ChoiceGroup.POPUP);
        this.bodegaS.append("Punto Venta",null);
        this.bodegaS.append("Bodega",null);
        
        f.append(this.usuario);
        f.append(this.password);
        f.append(this.textIP);
        f.append(this.bodegaS);
        
        f.setCommandListener(this);
    	

    	this.d.setCurrent(f);
    	
    	
    }
    
   
    
    public void mostrar(Displayable gui) {
        this.d.setCurrent(gui);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
    
	public Vector getVendedores() {
		return vendedores;
	}	
	
	public Vector getClientes() {
		return clientes;
	}		
	
	public String getVendedor() {
		return vendedor;
	}	
	
	public Vector getProductos() {
		return productos;
	}
	
	public Vector getProductosRemision() {
		return productosRemision;
	}
	
	/**
	 * Delegates to whichever Inicializador is current, so the count depends on the last call to
	 * inicializar or borrar.
	 */
	public int getCuantosProductos() {
		return inic.getCuantosProductos();
	}
	
	public int getCuantosClientes() {
		return inic.getCuantosClientes();
	}
	
	public int getPedidosPendientes() {
		return this.pedidosPendientes;
	}
	
	public String getIP() {
		return this.IP;
	}
	
	
	public void buscarClientes(String codigo, String nombre){
		this.clientesE = this.inic.buscarClientes(codigo, nombre);
	}
	
	public Vector getClientesE() {
		return clientesE;
	}	
	
	
	public void buscarProductos(String codigo, String nombre){
		this.productosE = this.inic.buscarProductosIdx(codigo, nombre);
	}

	/**
	 * True only when codigoB is non-empty and a strict prefix of codigo: "AB12" with "AB" gives
	 * true, "AB" with "AB" gives false. The test does not use i, so any non-empty productos gives
	 * that result, and an empty one gives false.
	 */
	public boolean comienzaPor(String codigo, String codigoB){
		System.out.println(codigo + "-" + codigoB); 
		
		for (int i=0; i< this.productos.size(); i++){ 
			if (codigoB.length()>0)
				if (codigo.length()>codigoB.length()) 
					if (codigo.substring(0, codigoB.length()).equals(codigoB) )
						return true;						
		}
		return false;
	}	
	
	public Vector getProductosE() {
		return productosE;
	}	
	
	/**
	 * Each call builds a fresh Inicializador over the same shared vectors and reloads vendors,
	 * products, remission products and the pending-order count.
	 */
	public void inicializar(int indexar){
		this.inic = new Inicializador(clientes, productos, vendedores, bodega, indexar);
		this.inic.cargarVendedores();
		this.inic.cargarProductos();
		this.inic.cargarProductosRemision();
		// Read after cargarProductosRemision so the loaded vector is the one exposed to
		// RemisionGUI.
		this.productosRemision = this.inic.productosRemision;
		this.pedidosPendientes = inic.pedidosPendientes();
	}
	
	public void borrar(){
		// Uses the current bodega with indexar 1, then lets that instance do the deletion.
		this.inic = new Inicializador(clientes, productos, vendedores, bodega, 1);
		this.inic.borrar();
	}
	
	public int getBodega(){
		return bodega;
	}
	
		
	public void commandAction(Command c, Displayable s) {
		boolean si = false;
		// Computed on every command, Salir included: "Punto Venta" (index 0) gives 2 and "Bodega"
		// (index 1) gives 3.
		this.bodega = this.bodegaS.getSelectedIndex()+2;
		
		if (c == this.ingresar) {
			// Built-in administrator account, checked before the stored vendors
			if (this.usuario.getString().equals("USUARIO_ADMIN") && this.password.getString().equals("CLAVE_ADMIN")){
				si = true;
				// This path skips inicializar, so no vendors, products or remission list are
				// loaded here.
				this.vendedor = this.usuario.getString();
				if (!this.textIP.getString().equals("")){
					this.IP = this.textIP.getString();
				}
				else
					this.IP = "servidor.example/~cuenta";
				
				mostrar(new MainGUI(this,0));
			}
			else{
		        // Reloads vendors with indexar 0 before they are checked, replacing the
		        // Inicializador.
		        this.inicializar(0);
			    // The loop does not stop at a match, so each matching vendor shows a new MainGUI
			    // and the last one stays current.
			    for (int i=0; i<this.getVendedores().size(); i++)
			    	if (((Vendedor)this.getVendedores().elementAt(i)).verificar(this.usuario.getString(), this.password.getString())){
			    		si = true;
			    		this.vendedor =  this.usuario.getString();
						if (!this.textIP.getString().equals("")){
							this.IP = this.textIP.getString();
						}
						else
							this.IP = "servidor.example/~cuenta";
		
						mostrar(new MainGUI(this, 1));
			    	}			    		
			}

			// An Alert passed to setCurrent returns to the login form when dismissed.
			if (!si){
				Alert a = new Alert("Error!","Verifique el nombre de usuario y la contraseña.", null, AlertType.ERROR);			
				this.mostrar(a);
			}
		}

		if (c == this.salir) {
			this.destroyApp(true);
			this.notifyDestroyed();
		}		
		
	}


}
