/*
 * Moves data between the device's record stores and a PHP server over HTTP, on its own thread,
 * reporting through a shared gauge and status label. Download methods fetch one server script's
 * reply, hand it to XMLParser, and rewrite a record store named with the warehouse number, one
 * record per parsed element, with fields written in a fixed order that any reader must follow.
 * Upload methods read orders, their product and remission lines, and visits back out of their
 * stores, send each as URL query parameters, and delete what the server answered. run picks the
 * direction from tipo. Each sync method opens its store into the shared baseDatos field and closes
 * it when done, so two of these methods must not run at once on one instance.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Sinc implements Runnable{
    
    Vector Clientes;
    Vector Productos;
    
    /**
     * Handle to whichever record store the running method has open; each method reassigns it and
     * closes it before the next store is opened.
     */
    RecordStore baseDatos;
    
    /**
     * Seller code sent with most requests; the value "USUARIO_ADMIN" makes a data sync download
     * only the seller list.
     */
    String idVendedor;
    
    /**
     * Updated from the worker thread; run drives it from 1 up to 10.
     */
    Gauge progreso;
    int tipo; // 0 sinc datos - 1 envio pedidos
    int bodega; // numero de la bodega
    String IP; // IP de la conexion
    
    /**
     * Status text for the user, also where a lost connection or unreadable orders are reported.
     */
    StringItem info; // Informacion
    
    /**
     * Argument order matters: the warehouse number comes before the sync type.
     */
    public Sinc(String id,Gauge prog,int bod, int t, String ip,StringItem inf)
    {
        idVendedor=id;
        progreso=prog;
        tipo=t;
        bodega=bod;
        IP=ip;
        info=inf;
    }
    
    public void run()
    {
        // tipo 0 downloads data to the device; any other value uploads orders and visits.
        if(tipo==0)
        {
            // An admin login only needs the seller list, so clients and products are skipped and
            // no finish message is written.
            if(idVendedor.equals("USUARIO_ADMIN"))
            {
                progreso.setValue(1);
                sincronizarVendedores();
                progreso.setValue(10);
            }
            else
            {
                progreso.setValue(1);
                // Client parts 0 to 10, eleven requests; part 0 must come first because it clears
                // the store the later parts append to.
                for(int c=0;c<=10;c++){
                    sincronizarClientesPartes(c);}
                progreso.setValue(3);
                    // Product parts 0 to 40; integer division moves the bar one step every four
                    // parts, e.g. i=0..3 shows 3, i=12 shows 6, i=28 shows 10.
                    for(int i=0;i<=40;i++){
                    sincronizarProductosPartes(i);
                    progreso.setValue(3+(i/4));}
                // Remission products come in a single request that replaces their store.
                sincronizarProductosRemision();
                progreso.setValue(10);
                info.setText("Sincronizacion Finalizada");
            }
        }
        else
        {
            progreso.setValue(1);
            sincronizarPedidos();
            progreso.setValue(5);
            sincronizarVisitas();
            progreso.setValue(10);
        }
    }
    
    /**
     * Downloads all clients in one request and replaces the Empresas store for this warehouse;
     * each record holds five UTF strings: codigo, nombre, direccion, telefono, tipo_pago.
     */
    public void sincronizarClientes(){
        String datosCliente="";
        
        XMLParser pClientes=new XMLParser();
        Conexion conClientes=new Conexion("http://"+IP+"/extra/obtenerClientes.php?id_vendedor="+idVendedor+"&bodega="+bodega);
        
        info.setText("Descargando Clientes");
        
        datosCliente=conClientes.obtenerRespuesta();
        
        info.setText("Procesando Clientes");
        
        pClientes.procesar(datosCliente);
        
        try{ 
            // Dropping and recreating the store removes every old client and restarts record ids
            // at 1.
            RecordStore.deleteRecordStore("Empresas"+bodega);
            baseDatos=RecordStore.openRecordStore("Empresas"+bodega,true);
            }catch(RecordStoreException rse){System.out.println("Clientes abrir");}
        
        // One record per parsed element, added in the order the parser returned them.
        for(int i=0;i<pClientes.getXMLData().size();i++){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        DataOutputStream outputStream=new DataOutputStream(baos);
        
        try{ 
            outputStream.writeUTF(pClientes.getXMLElement(i).obtenerValor("codigo"));
            outputStream.writeUTF(pClientes.getXMLElement(i).obtenerValor("nombre"));
            outputStream.writeUTF(pClientes.getXMLElement(i).obtenerValor("direccion"));
            outputStream.writeUTF(pClientes.getXMLElement(i).obtenerValor("telefono"));
            outputStream.writeUTF(pClientes.getXMLElement(i).obtenerValor("tipo_pago"));
            }catch(IOException ioe){System.out.println("Clientes valores");}
        
        byte[] b=baos.toByteArray();
                try{ 
                baseDatos.addRecord(b,0,b.length);
                }catch(RecordStoreException rse){System.out.println("Clientes añadir");}
        }
        try{baseDatos.closeRecordStore();}catch(RecordStoreException rse){}
    }
    
    /**
     * Same record layout as sincronizarClientes, but the server sends clients in numbered parts:
     * only part 0 clears the store and later parts append, so calls must go in ascending order
     * starting at 0.
     */
    public void sincronizarClientesPartes(int parte){
        String datosCliente="";
        
        XMLParser pClientes=new XMLParser();
        Conexion conClientes=new Conexion("http://"+IP+"/extra/obtenerClientesPartes.php?id_vendedor="+idVendedor+"&bodega="+bodega+"&parte="+parte);
        
        info.setText("Descargando Clientes");
        
        datosCliente=conClientes.obtenerRespuesta();
        
        info.setText("Procesando Clientes");
        
        pClientes.procesar(datosCliente);
        
        try{ 
            if(parte<1)
            RecordStore.deleteRecordStore("Empresas"+bodega);
            baseDatos=RecordStore.openRecordStore("Empresas"+bodega,true);
            }catch(RecordStoreException rse){System.out.println("Clientes abrir");}
        
        for(int i=0;i<pClientes.getXMLData().size();i++){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        DataOutputStream outputStream=new DataOutputStream(baos);
        
        try{ 
            outputStream.writeUTF(pClientes.getXMLElement(i).obtenerValor("codigo"));
            outputStream.writeUTF(pClientes.getXMLElement(i).obtenerValor("nombre"));
            outputStream.writeUTF(pClientes.getXMLElement(i).obtenerValor("direccion"));
            outputStream.writeUTF(pClientes.getXMLElement(i).obtenerValor("telefono"));
            outputStream.writeUTF(pClientes.getXMLElement(i).obtenerValor("tipo_pago"));
            }catch(IOException ioe){System.out.println("Clientes valores");}
        
        byte[] b=baos.toByteArray();
                try{ 
                baseDatos.addRecord(b,0,b.length);
                }catch(RecordStoreException rse){System.out.println("Clientes añadir");}
        }
        try{baseDatos.closeRecordStore();}catch(RecordStoreException rse){}
    }
    
    /**
     * Downloads one part of the product list into the Productos store for this warehouse. Each
     * record is three UTF strings (cd, dc, pr) followed by three ints (ex, up, ud). The int fields
     * must arrive as decimal text, since Integer.parseInt throws on anything else. As with
     * clients, part 0 clears the store and later parts append.
     */
    public void sincronizarProductosPartes(int parte){
        String datosProductos="";
        
        XMLParser pProductos=new XMLParser();
        Conexion conProductos=new Conexion("http://"+IP+"/extra/obtenerProductosPartes.php?id_vendedor="+idVendedor+"&bodega="+bodega+"&parte="+parte);
        
        info.setText("Descargando Productos "+parte);
        
        datosProductos=conProductos.obtenerRespuesta();
        
        info.setText("Procesando Productos "+parte);
        
        pProductos.procesar(datosProductos);
        
        try{
            if(parte<1)
            RecordStore.deleteRecordStore("Productos"+bodega);
            baseDatos=RecordStore.openRecordStore("Productos"+bodega,true);
        }catch(RecordStoreException rse){}
        
        for(int i=0;i<pProductos.getXMLData().size();i++){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        DataOutputStream outputStream=new DataOutputStream(baos);
        
        try{
            outputStream.writeUTF(pProductos.getXMLElement(i).obtenerValor("cd"));
            outputStream.writeUTF(pProductos.getXMLElement(i).obtenerValor("dc"));
            outputStream.writeUTF(pProductos.getXMLElement(i).obtenerValor("pr"));
            outputStream.writeInt(Integer.parseInt(pProductos.getXMLElement(i).obtenerValor("ex")));
            outputStream.writeInt(Integer.parseInt(pProductos.getXMLElement(i).obtenerValor("up")));
            outputStream.writeInt(Integer.parseInt(pProductos.getXMLElement(i).obtenerValor("ud")));
        }catch(IOException ioe){}
        
        byte[] b=baos.toByteArray();
                try{
                baseDatos.addRecord(b,0,b.length);}
                catch(RecordStoreException rse){}
        }
        try{baseDatos.closeRecordStore();}catch(RecordStoreException rse){}
    }
    
    /**
     * Variant of sincronizarProductosPartes where the group number selects the server script
     * itself, e.g. grupo 2 calls obtenerProductos2.php; group 0 clears the store, and records use
     * the same six-field layout.
     */
    public void sincronizarProductosGrupos(int grupo){
        String datosProductos="";
        
        XMLParser pProductos=new XMLParser();
        Conexion conProductos=new Conexion("http://"+IP+"/extra/obtenerProductos"+grupo+".php?id_vendedor="+idVendedor+"&bodega="+bodega);
        
        datosProductos=conProductos.obtenerRespuesta();
        
        pProductos.procesar(datosProductos);
        
        try{
            if(grupo<1)
            RecordStore.deleteRecordStore("Productos"+bodega);
            baseDatos=RecordStore.openRecordStore("Productos"+bodega,true);
        }catch(RecordStoreException rse){}
        
        for(int i=0;i<pProductos.getXMLData().size();i++){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        DataOutputStream outputStream=new DataOutputStream(baos);
        
        try{
            outputStream.writeUTF(pProductos.getXMLElement(i).obtenerValor("cd"));
            outputStream.writeUTF(pProductos.getXMLElement(i).obtenerValor("dc"));
            outputStream.writeUTF(pProductos.getXMLElement(i).obtenerValor("pr"));
            outputStream.writeInt(Integer.parseInt(pProductos.getXMLElement(i).obtenerValor("ex")));
            outputStream.writeInt(Integer.parseInt(pProductos.getXMLElement(i).obtenerValor("up")));
            outputStream.writeInt(Integer.parseInt(pProductos.getXMLElement(i).obtenerValor("ud")));
        }catch(IOException ioe){}
        
        byte[] b=baos.toByteArray();
                try{
                baseDatos.addRecord(b,0,b.length);}
                catch(RecordStoreException rse){}
        }
        try{baseDatos.closeRecordStore();}catch(RecordStoreException rse){}
    }
    
    /**
     * Replaces the ProductosRemision store in one request; each record is codigo and descripcion
     * as UTF, then precio and existencias as ints.
     */
    public void sincronizarProductosRemision(){
        String datosProductos="";
        
        XMLParser pProductos=new XMLParser();
        Conexion conProductos=new Conexion("http://"+IP+"/extra/obtenerProductosRemision.php?id_vendedor="+idVendedor+"&bodega="+bodega);
        
        datosProductos=conProductos.obtenerRespuesta();
        
        pProductos.procesar(datosProductos);
        
        try{ 
            RecordStore.deleteRecordStore("ProductosRemision"+bodega);
            baseDatos=RecordStore.openRecordStore("ProductosRemision"+bodega,true);
            }catch(RecordStoreException rse){}
        
        for(int i=0;i<pProductos.getXMLData().size();i++){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        DataOutputStream outputStream=new DataOutputStream(baos);
        
        try{ 
            outputStream.writeUTF(pProductos.getXMLElement(i).obtenerValor("codigo"));
            outputStream.writeUTF(pProductos.getXMLElement(i).obtenerValor("descripcion"));
            outputStream.writeInt(Integer.parseInt(pProductos.getXMLElement(i).obtenerValor("precio")));
            outputStream.writeInt(Integer.parseInt(pProductos.getXMLElement(i).obtenerValor("existencias")));
            }catch(IOException ioe){}
        
        byte[] b=baos.toByteArray();
                try{ 
                baseDatos.addRecord(b,0,b.length);
                }catch(RecordStoreException rse){}
        }
        try{baseDatos.closeRecordStore();}catch(RecordStoreException rse){}
    }
    
    /**
     * Replaces the Vendedores store for this warehouse with codigo and clave pairs; the request
     * carries only the warehouse, not the seller.
     */
    public void sincronizarVendedores(){
        String datosVendedores="";
        
        XMLParser pVendedores=new XMLParser();
        Conexion conVendedores=new Conexion("http://"+IP+"/extra/obtenerVendedores.php?bodega="+bodega);
        
        datosVendedores=conVendedores.obtenerRespuesta();
        
        pVendedores.procesar(datosVendedores);
        
        System.out.println("Procesado");
        
        try{
        RecordStore.deleteRecordStore("Vendedores"+bodega);
        baseDatos=RecordStore.openRecordStore("Vendedores"+bodega,true);
        System.out.println("Se abrio la base de datos");
        }catch(RecordStoreException rse){}
        
        for(int i=0;i<pVendedores.getXMLData().size();i++){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        DataOutputStream outputStream=new DataOutputStream(baos);
        
        try{
            outputStream.writeUTF(pVendedores.getXMLElement(i).obtenerValor("codigo"));
            outputStream.writeUTF(pVendedores.getXMLElement(i).obtenerValor("clave"));
        }catch(IOException ioe){}
        
        byte[] b=baos.toByteArray();
                try{
                    baseDatos.addRecord(b,0,b.length);
                }catch(RecordStoreException rse){}
        }
        try{baseDatos.closeRecordStore();}catch(RecordStoreException rse){}
    }
    
    /**
     * Replaces the Novedades store for this warehouse with one UTF descripcion per record.
     */
    public void sincronizarNovedades(){
        String datosNovedades="";
        
        XMLParser pNovedades=new XMLParser();
        Conexion conNovedades=new Conexion("http://"+IP+"/extra/obtenerNovedades.php?bodega="+bodega);
        
        datosNovedades=conNovedades.obtenerRespuesta();
        
        pNovedades.procesar(datosNovedades);
        
        try{
            RecordStore.deleteRecordStore("Novedades"+bodega);
            baseDatos=RecordStore.openRecordStore("Novedades"+bodega,true);
            System.out.println("Se abrio la base de datos");
        }catch(RecordStoreException rse){}
        
        for(int i=0;i<pNovedades.getXMLData().size();i++){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        DataOutputStream outputStream=new DataOutputStream(baos);
        
        try{
            outputStream.writeUTF(pNovedades.getXMLElement(i).obtenerValor("descripcion"));
        }catch(IOException ioe){}
        
        byte[] b=baos.toByteArray();
                try{
                    baseDatos.addRecord(b,0,b.length);
                }catch(RecordStoreException rse){}
        }
        try{baseDatos.closeRecordStore();}catch(RecordStoreException rse){}
    }
    
    /**
     * Uploads every stored order with its product and remission lines, using the Pedidos record id
     * to tie each line to its order. All three stores are read before anything is sent, so a read
     * failure in any of them is known before the stores are deleted at the end.
     */
    public void sincronizarPedidos(){
        Vector pedidos=new Vector();
        Vector idPedidos=new Vector(); // id del registro de cada pedido
        boolean errorLectura=false; // con un registro ilegible no se borran los almacenes
        try{
            baseDatos=RecordStore.openRecordStore("Pedidos"+bodega,true);
        }catch(RecordStoreException rse){}
        try{
            // los pedidos ya enviados se borran uno a uno, asi que puede haber huecos en los ids
            for(int i=1;i<baseDatos.getNextRecordID();i++){
                try{
                ByteArrayInputStream bais=new ByteArrayInputStream(baseDatos.getRecord(i));
                DataInputStream inputStream=new DataInputStream(bais);
                
                // Order record layout: codigo_cliente UTF, tipo_pago int, plazo int, observacion
                // UTF; the result is a ready query-string fragment in which only observacion is
                // URL-encoded.
                pedidos.addElement("codigo_cliente="+inputStream.readUTF()+
                "&tipo_pago="+inputStream.readInt()+
                "&plazo="+inputStream.readInt()+
                "&observacion="+quitarEspacios(inputStream.readUTF()));
                // Kept as a String at the same index as its order so it can be compared with the
                // owning-order id read from each line record.
                idPedidos.addElement(""+i);
                }catch(InvalidRecordIDException iride){}
                catch(IOException ioe){errorLectura=true;}
            }
        }
        catch(Exception e){System.out.println("Error 1");errorLectura=true;}
        
        // Closed before the next store is opened into the same field.
        try{baseDatos.closeRecordStore();}catch(RecordStoreException rse){}
        
        
        // Productos Pedido
        Vector productosPedidos=new Vector();
        Vector idPedidoProducto=new Vector();
        
        try{
            baseDatos=RecordStore.openRecordStore("ProductosPedido"+bodega,true);
        }catch(RecordStoreException rse){}
        try{
            // Line ids are read as 1..getNumRecords(), which holds while the store has no gaps; a
            // missing id throws InvalidRecordIDException, which the inner catch does not take, so
            // the outer catch ends the loop and sets errorLectura.
            for(int i=1;i<=baseDatos.getNumRecords();i++){
                try{
                ByteArrayInputStream bais=new ByteArrayInputStream(baseDatos.getRecord(i));
                DataInputStream inputStream=new DataInputStream(bais);
                
                // First field is the Pedidos record id of the order this line belongs to.
                String id=""+inputStream.readInt();
                // Then codigo, descuento, indicador_despacho, cantidad and precio, all UTF; only
                // the product code is encoded.
                productosPedidos.addElement(
                        "codigo_producto="+quitarEspacios(inputStream.readUTF())+
                        "&descuento="+inputStream.readUTF()+
                        "&indicador_despacho="+inputStream.readUTF()+
                        "&cantidad="+inputStream.readUTF()+
                        "&precio="+inputStream.readUTF());
                idPedidoProducto.addElement(id);
                }catch(IOException ioe){errorLectura=true;}
            }
        }
        catch(Exception e){System.out.println("Error 2");errorLectura=true;}
        
        try{baseDatos.closeRecordStore();}catch(RecordStoreException rse){}
        
        // Remisiones Pedido
        Vector remisionesPedidos=new Vector();
        Vector idPedidoRemision=new Vector();
        
        try{
            baseDatos=RecordStore.openRecordStore("RemisionesPedido"+bodega,true);
        }catch(RecordStoreException rse){}
        try{
            for(int i=1;i<=baseDatos.getNumRecords();i++){
                try{
                ByteArrayInputStream bais=new ByteArrayInputStream(baseDatos.getRecord(i));
                DataInputStream inputStream=new DataInputStream(bais);
                
                // Remission layout: owning order id as int, then the causante and remitido product
                // codes as UTF.
                String id=""+inputStream.readInt();
                remisionesPedidos.addElement(
                        "codigo_producto_causante="+inputStream.readUTF()+
                        "&codigo_producto_remitido="+inputStream.readUTF());
                idPedidoRemision.addElement(id);
                }catch(IOException ioe){errorLectura=true;}
            }
        }
        catch(Exception e){System.out.println("Error 3");errorLectura=true;}
        
        try{baseDatos.closeRecordStore();}catch(RecordStoreException rse){}
        
        // Enviar los pedidos
        
        String numeroPedido="";
        String respuesta="";
        
        // Example: if Pedidos holds ids 1 and 3, idPedidos is ["1","3"], and at p=1 only lines
        // whose stored id is "3" are sent, tagged with the number the server returned for that
        // order.
        for(int p=0;p<pedidos.size();p++){
            
            Conexion conPedido=new Conexion("http://"+IP+"/extra/ingresarPedido.php?"+
                    pedidos.elementAt(p)+"&id_vendedor="+idVendedor+"&bodega="+bodega);
            
            info.setText("Enviando Pedido "+p);
            
            // The server's reply is the new order number; it is appended to every line request and
            // to the close request.
            numeroPedido=conPedido.obtenerRespuesta();
            
            // An empty reply means no connection: stop at once and keep every store so unsent
            // orders are retried; orders already closed in this run were removed from Pedidos.
            if(numeroPedido.equals(""))
            {
                info.setText("Conexion No disponible.");
                return;
            }
            else
            {
                for(int j=0;j<productosPedidos.size();j++){
                    if(idPedidoProducto.elementAt(j).equals(idPedidos.elementAt(p))){
                        Conexion conProductoPedido=new Conexion("http://"+IP+"/extra/ingresarProductoPedido.php?"+productosPedidos.elementAt(j)+"&numero_pedido="+numeroPedido);
                        // Line replies are stored in respuesta but not checked; only the close
                        // reply decides whether the order is removed.
                        respuesta=conProductoPedido.obtenerRespuesta();}}
                
                for(int k=0;k<remisionesPedidos.size();k++){
                    if(idPedidoRemision.elementAt(k).equals(idPedidos.elementAt(p))){
                        Conexion conRemisionPedido=new Conexion("http://"+IP+"/extra/ingresarRemisionPedido.php?"+remisionesPedidos.elementAt(k)+"&numero_pedido="+numeroPedido);
                        respuesta=conRemisionPedido.obtenerRespuesta();}}
                
                // Closing is the last call per order, made after all of its lines have been sent.
                Conexion conCerrarPedido=new Conexion("http://"+IP+"/extra/cerrarPedido.php?numero_pedido="+numeroPedido);
                respuesta=conCerrarPedido.obtenerRespuesta();
                
                // cerrado: se quita para que no se envie otra vez si la conexion cae despues
                if(!respuesta.equals(""))
                try{
                    // Only the order record is deleted here; its lines stay until the stores are
                    // dropped below.
                    baseDatos=RecordStore.openRecordStore("Pedidos"+bodega,true);
                    baseDatos.deleteRecord(Integer.parseInt((String)idPedidos.elementAt(p)));
                    baseDatos.closeRecordStore();
                }catch(RecordStoreException rse){}}
        }
        
        // With an unreadable record the stores are kept, so deleting them cannot lose data that
        // was never sent.
        if(errorLectura)
        {
            info.setText("Error leyendo pedidos.");
            return;
        }
        try{
        // Reached only when every order got a number; the three stores are dropped whole.
        RecordStore.deleteRecordStore("Pedidos"+bodega);
        RecordStore.deleteRecordStore("ProductosPedido"+bodega);
        RecordStore.deleteRecordStore("RemisionesPedido"+bodega);}catch(RecordStoreException rse){}
        info.setText("Sincronizacion Finalizada.");
    }
    
    /**
     * Uploads each stored visit and deletes it once the server answers, so after a dropped
     * connection the next run sends only the remaining visits. Unlike the other stores, Visitas
     * has no warehouse suffix.
     */
    public void sincronizarVisitas(){
        try{
            baseDatos=RecordStore.openRecordStore("Visitas",true);
            System.out.println("numero de registros Visitas:"+baseDatos.getNextRecordID());}
        catch(RecordStoreException rse){}
        try{
            // las visitas ya enviadas se borran una a una, asi que puede haber huecos en los ids
            for(int i=1;i<baseDatos.getNextRecordID();i++){
                try{
                // Visit layout, all UTF in order: vendedor, cliente, hora, razon; vendedor and
                // hora go into the URL as stored.
                ByteArrayInputStream bais=new ByteArrayInputStream(baseDatos.getRecord(i));
                // Turning the stored '+' back into spaces first lets quitarEspacios emit them as
                // '+' again instead of encoding them as %2B.
                DataInputStream inputStream=new DataInputStream(bais);
                
                // la razon se guarda con '+' en lugar de espacios
                Conexion conVisitas=new Conexion("http://"+IP+"/extra/ingresarVisita.php?vendedor="+inputStream.readUTF()+"&cliente="+quitarEspacios(inputStream.readUTF())+"&hora="+inputStream.readUTF()+"&razon="+quitarEspacios(inputStream.readUTF().replace('+',' ')));
                
                String respuesta=conVisitas.obtenerRespuesta();
                
                // An empty reply means no connection: close and stop; visits already sent were
                // deleted one by one.
                if(respuesta.equals(""))
                {
                    baseDatos.closeRecordStore();
                    return;
                }
                // Deleting each visit as soon as it is accepted keeps a later failure from sending
                // it twice.
                baseDatos.deleteRecord(i);
                }catch(InvalidRecordIDException iride){}
            }
            baseDatos.closeRecordStore();
            // Every visit went through, so the whole store is removed.
            RecordStore.deleteRecordStore("Visitas");
        }
        catch(Exception rse){System.out.println("Error_Visitas: "+rse.getMessage());
            try{baseDatos.closeRecordStore();}catch(RecordStoreException e){}}
    }
        
    // Funciones
    
    // Tambien codifica los caracteres que separan o alteran los parametros de la URL.
    public String quitarEspacios(String cadena){
        // Builds the result one character at a time: a space becomes '+', each of & = + % # ?
        // becomes '%' plus its uppercase hex code, and everything else is copied. Example: "a&b c"
        // gives "a%26b+c"; an empty string gives an empty string.
        String resultado="";
        
        for(int i=0;i<cadena.length();i++){
            if(cadena.charAt(i)==' '){
                resultado+="+";}
            else if("&=+%#?".indexOf(cadena.charAt(i))>=0){
                // All six characters are below 0x80, so toHexString always gives exactly two
                // digits, e.g. '=' becomes %3D.
                resultado+="%"+Integer.toHexString(cadena.charAt(i)).toUpperCase();}
            else{resultado+=cadena.charAt(i);}}
    return resultado;
    }
    
}
