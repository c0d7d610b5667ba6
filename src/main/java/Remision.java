/**
 * Pairs the code of the product that triggers a remission with the code of the product given for
 * it, as passed to the constructor.
 */
public class Remision {
	
	String productoCausante;
	String productoRemitido;	
	
	public Remision( String pC, String pR ){
		this.productoCausante	= pC;
		this.productoRemitido	= pR;
	}

	public String getProductoCausante() {
		return productoCausante;
	}

	public String getProductoRemitido() {
		return productoRemitido;
	}
}
