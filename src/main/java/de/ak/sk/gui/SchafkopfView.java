/*
 * Simple card board that builds its own Spiel from the game environment's kurzesBlatt setting and
 * draws two rows of cards. The top row, at one seventh of the height, shows the first three or
 * four cards of either the player's or the computer's hand, chosen by playerSpiel. The second row,
 * at four sevenths of the height, always shows the same number of face-down backs. The two setter
 * methods switch hands without requesting a redraw, so the change appears on the next onDraw.
 */
package de.ak.sk.gui;

import android.content.Context;
import android.graphics.Canvas;

import de.ak.sk.logik.Spiel;
import de.ak.sk.logik.SpieleUmgebung;

/**
 * View mit dem Kartenspiel.
 */
public class SchafkopfView extends AbstractSchafkopfView {


	private SpieleUmgebung spielumgebung=null;
	
	/**
	 * Only chooses which hand the top row shows.
	 */
	private boolean playerSpiel=true; // false -> Computerspiel

	
	/**
	 * 
	 * @param context
	 * @param spielumgebung
	 */
	public SchafkopfView(Context context, SpieleUmgebung spielumgebung) {
		super(context);
		this.spielumgebung=spielumgebung;
		this.init();
	}
		
	private void init(){
		// spielumgebung must be non-null here, because its kurzesBlatt setting decides the deck
		// size of the new game.
		this.spiel=new Spiel(this.spielumgebung.getKurzesBlatt());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
                // Bitmaps are null if the first draw comes before onSizeChanged. Then they load at
                // the default width of 100.
                if (this.rueckseite == null) {
            initBitmaps();
		}
        
		boolean isKurzSpiel=this.spiel.isKurzesBlatt();
		int widthAbschnitt=this.getWidthAbschnitt(); 
		// This uses a seventh of the height rather than getHightAbschnitt's sixteenth, so the rows
		// sit at 1/7 and 4/7.
		int hightAbschnitt=screenH/7;

        if(this.playerSpiel){
        	
        	// Player Karten oben
        	canvas.drawBitmap(getBitMapFromKarte(this.spiel.getPlayerKarte(0)), widthAbschnitt, hightAbschnitt, null);        	
        	// Cards sit in sections 1, 4, 7 and 10. With the short deck a section is screenW/10,
        	// so a width of 1000 puts the cards at 100, 400 and 700.
        	canvas.drawBitmap(getBitMapFromKarte(this.spiel.getPlayerKarte(1)), widthAbschnitt*4, hightAbschnitt, null);
        	canvas.drawBitmap(getBitMapFromKarte(this.spiel.getPlayerKarte(2)), widthAbschnitt*7, hightAbschnitt, null);
        	if(!isKurzSpiel){
        		canvas.drawBitmap(getBitMapFromKarte(this.spiel.getPlayerKarte(3)), widthAbschnitt*10, hightAbschnitt, null);
        	}
    		
        } else {
        	
           	// Computer Karten oben
        	canvas.drawBitmap(getBitMapFromKarte(this.spiel.getComputerKarte(0)), widthAbschnitt, hightAbschnitt, null);        	
        	canvas.drawBitmap(getBitMapFromKarte(this.spiel.getComputerKarte(1)), widthAbschnitt*4, hightAbschnitt, null);
        	canvas.drawBitmap(getBitMapFromKarte(this.spiel.getComputerKarte(2)), widthAbschnitt*7, hightAbschnitt, null);
        	if (!isKurzSpiel) {
        		canvas.drawBitmap(getBitMapFromKarte(this.spiel.getComputerKarte(3)), widthAbschnitt*10, hightAbschnitt, null);
        	}
    		
        }
        	
       	// Zweite Reihe, verdeckte Karten:
		int reihe2=4;
		// The backs do not depend on any card in spiel. Only the count follows the deck size.
		canvas.drawBitmap(this.rueckseite, widthAbschnitt, reihe2*hightAbschnitt, null);        	
    	canvas.drawBitmap(this.rueckseite, widthAbschnitt*4, reihe2*hightAbschnitt, null);
    	canvas.drawBitmap(this.rueckseite, widthAbschnitt*7, reihe2*hightAbschnitt, null);
    	if(!isKurzSpiel){
    		canvas.drawBitmap(this.rueckseite, widthAbschnitt*10, reihe2*hightAbschnitt, null);
    	}				

	}

	
	/**
	 * Computer spielt die Karten (Viewermodus)
	 */
	public void setzeComputerspiel(){
		// No redraw is requested, so the top row changes on the next onDraw.
		this.playerSpiel=false;
	}

	/**
	 * Spieler spielt die Karten (Default)
	 */
	public void setzeSpielerspiel(){
		this.playerSpiel=true;
	}

	
}
