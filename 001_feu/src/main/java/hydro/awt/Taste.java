package hydro.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

/**
 *
 *  Der eine Button
 *  @see java.awt.Button
  *<br>Der Button reagiert auf PRESSED,RELEASED,ENTER,EXIT
 *  Daneben hat er einen permanten und einen temporären Zustand.
  *Dennoch ist dieser Button NICHT von der java.Button -Klasse abgeleitet.
  *
  */
public final class Taste extends Component
{

/**
 * Used as the ActionEvent id instead of ACTION_PERFORMED, so listeners can tell press from
 * release.
 */
public static int TASTE_DOWN=2000;
public static int TASTE_UP=2001;
// wenn sich die Bedeutung ändert, muss zwingend auch die Methode
//     paint  geändertwerden
  protected static int CKEYNORMAL=0;
  protected static int CKEYPRESSED=1;
  protected static int CKEYACTIVE=2;
  protected static int CTEXTNORMAL=3;
  protected static int CTEXTPRESSED=4;
  protected static int CTEXTACTIVE=5;

  private String 	name;
  private String 	command;
  private int 	fontFactor;
  private int 	rectFactor;
  private Font 	font;
  private boolean 	pressed;
  private boolean 	active;
  private boolean permanent;
  private int xp;
  private int yp;
  private int x;
  private int y;
  private int w;
  private int h;
  private  ActionListener actionListener=null;
  private Color[] colors={ java.awt.Color.gray,java.awt.Color.red, java.awt.Color.gray,java.awt.Color.white,java.awt.Color.white,java.awt.Color.yellow};



/**
 *   JDK-Compability ahead of me
 *	@see java.awt.Button*/
  public final String getActionCommand(){
  return command;
}
/**  @see java.awt.Button*/
  public final void setActionCommand(String cmd_){
  command=cmd_;
  }
/**  @see java.awt.Button*/
  public final String getLabel(){
  return	name;
  }
/**  @see java.awt.Button*/
  public final void  setLabel(String label_){
  	name=label_;
    repaint();
  }
/**  @see java.awt.Button*/
  public final boolean  getPressed(){
  	return	pressed;
  }

/**liefert, ob die Maus über der Taste steht
  */
  public final boolean  getActive(){
  	return	active;
  }

/**liefert den permanenten (eingerasteten) Zustand
  */
  public final boolean  getPermanent(){
  	return	permanent;
  }

  public final void  setPressed(boolean pressed_){
  	pressed=pressed_;
      repaint();
  }
  public final void  setPermanent(boolean permanent_){
  	permanent=permanent_;
    // Latching also sets the pressed look.
    pressed=permanent;
    repaint();
  }

  public final int  getRectFactor(){
  	return	rectFactor;
  }
  public final void  setRectFactor(int rectFactor_){
  	// Kept to 0..9 whatever the sign.
  	rectFactor=Math.abs(rectFactor_ % 10);
    font=null;
    repaint();
  }

  public final int  getFontFactor(){
  	return	fontFactor;
  }

  public final void  setFontFactor(int fontFactor_){
  	  // Kept to 0..99 whatever the sign.
  	  fontFactor=Math.abs(fontFactor_ % 100);
      font=null;
      repaint();
  }
/**
 * ermöglicht das setzen der Farbindices
 * <br>CKEYNORMAL=0;
 * <br>CKEYPRESSED=1;
 * <br>CKEYACTIVE=2;
 * <br>CTEXTNORMAL=3;
 * <br>CTEXTPRESSED=4;
 * <br>CTEXTACTIVE=5;
 */
  public final void  setColor(int colorNum_,Color color_){
          // colorNum_ must be 0 to 5.
          colors[colorNum_]=color_;
          repaint();
  }
/**
 * ermöglicht das setzen der Farbindices
 * <br>CKEYNORMAL=0;
 * <br>CKEYPRESSED=1;
 * <br>CKEYACTIVE=2;
 * <br>CTEXTNORMAL=3;
 * <br>CTEXTPRESSED=4;
 * <br>CTEXTACTIVE=5;
 */
  public final Color getColor(int colorNum_){
          return colors[colorNum_];
  }



/**   @see java.awt.Component*/
  public final Dimension getPreferredSize(){
  	return new Dimension(40,40);
  }
/**   @see java.awt.Component*/
  public final Dimension getMinimumSize(){
  	return new Dimension(15,15);
  }
/**   @see java.awt.Component*/
  public final boolean isFocusTraversable(){
  	return true;
  }
  private final void calcFont(Graphics g){
    // The font height is fontFactor percent of the shorter side: 40x40 at 60 gives 24.
    font=new Font("SansSerif",Font.BOLD,Math.min(getSize().width,getSize().height)* fontFactor/100);
    FontMetrics m = g.getFontMetrics(font);
    w=getSize().width;
    h=getSize().height;
  	// Text centring uses the full size, before the inset is subtracted.
  	xp=(w - m.stringWidth(name))/2;
  	yp=(h+m.getAscent())/2;
  	// The key is inset by 1/rectFactor on each side, e.g. 40x40 with 7 gives x=y=5 and a 30x30
  	// key; a rectFactor of 0 leaves no inset.
  	x=(rectFactor==0)?0:w/rectFactor;
  	y=(rectFactor==0)?0:h/rectFactor;
    w=w-2*x;
    h=h-2*y;
    }
  

/**   @see java.awt.Component*/
public final void paint(Graphics g){
int keyColor;
int textColor;
// The layout is cached; resizing, setFontFactor and setRectFactor clear font to force
// recalculation.
if (font==null) calcFont(g);
  g.setColor(getBackground());
  g.fillRect(0,0,getSize().width,getSize().height);
  g.setFont(font);

  // Pressed takes precedence over hover.
  if (pressed) {keyColor=CKEYPRESSED; textColor=CTEXTPRESSED;} else
    if (active)  {keyColor=CKEYACTIVE; textColor=CTEXTACTIVE;} else
               {keyColor=CKEYNORMAL; textColor=CTEXTNORMAL;}

	g.setColor(getColor(keyColor));
    g.fill3DRect(x,y,w, h,!pressed);
	g.setColor(getColor(textColor));
	g.drawString(name,xp,yp);
}

  public final void processAction()
  {
    if (actionListener != null) actionListener.actionPerformed(
      new ActionEvent
        (this, pressed?TASTE_DOWN:TASTE_UP, command));
    }
  protected final void processComponentEvent(ComponentEvent e){
    	if (e.getID()==e.COMPONENT_RESIZED) font=null;
        super.processComponentEvent(e);
    }


protected final void processMouseEvent(MouseEvent e){
  	if (e.getID()==e.MOUSE_ENTERED){
    	  active=true;
    	  repaint();
  	} else if (e.getID()==e.MOUSE_EXITED){
              active=false;
      		  // Leaving the key releases it unless it is latched.
      		  if (!permanent) pressed=false;
              repaint();
  	} else if (e.getID()==e.MOUSE_PRESSED){
              pressed=true;
              // A left click fires TASTE_DOWN at once unless the key is latched; a latched key
              // reports only on release.
              if ((e.getModifiers()==e.BUTTON1_MASK) && (!permanent))
            		this.processAction();
              repaint();
  	} else if (e.getID()==e.MOUSE_RELEASED){
              // andere Maustasten schalten den permanenten Zustand um
              if (e.getModifiers()!=e.BUTTON1_MASK){
            	  permanent=!permanent;
            	  pressed=permanent;
              } else pressed=false;
              // Release always fires: TASTE_DOWN if the key is now latched, otherwise TASTE_UP.
              processAction();
              repaint();
     }
}



/*-----------------------schnittstelle zur außenwelt ---------*/

  public final synchronized void addActionListener(ActionListener l) {
    // The multicaster keeps several listeners in one field; null means none.
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public final synchronized void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }
/*-----------------------initit---------*/
    public Taste(String name_) {
  	name=name_;
    command=name;
    fontFactor=60;
  	rectFactor=7;
    font=null;
  	// Without these masks, processMouseEvent and processComponentEvent would get no events while
  	// no listener is registered.
  	enableEvents(AWTEvent.COMPONENT_EVENT_MASK+AWTEvent.MOUSE_EVENT_MASK);
}

  }
