/*
 * Splits a string into records at each finR character and each record into fields at each token
 * character, giving a Vector of field Vectors; "a,b;c;" with ',' and ';' gives [[a,b],[c]].
 */
import java.util.Vector;

class Tokenizer{
    Vector tokens;
    String cadena;
    char token;  //variable que almacena el caracter que separa los valores de un registro
    char finR;   //variable que almacena el caracter que termina cada registro
    
    public Tokenizer(String c,char t, char f){
        cadena = c;
        token = t;
        finR = f;
    }
    
    public Vector obtenerRegistros(){
        Vector registros = new Vector();
        int inicio = 0;
        int fin = 0;
        // Only text that ends in finR becomes a record, so characters after the last finR are not
        // returned.
        for (int  i = 0; i < cadena.length(); i++){
            if(cadena.charAt(i) == finR){
                fin = i;
                registros.addElement(obtenerTokens(cadena.substring(inicio, fin)));
                inicio = i+1;
            }
        }
        return registros;
    }

    public Vector obtenerTokens(String cadenaR){
        tokens = new Vector();
        int inicio = 0;
        int fin = 0;

        for (int  i = 0; i < cadenaR.length(); i++){
            if(cadenaR.charAt(i) == token){
                fin = i;
                tokens.addElement(cadenaR.substring(inicio, fin));
                inicio = i+1;
            }

        }
        // The field after the last separator is always added, so an empty record yields one empty
        // field.
        fin = cadenaR.length();
        tokens.addElement(cadenaR.substring(inicio, fin));
        return tokens;
    }
}
