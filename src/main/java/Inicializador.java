/*
 * Loads the MIDlet's per-warehouse record stores into Vectors and searches them. Each store name
 * is a fixed prefix followed by the bodega number, so bodega 3 uses "Empresas3", "Productos3" and
 * so on. The loading methods empty and refill the Vectors given to the constructor, so the caller
 * sees the new contents in its own objects. Each method opens its store into the shared baseDatos
 * field, walks records by id from 1 to getNumRecords, decodes each one with a DataInputStream and
 * normally closes the store. Errors are printed, and whatever was read before the error is kept.
 * Product searches by name can use an in-memory list of names built by indexarProductos.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Clase adaptadora que utiliza la informacion de la base de datos del MIDlet.
 */
public class Inicializador {
  /**
   * Shared handle that every method reassigns; it refers to an open store only between an open and
   * the matching close inside one method.
   */
  RecordStore baseDatos;
  Vector clientes;
  Vector productos;
  /**
   * Product names in record order; entry i belongs to record id i+1, which buscarProductosIdx
   * relies on.
   */
  Vector indicesProductos;
  Vector productosRemision;
  Vector vendedores;
  Vector novedades;
  int bodega;
  /**
   * Next record id of the client store as read by the last cargarClientes call; stays 0 if that
   * open never succeeded.
   */
  int cuantos;
  
  /**
   * The three Vectors are stored as given, so later loads fill the caller's own objects.
   */
  public Inicializador(Vector clientes,Vector productos,Vector vendedores,int bodega, int indexar){
    this.clientes=clientes;
    this.productos=productos;
    this.vendedores=vendedores;
    this.bodega=bodega;
    this.productosRemision=new Vector();
    this.novedades=new Vector();
    baseDatos=null;
    // crear BDs si no existen
    try{
      // Opening with create set to true makes both stores exist, so later reads find them empty
      // rather than missing.
      baseDatos=RecordStore.openRecordStore("Empresas"+bodega,true);
      baseDatos.closeRecordStore();
    }catch(RecordStoreException rse){}
    
    try{
      baseDatos=RecordStore.openRecordStore("Productos"+bodega,true);
      baseDatos.closeRecordStore();
    }catch(RecordStoreException rse){}
    
    System.out.println("Indexando productos");
    // The name index is built only here, so products written later are not in it until
    // indexarProductos is called again.
    indexarProductos();
  }
  
  public void cargarClientes(){
    clientes.removeAllElements();
    try{
      baseDatos=RecordStore.openRecordStore("Empresas"+bodega,true);
      cuantos=baseDatos.getNextRecordID();
      System.out.println("numero de registros Clientes:"+baseDatos.getNextRecordID());
    }catch(RecordStoreException rse){
    }
    try{
      // Record ids are assumed to run consecutively from 1; a record holds five UTF strings in the
      // order code, name, address, phone and payment type, matching the Cliente constructor.
      for(int i=1;i<=baseDatos.getNumRecords();i++){
        ByteArrayInputStream bais=new ByteArrayInputStream(baseDatos.getRecord(i));
        DataInputStream inputStream=new DataInputStream(bais);
        clientes.addElement(new Cliente(inputStream.readUTF(),inputStream.readUTF(),inputStream.readUTF(),inputStream.readUTF(),inputStream.readUTF()));
      }
      baseDatos.closeRecordStore();
    }catch(Exception rse){
      // A read error leaves in the Vector the clients decoded before it.
      System.out.println("Error_C: "+rse.getMessage());
    }
  }
  
  public int getCuantosClientes(){
    int respuesta=1;
    try{
      baseDatos=RecordStore.openRecordStore("Empresas"+bodega,true);
      // The next id minus one counts the records ever added: four added gives next id 5 and a
      // result of 4; if the open fails, respuesta stays 1 and the result is 0.
      respuesta=baseDatos.getNextRecordID();
      baseDatos.closeRecordStore();
    }catch(RecordStoreException rse){}
    return respuesta-1;
  }
  
  public int getCuantosProductos(){
    int respuesta=1;
    try{
      baseDatos=RecordStore.openRecordStore("Productos"+bodega,true);
      respuesta=baseDatos.getNextRecordID();
      baseDatos.closeRecordStore();
    }catch(RecordStoreException rse){}
    return respuesta-1;
  }
  
  public Vector buscarClientes(String codigo,String nombre){
    Vector resultado=new Vector();
    int numResultados=0;
    String codigoCliente,nombreCliente;
    try{
      baseDatos=RecordStore.openRecordStore("Empresas"+bodega,true);
      System.out.println("numero de registros Clientes:"+baseDatos.getNextRecordID());
    }catch(RecordStoreException rse){
    }
    try{
      // The scan stops once 50 matches have been collected.
      for(int i=1;i<=baseDatos.getNumRecords()&&numResultados<50;i++){
        ByteArrayInputStream bais=new ByteArrayInputStream(baseDatos.getRecord(i));
        DataInputStream inputStream=new DataInputStream(bais);
        codigoCliente=inputStream.readUTF();
        nombreCliente=inputStream.readUTF();
        
        // A record matches when either prefix matches; comienzaPor rejects an empty prefix, so
        // passing "" as the code searches by name only.
        if(comienzaPor(codigoCliente,codigo)||comienzaPor(nombreCliente,nombre)){
          // The last three fields are read only for matching records; for the others the stream is
          // dropped after the name.
          resultado.addElement(new Cliente(codigoCliente,nombreCliente,inputStream.readUTF(),inputStream.readUTF(),inputStream.readUTF()));
          numResultados++;
        }
      }
      baseDatos.closeRecordStore();
    }catch(Exception rse){
      System.out.println("Error_C: "+rse.getMessage());
    }
    return resultado;
  }
  
  public void cargarProductos(){
    productos.removeAllElements();
    try{
      baseDatos=RecordStore.openRecordStore("Productos"+bodega,true);
      System.out.println("numero de registros Productos:"+baseDatos.getNextRecordID());
    }catch(RecordStoreException rse){
    }
    try{
      for(int i=1;i<=baseDatos.getNumRecords();i++){
        ByteArrayInputStream bais=new ByteArrayInputStream(baseDatos.getRecord(i));
        DataInputStream inputStream=new DataInputStream(bais);
        // A product record holds three UTF strings followed by three ints.
        productos.addElement(new Producto(inputStream.readUTF(),inputStream.readUTF(),inputStream.readUTF(),inputStream.readInt(),inputStream.readInt(),inputStream.readInt()));
      }
    }catch(IOException io){
      System.out.println("Error_P: "+io.getMessage());
    }catch(RecordStoreNotOpenException rsnoe){
      System.out.println("Error_P: "+rsnoe.getMessage());
    }catch(InvalidRecordIDException iride){
      System.out.println("Error_P: "+iride.getMessage());
    }catch(RecordStoreException rse){
      System.out.println("Error_P: "+rse.getMessage());
    }
    // Closing in its own try block runs even after a read error above.
    try{
      baseDatos.closeRecordStore();
    }catch(RecordStoreException rse){}
  }
  
  public Vector buscarProductos(String codigo,String nombre){
    Vector resultado=new Vector();
    int numResultados=0;
    String codigoProducto,nombreProducto;
    try{
      baseDatos=RecordStore.openRecordStore("Productos"+bodega,true);
      System.out.println("numero de registros Productos:"+baseDatos.getNextRecordID());
    }catch(RecordStoreException rse){
    }
    try{
      // Matching uses only the name prefix, and at most 50 products are returned.
      for(int i=1;i<=baseDatos.getNumRecords()&&numResultados<50;i++){
        ByteArrayInputStream bais=new ByteArrayInputStream(baseDatos.getRecord(i));
        DataInputStream inputStream=new DataInputStream(bais);
        codigoProducto=inputStream.readUTF();
        nombreProducto=inputStream.readUTF();
        
        if(comienzaPor(nombreProducto,nombre)){
          resultado.addElement(new Producto(codigoProducto,nombreProducto,inputStream.readUTF(),inputStream.readInt(),inputStream.readInt(),inputStream.readInt()));
          numResultados++;
        }
      }
      baseDatos.closeRecordStore();
    }catch(Exception rse){
      System.out.println("Error_P: "+rse.getMessage());
    }
    return resultado;
  }
  
  public void indexarProductos(){
    indicesProductos=new Vector();
    String nombreProducto;
    try{
      baseDatos=RecordStore.openRecordStore("Productos"+bodega,true);
      System.out.println("numero de registros Productos:"+baseDatos.getNextRecordID());
    }catch(RecordStoreException rse){
    }
    try{
      for(int i=1;i<=baseDatos.getNumRecords();i++){
        ByteArrayInputStream bais=new ByteArrayInputStream(baseDatos.getRecord(i));
        DataInputStream inputStream=new DataInputStream(bais);
        // se salta el codigo del producto
        inputStream.readUTF();
        nombreProducto=inputStream.readUTF();
        
        indicesProductos.addElement(nombreProducto);
      }
      baseDatos.closeRecordStore();
    }catch(Exception rse){
      System.out.println("Error_P: "+rse.getMessage());
    }
  }
  
  public Vector buscarProductosIdx(String codigo,String nombre){
    Vector resultado=new Vector();
    try{
      baseDatos=RecordStore.openRecordStore("Productos"+bodega,true);
      System.out.println("numero de registros Productos:"+baseDatos.getNextRecordID());
    }catch(RecordStoreException rse){
    }
    try{
      // Scans the in-memory names and reads only the matching records, fetching record i+1 for
      // entry i; unlike buscarProductos, the number of results has no limit.
      for(int i=0;i<indicesProductos.size();i++){
        if(comienzaPor((String)indicesProductos.elementAt(i),nombre)){
          ByteArrayInputStream bais=new ByteArrayInputStream(baseDatos.getRecord(i+1));
          DataInputStream inputStream=new DataInputStream(bais);
          resultado.addElement(new Producto(inputStream.readUTF(),inputStream.readUTF(),inputStream.readUTF(),inputStream.readInt(),inputStream.readInt(),inputStream.readInt()));
        }
      }
      baseDatos.closeRecordStore();
    }catch(Exception rse){
      System.out.println("Error_P: "+rse.getMessage());
    }
    return resultado;
  }
  
  public void cargarProductosRemision(){
    productosRemision.removeAllElements();
    try{
      baseDatos=RecordStore.openRecordStore("ProductosRemision"+bodega,true);
      System.out.println("numero de registros Productos Remision:"+baseDatos.getNextRecordID());
    }catch(RecordStoreException rse){}
    try{
      for(int i=1;i<=baseDatos.getNumRecords();i++){
        ByteArrayInputStream bais=new ByteArrayInputStream(baseDatos.getRecord(i));
        DataInputStream inputStream=new DataInputStream(bais);
        // A remission record holds two UTF strings and two ints; the first int becomes Producto's
        // third, text, field and the last two fields are set to 0.
        productosRemision.addElement(new Producto(inputStream.readUTF(),inputStream.readUTF(),""+inputStream.readInt(),inputStream.readInt(),0,0));
      }
    }catch(IOException io){
      System.out.println("Error_P: "+io.getMessage());
    }catch(RecordStoreNotOpenException rsnoe){
      System.out.println("Error_P: "+rsnoe.getMessage());
    }catch(InvalidRecordIDException iride){
      System.out.println("Error_P: "+iride.getMessage());
    }catch(RecordStoreException rse){
      System.out.println("Error_P: "+rse.getMessage());
    }
    try{
      baseDatos.closeRecordStore();
    }catch(RecordStoreException rse){}
  }
  
  public void cargarVendedores(){
    vendedores.removeAllElements();
    try{
      baseDatos=RecordStore.openRecordStore("Vendedores"+bodega,true);
      System.out.println("numero de registros Vendedores:"+baseDatos.getNextRecordID());
      for(int i=1;i<=baseDatos.getNumRecords();i++){
        ByteArrayInputStream bais=new ByteArrayInputStream(baseDatos.getRecord(i));
        DataInputStream inputStream=new DataInputStream(bais);
        // A seller record holds two UTF strings.
        vendedores.addElement(new Vendedor(inputStream.readUTF(),inputStream.readUTF()));
      }
      baseDatos.closeRecordStore();
    }catch(Exception e){
      System.out.println("Error_V: "+e.getMessage());
    }
  }
  
  public void cargarNovedades(){
    novedades.removeAllElements();
    try{
      baseDatos=RecordStore.openRecordStore("Novedades"+bodega,true);
      System.out.println("numero de registros Novedades:"+baseDatos.getNextRecordID());
      for(int i=1;i<=baseDatos.getNumRecords();i++){
        ByteArrayInputStream bais=new ByteArrayInputStream(baseDatos.getRecord(i));
        DataInputStream inputStream=new DataInputStream(bais);
        // A novelty record holds a single UTF string.
        novedades.addElement(new Novedad(inputStream.readUTF()));
      }
      baseDatos.closeRecordStore();
    }catch(Exception e){
      System.out.println("Error_V: "+e.getMessage());
    }
  }
  
  public void borrar(){
    try{
      // All three order stores are deleted in one try block, so if one deletion throws, the ones
      // after it are not attempted.
      RecordStore.deleteRecordStore("Pedidos"+bodega);
      RecordStore.deleteRecordStore("ProductosPedido"+bodega);
      RecordStore.deleteRecordStore("RemisionesPedido"+bodega);
    }catch(Exception e){
      System.out.println("Error_B: "+e.getMessage());
    }
  }
  
  public int pedidosPendientes(){
    int r=0;
    try{
      baseDatos=RecordStore.openRecordStore("Pedidos"+bodega,true);
      // Every stored order counts as pending; opening with create yields an empty store, and 0,
      // when none exists, and any error also returns 0.
      r=baseDatos.getNumRecords();
      baseDatos.closeRecordStore();
    }catch(Exception e){
      System.out.println("Error_V: "+e.getMessage());
    }
    
    return r;
  }
  
  public boolean comienzaPor(String texto,String prefijo){
    // An empty prefix never matches; the length check runs before substring, so a longer prefix
    // returns false instead of throwing: "ACME" with "AC" gives true, "A" with "AC" gives false.
    if(prefijo.length()>0&&texto.length()>=prefijo.length()&&texto.substring(0,prefijo.length()).equals(prefijo)){
      return true;
    }
    return false;
  }
}
