/*
 * Checks the value of an order line, the XML reader and the record-store searches on their own.
 * Only the search test needs Emulador, which gives RecordStore a running MIDlet platform.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The rules the jobs rest on. */
public class ReglasTest {

    @Test
    public void valorDeUnaLineaSegunIndicadorDeDespachoYDescuento() {
        // The two trailing arguments act as the pack and display multipliers. Unidades gives 3 ×
        // 1500 = 4500, Pacas gives 2 × 1080 × 24 = 51840 and Display gives 2 × 1200 × 6 = 14400.
        // An unknown dispatch such as Cajas gives 0.
        assertEquals(4500.0, new ProductoPedido("P", "d", "0", "Unidades", "3", "1500", 24, 6).getValor(), 0);
        assertEquals(51840.0, new ProductoPedido("P", "d", "10", "Pacas", "2", "1200", 24, 6).getValor(), 0);
        assertEquals(14400.0, new ProductoPedido("P", "d", "0", "Display", "2", "1200", 24, 6).getValor(), 0);
        assertEquals(0.0, new ProductoPedido("P", "d", "0", "Cajas", "2", "1200", 24, 6).getValor(), 0);
    }

    @Test
    public void xmlParserLeeCadaRegistroYNadaDeUnCuerpoVacio() {
        XMLParser p = new XMLParser();
        p.procesar("<v><codigo>1001</codigo><clave>uno</clave></v>\n<v><codigo>1002</codigo><clave>dos</clave></v>\n");
        assertEquals(2, p.getXMLData().size());
        assertEquals("1002", p.getXMLElement(1).obtenerValor("codigo"));
        assertEquals("dos", p.getXMLElement(1).obtenerValor("clave"));
        XMLParser anidado = new XMLParser();
        // A nested element must not hide the sibling b that follows it.
        anidado.procesar("<v><w><a>1</a></w><b>2</b></v>\n");
        assertEquals("2", anidado.getXMLElement(0).obtenerValor("b"));
        XMLParser vacio = new XMLParser();
        vacio.procesar("");
        assertEquals(0, vacio.getXMLData().size());
    }

    @Test
    public void busquedasPorPrefijo() throws Exception {
        Emulador.iniciar();
        // Number 9 makes the searches use Empresas9, apart from the stores ending in 2 that
        // ProyectoKTest fills.
        Inicializador inic = new Inicializador(new Vector(), new Vector(), new Vector(), 9, 0);
        RecordStore rs = RecordStore.openRecordStore("Empresas9", true);
        for (int i = 0; i < 60; i++) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(baos);
            // Each record is written as five writeUTF fields in the order the search reads them:
            // code, name, address, phone and payment type.
            for (String campo : new String[] {"C" + i, "Cliente " + i, "Calle " + i, "555" + i, "Contado"})
                out.writeUTF(campo);
            rs.addRecord(baos.toByteArray(), 0, baos.size());
        }
        rs.closeRecordStore();
        // Sixty codes start with C, yet at most 50 results come back. A name search for Cliente 5
        // returns first the record whose name is exactly that, as it comes before Cliente 50 to
        // 59. Two empty criteria return nothing.
        assertEquals(50, inic.buscarClientes("C", "").size());
        assertEquals("Cliente 5", ((Cliente) inic.buscarClientes("", "Cliente 5").elementAt(0)).getNombre());
        assertEquals(0, inic.buscarClientes("", "").size());
        assertEquals(0, inic.buscarProductosIdx("", "").size());
    }
}
