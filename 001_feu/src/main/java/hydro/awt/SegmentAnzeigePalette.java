package hydro.awt;

import java.awt.Color;

/**
 * Erzeugt eine LCD artige ZahlenPanel für Integer
 */
public final class SegmentAnzeigePalette extends SegmentAnzeige{

  int werte[]=new int[8];
  Color palette[];
/**setzt den Farbwert eines Segments (Index in die Palette)
*/
  public final void setWert( int wertNr_,int wert_){
    // Only slots 0 to 7 exist; other indices are ignored, and getWert returns 0 for them.
    if (wertNr_<0 || wertNr_>=8) return;
    werte[wertNr_]=wert_;
  }
  public final int getWert(int wertNr_){
    if (wertNr_<0 || wertNr_>=8) return 0;
    return werte[wertNr_];
  }
/**modifiziert eine SegmentFarbe in der Palette
* Segment 0 bedeutet "Hintergrung"
*/
  public final void setColor( int Nr_,Color c_){
    if (Nr_>=0 && Nr_<palette.length) palette[Nr_]=c_;
    // Entry 0 is also the component background.
    if (Nr_==0) setBackground(c_);
  }
/**diese methode wird für jedes Segment aufgerufen.
werte[segment] müssen dann modulo<b>palette.length</b> gerechnet werden
*/
protected final Color  getSegmentColor( int index){
      // Requires a nonempty palette and nonnegative values; larger values wrap, e.g. value 5 with
      // 4 colors picks entry 1.
      return palette[werte[index]%palette.length];
    }
  	public SegmentAnzeigePalette(int colorZahl_) {
  	  	super();
        if (colorZahl_>0) palette=new Color[colorZahl_]; else palette=new Color[0];
    }

  }
