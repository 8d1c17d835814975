package de.ak.sk.logik;

/**
 * Wraps a card with rating fields used when choosing a lead card.
 */
public class AusspielEinschaetzung implements Comparable {

	
	boolean gibtZehn = false;
	boolean gibtAs = false;
	int anzahlGleicheFarbe = 0;
	int anzahlGegnerPunkte = 0;
	
	private final Karte karte;
	
	public AusspielEinschaetzung(Karte karte) {
		super();
		this.karte = karte;
	}

	public Karte getKarte() {
		return karte;
	}

	public boolean isGibtZehn() {
		return gibtZehn;
	}

	public void setGibtZehn(boolean gibtZehn) {
		this.gibtZehn = gibtZehn;
	}

	public boolean isGibtAs() {
		return gibtAs;
	}

	public void setGibtAs(boolean gibtAs) {
		this.gibtAs = gibtAs;
	}
	
	
	public int getAnzahlGleicheFarbe() {
		return anzahlGleicheFarbe;
	}

	public void setAnzahlGleicheFarbe(int anzahlGleicheFarbe) {
		this.anzahlGleicheFarbe = anzahlGleicheFarbe;
	}

	
	public int getAnzahlGegnerPunkte() {
		return anzahlGegnerPunkte;
	}

	public void setAnzahlGegnerPunkte(int anzahlGegnerPunkte) {
		this.anzahlGegnerPunkte = anzahlGegnerPunkte;
	}

	@Override
	public int compareTo(Object another) {
		
		// Returns 1 when this card has more points, or equal points and a higher level, 0 when both
		// are equal, and -1 otherwise. Ascending order therefore puts low-point cards first. Any
		// other type throws ClassCastException.
		int i = 1;
		AusspielEinschaetzung andereEinschaetzung = (AusspielEinschaetzung) another;
		
		// nach Punkten und dann nach Level
		int wert = andereEinschaetzung.getKarte().getPunkte();
		if (this.getKarte().getPunkte() > wert) {
			i = 1;
		} else if (this.getKarte().getPunkte() < wert) {
			i = -1;
			
		} else {
			if (karte.getLevelHoehe() > andereEinschaetzung.getKarte().getLevelHoehe()) {
				i = 1;
			} else if (karte.getLevelHoehe() < andereEinschaetzung.getKarte().getLevelHoehe()) {
				i = -1;
			} else {
				i = 0;
			}

		}
		return i;
	}

}
