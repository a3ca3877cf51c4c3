/*
 * Draws arrows as seven-point outlined polygons and lines whose thickness is a shared static
 * setting. Every arrow variant ends in the seven-argument drawPfeilWE, and the EW variants negate
 * the shaft and tip lengths so the arrow points left.
 */
package hydro.awt;

import java.awt.Graphics;

/**
 * Zeichenroutinen: Pfeile als Polygon und Linien mit einstellbarer Dicke.
 */

public final class Hdraw{

  private static int dicke=1;

  public static final void drawPfeilWE(Graphics g,int x,int y,int length, int h){
    // The tip defaults to twice the shaft height and the barbs overhang by half of it, e.g. h=10
    // gives tip 20, barbs 5.
    drawPfeilWE(g,x,y,length,h,2*h,h/2);
    }

  public static final void drawPfeilEW(Graphics g,int x,int y,int length, int h){
    drawPfeilWE(g,x,y,-length,h, -2*h,h/2);
    }

  public static final void drawPfeilEW(Graphics g,int x,int y,int length, int h,int laenge,int breite){
    drawPfeilWE(g,x,y,-length,h,-laenge,breite);
    }

  public static final void drawPfeilWE(Graphics g,int x,int y,int length, int h,int laenge,int breite){
int xx[]=new int[7];
int yy[]=new int[7];
    xx[0]=x;yy[0]=y;
    xx[1]=x+length;yy[1]=y;
    xx[2]=x+length;yy[2]=y-breite;
    xx[3]=x+length+laenge;yy[3]=y+h/2;
    xx[4]=x+length;yy[4]=y+h+breite;
    xx[5]=x+length;yy[5]=y+h;
    xx[6]=x        ;yy[6]=y+h;
    g.drawPolygon(xx,yy,7);
    }

    public final static void setDicke(int dicke_){
      // Zero or negative values keep the previous thickness.
      if (dicke_ >0) dicke=dicke_;
    }

   public final static void drawLine(Graphics g,int x1,int y1,int x2,int y2){
     if (dicke==1) g.drawLine(x1,y1,x2,y2);
      else  {
      // Thickness is only applied to vertical or horizontal lines, growing right or down from the
      // start point; diagonals stay one pixel wide.
      if (x1==x2) g.fillRect(x1,y1,dicke,y2-y1+1);
     else if (y1==y2) g.fillRect(x1,y1,x2-x1+1,dicke);
             else g.drawLine(x1,y1,x2,y2);
        }
   }
}
