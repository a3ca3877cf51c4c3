package hydro.awt;

import hydro.Num;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Array;

/**
 *  Modale Datenbox mit vordefiertem Layout für
 *  - Error-Box
 *  - OK-Box
 *  - YesNo-Box
 *  - YesNoCancel-Box
 *  - Retry-Box
 *  - Eingabe-Box, Ok und Cancel
 *<pre>
 *  die allgemeine Anwendung ist
 *   HDialog d=new HDialog(Frame,titletype|boxtyp|inputline,mitteltext);
 *   d.show();
 *   int ergebnis=d.getErgebnis();  // wobei d.getErgebnis() fragt, welcher typ gewählt wurde
 *
 *  konstanten int titletype : Typ wird in den Ergebnis-Texten übernommen;
 *     bei >=4 wird modulo 4 genommen
 *    0=OKTITLE
 *    1=ERRORTITLE
 *    2=FRAGETITLE
 *    3=EingabeTitle
 *  konstanten int boxtyp mit bitmask
 *    1=OKBUTTON
 *    2=YESBUTTON
 *    4=NOBUTTON
 *    8=IGNORIEREN
 *    16=RETRYBUTTON
 *    32=CANCELBUTTON
 * </pre>
 */
public class HDialog extends Dialog{

  public static final int OKBUTTON        =1;
  public static final int YESBUTTON       =2;
  public static final int NOBUTTON        =4;
  public static final int IGNOREBUTTON    =8;
  public static final int RETRYBUTTON     =16;
  public static final int CANCELBUTTON    =32;

  public static final int OK              =0;
  public static final int YES             =1;
  public static final int NO              =2;
  public static final int IGNORE          =3;
  public static final int RETRY           =4;
  public static final int CANCEL          =5;
  public static final int BUTTONZAHL      =6;

  public static final int OKTITLE         =0;
  public static final int ERRORTITLE      =4096;  // also ERROR
  public static final int ASKTITLE        =8192;   // also QUESTION
  public static final int INPUTTITLE      =12288;

  public static final int INPUTLINE      =256;    // input als zusatz

  public static final int OKBOX         = OKBUTTON;
  public static final int OKCANCELBOX   = OKBUTTON  | CANCELBUTTON |ASKTITLE;
  public static final int INPUTBOX      = OKBOX | CANCELBUTTON | INPUTLINE|INPUTTITLE;
  public static final int ERRORBOX      = OKBOX | ERRORTITLE;
  public static final int YESNOBOX      = YESBUTTON | NOBUTTON | ASKTITLE;
  public static final int YESNOCANCELBOX= YESNOBOX | CANCELBUTTON;
  public static final int RETRYBOX      = IGNOREBUTTON | RETRYBUTTON | CANCELBUTTON | ERRORTITLE;

  private static final String buttonTitle[]=new String[]{"Ok","Ja","Nein","Ignorieren","Wiederholen","Abbruch"};
  private static final char buttonKey[]=new char[]{'o','j' ,'n'     ,'i'           ,'w'           , 'a'};
  private static final String titles[]=new String[]{"Hinweis","Fehler","Frage","Eingabe"};
  private Component buttons[]=new Component[BUTTONZAHL];
  private TextField eingabe;
  /**
   * Stays CANCEL unless a button, a key or the close event sets another result.
   */
  private int ergebnis=CANCEL;
  private int defaultErgebnis=-1;
  private int textLines=0;
  private HAction actionhandler=new HAction();
  private HKey keyhandler=new HKey(this);


  protected void processWindowEvent(WindowEvent e){
    super.processWindowEvent(e);
    switch (e.getID()){
    case WindowEvent.WINDOW_CLOSING:
          // Closing the window counts as Cancel.
          dispose(CANCEL);
      break;
    default:
        break;
    }
  }
/**
 * bringt aus einem String mehrere Zeilen (mit \n als terminator)
 */
  private final void layoutText(String s_){
int g=0;
int p1=0,p2=0;
String sa[];
// Example: "a\nb\n" has two line feeds and gives three lines, the last one empty.
for (int i=0;i<s_.length();i++) if (s_.charAt(i)=='\n') g++;

if (g> 0){
  sa=new String[g+1];

  for (int i=0;i<s_.length();i++) if (s_.charAt(i)=='\n'){
     sa[p1++]=s_.substring(p2,i);
     p2=i+1;
     }
  sa[p1]=s_.substring(p2);

  } else {
    sa=new String[1];
    sa[0]=s_;
  }
  layoutText(sa);
}

/**
  jede zeile wird angefügt
    erwartet ein Array mit den einzelnen zeilen
    ein vorangestelltes TAB zentriert das label,
    ein vorangestelltes CR macht es rechtsbündig
  */
  private final void layoutText(Object o){
    Hgrid.newItem(1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.SOUTH);
    Hgrid.setInsets(3,5,-2,5);
    try {
      // If o is no array, Array.getLength throws and no text line is added.
      int i,anz=Array.getLength(o);
      int format;
      String s;
      for (i=0;i < anz;i++) {
        format=Label.LEFT;
        s=Array.get(o,i).toString();
        // Only the first character is checked, and the tab or CR itself is not shown.
        if (s.length()>0){
                  switch (s.charAt(0)){
                  case '\t': format=Label.CENTER;
                             s=s.substring(1);
                             break;
                  case '\r':
                             format=Label.RIGHT;
                             s=s.substring(1);
                             break;
                  }
        }
        // textLines counts grid rows, so the input line and the button row come below the text.
        Hgrid.add(1,++textLines,new Label(s,format));
        Hgrid.setGrow(1.0,0.0,GridBagConstraints.HORIZONTAL);
        Hgrid.setInsets(-2,5,-2,5);
      }
    }
    catch (Exception e) {
    }
  }



/**
 *bezieht sich auf das Tastenndruck, natürlich auch das Beenden
 *  von InputBox mit 'CR' als OK
 *  die Tastenzuordnung ist nur für die o.a. Bezeichner definiert
 *  bei Eingabezeilen gelten alle CR als positiv
 */
    public final int getErgebnis(){
    return ergebnis;
  }


  public void dispose(int ergebnis_){
      ergebnis=ergebnis_;
    dispose();
  }
  
    public Dimension getPreferredSize(){
      Dimension d=super.getPreferredSize();
      // Keeps a minimum size of 150 by 100 even for short texts.
      if (d.width<150) d.width=150;
      if (d.height<100) d.height=100;
      return d;
    }


/**
*  * ergibt das ID der gewählten Aktion nach dem Ende
*        ...runDialog(...)
*  */
  public static int runDialog(Frame f,int typ,Object text){
    HDialog d=new HDialog(f,typ,text);
    // show blocks because the dialog is modal, so the result is set when it returns.
    d.show();
    // A frame made for a null parent goes with the dialog.
    if (f==null) d.getOwner().dispose();
    return d.getErgebnis();
  }
/**
*  * kurzform für Hinweis-Dialogbox mit OK
*  */
  public static void ok(Frame f,Object text){
    runDialog(f,HDialog.OKBOX,text);
  }
/**
*  * stark vereinfachte variante für "fremde Anwendungen"
*  */
  public static void ok(Object text){
    runDialog(null,HDialog.OKBOX,text);
  }
/**
*  * stark vereinfachte variante für Fehler-Anzeige mit OK
*  */
  public static void error(Frame f,Object text){
    runDialog(f,HDialog.ERRORBOX,text);
  }
/**
*  * stark vereinfachte variante für Ja/Nein-Frage als cascadierbare boolean
*  */
  public static boolean yesNo(Frame f,Object text){
    // Every answer except Yes, including Escape or closing, gives false.
    return  runDialog(f,HDialog.YESNOBOX,text)==HDialog.YES;
  }
/**
*  * stark vereinfachte variante für InputBox mit Text-Rückgabe
*  */
  public static String inputBox(Frame f,int type ,Object text,String defaultText){
    String s;
    HDialog d=new HDialog(f,type,text);
    // type must contain INPUTLINE, otherwise eingabe is null here.
    d.eingabe.setText(defaultText);
    d.show();
    if (f==null) d.getOwner().dispose();
    // Any result other than OK, including Escape or closing the window, returns null.
    if (d.getErgebnis()==HDialog.OK) s=d.eingabe.getText(); else s=null;
     return s;
    }
/**
*  * stark vereinfachte variante für InputBox mit default-Text-Rückgabe
*  */
  public static String inputBox(Frame f,Object text){
    return inputBox(f,INPUTBOX,text,"");
  }
/**
*  * stark vereinfachte variante für InputBox mit Ganzzahl-Rückgabe
*  * defaultInt wird im Fehlerfall ergeben
*  * initialInt ist nutzbar als Initial-Default
*  */
  public static int inputBox(Frame f,Object text,int defaultInt,int initialInt){
    return Num.parseInt(inputBox(f,INPUTBOX,text,String.valueOf(initialInt)),defaultInt);
  }



/**
*  * Erzeugt einen konfigurieren Dialog
*  *  sofern <B> Frame=null</B> ist, wird automatisch ein Frame erzeugt
*  *
*  *
*Modaler Dialog mit vordefiertem add per
*<pre>
*  die allgemeine Anwendung ist
*   Dialog d=new HDialog(Frame,titletype|boxtyp|inputline,mitteltext);
*   int ergebnis;
*   Dialog.show();
*   ergebnis=Dialog.getergebnis();  // wobei Dialog.getergebnis() fragt, welcher typ gewählt wurde
*
*  konstanten int titletype : Typ wird in den Ergebnis-Texten übernommen;
*     bei >=4 wird modulo 4 genommen
*    0=OKTITLE
*    1=ERRORTITLE
*    2=FRAGETITLE
*    3=EingabeTitle
*  konstanten int boxtyp mit bitmask
*    1=OKBUTTON
*    2=YESBUTTON
*    4=NOBUTTON
*    8=IGNORIEREN
*    16=RETRYBUTTON
*    32=CANCELBUTTON
*<pre>
*  */
  public HDialog(Frame parent,int boxtyp,Object text){
    // A null parent is replaced by a new Frame as owner; such a dialog is centred instead of
    // placed relative to the parent.
    super((parent==null)? new Frame():parent,true);
    // Needed so processWindowEvent receives the close event without a registered listener.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // The title index comes from bits 12 and up: ERRORTITLE 4096>>12 is 1 ("Fehler"), ASKTITLE
    // gives 2, and INPUTTITLE 3 ("Eingabe").
    this.setTitle(titles[(boxtyp >> 12)%4]);
    setResizable(false);

    Hgrid.newLayout(this);
    if (text instanceof String)  layoutText((String)text);
    else  layoutText(text);
    Hgrid.setInsets(3,3,3,3);

    if ((boxtyp&INPUTLINE)>0){
      eingabe=new TextField(20);
      eingabe.addKeyListener(keyhandler);
      Hgrid.newItem(1.0,0.0,GridBagConstraints.HORIZONTAL);
      Hgrid.add(1,++textLines,eingabe,GridBagConstraints.WEST);
    }
    Panel p=new Panel();
    p.setLayout(new GridLayout(1,BUTTONZAHL,5,5));
    // Bit i of boxtyp creates the button whose result is i, e.g. CANCELBUTTON 32 = 1<<5 yields
    // CANCEL 5; INPUTLINE (bit 8) and the title bits lie outside the six bits checked here.
    for(int i=0;i<BUTTONZAHL;i++) if ((boxtyp & (1<<i)) > 0){
        buttons[i]=new HButton(this,i);
        p.add(buttons[i]);
    }
    Hgrid.newItem();
    Hgrid.add(1, ++textLines, p,GridBagConstraints.CENTER);
    pack();
    if (parent==null) Hawt.centerWindow(this);
                 else{
                   // getLocationOnScreen requires the parent to be showing; the dialog opens 30
                   // pixels right of and below its top-left corner.
                   Point l=parent.getLocationOnScreen();
                   l.translate(30,30);
                   setLocation(l);
    }
  }

/**
* diese Klasse bringt einen Button, als Ergebnis sein
* zugeordnetes int.
*/
  public static class HButton extends Button{
    int id;
    private final HDialog dialog;
    public HButton(HDialog dialog_,int id_){
      super(buttonTitle[id_]);
      dialog=dialog_;
      id=id_;
      // The first button created, i.e. the lowest set bit, becomes the result for Enter: Yes in
      // YESNOBOX, Ignore in RETRYBOX; without any button it stays -1.
      if (dialog.defaultErgebnis==-1) dialog.defaultErgebnis=id_;
      addActionListener(dialog.actionhandler);
      addKeyListener(dialog.keyhandler);
    }
    public String toString(){
      String s=super.toString();
    // Puts the id before Button's closing bracket, e.g. "...,label=Ok,id=0]".
    return s.substring(0,s.length()-1)+",id="+id+"]";
    }
  }
  /**
  * reagiert auf das Betätigen eines Buttons
  */
  public class HAction implements ActionListener{
    public final void actionPerformed(ActionEvent e){
      // Only HButtons get this listener, so the cast holds.
      dispose(((HButton)e.getSource()).id);
    }
  }
/**
*    Reagiert auf eine Tastatur-Aktivität
***/
  public static class HKey extends KeyAdapter{
    private final HDialog dialog;
    public HKey(HDialog dialog_){
      dialog=dialog_;
    }
    public final void keyReleased(KeyEvent e){
      int i,j;
      char c=e.getKeyChar();

      // Enter, also inside the input line, ends with the default result; Escape always gives
      // CANCEL.
      if ((c=='\r') || (c=='\n')){
        dialog.dispose(dialog.defaultErgebnis);
      } else if (c==KeyEvent.VK_ESCAPE) dialog.dispose(CANCEL);
            else {
              for (i=0;i<BUTTONZAHL;i++)if (dialog.buttons[i]!=null){
                HButton b=(HButton)(dialog.buttons[i]);
                j=e.getModifiers();
                // Only a button that is shown reacts to its letter, and only with no modifier or
                // with Alt alone; the letters are lowercase and compared as they are.
                if ( (c==buttonKey[b.id]) && ((j==0)||(j==KeyEvent.ALT_MASK))){
                dialog.dispose(b.id);
                 return;
                }
              }
            }
    }

  }
}
