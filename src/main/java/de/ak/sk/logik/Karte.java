/*
 * Models one playing card: its colour, figure, trump flag, points and a rank called levelHoehe
 * that decides which card takes a trick. The constructor derives points and rank from the figure,
 * and setzeSpielInfos then adjusts trump and rank for the game being played, so it must run before
 * trump or rank are read. compareTo orders cards by that rank.
 */
package de.ak.sk.logik;

import java.io.Serializable;

public class Karte implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	public static String HERZ = "Herz";
	public static String GRAS = "Gras";
	public static String EICHEL = "Eichel";
	public static String SCHELLEN = "Schellen";
	
	public static String FARBLOS = "Farblos";
	
	public static String ART_7 = "7";
	public static String ART_8 = "8";
	public static String ART_9 = "9";
	public static String ART_10 = "10";
	public static String ART_AS = "as";
	public static String ART_UNTER = "unter";
	public static String ART_OBER = "ober";
	public static String ART_KOENIG = "koenig";
	
	private String farbe = "";
	private String figur = "X";
	private boolean trumpf = false;
	
	private int punkte=0;
	/**
	 *  für die Ermittlung der Karte, die den Stich bekommt
	 *  je höher desto besser
	 */
	private int levelHoehe=0; 
	
	private boolean karteverbraucht=false;
	
	private boolean isErsterStapel=true;

	/**
	 * farbe must be assigned before setDefaultValuesForArt runs, because the Unter and Ober
	 * branches read the field, not the parameter.
	 */
	public Karte(String farbe, String figur) {
		this.farbe=farbe;
		this.figur =figur;
		setDefaultValuesForArt(figur, farbe);
	}
	public String getFarbe() {
		return farbe;
	}
	public void setFarbe(String farbe) {
		this.farbe = farbe;
	}
	public String getFigur() {
		return figur;
	}
	public void setFigur(String figur) {
		this.figur = figur;
	}
	
	public boolean isTrumpf() {
		return trumpf;
	}
	public void setTrumpf(boolean trumpf) {
		this.trumpf = trumpf;
	}
	public int getPunkte() {
		return punkte;
	}
	public void setPunkte(int punkte) {
		this.punkte = punkte;
	}
	public int getLevelHoehe() {
		return levelHoehe;
	}
	public void setLevelHoehe(int levelHoehe) {
		this.levelHoehe = levelHoehe;
	}
	
	
	
	/**
	 * Any figure without a branch, such as ART_7, keeps rank 0 and 0 points. Unter ranks 11 to 14
	 * and Ober 15 to 18, so both always outrank every plain card (at most 6). Example: an Eichel
	 * Ober gets rank 18 and 3 points.
	 */
	private void setDefaultValuesForArt(String art, String farbentext) {
		if (art.equals(ART_8)){
			levelHoehe=1;
		} else if (art.equals(ART_9)){
			levelHoehe=2;
		}else if (art.equals(ART_KOENIG)){
			levelHoehe=4;
			punkte=4;
		}else if (art.equals(ART_10)){
			levelHoehe=5;
			punkte=10;
		}else if (art.equals(ART_AS)){
			levelHoehe=6;
			punkte=11;
		}else if (art.equals(ART_UNTER)){
			punkte=2;
			if(farbe.equals(EICHEL)){
				levelHoehe=14;
				
			}else if(farbe.equals(GRAS)){
				levelHoehe=13;
			}else if(farbe.equals(HERZ)){
				levelHoehe=12;
			}else{
				levelHoehe=11;
			}
			
		}else if (art.equals(ART_OBER)){
			punkte=3;
			if(farbe.equals(EICHEL)){
				levelHoehe=18;
				
			}else if(farbe.equals(GRAS)){
				levelHoehe=17;
			}else if(farbe.equals(HERZ)){
				levelHoehe=16;
			}else{
				levelHoehe=15;
			}
			
		}
	}
	
	public String getBildname(){
		
		
		
		// Example: "Gras" plus "unter" becomes "grasunter" and then "gruenunter".
		return (farbe+figur).toLowerCase().replace("gras", "gruen");
		
	}
	
	
	public boolean isKarteverbraucht() {
		return karteverbraucht;
	}
	public void setKarteverbraucht(boolean karteverbraucht) {
		this.karteverbraucht = karteverbraucht;
	}
	
	/**
	 * An Unter is always trump. For other cards, FARBLOS clears trump, a matching colour sets it,
	 * and an Ober becomes trump in a solo. Outside a solo, an Ober drops to rank 3, between the 9
	 * (2) and the Koenig (4).
	 */
	public void setzeSpielInfos(String farbentext, String spielart){
		
		if(ART_UNTER.equals(figur)){
			this.setTrumpf(true);
		} else {
			if(FARBLOS.equals(farbentext)){
				this.setTrumpf(false);
			}
			if(this.farbe.equals(farbentext)){
				this.setTrumpf(true); // kann rausspringen
			}
			if(ART_OBER.equals(figur)){ //wenn ober, dann trumpf als solo, sonst nur für die Ermittlung der Karte, die den Stich bekommt
				if(Spiel.SPIELART_SOLO.equals(spielart)){
					this.setTrumpf(true); // kann rausspringen
				} else {
					this.setLevelHoehe(3);
				}
			}
		}
		
	}
	
	/**
	 * @return the isErsterStapel
	 */
	public boolean isErsterStapel() {
		return isErsterStapel;
	}

	/**
	 * @param isErsterStapel the isErsterStapel to set
	 */
	public void setErsterStapel(boolean isErsterStapel) {
		this.isErsterStapel = isErsterStapel;
	}

	public String getGesamtKartenName() {
		return getFarbe()+"-"+getKartenNameFuerInfo();
	}
	
	public String getKartenNameFuerInfo(){
		// Example: "koenig" becomes "Koenig" and then "König".
		return (figur.substring(0, 1).toUpperCase()+figur.substring(1, figur.length())).replace("oe", "ö");
	}
	@Override
	public int compareTo(Object another) {
		// The result is the rank difference, so a card with rank 18 compared with one of rank 4
		// yields 14.
		int wert = ((Karte)another).getLevelHoehe();
		return this.getLevelHoehe()-wert;
	}
	
	public boolean isGleicheKarte(Karte vergleich){
		// Only figure and colour are compared; trump flag, points and rank are ignored.
		return this.figur.equals(vergleich.getFigur()) && this.farbe.equals(vergleich.getFarbe());
	}

}
