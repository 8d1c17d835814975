/*
 * Main game view: it draws both hands and the played cards on a 16-row grid and turns taps into
 * moves. The computer's hand sits in rows 1 and 4, the two played cards in row 7, and the player's
 * hand in rows 10 and 13. Tapping a hand card selects it through setzePlayerCard. If the computer
 * has already led, the move is validated, the winner is determined and, after a delay, the trick
 * is closed. Otherwise playerKarteAusgewaehlt runs after a delay so the strategy can answer and
 * the trick is credited. Spiel's players_time flag gates input, and it is held false while delayed
 * runnables are pending. When Spiel reports the end, spielIstAus stores the outcome and returns it
 * to the calling Activity.
 */
package de.ak.sk.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;

import de.ak.sk.GameActivity;
import de.ak.sk.logik.Karte;
import de.ak.sk.logik.Spiel;
import de.ak.sk.logik.SpielErgebnisse;
import de.ak.sk.logik.SpieleUmgebung;
import de.ak.sk.logik.StrategieApi;
import de.ak.sk.logik.StrategieFactory;

/**
 * View mit dem Kartenspiel.
 */
public class SchafkopfView2 extends AbstractSchafkopfView {

	private SpieleUmgebung spielumgebung=null;
	private SpielErgebnisse spielergebnis=null;
	private StrategieApi strategie=null;

		

	
	public SchafkopfView2(Context context, Spiel spiel, SpieleUmgebung spielumgebung, SpielErgebnisse spielergebnis) {
		super(context);
		this.spiel=spiel;
		this.spielumgebung=spielumgebung;
		this.spielergebnis=spielergebnis;
		// The strategy is chosen once from the game mode and is used for both answering and
		// leading.
		this.strategie=StrategieFactory.erzeugeStrategie(spielumgebung.getModusSpiel());
	}
		
	@Override
	protected void onDraw(Canvas canvas) {
		int widthAbschnitt=this.getWidthAbschnitt(); 
		int hightAbschnitt=this.getHightAbschnitt();
        
		// The game info text is drawn at x 15, half a section below the top.
		canvas.drawText(this.spiel.getSpielinfo(), 15, hightAbschnitt/2, this.paint);
        
        // Computer Karten oben Reihe 1
		drawKarte(canvas, this.spiel.getComputerKarte(0), widthAbschnitt, hightAbschnitt);        	
		drawKarte(canvas, this.spiel.getComputerKarte(1), widthAbschnitt*4, hightAbschnitt);
		drawKarte(canvas, this.spiel.getComputerKarte(2), widthAbschnitt*7, hightAbschnitt);
		// pos carries the card index into the second row. The short deck uses indices 0–2 and 3–5,
		// the long deck 0–3 and 4–7.
		int pos=3;
		if(!this.spiel.isKurzesBlatt()){
			drawKarte(canvas, this.spiel.getComputerKarte(3), widthAbschnitt*10, hightAbschnitt);
			pos++;
		}
    		
        	
       	// Computer Karten oben Reihe 2:
    	drawKarte(canvas, this.spiel.getComputerKarte(pos++), widthAbschnitt, hightAbschnitt*4);        	
    	drawKarte(canvas, this.spiel.getComputerKarte(pos++), widthAbschnitt*4, hightAbschnitt*4);
    	drawKarte(canvas, this.spiel.getComputerKarte(pos++), widthAbschnitt*7, hightAbschnitt*4);
    	if(!this.spiel.isKurzesBlatt()){
    		drawKarte(canvas, this.spiel.getComputerKarte(pos++), widthAbschnitt*10, hightAbschnitt*4);
    	}				


    	// Karten am Tisch, gelegte Karten      	
       	// Spalte 1
    	Bitmap anwSpieler=rahmen;
    	// With no played card, the empty frame marks the slot. Passing true shows the played card
    	// face up instead of hiding it as in the hand.
    	if (this.spiel.getPlayerSelectedKarte() != null) {
    		anwSpieler=getBitMapFromKarte(this.spiel.getPlayerSelectedKarte(), true);
    	}
       	if(this.spielumgebung.getSpielstandAnzeige()){
       		canvas.drawText("Spieler: "+this.spiel.getPunktePlayer(), 15, 8*hightAbschnitt, this.paint);
       	}
       	// intValue truncates 3.75 to 3 and 5.75 to 5, so the short-deck slots sit at sections 3
       	// and 5 and the long-deck slots at 4 and 7. For example, a width of 1000 with the short
       	// deck puts them at 300 and 500.
       	Double faktor=4.0d;
       	if(this.spiel.isKurzesBlatt()){
       		faktor=3.75;
       	}
       	canvas.drawBitmap(anwSpieler, faktor.intValue()*widthAbschnitt, hightAbschnitt*7, null);
      
       	// Spalte 2
    	Bitmap anwComputer=rahmen;
    	if (this.spiel.getComputerSelectedKarte() != null) {
    		anwComputer=getBitMapFromKarte(this.spiel.getComputerSelectedKarte(), true);
    	}
       	faktor=7.0d;
       	if(this.spiel.isKurzesBlatt()){
       		faktor=5.75;
       	}
       	canvas.drawBitmap(anwComputer, faktor.intValue()*widthAbschnitt, hightAbschnitt*7, null);
       	if(this.spielumgebung.getSpielstandAnzeige()){
       		// The computer's score is placed two sections right of its slot, plus 7 pixels.
       		canvas.drawText("Computer: "+this.spiel.getPunkteComputer(), 7+(faktor.intValue()+2)*widthAbschnitt, 8*hightAbschnitt, this.paint);
       	}
       	
       	
        
        	
    	// Player Karten unten Reihe 1
       	drawKarte(canvas, this.spiel.getPlayerKarte(0), widthAbschnitt, hightAbschnitt*10);        	
       	drawKarte(canvas, this.spiel.getPlayerKarte(1), widthAbschnitt*4, hightAbschnitt*10);
       	drawKarte(canvas, this.spiel.getPlayerKarte(2), widthAbschnitt*7, hightAbschnitt*10);
       	pos=3;
       	if(!this.spiel.isKurzesBlatt()){
       		drawKarte(canvas, this.spiel.getPlayerKarte(3), widthAbschnitt*10, hightAbschnitt*10);
       		pos++;
       	}
       		
           	
       	// Player Karten unten Reihe 2
       	drawKarte(canvas, this.spiel.getPlayerKarte(pos++), widthAbschnitt, hightAbschnitt*13);        	
       	drawKarte(canvas, this.spiel.getPlayerKarte(pos++), widthAbschnitt*4, hightAbschnitt*13);
       	drawKarte(canvas, this.spiel.getPlayerKarte(pos++), widthAbschnitt*7, hightAbschnitt*13);
       	if(!this.spiel.isKurzesBlatt()){
       		drawKarte(canvas, this.spiel.getPlayerKarte(pos++), widthAbschnitt*10, hightAbschnitt*13);
       	}				


	}
	
	/**
	 * A hand card still on the first stack, and not currently played, gets a back frame drawn
	 * underneath, shifted 3 pixels left and down. The card bitmap is then drawn over it; a null
	 * card draws the empty card.
	 */
	private void drawKarte(final Canvas canvas, final Karte karte, final int width, final int height) {
		if(karte != null && karte.isErsterStapel() && !karte.equals(this.spiel.getPlayerSelectedKarte())
    			&& !karte.equals(this.spiel.getComputerSelectedKarte())){
			canvas.drawBitmap(this.rueckseite_rahmen, width-3, height+3, null);
		}
    	canvas.drawBitmap(getBitMapFromKarte(karte), width, height, null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP triggers anything. The method returns true for every action, so the whole
		// gesture reaches this view.
		final int eventaction = event.getAction(); 
		int x = (int)event.getX();
		int y = (int)event.getY();
		int widthAbschnitt=this.getWidthAbschnitt(); 
		int hightAbschnitt=this.getHightAbschnitt();
		    
		switch (eventaction){ 
			case MotionEvent.ACTION_DOWN: 
				break; 
			case MotionEvent.ACTION_MOVE: 
				break; 
			case MotionEvent.ACTION_UP: 
				
				// Hit zones use exclusive bounds: rows 10 to 12 and 13 to 15, columns 1 to 3, 4 to
				// 6, 7 to 9 and, without kurzes Blatt, 10 to 12; taps on edges or gaps are ignored.
				if(y >= hightAbschnitt*10 && ((hightAbschnitt*10 < y && y < hightAbschnitt*12) || (hightAbschnitt*13 < y && y <hightAbschnitt*15))){
				// Spielerkartenhand angeklickt
					int karteZeile=1;
					// Any other y that passed the outer test lies strictly between rows 10 and 12,
					// so the first row stays.
					if(hightAbschnitt*13 < y && y <hightAbschnitt*15) karteZeile=2;
					int karteSpalte=0;
					if(widthAbschnitt < x && x < widthAbschnitt*3 ) karteSpalte=1;
					else if(widthAbschnitt*4 < x && x < widthAbschnitt*6 ) karteSpalte=2;
					else if(widthAbschnitt*7 < x && x < widthAbschnitt*9 ) karteSpalte=3;
					else if(!this.spiel.isKurzesBlatt() && widthAbschnitt*10 < x && x < widthAbschnitt*12 ) karteSpalte=4;
					
					// A column of 0 means the tap missed every card column, so nothing happens.
					if(karteSpalte > 0){
						boolean isOK=setzePlayerCard(karteZeile, karteSpalte);
						if(isOK){
							// Spielerkarte gesetzt
							if(spiel.getComputerSelectedKarte() != null){
								// Computer hatte schon gespielt, also wird der Zug ausgeführt:
								// Valide Spielprüfung:
								String ergebnisOk=spiel.isPlayerZugGueltig();
						        // null means the move is valid. Otherwise the string is the
						        // message shown in the dialog.
						        if(ergebnisOk==null){
							        // Siegerermittlung:       	
									spiel.ermittleSieger();
									invalidate();
									
									// After ermittleSieger, players_time being false means the
									// computer took the trick. The delayed runnable closes the
									// trick, lets the computer lead and then hands the turn back.
									if(!spiel.isPlayers_time()){
										// Computer war Sieger
										Runnable runnable = new Runnable() {
									         @Override
									         public void run() {
									        	spiel.beendeZug();
									        	if(!spiel.isSpielbeendet()){
													 // Computer spielt Antwort
									        		 strategie.ermittleComputerZug(spiel);							
									     		     // Sieger wird klar sein, sonst Wurm
									     		     spiel.setPlayers_time(true);
									     			 invalidate(); 
									        	} else {
									        		spielIstAus();
									        	}
									         }
									     };
									     Handler handler = new Handler();
									     handler.postDelayed(runnable, getSpielgeschwindigkeit()); 
				
									} else {
										// Spieler ist Sieger; false during the delay, as in playerKarteAusgewaehlt
										spiel.setPlayers_time(false);
										// The turn is restored before beendeZug, so a new trick
										// starts with the player to lead.
										Runnable runnable = new Runnable() {
									         @Override
									         public void run() {
									        	spiel.setPlayers_time(true);
									        	spiel.beendeZug();
									        	if(!spiel.isSpielbeendet()){
									     		     invalidate(); 
									        	} else {
									        		spielIstAus();
									        	}
									         }
									     };
									     Handler handler = new Handler();
									     handler.postDelayed(runnable, getSpielgeschwindigkeit()); 
									}
									
						        } else {
						        	new AlertDialog.Builder(this.getContext())
						        	.setTitle("ungültiger Zug")
						        	.setMessage(ergebnisOk)
						        	.setPositiveButton("OK", null)
						        	.show();
						        	// Clearing the selection puts the card back into the hand,
						        	// because getBitMapFromKarte then shows it face up again.
						        	this.spiel.setPlayerSelectedKarte(null);
						        	invalidate();  // Karte zurück in Player Hand
						        }
							} else {
								invalidate(); // Karte wird am Tisch angelegt 
								// The card is captured so the delayed call can check the selection
								// is unchanged. If the player picks another card during the delay,
								// the older call does nothing and the newer one proceeds.
								final Karte gelegteKarte=this.spiel.getPlayerSelectedKarte();
								Runnable runnable = new Runnable() {
							         @Override
							         public void run() {
							        	playerKarteAusgewaehlt(gelegteKarte);
							         }
							     };
							     Handler handler = new Handler();
							     handler.postDelayed(runnable, getSpielgeschwindigkeit());
							}
						}
					}
				}
				
				
				// Tapping the centre zone, rows 7–9 and columns 4–6, triggers the computer's
				// answer at once with a null card instead of waiting for the delay.
				if(hightAbschnitt*7 < y && y < hightAbschnitt*9 && widthAbschnitt*4 < x && x < widthAbschnitt*6 ){
			       // Spieler hat Karte (mittig, frontseite) angeklickt
		        	playerKarteAusgewaehlt(null);
				}
				
				
		}
			
		return true; 
	}
	
	/**
	 * Spieler hat die Karte angelegt: Computer antwortet und der Stich wird vergeben.
	 * @param karte
	 */
	private void playerKarteAusgewaehlt(final Karte karte) {
		// A null card comes from the centre tap. A non-null card must still be the selected one.
		// Because players_time is cleared below, a second call for the same trick does nothing.
		if((karte == null || karte.equals(this.spiel.getPlayerSelectedKarte())) && this.spiel.isPlayers_time()){

	        if(this.spiel.getPlayerSelectedKarte() != null){
	        	
	        	// players_time is cleared first so taps are blocked. The code then reads
	        	// players_time after ermittleAntwortkarte as the trick winner: true credits the
	        	// player, false the computer.
	        	this.spiel.setPlayers_time(false);
				// Computer spielt Antwort
	        	this.strategie.ermittleAntwortkarte(this.spiel);
		     	
		     	// Stich wird geerntet
				boolean playerTime=this.spiel.isPlayers_time();
				// The points of both cards go to the trick winner. For example, cards worth 11 and
				// 10 add 21.
				int summe=this.spiel.getComputerSelectedKarte().getPunkte()+this.spiel.getPlayerSelectedKarte().getPunkte();
				if(this.spiel.isPlayers_time()){
					this.spiel.setPunktePlayer(this.spiel.getPunktePlayer()+summe);
					this.spiel.setStichePlayer(this.spiel.getStichePlayer()+1);
				} else {
					this.spiel.setPunkteComputer(this.spiel.getPunkteComputer()+summe);
					this.spiel.setSticheComputer(this.spiel.getSticheComputer()+1);
				}

				// Input is blocked during the delay. The runnable restores the saved winner flag
				// before beendeZug, so the winner leads the next trick.
				this.spiel.setPlayers_time(false);
	     		invalidate(); 
	     		
				Runnable runnable = new Runnable() {
				     @Override
				     public void run() {
				    	spiel.setPlayers_time(playerTime);
				    	spiel.beendeZug();
				    	if(!spiel.isSpielbeendet()){
				     		// When the computer won, it leads the next trick at once.
				     		if(!spiel.isPlayers_time()){
				     			strategie.ermittleComputerZug(spiel);
								 // Sieger wird klar sein
								spiel.setPlayers_time(true);
				     		} 
				     		
				     		invalidate(); 
				    	} else {
				    		spielIstAus();
				    	}
				     }
				 };
				 Handler handler = new Handler();
				 handler.postDelayed(runnable, getSpielgeschwindigkeit()); 
			}

    	}

       					
	}

	
	/**
	 * 
	 * @param zeile
	 * @param spalte
	 * @return true, wenn Karte gesetzt wurde.
	 */
	private boolean setzePlayerCard(int zeile, int spalte){
		
		// Karte wird vom Spieler angelegt
		boolean isOK=false;
		if(this.spiel.isPlayers_time()){
			// Row and column map to a hand index. For example, row 2, column 3 gives 1*3+2=5 with
			// the short deck and 1*4+2=6 with the long deck.
			int index=(zeile-1)*(this.spiel.isKurzesBlatt() ? 3 : 4)+spalte-1;
			Karte karte=this.spiel.getPlayerKarte(index);
			// An empty slot or the card that is already played returns false, so the caller does
			// nothing.
			if(karte != null && !karte.equals(this.spiel.getPlayerSelectedKarte())){
				// Karte wird für den Stich abgegeben
				this.spiel.setPlayerSelectedKarte(karte);
				isOK=true;
			} 
		}
		return isOK;
	}
	
	
	
	/**
	 * Ermittelt den Sieger, speichert das Ergebnis und zeigt es an.
	 */
	private void spielIstAus() {
		int punktePlayer=this.spiel.getPunktePlayer();
		int punkteComputer=this.spiel.getPunkteComputer();
		String sieger="Computer";
		String zusatzinfo="";
		// This defaults to the computer's tricks and is replaced when the player wins.
		int stiche=this.spiel.getSticheComputer();
		boolean isSchneider=false;
		boolean isSchwarz=false;
		// A points tie goes to whichever side did not start.
		if(punktePlayer > punkteComputer || (punktePlayer == punkteComputer && !this.spiel.isPlayerstarts())){
			// Player ist Gewinner
			sieger="Spieler";
			stiche=this.spiel.getStichePlayer();
			// The loser is Schwarz with no tricks. It is Schneider below 30 points, or at exactly
			// 30 if it started. For example, when the player wins, a computer that started with 30
			// is Schneider.
			if ( this.spiel.getSticheComputer() == 0 ) {	
				zusatzinfo="\nGegner ist 'Schwarz'.";
				isSchwarz=true;
			} else if ( punkteComputer < 30 || (30 == punkteComputer && !this.spiel.isPlayerstarts())){	
				zusatzinfo="\nGegner ist 'Schneider'.";
				isSchneider=true;
			}
			
		} else {	
			// Computer ist Gewinner
			if(this.spiel.getStichePlayer() == 0){
				zusatzinfo="\nGegner ist 'Schwarz'.";
				isSchwarz=true;
			} else if ( punktePlayer < 30 || (30 == punktePlayer && this.spiel.isPlayerstarts())){	
				zusatzinfo="\nGegner ist 'Schneider'.";
				isSchneider=true;
			}
		}

		// The outcome is stored before the dialog opens. The result is only returned when OK is
		// pressed.
		this.spielergebnis.setzeSpielBeendet("Spieler".equals(sieger), isSchneider, isSchwarz);
		new AlertDialog.Builder(this.getContext())
		.setTitle("Spiel beendet.")
		.setMessage(sieger+" gewinnt mit "+Math.max(punkteComputer, punktePlayer)+" Punkten ("+stiche+" Stiche). "+zusatzinfo)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	           @Override
	           public void onClick(DialogInterface dialog, int id) {
	        	   // Ergebnis wird an die aufrufende Activity zurückgegeben
   				 	Intent resultData = new Intent();
	  				// The context must be an Activity; the result travels under the key
	  				// RETURN_KEY_ERG.
	  				resultData.putExtra(GameActivity.RETURN_KEY_ERG, spielergebnis);
				   	((Activity) SchafkopfView2.this.getContext()).setResult(Activity.RESULT_OK, resultData);
				   	((Activity) SchafkopfView2.this.getContext()).finish();
	           }
	    })
        .show();
	}
	
	/**
	 * 
	 * @return millisekunden
	 */
	private long getSpielgeschwindigkeit(){
		// The default is 2000 ms when no environment is set, and 300 ms for settings under one
		// second. Otherwise the seconds are converted, so 3 gives 3000.
		long wert=2000;
		if(this.spielumgebung==null){
			wert=2000;
		} else if(this.spielumgebung.getSekundenSpielverzoegerung() < 1){
			wert=300;
		} else {
			wert=this.spielumgebung.getSekundenSpielverzoegerung()*1000; 
		}
		
		return wert;
	}
	
}
