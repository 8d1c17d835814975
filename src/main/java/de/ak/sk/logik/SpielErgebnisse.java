/*
 * Keeps cumulative statistics across games: wins and losses with their Schneider and Schwarz
 * counts, aborted games, and who started the last game. setzeSpielBeendet updates the counters
 * after each game. toString writes them as "key=value;" lines, and setKeyValuePaar reads single
 * pairs back under the same key names.
 */
package de.ak.sk.logik;

import java.io.Serializable;

public class SpielErgebnisse implements Serializable {

	/**
	 * Rises once per setzeSpielBeendet call, whatever the outcome.
	 */
	private int spieleGesamt;
	private int siegeGesamt;
	private int siegeSchneider;
	private int siegeSchwarz;
	
	private int niederlagenGesamt;
	private int niederlagenSchneider;
	private int niederlagenSchwarz;
	
	/**
	 * Changed only through its setter or setKeyValuePaar, never by setzeSpielBeendet.
	 */
	private int abgebrocheneSpiele;
	
	private boolean letzterSpielstartPlayer;
	
	public SpielErgebnisse() {
		this.spieleGesamt = 0;
		this.siegeGesamt = 0;
		this.siegeSchneider = 0;
		this.siegeSchwarz = 0;
		this.niederlagenGesamt = 0;
		this.niederlagenSchneider = 0;
		this.niederlagenSchwarz = 0;
		this.abgebrocheneSpiele = 0;
		this.letzterSpielstartPlayer = false;
	}
	
	
	public int getSpieleGesamt() {
		return spieleGesamt;
	}
	public void setSpieleGesamt(int spieleGesamt) {
		this.spieleGesamt = spieleGesamt;
	}
	public int getSiegeGesamt() {
		return siegeGesamt;
	}
	public void setSiegeGesamt(int siegeGesamt) {
		this.siegeGesamt = siegeGesamt;
	}
	public int getSiegeSchneider() {
		return siegeSchneider;
	}
	public void setSiegeSchneider(int siegeSchneider) {
		this.siegeSchneider = siegeSchneider;
	}
	public int getSiegeSchwarz() {
		return siegeSchwarz;
	}
	public void setSiegeSchwarz(int siegeSchwarz) {
		this.siegeSchwarz = siegeSchwarz;
	}
	public int getNiederlagenGesamt() {
		return niederlagenGesamt;
	}
	public void setNiederlagenGesamt(int niederlagenGesamt) {
		this.niederlagenGesamt = niederlagenGesamt;
	}
	public int getNiederlagenSchneider() {
		return niederlagenSchneider;
	}
	public void setNiederlagenSchneider(int niederlagenSchneider) {
		this.niederlagenSchneider = niederlagenSchneider;
	}
	public int getNiederlagenSchwarz() {
		return niederlagenSchwarz;
	}
	public void setNiederlagenSchwarz(int niederlagenSchwarz) {
		this.niederlagenSchwarz = niederlagenSchwarz;
	}
	public int getAbgebrocheneSpiele() {
		return abgebrocheneSpiele;
	}
	public void setAbgebrocheneSpiele(int abgebrocheneSpiele) {
		this.abgebrocheneSpiele = abgebrocheneSpiele;
	}
 
	public boolean getLetzterSpielStartPlayer() {
		return letzterSpielstartPlayer;
	}


	public void setLetzterSpielStartPlayer( boolean letzterSpielStartPlayer) {
		this.letzterSpielstartPlayer = letzterSpielStartPlayer;
	}


	@Override
	public String toString() {
		// One line per field, each ending in ";" and a newline, with keys spelled as
		// setKeyValuePaar expects.
		StringBuffer sb = new StringBuffer();
		
		sb.append("spieleGesamt=").append(getSpieleGesamt()).append(";\n");
		sb.append("siegeGesamt=").append(getSiegeGesamt()).append(";\n");
		sb.append("siegeSchneider=").append(getSiegeSchneider()).append(";\n");
		sb.append("siegeSchwarz=").append(getSiegeSchwarz()).append(";\n");
		sb.append("niederlagenGesamt=").append(getNiederlagenGesamt()).append(";\n");
		sb.append("niederlagenSchneider=").append(getNiederlagenSchneider()).append(";\n");
		sb.append("niederlagenSchwarz=").append(getNiederlagenSchwarz()).append(";\n");
		sb.append("abgebrocheneSpiele=").append(getAbgebrocheneSpiele()).append(";\n");
		sb.append("letzterSpielstartPlayer=").append(getLetzterSpielStartPlayer()).append(";\n");
	
		return sb.toString();
	}

	/**
	 * Parst die Settings
	 * @param key
	 * @param value
	 */
	public void setKeyValuePaar(String key, String value) 
	  {
		// Null or empty values leave the field unchanged, and unknown keys are ignored. Numeric
		// keys go through Integer.valueOf, which throws NumberFormatException on text such as
		// "abc". letzterSpielstartPlayer becomes true only for "true" in any letter case.
		if (value == null ||  value.length() == 0)
		  return;
		if ("spieleGesamt".equals(key))
		   setSpieleGesamt(Integer.valueOf(value));
		else if ("siegeGesamt".equals(key))
			setSiegeGesamt(Integer.valueOf(value));
		else if ("siegeSchneider".equals(key))
			setSiegeSchneider(Integer.valueOf(value));
		else if ("siegeSchwarz".equals(key))
			setSiegeSchwarz(Integer.valueOf(value));
		else	if ("niederlagenGesamt".equals(key))
			setNiederlagenGesamt(Integer.valueOf(value));
		else if ("niederlagenSchneider".equals(key))
			setNiederlagenSchneider(Integer.valueOf(value));
		else if ("niederlagenSchwarz".equals(key))
			setNiederlagenSchwarz(Integer.valueOf(value));
		else	if ("abgebrocheneSpiele".equals(key))
			setAbgebrocheneSpiele(Integer.valueOf(value));
		else if ("letzterSpielstartPlayer".equals(key))
			setLetzterSpielStartPlayer("true".equalsIgnoreCase(value));
	  } // setKeyValuePaar

	
	/**
	 * Schneider is checked before Schwarz, so with both flags set only the Schneider counter
	 * rises. For example, (true, true, true) adds one each to spieleGesamt, siegeGesamt and
	 * siegeSchneider. With both flags false only the total win or loss count changes.
	 */
	public void setzeSpielBeendet( boolean spielerSiegt, boolean schneider, boolean schwarz) 
	  {
		spieleGesamt++;
		
		if (spielerSiegt)
		  {
			siegeGesamt++;
			if (schneider)
			  siegeSchneider++;
			else if (schwarz)
				siegeSchwarz++;
		 }
		else {
		   	// Computer hat gewonnen.
			niederlagenGesamt++;
			// Same precedence on the loss side: a game that is both Schneider and Schwarz counts
			// only as niederlagenSchneider.
			if (schneider)
			  niederlagenSchneider++;
			else if (schwarz)
				niederlagenSchwarz++;
		  }
	} // setzeSpielBeendet
	
}
