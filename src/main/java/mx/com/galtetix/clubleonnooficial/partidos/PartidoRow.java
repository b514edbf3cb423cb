/*
 * Holds one match as display-ready strings for PartidosAdapter, including the two shield image
 * URLs and encabezado, which is "SI" when the row starts a new tournament group.
 */
package mx.com.galtetix.clubleonnooficial.partidos;

public class PartidoRow {
    /**
     * The row's index in the lists it was built from.
     */
    int mId;
    public String jornada;
    public String equipo1;
    public String equipo2;
    public String fecha;
    /**
     * Jugados_AC fills this with date, time and place joined by newlines.
     */
    public String lugar;
    public String escudo1;
    public String escudo2;
    public String torneo;
    public String encabezado;
    public String puntos1;
    public String puntos2;

    public PartidoRow(int id, String jornada, String equipo1, String equipo2, String fecha, String lugar, String escudo1, String escudo2, String torneo, String encabezado, String puntos1, String puntos2) {
        mId = id;
        this.jornada = jornada;
        this.equipo1 = equipo1;
        this.equipo2 = equipo2;
        this.fecha = fecha;
        this.lugar = lugar;
        this.escudo1 = escudo1;
        this.escudo2 = escudo2;
        this.torneo = torneo;
        this.encabezado = encabezado;
        this.puntos1 = puntos1;
        this.puntos2 = puntos2;
    }

    /**
     * An empty string keeps toString-based rendering, such as the list's text filter, from showing
     * object text.
     */
    public String toString()
    {
        return "";
    }
}
