/*
 * Holds the user settings for play: the computer's skill mode, who starts, whether the score is
 * shown, the delay in seconds, whether colour Wenz is allowed and whether the short deck is used.
 * The constructor sets defaults. toString writes each setting as a "key=value;" line, and
 * setKeyValuePaar reads them back one pair at a time under the same keys.
 */
package de.ak.sk.logik;

import java.io.Serializable;

/**
 * enthält Daten-Objekt für Spielumgebung, z.B.
 * Anfänger, Fortgeschrittener, Experte, ...
 * das Spielerergebnis bzw. die Statistik wird in SpielErgebnisse verwaltet.
 */
public class SpieleUmgebung implements Serializable {

	// == Klassen Konstanten
	public final static String FORTGESCHRITTENE = "Fortgeschrittener";
	/**
	 * ANFAENGER and FORTGESCHRITTENE are values for modusSpiel; the three start constants below
	 * are values for spielstartModus.
	 */
	public final static String ANFAENGER = "Anfänger";
	public final static String IMMER_COMPUTER = "immer Computer";
	public final static String IMMER_SPIELER = "immer Spieler";
	public final static String ABWECHSELND = "abwechselnd";
	
	// == Instanzvariablen

	
	/**
	 * ermittelt den Spielmodus des Computers
	 */
	private String modusSpiel;
	/**
	 * Modus, wie das Spiel zwischen Player und Computer
	 * verteilt wird.
	 */
	private String spielstartModus;
	
	/**
	 * Spielstand wird angezeigt
	 * default: Ja
	 */
	private boolean spielstandAnzeige;
	
	/**
	 * Default: 2 Sekunden.
	 */
	private int sekundenSpielverzoegerung;

	/**
	 * Default: true
	 */
	private boolean farbwenzErlaubt;

	/**
	 * Default: false, also ein Spiel mit 32 Karten, 8 vordere, 8 hintere.
	 */
	private boolean kurzesBlatt;
	
	// == Konstruktor
	public SpieleUmgebung() {
		this.modusSpiel = ANFAENGER ;
		this.spielstartModus = ABWECHSELND;
		this.spielstandAnzeige = true;
		this.farbwenzErlaubt = true;
		// The 32-card deck is the default.
		this.kurzesBlatt = false;
		this.sekundenSpielverzoegerung = 2;
	}

	// == Getter/Setter
	public String getModusSpiel() {
		return modusSpiel;
	}


	public void setModusSpiel(String modusSpiel) {
		this.modusSpiel = modusSpiel;
	}


	public String getSpielstartModus() {
		return spielstartModus;
	}


	public void setSpielstartModus(String spielstartModus) {
		this.spielstartModus = spielstartModus;
	}


	public boolean getSpielstandAnzeige() {
		return spielstandAnzeige;
	}


	public void setSpielstandAnzeige(boolean spielstandAnzeige) {
		this.spielstandAnzeige = spielstandAnzeige;
	}


	public int getSekundenSpielverzoegerung() {
		return sekundenSpielverzoegerung;
	}


	public void setSekundenSpielverzoegerung(int sekundenSpielverzoegerung) {
		this.sekundenSpielverzoegerung = sekundenSpielverzoegerung;
	}


	public boolean getFarbwenzErlaubt() {
		return farbwenzErlaubt;
	}


	public void setFarbwenzErlaubt(boolean farbwenzErlaubt) {
		this.farbwenzErlaubt = farbwenzErlaubt;
	}


	public boolean getKurzesBlatt() {
		return kurzesBlatt;
	}


	public void setKurzesBlatt(boolean kurzesBlatt) {
		this.kurzesBlatt = kurzesBlatt;
	}

	@Override
	public String toString() {
		// Key names match those setKeyValuePaar accepts.
		StringBuffer sb = new StringBuffer();
		
		sb.append("modusSpiel=").append(getModusSpiel()).append(";\n");
		sb.append("spielstartModus=").append(getSpielstartModus()).append(";\n");
		sb.append("spielstandAnzeige=").append(getSpielstandAnzeige()).append(";\n");
		sb.append("sekundenSpielverzoegerung=").append(getSekundenSpielverzoegerung()).append(";\n");
			
		sb.append("farbwenzErlaubt=").append(getFarbwenzErlaubt()).append(";\n");
		sb.append("kurzesBlatt=").append(getKurzesBlatt()).append(";\n");
	
		return sb.toString();
	}	

 	/**
 	 * Parst die Konfigurationswerte des Spiels
 	 * @param key schlüssel
 	 * @param value Wert
 	 */
	public void setKeyValuePaar(String key, String value) 
	  {
		// No null or empty check is made. String settings are stored as given, and booleans become
		// false for anything but "true" in any case. An empty or non-numeric delay makes
		// Integer.valueOf throw NumberFormatException. Unknown keys are ignored.
		if ("modusSpiel".equals(key))
		   setModusSpiel(value);
		else if ("spielstartModus".equals(key))
			setSpielstartModus(value);
		else if ("spielstandAnzeige".equals(key))
			setSpielstandAnzeige("true".equalsIgnoreCase(value));
		else if ("sekundenSpielverzoegerung".equals(key))
			setSekundenSpielverzoegerung(Integer.valueOf(value));
		else if ("farbwenzErlaubt".equals(key))
			setFarbwenzErlaubt("true".equalsIgnoreCase(value));
		else	if ("kurzesBlatt".equals(key))
			setKurzesBlatt("true".equalsIgnoreCase(value));
	  } // setKeyValuePaar	
}
