package de.ak.sk.logik;

public class StrategieFactory {

	
	public StrategieFactory() {
		super();
	}
	
	/**
	 * Liefert die Konkrete Strategie
	 * @param art Anfänger,Fortgeschritten, Experte
	 * @return konkrete Strategie
	 */
	public static StrategieApi erzeugeStrategie( String art) {
		// Only the first letter counts, case-insensitive: "a" gives Anfänger, "e" gives Experte.
		// Anything else, including "Fortgeschrittener", gives Fortgeschrittenen. A null art
		// throws.
		return  (art.toLowerCase().startsWith("a")? new AnfaengerStrategie() 
				: art.toLowerCase().startsWith("e") ? new ExpertenStrategie()
				: new FortgeschrittenenStrategie() );
	}
}
