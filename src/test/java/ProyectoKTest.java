/*
 * Runs the vendor's jobs in method-name order against one MIDlet and one HTTP server, both started
 * once per JVM by Emulador. Each test calls the screens' commandAction with their own commands, as
 * the soft keys would. It then reads the next screen through Emulador.actual. Record stores and
 * the orders and visits the server has received persist from one test to the next. Later tests
 * therefore depend on what earlier ones saved; for example, test6 checks on the server the visits
 * and order entered in test4 and test5.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs, in the order a vendor meets them, driven through the MIDlet's screens as a user's
 * keys do; each starts from the main menu the one before it left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProyectoKTest {
    /**
     * The same MIDlet instance is used in every test here and in ReglasTest, because
     * Emulador.iniciar builds it only on its first call.
     */
    static ProyectoK k;

    @BeforeClass
    public static void iniciar() throws Exception {
        k = Emulador.iniciar();
    }

    /**
     * Fires the login command on whatever screen is current. The second actual() returns the
     * screen once the events that command queued have run. Tests cast the result to MainGUI on
     * success or pass it to assertError.
     */
    static Displayable ingresar(String usuario, String clave) throws Exception {
        k.usuario.setString(usuario);
        k.password.setString(clave);
        k.commandAction(k.ingresar, Emulador.actual());
        return Emulador.actual();
    }

    /**
     * Works only while MainGUI is current; any other screen gives a ClassCastException. As the
     * tests use it, option 0 opens VisitaGUI, 1 and 2 open SincGUI, 3 opens ReporteGUI and 5 is
     * the admin's Borrar.
     */
    static Displayable menu(int opcion) throws Exception {
        MainGUI m = (MainGUI) Emulador.actual();
        m.setSelectedIndex(opcion, true);
        m.commandAction(m.seleccionar, m);
        return Emulador.actual();
    }

    static MainGUI salir(SincGUI s) throws Exception {
        s.commandAction(s.salir, s);
        return (MainGUI) Emulador.actual();
    }

    /** The item that the form shows under this label, as the user finds it on the screen. */
    static Item campo(Form f, String etiqueta) {
        // Returns the first item whose label matches. Items with a null label never match, because
        // etiqueta.equals(null) is false.
        for (int i = 0; i < f.size(); i++)
            if (etiqueta.equals(f.get(i).getLabel()))
                return f.get(i);
        throw new AssertionError("no hay campo " + etiqueta);
    }

    /** The commands that the screen offers on its soft keys and menu. */
    static Vector comandos(Displayable d) throws Exception {
        // Displayable has no public accessor for its commands, so the declared getCommands method
        // is reached by reflection. If the Displayable class in use lacks it, getDeclaredMethod
        // throws NoSuchMethodException.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        return (Vector) m.invoke(d);
    }

    static void assertError(Displayable d) {
        // A screen that is not an Alert fails here with a ClassCastException rather than an
        // assertion message.
        assertEquals(AlertType.ERROR, ((Alert) d).getType());
    }

    @Test
    public void test1ActualizarDatosDelUsuarioPropioTraeLosVendedores() throws Exception {
        // The admin menu has a sixth entry at index 5, Borrar, which the vendor's five-entry menu
        // in test2 lacks.
        MainGUI m = (MainGUI) ingresar("USUARIO_ADMIN", "CLAVE_ADMIN");
        assertEquals("Borrar", m.getString(5));
        SincGUI s = (SincGUI) menu(1);
        s.commandAction(s.iniciar, s);
        // esperar polls every 100 ms up to 300 times, so a sync that never reaches 10 fails after
        // about 30 seconds.
        Emulador.esperar(() -> s.progreso.getValue() == 10);
        salir(s);
        assertEquals(2, k.getVendedores().size());
    }

    @Test
    public void test2Ingreso() throws Exception {
        // A known user with the wrong password must give an error Alert, not the menu.
        assertError(ingresar("1001", "otra"));
        MainGUI m = (MainGUI) ingresar("1001", "uno");
        assertEquals(5, m.size());
        assertEquals("No hay Pedidos Pendientes por Sincronizar.", m.getTicker().getString());
    }

    @Test
    public void test3ActualizarDatosDelVendedor() throws Exception {
        SincGUI s = (SincGUI) menu(1);
        s.commandAction(s.iniciar, s);
        // The start command must be gone while the sync runs, so it cannot be started a second
        // time.
        assertFalse(comandos(s).contains(s.iniciar));
        Emulador.esperar(() -> s.info.getText().equals("Sincronizacion Finalizada"));
        salir(s);
        // These counts are the records the server sent this vendor; they are kept in stores whose
        // names end in 2.
        assertEquals(6, Emulador.registros("Empresas2"));
        assertEquals(7, Emulador.registros("Productos2"));
        assertEquals(2, Emulador.registros("ProductosRemision2"));
    }

    @Test
    public void test4Visita() throws Exception {
        VisitaGUI v = (VisitaGUI) menu(0);
        v.nombreClienteB.setString("Tienda");
        // The name search for Tienda yields two customers. Index 0 stays selected, and it is that
        // customer, C01-Tienda La Esquina, whose visit test6 finds on the server.
        v.commandAction(v.buscar, v);
        v = (VisitaGUI) Emulador.actual();
        assertEquals(2, v.cliente.size());
        assertEquals("C05-Tienda San Jose", v.cliente.getString(1));

        TextField razon = (TextField) campo(v, "Por Que?");
        // An empty reason must be refused with an error and leave Visitas empty.
        razon.setString("");
        v.commandAction(v.noEfectiva, v);
        assertError(Emulador.actual());
        assertEquals(0, Emulador.registros("Visitas"));

        // The ampersand checks that the reason reaches the server whole through the query string;
        // test6 compares it character for character.
        razon.setString("Local cerrado & sin luz");
        v.commandAction(v.noEfectiva, v);
        assertTrue(Emulador.actual() instanceof MainGUI);
        assertEquals(1, Emulador.registros("Visitas"));

        v = (VisitaGUI) menu(0);
        v.codigoClienteB.setString("C02");
        v.commandAction(v.buscar, v);
        v = (VisitaGUI) Emulador.actual();
        // An effective visit is stored as well and opens the order screen for the customer found
        // by code C02.
        v.commandAction(v.efectiva, v);
        PedidosGUI p = (PedidosGUI) Emulador.actual();
        assertEquals("Supermercado El Sol", p.nombreCliente.getText());
        assertEquals(2, Emulador.registros("Visitas"));
    }

    @Test
    public void test5Pedido() throws Exception {
        // Starts on the PedidosGUI that test4 left open, not on the main menu.
        PedidosGUI p = (PedidosGUI) Emulador.actual();
        p.commandAction(p.productos, p);
        // With the default payment type, the order carries a term of 0.
        assertEquals(0, ((ProductoGUI) Emulador.actual()).pedido.getPlazo());
        p.tipoPago.setSelectedIndex(1, true);
        p.plazo.setString("30");
        // The same PedidosGUI object is used again after the display has moved on. This time
        // payment index 1 and term 30 are set, and test6 finds them as tipo_pago 1 and plazo 30.
        p.commandAction(p.productos, p);
        ProductoGUI g = (ProductoGUI) Emulador.actual();
        g.nombreProductoB.setString("Arroz");
        g.commandAction(g.buscar, g);
        g = (ProductoGUI) Emulador.actual();
        assertEquals(2, g.producto.size());
        ChoiceGroup despacho = (ChoiceGroup) campo(g, "Ind. de Despacho");
        assertEquals(3, despacho.size());

        g.commandAction(g.agregar, g);
        assertError(Emulador.actual());
        g.cantidad.setString("2");
        // Dispatch index 1 is Pacas, as the line sent in test6 shows. Its value is 2 × (1200 − 10%
        // of 1200) × 24 = 51840.
        despacho.setSelectedIndex(1, true);
        g.descuento.setString("10");
        g.commandAction(g.agregar, g);
        g = (ProductoGUI) Emulador.actual();
        g.producto.setSelectedIndex(1, true);
        // setSelectedIndex from code does not notify the item listener in MIDP, so
        // itemStateChanged is called by hand to load the second product's price.
        g.itemStateChanged(g.producto);
        assertEquals("1500", g.precio.getString());
        g.cantidad.setString("3");
        g.commandAction(g.finalizar, g);

        DetalleGUI d = (DetalleGUI) Emulador.actual();
        // 51840 for the packs plus 3 × 1500 = 4500 for the second line, whose dispatch is still
        // Unidades, gives 56340.
        assertEquals("56340.0", d.valorTotal.getText());
        d.productos.setSelectedIndex(1, true);
        d.commandAction(d.eliminar, d);
        assertEquals(1, d.productos.size());
        assertEquals("Arroz Blanco 500g2 Pacas Arroz Blanco 500g 1200", d.productos.getString(0));
        assertEquals("51840.0", d.valorTotal.getText());

        // Adds the two gifts offered at indices 0 and 1. Removing index 0 afterwards leaves only
        // P001=>R02.
        for (int obsequio = 0; obsequio < 2; obsequio++) {
            d.commandAction(d.remision, d);
            RemisionGUI r = (RemisionGUI) Emulador.actual();
            assertEquals("R02", r.obsequio.getString(1));
            r.obsequio.setSelectedIndex(obsequio, true);
            r.commandAction(r.agregar, r);
            d = (DetalleGUI) Emulador.actual();
        }
        d.remisiones.setSelectedIndex(0, true);
        d.commandAction(d.eliminarR, d);
        assertEquals(1, d.remisiones.size());
        assertEquals("P001=>R02", d.remisiones.getString(0));

        d.commandAction(d.confirmar, d);
        MainGUI m = (MainGUI) Emulador.actual();
        assertEquals("Existe(n) 1 Pedido(s) Pendiente(s) por Sincronizar.", m.getTicker().getString());
    }

    @Test
    public void test6SincronizarPedidos() throws Exception {
        // A second pending order, for C03, is saved directly with no lines, so the server must
        // receive two orders but only one line.
        assertTrue(new Pedido("C03", "Miscelanea Rosita", 0, 0).guardarPedido(2));
        // The server answers the second ingresarPedido.php with an empty body once it holds one
        // order. The C02 order goes through; the C03 order fails, so Pedidos2 keeps one record and
        // the screen reports no connection.
        Emulador.pedidosAntesDeCaer = 1;
        SincGUI s = (SincGUI) menu(2);
        s.commandAction(s.iniciar, s);
        Emulador.esperar(() -> s.progreso.getValue() == 10);
        assertEquals("Conexion No disponible.", s.info.getText());
        assertEquals(1, Emulador.registros("Pedidos2"));
        salir(s);
        // With -1 the server accepts again, and the retry sends only the order still pending,
        // which becomes number 2.
        Emulador.pedidosAntesDeCaer = -1;
        SincGUI s2 = (SincGUI) menu(2);
        s2.commandAction(s2.iniciar, s2);
        Emulador.esperar(() -> s2.progreso.getValue() == 10);
        salir(s2);

        ServidorEmpresa servidor = Emulador.servidor;
        assertEquals(2, servidor.pedidos.size());
        assertEquals("C03", servidor.pedidos.get(1).get("codigo_cliente"));
        Map<String, String> pedido = servidor.pedidos.get(0);
        assertEquals("C02", pedido.get("codigo_cliente"));
        assertEquals("1", pedido.get("tipo_pago"));
        assertEquals("30", pedido.get("plazo"));
        assertEquals("1001", pedido.get("id_vendedor"));
        assertEquals("2", pedido.get("bodega"));
        assertEquals("si", pedido.get("cerrado"));
        assertEquals(1, servidor.lineas.size());
        Map<String, String> linea = servidor.lineas.get(0);
        // numero_pedido 1 ties the single line to the first order; the deleted 1500 line must not
        // arrive.
        assertEquals("P001 10 Pacas 2 1200 1", linea.get("codigo_producto") + " " + linea.get("descuento") + " "
                + linea.get("indicador_despacho") + " " + linea.get("cantidad") + " " + linea.get("precio") + " " + linea.get("numero_pedido"));
        assertEquals(1, servidor.remisiones.size());
        Map<String, String> remision = servidor.remisiones.get(0);
        assertEquals("P001 R02 1", remision.get("codigo_producto_causante") + " " + remision.get("codigo_producto_remitido") + " " + remision.get("numero_pedido"));
        assertEquals(2, servidor.visitas.size());
        // Visit 0 is the no-effective visit from test4, sent with the vendor, the selected
        // customer and a time of the form h:mm.
        Map<String, String> visita = servidor.visitas.get(0);
        assertEquals("1001", visita.get("vendedor"));
        assertEquals("C01-Tienda La Esquina", visita.get("cliente"));
        assertTrue(visita.get("hora").matches("\\d+:\\d+"));
        assertEquals("Local cerrado & sin luz", visita.get("razon"));
        assertEquals("C02-Supermercado El Sol", servidor.visitas.get(1).get("cliente"));

        // The store name is the assertion message, so a failure names the store that was not
        // emptied.
        for (String store : new String[] {"Pedidos2", "ProductosPedido2", "RemisionesPedido2", "Visitas"})
            assertEquals(store, 0, Emulador.registros(store));
    }

    @Test
    public void test7Reportes() throws Exception {
        ReporteGUI r = (ReporteGUI) menu(3);
        String[] esperados = {"Arroz Blanco 500g", "Supermercado El Sol", "Molinos del Valle"};
        for (int reporte = 1; reporte <= 3; reporte++) {
            // The parser object from before the request is kept. A report counts as arrived only
            // once datosReporte is a different object, not the old one read again.
            XMLParser anterior = r.datosReporte;
            r.commandAction(reporte == 1 ? r.ventasProducto : reporte == 2 ? r.ventasCliente : r.ventasProveedor, r);
            Emulador.esperar(() -> r.datosReporte != anterior && r.datosReporte.getXMLData().size() == 1
                    && r.datosReporte.getXMLElement(0).obtenerValor("valor").length() > 0);
            assertEquals(esperados[reporte - 1], r.datosReporte.getXMLElement(0).obtenerValor("nombre"));
            // Each report has one row worth 51840.0, the single line of the one closed order with
            // lines; the C03 order has none.
            assertEquals("51840.0", r.datosReporte.getXMLElement(0).obtenerValor("valor"));
        }
        // Ten rows are fed to the parser directly and painted off screen. inicio staying 0 means
        // painting needed no scrolling on this screen size.
        r.procesar(String.join("", Collections.nCopies(10, "<r><nombre>x</nombre><valor>1</valor></r>\n")));
        r.paint(Image.createImage(r.getWidth(), r.getHeight()).getGraphics());
        assertEquals("los 10 renglones caben", 0, r.inicio);
        r.commandAction(r.salir, r);
    }

    @Test
    public void test8Borrar() throws Exception {
        // The return value is not checked here; the ticker below confirms the order was saved.
        new Pedido("C01", "Tienda La Esquina", 0, 0).guardarPedido(2);
        MainGUI m = (MainGUI) ingresar("USUARIO_ADMIN", "CLAVE_ADMIN");
        assertEquals("Existe(n) 1 Pedido(s) Pendiente(s) por Sincronizar.", m.getTicker().getString());
        // Borrar must empty Pedidos2; the screen it leaves is not checked.
        menu(5);
        assertEquals(0, Emulador.registros("Pedidos2"));
    }
}
