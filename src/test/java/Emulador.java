import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts, once for all tests, the company server's stand-in on a free loopback port and the
 * MIDlet inside MicroEmulator without a window (in-memory record stores), with the JVM's HTTP
 * proxy pointing at the stand-in.
 */
class Emulador {
    /**
     * Started once per JVM; later calls reuse the same server and MIDlet, so received orders and
     * record stores carry over between test classes.
     */
    static ServidorEmpresa servidor;
    /** Orders the stand-in takes before the connection drops; negative: it does not drop. */
    static int pedidosAntesDeCaer = -1;
    static ProyectoK k;

    static synchronized ProyectoK iniciar() throws Exception {
        if (k == null) {
            servidor = new ServidorEmpresa("stubs/datos.txt") {
                String responder(String script, Map<String, String> p) {
                    // With the value 1, the second order sent gets an empty body. With -1 the size
                    // never matches, so no order is refused.
                    if (script.equals("ingresarPedido.php") && pedidos.size() == pedidosAntesDeCaer)
                        return "";
                    return super.responder(script, p);
                }
            };
            // Set before the MIDlet starts, so that its HTTP connections go through the local
            // server.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + servidor.iniciar(0));
            Headless.main(new String[] {"--appclassloader", "system", "ProyectoK"});
            k = (ProyectoK) MIDletBridge.getCurrentMIDlet();
        }
        return k;
    }

    /** What Display shows once the events queued before this call have run. */
    static Displayable actual() throws InterruptedException {
        CountDownLatch listo = new CountDownLatch(1);
        // callSerially runs after the events already queued, so by the time await returns, the
        // screen changes from commands already given have been applied.
        Display.getDisplay(k).callSerially(listo::countDown);
        listo.await();
        return Display.getDisplay(k).getCurrent();
    }

    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // Polls up to 300 times at 100 ms, about 30 s in all, before failing.
        for (int i = 0; i < 300 && !condicion.getAsBoolean(); i++)
            Thread.sleep(100);
        if (!condicion.getAsBoolean())
            throw new AssertionError("tiempo agotado");
    }

    static int registros(String nombre) throws Exception {
        // Opening with create set to true makes a store that does not exist count as 0 instead of
        // throwing.
        RecordStore rs = RecordStore.openRecordStore(nombre, true);
        int n = rs.getNumRecords();
        rs.closeRecordStore();
        return n;
    }
}
