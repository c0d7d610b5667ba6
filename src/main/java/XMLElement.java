/*
 * A named node that holds a text value and a Vector of child nodes, which addHijo appends in
 * order.
 */
import java.util.Vector;

class XMLElement{
    String nombre;
    String valor;
    Vector hijos;

    public XMLElement(String n, String v){
        nombre = n;
        valor = v;
        hijos = new Vector();
    }

    public void addHijo(XMLElement h){
        hijos.addElement(h);
    }
    
    public String getNombre(){
        return nombre;
    }

    public String getValor(){
        return valor;
    }

    public Vector getHijos(){
        return hijos;
    }

    /**
     * Returns the value of the last child named n, or "" if none matches; with children a=1 and
     * a=3 it returns 3.
     */
    public String obtenerValor(String n){
        String resultado = "";
        for (int i = 0; i < hijos.size(); i++){
            if(((XMLElement)hijos.elementAt(i)).getNombre().equals(n))
               resultado = ((XMLElement)hijos.elementAt(i)).getValor();
        }
        return resultado;
    }
}
