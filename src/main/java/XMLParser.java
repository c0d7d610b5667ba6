import java.util.Vector;

/**
 * Minimal hand-written parser: assumes no attributes, comments, declarations or self-closing tags,
 * and recurses once per element, so long inputs deepen the stack.
 */
public class XMLParser {    
        Vector XMLData = new Vector();
        String datos;
        int pocision;
        
        
        /**
         * Recibe el archivo XML en una cadena.
         * Procesa los datos.
         * 
         * @param d Datos XML.
         */
        public void procesar(String d){
            // Parsing restarts at position 0, but XMLData is not cleared, so repeated calls append
            // to earlier results.
            pocision = 0;
            datos = d;

            // obtenerDato must advance pocision on each call or this loop never ends.
            while (pocision < datos.length() - 1)
                obtenerDato(pocision,null);
            
        }

        /**
         * Detecta datos XML
         * 
         * Obtiene datos xml de una pocision del strin y los coloca en un elemento XML.
         * 
         * @param pA Pocision Actual en el string de datos.
         * @param padre Elemento XML padre.
         * 
         */
        public void obtenerDato(int pA, XMLElement padre){
            pocision = pA;
            
            int ini = 0;
            // pA must point at a '<'; the next character tells a closing tag from an opening one.
            if(datos.charAt(pA+1) != '/'){//Si el primer caracter no es una diagonal es que no esa una etiqueta de cierre
                //La cadena se recorre hasta que encuentre un (>) o se acabe la informacion.
                
                while((datos.charAt(pocision) != '>') && (pocision < datos.length() - 1))
                    pocision++;
                    
                //Si esta ok el dato se extrae
                String nombre = datos.substring(pA+1, pocision);

                // Skips whitespace after the opening tag; a following '<' marks a container,
                // anything else starts a text value.
                pocision++;
                //Se llega a otra etiqueta. (<)
                while((datos.charAt(pocision) != '<') && (datos.charAt(pocision) == (' ') || datos.charAt(pocision) == ('\n') || datos.charAt(pocision) == ('\r') || datos.charAt(pocision) == ('\t')) && (pocision < datos.length() - 1))
                    pocision++;
                    
                //Si era otra etiqueta esta era una etiqueta contenedora.
                if (datos.charAt(pocision) == '<'){
                    
                    //Se crea el elemento y se agrega a la lista de datos.
                    XMLElement documento = new XMLElement(nombre,"");//Elemento contenedor sin valor
                    // Only container elements go in XMLData, flat and in document order; nested
                    // containers are not linked to their parent.
                    XMLData.addElement(documento);
                    // Child elements are parsed recursively with this container as parent.
                    obtenerDato(pocision,documento);
                    // Then, as after a value, parsing goes on with the next sibling under the
                    // same parent.
                    if (padre != null && pocision < datos.length() - 1)
                        obtenerDato(pocision,padre);
                }
                else{// Si no era otra etiqueta era un valor
                             
                    //Pocision posterior a la etiqueta de apertura.
                    ini = pocision;
                    //La cadena se recorre hasta que encuentre en el caracter aperturador de etiqueta (<).
                    while(datos.charAt(pocision) != '<' && pocision < datos.length() - 1)
                        pocision++;
                    
                    //Si esta ok el dato se extrae    
                    String valor = datos.substring(ini, pocision);

                    //Se colaca el dato en un elemento sin subelementos ni hijos.
                    XMLElement documento = new XMLElement(nombre, valor);
                    // A value element needs a parent, so a leaf at top level throws
                    // NullPointerException.
                    padre.addHijo(documento); //Se agrega al objeto padre
                    
                    //se revisa el cierre de etiqueta correcto
                    pocision++;
                    // The character after the value's '<' must be '/'; otherwise parsing of this
                    // branch stops here and the loop in procesar resumes.
                    if(datos.charAt(pocision) == '/'){//Etiqueta de cierren encontrada.

                        ini = pocision+1;
                        //La cadena se recorre hasta que encuentre un (>) o se acabe la informacion.
                        
                        while((datos.charAt(pocision) != '>') && pocision < datos.length() - 1)
                            pocision++;
                        
                        //Pasa a buscar otro elemento
                        pocision++;
                        //Se llega a otra etiqueta.
                        while(datos.charAt(pocision) != '<' && (datos.charAt(pocision) == (' ') || datos.charAt(pocision) == ('\n') || datos.charAt(pocision) == ('\r') || datos.charAt(pocision) == ('\t')) && pocision < datos.length() - 1)
                            pocision++;
                    
                        // The closing tag text is not checked against the opening name; parsing
                        // continues with the next sibling under the same parent.
                        obtenerDato(pocision,padre);
                    }
                }
            }else{ //Etiqueta de cierre
                ini = pocision+1;
                //La cadena se recorre hasta que encuentre un (>).
                while(datos.charAt(pocision) != '>')
                    pocision++;
                // Advance only while not at the last character, so charAt below stays in range at
                // end of input.
                if(pocision < datos.length() - 1)
                    pocision++;
                //Se llega a otra etiqueta o al final
                while(datos.charAt(pocision) != '<' && (datos.charAt(pocision) == (' ') || datos.charAt(pocision) == ('\n') || datos.charAt(pocision) == ('\r') || datos.charAt(pocision) == ('\t')) && pocision < datos.length() - 1)
                    pocision++;
            }
        
        }

        public Vector getXMLData(){            
            return XMLData;
        }

        public XMLElement getXMLElement(int e ){
            return (XMLElement)XMLData.elementAt(e);
        }
}
