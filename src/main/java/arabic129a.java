/*
 * Runs a 3×3 tile-swapping puzzle: one picture is cut into nine tiles, numbers[i] holds the tile
 * shown at board cell i, and the board is solved when every cell holds its own tile. Key presses
 * step a state machine in modus: 0 waits to shuffle, 1 waits for a first cell, 2 for the target
 * cell, and 3 shows the result. All drawing goes to the off-screen graphics gbup and appears only
 * on flushGraphics. A second picture with the same layout gives the look of a selected tile.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public class arabic129a extends GameCanvas implements CommandListener{
static final int schwarz = 0x000000;
static final int blau = 0x0000FF;
static final int weiss = 0xFFFFFF;

static final int cols = 3;
static final int rows = 3;

MIDlet midlet;
Display dpy;

Graphics gim;
Graphics gims;
Graphics gbup;
Image im0;
Image im0s;
Image im;
Image ims;

int score;
int modus;
int w;
int h;
int imw;
int imh;
int fh = Font.getDefaultFont().getHeight();
int x0;
int y0;
int chipb;
int chiph;
/**
 * Board cells, 0..8, chosen by the first and second digit of a move.
 */
int cvon;
int cnach;
int[]numbers;

Command cexit ;
Command cinfo ;

public arabic129a(MIDlet mlt){	
	super(false);
	gbup = getGraphics();
	midlet = mlt;
	
	dpy = Display.getDisplay(midlet);
	
	cexit = new Command("EXIT",Command.EXIT ,0);
	cinfo = new Command("INFO", Command.HELP ,1);
	
	this.addCommand(cexit);
	this.addCommand(cinfo);
	this.setCommandListener(this);
	
	w = getWidth();
	h = getHeight();
	
	gbup.setColor(blau);
	gbup.fillRect(0,0,w,h);
	
	try {
		im0 = Image.createImage("/arabic129.png");
		} 	catch (IOException e1)  {im0 = null;}
	imw = im0.getWidth();
	imh = im0.getHeight();
	
	// Centres the picture but pins it to the edge when the screen is smaller.
	x0 = (w - imw)/2; if(x0<0){x0=0;};
	y0 = (h - imh)/2; if(y0<0){y0=0;};
	
	im  = Image.createImage(imw,imh);
	gim = im.getGraphics();		
	gim.drawImage(im0, 0, 0, 0); 	
	
	try {
		im0s = Image.createImage("/arabic129s.png");
		} 	catch (IOException e1)  {im0s = null;}
	
	ims = Image.createImage(imw,imh);
	gims = ims.getGraphics();		
	 gims.drawImage(im0s, 0, 0, 0);
	// Tile size in pixels; a 100-pixel-wide picture gives 33-pixel tiles.
	chipb = imw/cols;
	chiph = imh/rows;
	numbers = new int[9];
	
	cvon = 0;
	cnach = 0;
	
	for (int i = 0; i < 9; i++)
		numbers[i]=i;
	
	gbup.drawImage(im, w/2, h/2, Graphics.HCENTER | Graphics.VCENTER);
	flushGraphics();
	score = 0;
	modus = 0; 
	
}








public 
void  commandAction(Command c,Displayable d){
	if(c.getCommandType()== Command.EXIT){	
		this.midlet.notifyDestroyed();
	};
	if(c.getCommandType()== Command.HELP){
		About.showAbout(dpy);
	};
}



/**
 * Fills -1 everywhere, then draws random slots and gives each empty one the next value, so values
 * 0..length-1 each land once.
 */
public static void mixnumbers(int nn[]){
	int lenmax = nn.length;
	for (int j = 0; j < lenmax; j++)
		nn[j] = -1;
	Random rand = new Random();
	int  producedSoFar = 0;
	while (producedSoFar < lenmax) {
	    int next = Math.abs(rand.nextInt()) % lenmax;
	    if (nn[next] == -1) {
	    	nn[next] = producedSoFar;
	        producedSoFar++;
	    }
	}		
}		

public
void setallChips(){
	for (int i = 0; i < 9; i++) {
		int j = numbers[i];
		setaChip(j,i);
	};
}


public
void setaChip(int  j, int i){
	// Tile j comes from image cell (j%cols, j/cols), so 5 is column 2, row 1. It is drawn at board cell
	// i.
	int  x1 = (j % cols)*chipb;
	int  y1 = (j / cols)*chiph;
	int x2 = (i % cols)*chipb + x0;
	int y2= (i / cols)*chiph + y0;
	gbup.drawRegion(im,x1,y1,chipb,chiph,0,x2,y2,0);
}

public
void keyPressed(int key){
	if(modus==0){
		mixnumbers(numbers);
		modus = 1;
		setallChips();
		flushGraphics();
		return;
	}
	// From here on only digit keys count; in state 0 any key shuffles.
	if ((key < '1')|(key>'9')) return;
	if(modus==1){
		// Key 1 is cell 0 and key 9 is cell 8, row by row from top left.
		cvon = key - '1';
		showSel(cvon);
		flushGraphics();
		modus = 2;
		return;
	}
	if(modus==2){
		cnach = key - '1';
		// The same digit twice cancels the selection: the tile is redrawn plain and the score is
		// unchanged.
		if(cvon==cnach){
			setaChip(numbers[cvon],cvon);
			modus= 1;
			flushGraphics();
			return;
		}
		int hln = numbers[cvon];
		numbers[cvon]=numbers[cnach];
		numbers[cnach] = hln;
		
		score++;
		
		setaChip(numbers[cvon],cvon);
		setaChip(numbers[cnach],cnach);
		
		if (sorted(numbers)) {
			report(gbup, score);
			modus=3;
		}else{
			modus = 1;
		};
		flushGraphics();
		return;
	}
	// After a win any digit redraws the board and returns to state 0, where the next key
	// reshuffles.
	if(modus==3){
		modus = 0;
		setallChips();
		flushGraphics();
		return;
	}
}
/**
 * Like setaChip, but the tile is cut from the highlighted picture.
 */
public void showSel(int pos){
	
	int id = numbers[pos];
	int  x1 = (id % cols)*chipb;
	int  y1 = (id / cols)*chiph;
	int x2 = (pos % cols)*chipb + x0;
	int y2= (pos / cols)*chiph + y0;
	gbup.drawRegion(ims,x1,y1,chipb,chiph,0,x2,y2,0);
}

/**
 * True when a[i]==i for every i, as for 0,1,2,...; an empty array counts as sorted.
 */
public 
static boolean sorted(int[]a){
	/* es geht nur "Array aufsteigend sortiert" */
	int n = a.length;
	for (int i= 0; i<n; i++)
		if (a[i]!=i) return false;
	return true;
}


/**
 * Writes the result into the top-left quarter, then doubles that quarter to the full screen, so
 * the text shows at twice size around the centre.
 */
public
void report(Graphics gbup, int score) {

	gbup.setColor(blau);
	gbup.fillRect(0,0,w/2,h/2);	
	
	gbup.setColor(weiss);
	
		gbup.drawString("Ready!", w/4, h/4-fh, Graphics.HCENTER|Graphics.TOP);
		String sco = "Score: "+Integer.toString(score);
		gbup.drawString(sco, w/4, h/4, Graphics.HCENTER|Graphics.TOP);

	doppelt(w/2, h/2);	this.score = 0;
}
	
	
/* Bereich links oben (w x h) auf doppelte Groesse strecken */
public
void doppelt(int w,int h){
	// Columns go right to left so column i is read before the writes to 2i and 2i+1 overwrite it;
	// with w=3, column 2 fills 4 and 5 before column 1 fills 2 and 3. Rows then repeat this at
	// full width.
	for(int i =w-1;i>=0;i--){
		gbup.copyArea(i,0,1,h,2*i+1,0,Graphics.TOP|Graphics.LEFT);
		gbup.copyArea(i,0,1,h,2*i,0,Graphics.TOP|Graphics.LEFT);
	}
	for(int j =h-1;j>=0;j--){
		gbup.copyArea(0,j,2*w,1,0,2*j+1,Graphics.TOP|Graphics.LEFT);
		gbup.copyArea(0,j,2*w,1,0,2*j,Graphics.TOP|Graphics.LEFT);
	}
	
}
				

}
