/*
 * Builds the puzzle canvas once and shows it whenever the application starts; pause and destroy do
 * nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*
 * Arabisches Geduldspiel: Nummern sortieren 1 ... 9
 * 
 */

public class arabic129 extends MIDlet{	
	
arabic129a canvas;

public arabic129(){
	canvas = new arabic129a(this);
}	

public void destroyApp(boolean unconditional) {}
public void pauseApp() {}

public void startApp() {
	Display.getDisplay(this).setCurrent(canvas);
}

}
