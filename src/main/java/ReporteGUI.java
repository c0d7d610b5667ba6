/*
 * Shows a sales report by product, client or supplier as a scrolling two-column table of name and
 * value. Each report command resets the scroll, sets reporte to 1, 2 or 3, shows a waiting Alert
 * and starts an Ejecutor thread that is given this canvas. procesar parses a reply into
 * datosReporte, which paint reads by row index, taking the nombre and valor fields. The arrow keys
 * move inicio, and paint clamps the window to at most 12 rows inside the data.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ReporteGUI extends Canvas implements CommandListener {

	Command salir;
	Command ventasProveedor;
	Command ventasProducto;
	Command ventasCliente;
	
	ProyectoK proyectoK;
	
	/**
	 * Index of the first visible row; fin is one past the last and is recomputed in every paint,
	 * so the constructor's 5 never matters.
	 */
	int inicio;
	int fin;
	
	/**
	 * Null until procesar runs; while null, paint only shows the prompt.
	 */
	XMLParser datosReporte;
	
	String vendedor;
	/**
	 * 0 before any report is chosen. 1, 2 and 3 pick the product, client and supplier headers.
	 */
	int reporte;
	
	
	public ReporteGUI(ProyectoK k, String v){
		this.vendedor = v;
		this.datosReporte = null;
		this.reporte = 0;
		this.salir 			= new Command("Salir", Command.EXIT, 0);
		this.ventasProveedor = new Command("Ventas por Proveedor", Command.SCREEN, 0);
		this.ventasProducto = new Command("Ventas por Producto", Command.SCREEN, 0);
		this.ventasCliente  = new Command("Ventas por Cliente", Command.SCREEN, 0);
    	proyectoK = k;
    	inicio = 0; 
    	fin = 5;
    	
    	this.addCommand(this.salir);    	
    	this.addCommand(this.ventasProveedor);
    	this.addCommand(this.ventasProducto);
    	this.addCommand(this.ventasCliente);
    	this.setCommandListener(this);	  	
    	
	}

	public void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(0x2D3571);
		
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(f);
		
		if (this.datosReporte == null)
			g.drawString("Seleccione el informe", this.getWidth()/2, this.getHeight()/2, Graphics.TOP | Graphics.HCENTER);
		else {		
			// The header bar and frame are a fixed 120 pixels wide and do not follow the screen
			// width.
			g.fillRoundRect(6, 5, 120, 10, 3, 3);
			g.drawRoundRect(6, 5, 120, 140, 3, 3);
			g.drawLine(75, 7, 75, 145);
			g.setColor(0xFFFFFF);
			// With reporte 0 no header labels are drawn.
			switch (reporte){
			case 1:
				g.drawString("Producto", 37, 5, Graphics.TOP | Graphics.HCENTER);
				g.drawString("Valor", 100, 5, Graphics.TOP | Graphics.HCENTER);				
				break;
			case 2:
				g.drawString("Cliente", 37, 5, Graphics.TOP | Graphics.HCENTER);
				g.drawString("Valor", 100, 5, Graphics.TOP | Graphics.HCENTER);				
				break;				
			case 3:
				g.drawString("Proveedor", 37, 5, Graphics.TOP | Graphics.HCENTER);
				g.drawString("Valor", 100, 5, Graphics.TOP | Graphics.HCENTER);				
				break;										
			}
			
			
			g.setColor(0x2D3571);

			
			// Up to 12 rows fit below the header.
			this.fin=this.inicio+12;
			
			// Keep the visible window inside the data when scrolled past the end
			if (this.fin > this.datosReporte.getXMLData().size()){
				this.fin = this.datosReporte.getXMLData().size();
				// The window is shifted back so up to 12 rows stay visible. For example, 20 rows
				// scrolled to inicio 15 gives fin 20 and inicio 8.
				if (this.fin > 12)
					this.inicio =this.datosReporte.getXMLData().size()-12;
				else
					this.inicio = 0;
			}
			
			// Starts at 1 so the first row sits at y=15, under the header drawn at y=5. Row k is
			// drawn at 10k+5.
			int pocision = 1;
			for (int i=this.inicio; i<this.fin; i++){
				// Shading follows the data index, not the screen row, so the stripes move with the
				// rows when scrolling. The divider is drawn again because the fill covers it.
				if (i%2 == 0){
					g.setColor(0xEEEEEE);
					g.fillRect(7, (pocision*10)+5, 119, 10);
					g.setColor(0x2D3571);
					g.drawLine(75, 7, 75, 145);						
				}					
				g.drawString(this.datosReporte.getXMLElement(i).obtenerValor("nombre"), 8, (pocision*10)+5, Graphics.LEFT | Graphics.TOP);					
				g.drawString(this.datosReporte.getXMLElement(i).obtenerValor("valor"), 126, (pocision*10)+5, Graphics.TOP | Graphics.RIGHT);					
				pocision++;
			}
		}
	}

	public void keyPressed(int keyCode) {		
		int accion = this.getGameAction(keyCode);
		// DOWN has no upper bound here; paint pulls inicio back when it passes the end.
		if (accion == DOWN)
			this.inicio++;
		if (accion == UP)
			if (this.inicio>0)
				this.inicio--;		
		this.repaint();
	}	
	
	
	/**
	 * Each call parses into a new XMLParser, so the earlier report data is dropped.
	 */
	public void procesar(String informacion){
		this.datosReporte  = new XMLParser();
		this.datosReporte.procesar(informacion);
	}

	public void commandAction(Command c, Displayable s) {		
		if (c == salir) {
			proyectoK.mostrar(new MainGUI(proyectoK,0));
		}
		if (c == this.ventasProducto) {
			this.inicio = 0;
			this.reporte = 1;
			Alert esperar = new Alert("Informacion", "Espere un momento", null, AlertType.INFO);
			// 10,000,000 ms is about 2.8 hours, so the Alert stays up until another screen
			// replaces it.
			esperar.setTimeout(10000000);
			// The Ejecutor gets the current datosReporte, which is null before the first report,
			// plus this canvas and the Alert.
			Thread t = new Thread(new Ejecutor(datosReporte, this.reporte, this.vendedor, esperar, this));
			t.start();
			proyectoK.mostrar(esperar);
		}
		if (c == this.ventasCliente) {
			this.inicio = 0;
			this.reporte = 2;
			Alert esperar  = new Alert("Informacion", "Espere un momento", null,	AlertType.INFO);
			esperar.setTimeout(10000000);
			Thread t = new Thread(new Ejecutor(datosReporte, this.reporte, this.vendedor, esperar, this));
			t.start();
			proyectoK.mostrar(esperar);
		}
		if (c == this.ventasProveedor) {
			this.inicio = 0;
			this.reporte = 3;
			Alert esperar  = new Alert("Informacion", "Espere un momento", null,	AlertType.INFO);
			esperar.setTimeout(10000000);
			Thread t = new Thread(new Ejecutor(datosReporte, this.reporte, this.vendedor, esperar, this));
			t.start();
			proyectoK.mostrar(esperar);
		}		
		
		
	}

}
