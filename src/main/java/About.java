/*
 * Shows a modal info alert on the given display with a logo, short play instructions and a credit
 * line. The alert stays until the user dismisses it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class About {
	private About(){		/*nur statisch benutzt*/
		}
	
	private Displayable previous;

	public static void showAbout(Display dpy){
		Alert ab = new Alert("Arabic129 1.0");
		ab.setTimeout(Alert.FOREVER); 
		try {
			// A missing or unreadable logo is ignored, so the alert still appears without an
			// image.
			ab.setImage(Image.createImage("/ablogo.png"));} 
		catch (IOException e) {		}
	
	
	ab.setString("\nUse 1 to 9"+
			"\nSelect a number"+
			"\nThen select corrrect position"+
			"\n\n"+
			"Freeware (c) 2008 K. Muster\n" +
			"www.muster-spiele.example\n"+
			"info@muster-spiele.example");
	dpy.setCurrent(ab);
	/*
	 * Kommandolistener brauchen wir nich, weil Alert.FOREVER
	 */
			}
}
