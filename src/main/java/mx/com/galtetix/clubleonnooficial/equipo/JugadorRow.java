/*
 * Plain holder for one player row, filled by MiEquipo_AC.mostrarGrid from parallel string lists
 * and read field by field by the two adapters; mId is the row's index in those lists.
 */
package mx.com.galtetix.clubleonnooficial.equipo;

public class JugadorRow {  
       int mId;  
       public String idd;
       public String posicion; 
       public String foto;
       public String numero;
       public String nombre;
       public String descripcion;
       public String torneo;
       public String favorito;
       
       public String encabezado;
       public String mejor;
       public String peor;
      
       public JugadorRow(int id,String idd, String posicion, String foto,String numero,String nombre,String descripcion,String torneo, String favorito, String encabezado, String mejor, String peor){    	   
    	   mId=id;
    	   this.idd = idd;
    	   this.posicion=posicion;
    	   this.foto=foto;
    	   this.numero=numero;
    	   this.nombre=nombre;
    	   this.descripcion = descripcion;
    	   this.torneo = torneo;
    	   this.favorito=favorito;
    	   
    	   this.encabezado=encabezado;
    	   this.mejor=mejor;
    	   this.peor=peor;
       }  
       @Override
       public String toString() {  
          // Returns an empty string, so ArrayAdapter's default text binding would show nothing;
          // both adapters override getView and set their own text.
          return "";  
       }
}
