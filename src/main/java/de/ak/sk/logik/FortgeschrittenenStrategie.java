package de.ak.sk.logik;

import java.util.ArrayList;

/**
 * Computer strategy: ermittleAntwortkarte answers the player's card and ermittleComputerZug picks
 * the card the computer leads with.
 */
public class FortgeschrittenenStrategie extends AbstractStrategie {

	

	@Override
	public void ermittleAntwortkarte(Spiel spiel) {

		// True only when the chosen card takes the trick. It is passed negated to setPlayers_time,
		// so it decides who moves next.
		boolean computerIstDrann=false;
		
		Karte karte = spiel.getPlayerSelectedKarte(); // brauche ich für trumpf / farbe usw
		
		boolean istrumpf= karte.isTrumpf();
		
		String farbe = karte.getFarbe();
		
		ArrayList<Karte> computerkarten = new ArrayList<Karte>();
		
		// The hand has 6 slots with the short deck and 8 otherwise. Null slots have already been
		// played and are skipped.
		int maxKarten;
		if(spiel.isKurzesBlatt()){
			maxKarten=6;
		} else {
			maxKarten=8;
		}
		for (int i=0; i<maxKarten; i++){
			Karte computerKarte = spiel.getComputerKarte(i);
			if(computerKarte!=null) {
				computerkarten.add(computerKarte);
			}
		}
		
		boolean computerHatTrumpf = false;
		boolean farbeVorhanden=false;
		// ermitteln, ob Farbe oder Trumpf vorliegt
		for (int i=0; i < computerkarten.size(); i++){
			// Both flags are sticky: once one card sets them to true, they stay true for the rest
			// of the loop.
			if(!computerHatTrumpf && (!computerkarten.get(i).isTrumpf())){
				computerHatTrumpf=false;
			} else {
				computerHatTrumpf=true;
			}
			// Only a non-trump card of the led Farbe counts. A trump of that Farbe does not count
			// as following suit.
			if(!farbeVorhanden && (!(farbe.equals(computerkarten.get(i).getFarbe())) || (computerkarten.get(i).isTrumpf())) ){
				farbeVorhanden=false;
			}else {
				farbeVorhanden=true;
			}
		}
		

		Karte ermittelteKarte;
		// A trump lead is answered with trump whenever the hand holds one. A Spatz is given only
		// when the hand has no trump.
		if(istrumpf) {
			// Regel: wenn trumpf, dann so geringe schmieren , wie möglich
			if(computerHatTrumpf){
				
				ermittelteKarte = ermittleBestenTrumpf(spiel, computerkarten, karte.getLevelHoehe());
				
				// The card must be strictly higher. On equal level the player keeps the trick.
				if(ermittelteKarte.getLevelHoehe() > karte.getLevelHoehe()) {
					computerIstDrann=true;
				}
			}else {
				ermittelteKarte = ermittleBestenSpatzen(spiel, computerkarten);
			}
		} else if(farbeVorhanden) {
			// farbe reinspringen
			ermittelteKarte = ermittleBesteFarbe(spiel, computerkarten,farbe);
			
			if(ermittelteKarte.getLevelHoehe() > karte.getLevelHoehe()) {
				computerIstDrann=true;
			}
		} else if(computerHatTrumpf){
			// stechen, wenn sinnvoll, sonst schmieren oder kleisten
			ermittelteKarte = stecheWennSinnvoll(spiel, computerkarten, karte.getPunkte() );
			
			// Null means stechen is not worthwhile. A Spatz is then given only if it is worth at
			// most 4 points (König or less). Otherwise the smallest trump below is used.
			if(ermittelteKarte==null){
				
				ermittelteKarte = ermittleBestenSpatzen(spiel, computerkarten);
				if(ermittelteKarte!=null && ermittelteKarte.getPunkte()<=4) {
					// es macht Sinn, einen Spatz zu schmieren
				} else {
					// es macht mehr Sinn, eine Trumpflücke zu schlagen
					ermittelteKarte=null;
				}
			} else  {
				// Any trump beats a non-trump lead, so no level comparison is needed here.
				computerIstDrann=true;
			}
			
			if(ermittelteKarte==null) {
				ermittelteKarte = ermittleKleinstenTrumpf(spiel, computerkarten);
				computerIstDrann=true;
			}
			
			
		} else {
			// keine farbe und kein trumpf, dann schmieren
			ermittelteKarte = ermittleBestenSpatzen(spiel, computerkarten);	
		}

		if(ermittelteKarte!=null) {
			spiel.setComputerSelectedKarte(ermittelteKarte);
			String zusatz="";
			if(computerIstDrann==false) {
				zusatz=" nicht";
			}
			// Reads "<computer card> schlägt <player card>", with " nicht" appended when the
			// computer loses the trick.
			spiel.setMeldung(spiel.getComputerSelectedKarte().getGesamtKartenName()+" schlägt "+spiel.getPlayerSelectedKarte().getGesamtKartenName()+zusatz);
			// The player moves next only when the computer did not take the trick.
			spiel.setPlayers_time(!computerIstDrann);
		} else {
			spiel.setMeldung("Strategiefehler, keine Karte ermittelt !");
		}
	}

	/**
	 * Each later step acts only while no card is chosen yet. The step for a player without trump
	 * is the exception: it replaces any earlier choice.
	 */
	@Override
	public void ermittleComputerZug(Spiel spiel) {		
		ArrayList<Karte> computerkarten = new ArrayList<Karte>();
		ArrayList<Karte> playerskarten = new ArrayList<Karte>();
		
		Karte ermittelteKarte=null;
		// wie viel Trumpf habe ich, wie viel der player ?		
		
		int anzahlTrumpfPlayer=0;
		int anzahlTrumpfComputer=0;

		// 0 also results when the only trump held is a 7, since a 7 has level 0.
		int hoechsterTrumpfPlayer=0;
		int hoechsterTrumpfComputer=0;
		
		Karte aktuelleKarte;
		int maxKarten;
		if(spiel.isKurzesBlatt()){
			maxKarten=6;
		} else {
			maxKarten=8;
		}
		for (int i=0; i<maxKarten; i++){
			
			aktuelleKarte = spiel.getComputerKarte(i); 
			if(aktuelleKarte!=null) {		
				if(aktuelleKarte.isTrumpf()){
					anzahlTrumpfComputer++;
					hoechsterTrumpfComputer = Math.max(hoechsterTrumpfComputer, aktuelleKarte.getLevelHoehe());
				}
				computerkarten.add(aktuelleKarte);
			}
			aktuelleKarte =spiel.getPlayerKarte(i);
			if(aktuelleKarte!=null) {
				if(aktuelleKarte.isTrumpf()){
					anzahlTrumpfPlayer++;
					hoechsterTrumpfPlayer = Math.max(hoechsterTrumpfPlayer, aktuelleKarte.getLevelHoehe());
				}	
				playerskarten.add(aktuelleKarte);				
			}
		}
		
		// The last card must be played anyway.
		if(computerkarten.size()==1) { // noch eine Karte, die muss ich sowieso spielen, also tue ich es
			ermittelteKarte= computerkarten.get(0);
		}
		
		// Tried with 6, then 5, 4 and 3. The first non-null result is kept.
		if(ermittelteKarte==null){
		// die Kartenfarbe oder den Trumpf suchen, den ich sicher machen kann
			ermittelteKarte = ermittleFarbenkarteFuerSicherePunkte(computerkarten, playerskarten, 6);
		}
		if(ermittelteKarte==null){
			ermittelteKarte = ermittleFarbenkarteFuerSicherePunkte(computerkarten, playerskarten, 5);
		}
		if(ermittelteKarte==null){
			ermittelteKarte = ermittleFarbenkarteFuerSicherePunkte(computerkarten, playerskarten, 4);
		}
		if(ermittelteKarte==null){
			ermittelteKarte = ermittleFarbenkarteFuerSicherePunkte(computerkarten, playerskarten, 3);
		}
	
		// When the player holds no trump, this overwrites whatever the calls above chose.
		if(anzahlTrumpfPlayer==0){
			// möglichst viele Punkte in Farben machen
			ermittelteKarte = macheMoeglichstVieleFarbPunkte(computerkarten, playerskarten);
			if(ermittelteKarte==null){
				// Karte mit höchstens Trumpfpunkte machen und vor den Luschen rauskommen
				ermittelteKarte = macheTrumpfSchmiereOderKleinsterTrumpf(computerkarten,playerskarten , spiel.isSolo());				
			}
		}
		
		
		// Entered when the hand is all trump, or when both sides hold trump and the computer has
		// at least as many trumps or the highest one.
		if(ermittelteKarte==null){
			// kann ich den Player ungefähr sicher  überstechen ?
			if(anzahlTrumpfComputer==computerkarten.size() || 
					(	anzahlTrumpfComputer>0 && anzahlTrumpfPlayer>0 && 
						(anzahlTrumpfPlayer <= anzahlTrumpfComputer || hoechsterTrumpfComputer > hoechsterTrumpfPlayer)
					)){
				
				// klar, er hat weniger trumpf, als ich, oder der höchste ist bei mir !
				
				if(hoechsterTrumpfPlayer<10){  // player hat keinen Unter oder Ober als Trumpf
					// The player's top trump is below 10, so the player holds no Unter (11–14) and
					// no trump Ober (15–18). Among the computer's trumps above it, take the one
					// with the most points; the first one wins ties. Stays null if no trump is
					// higher.
					for (int i=0; i<computerkarten.size(); i++){
						
						if(!(computerkarten.get(i).isTrumpf()) ){
							// nicht trumpf, dann ist die Karte raus
						} else if(computerkarten.get(i).getLevelHoehe() > hoechsterTrumpfPlayer ) {
							// ein Trumpf, der  höher ist
							if(ermittelteKarte!=null){
								if(ermittelteKarte.getPunkte() < computerkarten.get(i).getPunkte() ) {
									ermittelteKarte= computerkarten.get(i);									
								} 
							}else {
								ermittelteKarte= computerkarten.get(i);
							}
						}					
					}
				} else { 
					// spritziger hohe Trumpf ranlassen
					if(hoechsterTrumpfComputer>hoechsterTrumpfPlayer){
						// The player holds an Unter or Ober, but the computer's is higher, so lead
						// the highest-level trump.
						for (int i=0; i<computerkarten.size(); i++){					
							if(!(computerkarten.get(i).isTrumpf()) ){
								// nicht trumpf, dann ist die Karte raus
							} else {
								// den höchsten Trumpf nehmen
								if(ermittelteKarte!=null){
									if(ermittelteKarte.getLevelHoehe() < computerkarten.get(i).getLevelHoehe() ) {
										ermittelteKarte= computerkarten.get(i);									
									} 
								}else {
									ermittelteKarte= computerkarten.get(i);
								}
							}					
						}
					} else { 
						// The player's top trump is at least as high. A cheap trump is led only
						// from an all-trump hand; otherwise the choice falls through.
						if(anzahlTrumpfComputer==computerkarten.size()){
							// nur noch Trumpf auf der Hand: den günstigsten Trumpf ermitteln
							ermittelteKarte = ermittleTrumpfAlternative(computerkarten);
						}
					}
				}				
			}
		}
		
		if(ermittelteKarte==null){
			
			// keine bessere Idee, ich muss schmieren
			
			ermittelteKarte = ermittleBestenSpatzen(spiel, computerkarten);
			
			// The Spatz is worth 10 or more (Zehn or As). If the computer holds a trump above
			// level 0, a trump worth under 10 points is preferred.
			if(ermittelteKarte!=null && ermittelteKarte.getPunkte()>=10){
				
				// wenn Trumpf
				if(hoechsterTrumpfComputer>0){
					Karte alternativeKarte = ermittleTrumpfAlternative(computerkarten);
					
					// krieg ich eine bessere Karte ?
					if(alternativeKarte!=null && alternativeKarte.getPunkte()<10){
						if(alternativeKarte!=null){
							ermittelteKarte = alternativeKarte;
						}
					}
					
				}
				
				
			}
			
		}
		
		if(ermittelteKarte!=null) {
			spiel.setComputerSelectedKarte(ermittelteKarte);
		} else {
			// Last resort: take whatever is in slot 0.
			spiel.setComputerSelectedKarte(spiel.getComputerKarte(0));
			spiel.setMeldung("Strategiefehler, erste Karte wurde genommen!");
		}

		
	}

	/**
	 * Returns the trump with the fewest points, with ties going to the lower level. If that card
	 * has 10 or more points and an Unter is held, the lowest Unter is returned instead. The list
	 * must contain at least one trump, because the final points check dereferences the result.
	 * Example: Herz-As (11 points, level 6) and Herz-König (4 points, level 4) gives König.
	 */
	protected Karte ermittleTrumpfAlternative(ArrayList<Karte> computerkarten) {
		// den Trumpf mit den wenigsten Punkten wählen, bei gleichen Punkten den kleinsten;
		// hat dieser 10 oder mehr Punkte, lieber den kleinsten Unter
		Karte kleinsterUnter = null;
		Karte ermittelteKarte = null;
		for (int i=0; i<computerkarten.size(); i++){
		
			// suche trumpf mit levelhöhe
			if((computerkarten.get(i).isTrumpf()) ){
				if(ermittelteKarte!=null){
					if(ermittelteKarte.getPunkte() > computerkarten.get(i).getPunkte() ) {
						ermittelteKarte= computerkarten.get(i);									
					} else if(ermittelteKarte.getPunkte() == computerkarten.get(i).getPunkte() 
							&& ermittelteKarte.getLevelHoehe() > computerkarten.get(i).getLevelHoehe() ) {
						// zwei Punkte-Karten gleich, wähle die mit kleinerer Höhe
						ermittelteKarte= computerkarten.get(i);
					}
				}else {
					// erster Trumpf überhaupt
					ermittelteKarte= computerkarten.get(i);
				}	
				
				
				if(Karte.ART_UNTER.equals(computerkarten.get(i).getFigur()) ) {
					// Luschen merken
					if(kleinsterUnter==null){ // erster Unter
						kleinsterUnter = computerkarten.get(i);
					} else if(kleinsterUnter.getLevelHoehe() > computerkarten.get(i).getLevelHoehe()) { // weitere Unter  kleiner ?
						kleinsterUnter = computerkarten.get(i);
					}
				}
				
				
			}
		}
		
		// bei 10 oder mehr Punkten lieber den kleinsten Unter nehmen, falls vorhanden
		if(ermittelteKarte.getPunkte()>=10 && kleinsterUnter!=null) {
			ermittelteKarte=kleinsterUnter;
		}
		return ermittelteKarte;
	}

	/**
	 * Picks the non-trump card with the most points that no player card of the same Farbe matches
	 * or exceeds in level; player trumps of that Farbe count as well. The first card wins ties.
	 * Returns null when no card qualifies.
	 */
	protected Karte macheMoeglichstVieleFarbPunkte(ArrayList<Karte> computerkarten, ArrayList<Karte> playerskarten) {
		// welche Karte hat die meisten Punkte und wird nicht geschlagen ?
		
		Karte meistePunkte=null;
		for(int i=0; i<computerkarten.size(); i++){
			boolean wirdgeschlagen=false;
			if(!(computerkarten.get(i).isTrumpf())){ // keine Trumpfkarten
	
				for(int j=0; j<playerskarten.size(); j++){
					if(computerkarten.get(i).getFarbe().equals(playerskarten.get(j).getFarbe())){
						if(computerkarten.get(i).getLevelHoehe()<=playerskarten.get(j).getLevelHoehe()){
							wirdgeschlagen=true;
						}
					}
				}
				
				if(!wirdgeschlagen){
					if(meistePunkte!=null){
						if(computerkarten.get(i).getPunkte() > meistePunkte.getPunkte()){
							meistePunkte=computerkarten.get(i);
						}
					}else{
						meistePunkte=computerkarten.get(i);
					}
				}
				
			}
		}
		return meistePunkte;
	}

	/**
	 * Returns the trump with the most points (first one on ties) if it is worth at least grenze,
	 * otherwise the lowest-level trump, and null without trump. grenze is 3, or 4 in a solo. An
	 * Ober (3 points) is therefore kept normally but replaced by the lowest trump in a solo.
	 */
	protected Karte macheTrumpfSchmiereOderKleinsterTrumpf(ArrayList<Karte> computerkarten,
			ArrayList<Karte> playerskarten, boolean isSolo) {
		// Trumpf mit den meisten Punkten, bei zu wenig Punkten der kleinste Trumpf
		Karte meistePunkte=null;
		Karte kleinsteKarte=null;
		for(int i=0; i<computerkarten.size(); i++){
			if(computerkarten.get(i).isTrumpf()){
				if(meistePunkte!=null){
					
					if(computerkarten.get(i).getPunkte()> meistePunkte.getPunkte()){
						meistePunkte=computerkarten.get(i);
					}
				}else{
					meistePunkte=computerkarten.get(i);
				}
				
				if(kleinsteKarte!=null){
					if(computerkarten.get(i).getLevelHoehe() < kleinsteKarte.getLevelHoehe() ) {
						kleinsteKarte = computerkarten.get(i);
					}
				} else {
					kleinsteKarte = computerkarten.get(i);
				}
			}
		}
		
		
		int grenze=3;
		if(isSolo){
			grenze=4;
		}
		
		if(meistePunkte==null || meistePunkte.getPunkte() < grenze){
			if(kleinsteKarte!=null){
				meistePunkte=kleinsteKarte;
			} else {
				meistePunkte =null;
			}
		}
		
		
		
		
		return meistePunkte;
	}



}
