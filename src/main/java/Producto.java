/**
 * Holds one catalog product as ProductoGUI reads it. The price is kept as text, while stock and
 * the pack and display unit counts are ints, and a count of 0 hides that dispatch option.
 */
public class Producto {

	String codigo;
	String descripcion;
	String precio;
	int existencias;
	int unidadesPaca;
	int unidadesDisplay;

	public Producto (String c, String d, String p, int e, int uP, int uD){
		codigo = c;
		descripcion = d;
		precio = p;
		existencias = e;
		unidadesPaca = uP;
		unidadesDisplay = uD;
	}

	public String getCodigo(){
		return codigo;
	}

	public String getDescripcion(){
		return descripcion;
	}

	public String getPrecio(){
		return precio;
	}

	public int getExistencias(){
		return existencias;
	}
	
	public int getUnidadesPaca(){
		return unidadesPaca;
	}
	
	public int getUnidadesDisplay(){
		return unidadesDisplay;
	}	
}
