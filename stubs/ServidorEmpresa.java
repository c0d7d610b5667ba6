/*
 * Stand-in for the company server: the company's HTTP scripts (/extra/*.php and
 * /proyectok/sincronizacion/obtenerReporte.php) cannot be had, so this small program answers them
 * from stubs/datos.txt and keeps the orders and visits it receives in memory. The MIDlet reaches
 * it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PUERTO).
 *
 * Uso: java stubs/ServidorEmpresa.java PUERTO [stubs/datos.txt]
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ServidorEmpresa implements HttpHandler {

    static final int TAMANO_PARTE = 5;

    List<String[]> vendedores = new ArrayList<>();
    List<String[]> clientes = new ArrayList<>();
    List<String[]> productos = new ArrayList<>();
    List<String[]> productosRemision = new ArrayList<>();

    // Lo recibido: pedidos (el numero es la posicion + 1), sus lineas, remisiones y las visitas
    List<Map<String, String>> pedidos = new ArrayList<>();
    List<Map<String, String>> lineas = new ArrayList<>();
    List<Map<String, String>> remisiones = new ArrayList<>();
    List<Map<String, String>> visitas = new ArrayList<>();

    HttpServer servidor;

    public ServidorEmpresa(String archivo) throws IOException {
        for (String linea : Files.readAllLines(Paths.get(archivo), StandardCharsets.ISO_8859_1)) {
            if (linea.trim().isEmpty() || linea.startsWith("#"))
                continue;
            String[] campos = linea.split("\\|");
            String[] registro = new String[campos.length - 1];
            System.arraycopy(campos, 1, registro, 0, registro.length);
            if (campos[0].equals("vendedor")) vendedores.add(registro);
            if (campos[0].equals("cliente")) clientes.add(registro);
            if (campos[0].equals("producto")) productos.add(registro);
            if (campos[0].equals("remision")) productosRemision.add(registro);
        }
    }

    /** Escucha en 127.0.0.1; con puerto 0 toma uno libre. Retorna el puerto. */
    public int iniciar(int puerto) throws IOException {
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/", this);
        servidor.start();
        return servidor.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        ServidorEmpresa s = new ServidorEmpresa(args.length > 1 ? args[1] : "stubs/datos.txt");
        System.out.println("Servidor de la empresa (stand-in) en 127.0.0.1:" + s.iniciar(Integer.parseInt(args[0])));
    }

    public synchronized void handle(HttpExchange e) throws IOException {
        System.out.println(e.getRequestMethod() + " " + e.getRequestURI());
        String ruta = e.getRequestURI().getRawPath();
        String script = ruta.substring(ruta.lastIndexOf('/') + 1);
        String respuesta = responder(script, parametros(e.getRequestURI().getRawQuery()));
        byte[] cuerpo = respuesta == null ? new byte[0] : respuesta.getBytes(StandardCharsets.ISO_8859_1);
        e.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-1");
        e.sendResponseHeaders(respuesta == null ? 404 : 200, cuerpo.length == 0 ? -1 : cuerpo.length);
        OutputStream os = e.getResponseBody();
        os.write(cuerpo);
        os.close();
    }

    static Map<String, String> parametros(String consulta) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (consulta != null)
            for (String par : consulta.split("&")) {
                int igual = par.indexOf('=');
                if (igual > 0)
                    p.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), "ISO-8859-1"));
            }
        return p;
    }

    String responder(String script, Map<String, String> p) {
        StringBuilder r = new StringBuilder();
        switch (script) {
        case "obtenerVendedores.php":
            for (String[] v : vendedores)
                registro(r, "vendedor", "codigo", v[0], "clave", v[1]);
            return r.toString();
        case "obtenerClientesPartes.php": {
            List<String[]> suyos = new ArrayList<>();
            for (String[] c : clientes)
                if (c[0].equals(p.get("id_vendedor")))
                    suyos.add(c);
            for (String[] c : parte(suyos, p.get("parte")))
                registro(r, "cliente", "codigo", c[1], "nombre", c[2], "direccion", c[3], "telefono", c[4], "tipo_pago", c[5]);
            return r.toString();
        }
        case "obtenerProductosPartes.php":
            for (String[] c : parte(productos, p.get("parte")))
                registro(r, "producto", "cd", c[0], "dc", c[1], "pr", c[2], "ex", c[3], "up", c[4], "ud", c[5]);
            return r.toString();
        case "obtenerProductosRemision.php":
            for (String[] c : productosRemision)
                registro(r, "producto", "codigo", c[0], "descripcion", c[1], "precio", c[2], "existencias", c[3]);
            return r.toString();
        case "ingresarPedido.php":
            p.put("numero_pedido", "" + (pedidos.size() + 1));
            p.put("cerrado", "no");
            pedidos.add(p);
            return p.get("numero_pedido");
        case "ingresarProductoPedido.php":
            return agregarAPedido(lineas, p);
        case "ingresarRemisionPedido.php":
            return agregarAPedido(remisiones, p);
        case "cerrarPedido.php": {
            Map<String, String> pedido = pedido(p.get("numero_pedido"));
            if (pedido == null)
                return "";
            pedido.put("cerrado", "si");
            return "ok";
        }
        case "ingresarVisita.php":
            visitas.add(p);
            return "ok";
        case "obtenerReporte.php":
            for (Map.Entry<String, Double> total : reporte(p.get("reporte"), p.get("id_vendedor")).entrySet())
                registro(r, "registro", "nombre", total.getKey(), "valor", "" + total.getValue());
            return r.toString();
        default:
            return null;
        }
    }

    String agregarAPedido(List<Map<String, String>> lista, Map<String, String> p) {
        Map<String, String> pedido = pedido(p.get("numero_pedido"));
        if (pedido == null || pedido.get("cerrado").equals("si"))
            return "";
        lista.add(p);
        return "ok";
    }

    Map<String, String> pedido(String numero) {
        for (Map<String, String> pedido : pedidos)
            if (pedido.get("numero_pedido").equals(numero))
                return pedido;
        return null;
    }

    static List<String[]> parte(List<String[]> todos, String parte) {
        int inicio = Integer.parseInt(parte) * TAMANO_PARTE;
        return todos.subList(Math.min(inicio, todos.size()), Math.min(inicio + TAMANO_PARTE, todos.size()));
    }

    static void registro(StringBuilder r, String elemento, String... campos) {
        r.append('<').append(elemento).append('>');
        for (int i = 0; i < campos.length; i += 2)
            r.append('<').append(campos[i]).append('>').append(campos[i + 1]).append("</").append(campos[i]).append('>');
        r.append("</").append(elemento).append(">\n");
    }

    /** Ventas de los pedidos cerrados del vendedor por descripcion (1), cliente (2) o proveedor (3). */
    Map<String, Double> reporte(String tipo, String vendedor) {
        Map<String, Double> totales = new TreeMap<>();
        for (Map<String, String> linea : lineas) {
            Map<String, String> pedido = pedido(linea.get("numero_pedido"));
            if (!pedido.get("cerrado").equals("si") || !pedido.get("id_vendedor").equals(vendedor))
                continue;
            String[] producto = buscar(productos, 0, linea.get("codigo_producto"));
            String nombre;
            if ("1".equals(tipo))
                nombre = producto[1];
            else if ("2".equals(tipo))
                nombre = buscar(clientes, 1, pedido.get("codigo_cliente"))[2];
            else if ("3".equals(tipo))
                nombre = producto[6];
            else
                return totales;
            totales.merge(nombre, valor(linea, producto), Double::sum);
        }
        return totales;
    }

    /** El valor de una linea como lo calcula el MIDlet (ProductoPedido.getValor). */
    static double valor(Map<String, String> linea, String[] producto) {
        double precio = Double.parseDouble(linea.get("precio"));
        double valor = Double.parseDouble(linea.get("cantidad")) * (precio - precio * (Double.parseDouble(linea.get("descuento")) / 100));
        switch (linea.get("indicador_despacho")) {
        case "Unidades": return valor;
        case "Pacas": return valor * Integer.parseInt(producto[4]);
        case "Display": return valor * Integer.parseInt(producto[5]);
        default: return 0;
        }
    }

    static String[] buscar(List<String[]> lista, int campo, String codigo) {
        for (String[] registro : lista)
            if (registro[campo].equals(codigo))
                return registro;
        return null;
    }
}
