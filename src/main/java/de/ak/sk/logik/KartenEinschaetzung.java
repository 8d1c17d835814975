package de.ak.sk.logik;

/**
 * Klasse die bei der ermittlung hilft, welche Karte relativ besser ist.
 *
 */
public class KartenEinschaetzung implements Comparable {

	
	/** 
	 * als Hilfe bei der Beurteilung der Karten 
	 **/
	private int punktedifferenz=0;
	/**
	 * zusätzlich ->dann kann ich die noch besser beurteilen 
	 **/
	boolean kannschlagen=false;
	
	private final Karte karte;
	
	
	public KartenEinschaetzung(Karte karte) {
		this.karte = karte;
	}

	public KartenEinschaetzung(Karte karte, int punktedifferenz, boolean kannschlagen) {
		this.karte = karte;
		this.punktedifferenz = punktedifferenz;
		this.kannschlagen = kannschlagen;
		
	}

	public int getPunktedifferenz() {
		return punktedifferenz;
	}

	public void setPunktedifferenz(int punktedifferenz) {
		this.punktedifferenz = punktedifferenz;
	}

	public boolean isKannschlagen() {
		return kannschlagen;
	}

	public void setKannschlagen(boolean kannschlagen) {
		this.kannschlagen = kannschlagen;
	}

	public Karte getKarte() {
		return karte;
	}

	/**
	 * Sorts ascending by punktedifferenz. On a tie, the one with kannschlagen ranks higher. If
	 * still tied, the one with the lower level ranks lower, and two fully equal estimates compare
	 * as 0.
	 */
	@Override
	public int compareTo(Object another) {
		KartenEinschaetzung andereEinschaetzung = (KartenEinschaetzung) another;
		int wert = andereEinschaetzung.getPunktedifferenz();
		int i = 1;
		if (this.getPunktedifferenz() <= wert) {
			if (this.getPunktedifferenz() < wert) {
				i = -1;
			} else {
				if (this.getPunktedifferenz() == wert) {
					if (kannschlagen && !andereEinschaetzung.isKannschlagen()) {
						return 1;
					} else if(!kannschlagen && andereEinschaetzung.isKannschlagen()) {
						return -1;				
					}
				}

				// bei gleicher Einschätzung entscheidet die Levelhöhe
				if (karte.getLevelHoehe() < andereEinschaetzung.getKarte()	.getLevelHoehe()) {
					i = -1;
				} else if (karte.getLevelHoehe() == andereEinschaetzung.getKarte().getLevelHoehe()) {
					i = 0;
				}
			}

		}
		
		return i;
	}
	
	
	
	
	
}
