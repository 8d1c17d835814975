/*
 * Supplies the card-choice helpers that computer strategies build on, plus a default choice of
 * game type and trump suit. Each helper scans a hand list once or twice and keeps the best
 * candidate so far in locals. It returns that card, or null when none qualifies. The class holds
 * no fields, so the helpers share no state and may be called in any order. bestimmeSpiel counts
 * figures and suits in the computer's first cards and hands the result to Spiel.setzeSpielInfos.
 */
package de.ak.sk.logik;

import java.util.ArrayList;

public abstract class AbstractStrategie implements StrategieApi {
	

	protected Karte ermittleBesteFarbe(Spiel spiel, ArrayList<Karte> computerkarten, String farbe) {

		Karte optKarte = null;
		// The player's selected card sets the bar: only cards of the suit ranking strictly above
		// it can take the trick.
		int wert = spiel.getPlayerSelectedKarte().getLevelHoehe();
		int aktuellePunkte = -1;
		int aktuellesLevel = -1;

		for (int i = 0; i < computerkarten.size(); i++) {
			// Trumps are excluded even if their suit matches, so a suit trump never counts as a
			// plain winning card here.
			if (farbe.equals(computerkarten.get(i).getFarbe()) && !computerkarten.get(i).isTrumpf() && computerkarten.get(i).getLevelHoehe() > wert) {
				// Among winning cards the one with the most points is kept, e.g. points 0, 10, 4
				// keep the 10-point card.
				if (computerkarten.get(i).getPunkte() > aktuellePunkte) {
					optKarte = computerkarten.get(i);
					aktuellePunkte = computerkarten.get(i).getPunkte();
				} else if (computerkarten.get(i).getPunkte() == aktuellePunkte && computerkarten.get(i).getLevelHoehe() < aktuellesLevel) {
					optKarte = computerkarten.get(i);
					aktuellePunkte = computerkarten.get(i).getPunkte();
				}
			}
		}

		// Wenn es in der Farbe keinen Stich gibt, dann ist optKarte noch null.
		if (optKarte == null) {

			// The second pass ignores the trump flag, so a trump of the suit may be played as the
			// lowest card; with no card of the suit at all, null is returned.
			aktuellesLevel = 100;

			// Wenn es in der Farbe keinen Stich gibt,
			// dann wird die Karte genommen, die die niedrigste Hoehe besitzt.
			for (int i = 0; i < computerkarten.size(); i++) {
				if (farbe.equals(computerkarten.get(i).getFarbe()) && computerkarten.get(i).getLevelHoehe() < aktuellesLevel) {
					optKarte = computerkarten.get(i);
					aktuellesLevel = computerkarten.get(i).getLevelHoehe();
				}
			}

			return optKarte;
		}

		return optKarte;
	}

	protected Karte ermittleBestenSpatzen(Spiel spiel, ArrayList<Karte> computerkarten) {

		Karte optKarte = null;
		int aktuellesLevel = 100;

		for (int i = 0; i < computerkarten.size(); i++) {
			// The lowest-ranking non-trump card is chosen; a hand of only trumps gives null.
			if (!computerkarten.get(i).isTrumpf() && computerkarten.get(i).getLevelHoehe() < aktuellesLevel) {
				optKarte = computerkarten.get(i);
				aktuellesLevel = computerkarten.get(i).getLevelHoehe();
			}

		}

		return optKarte;
	}

	protected Karte ermittleBestenTrumpf(Spiel spiel, ArrayList<Karte> computerkarten, int levelKarte) {

		Karte optKarte = null;

		int aktuellesLevel = -1;
		int aktuellesPunkte = -1;

		Karte schlechteKarte = null;
		int niedrigesLevel = 100;

		for (int i = 0; i < computerkarten.size(); i++) {
			if (computerkarten.get(i).isTrumpf()) {

				// Trumps above levelKarte can take the trick; the rest feed the fallback kept in
				// schlechteKarte.
				if (computerkarten.get(i).getLevelHoehe() > levelKarte) {
					// Once the kept card is above level 10, any later higher trump is compared by
					// level, not points. Otherwise a card replaces it only with more points.
					if (computerkarten.get(i).getPunkte() > aktuellesPunkte || aktuellesLevel > 10) {

						if (optKarte != null) {
							if (aktuellesLevel > 10) {
								// A card of exactly level 10 is never taken in this branch, since
								// both tests exclude 10.
								if (computerkarten.get(i).getLevelHoehe() > 10 && computerkarten.get(i).getLevelHoehe() < aktuellesLevel) {
									optKarte = computerkarten.get(i);
									aktuellesLevel = computerkarten.get(i).getLevelHoehe();
									aktuellesPunkte = computerkarten.get(i).getPunkte();
								}

								else if (computerkarten.get(i).getLevelHoehe() < 10 && computerkarten.get(i).getLevelHoehe() < aktuellesLevel) {
									optKarte = computerkarten.get(i);
									aktuellesLevel = computerkarten.get(i).getLevelHoehe();
									aktuellesPunkte = computerkarten.get(i).getPunkte();
								}
							} else if (computerkarten.get(i).getPunkte() > aktuellesPunkte) {
								optKarte = computerkarten.get(i);
								aktuellesLevel = computerkarten.get(i).getLevelHoehe();
								aktuellesPunkte = computerkarten.get(i).getPunkte();
							}
						} else {
							optKarte = computerkarten.get(i);
							aktuellesLevel = computerkarten.get(i).getLevelHoehe();
							aktuellesPunkte = computerkarten.get(i).getPunkte();
						}

					}
				}
				// Trumpf, der nicht sticht: schlechteste Karte merken
				else {
					// The first non-winning trump seeds the fallback so later cards have a level
					// to compare with.
					if (schlechteKarte == null) {
						schlechteKarte = computerkarten.get(i);
						niedrigesLevel = computerkarten.get(i).getLevelHoehe();
					} else {
						// Levels 5 to 10, or levels not below the kept one, replace the fallback
						// only while it sits at level 6. Any other lower level replaces it, e.g.
						// kept level 12 and new level 3 gives 3.
						if ((computerkarten.get(i).getLevelHoehe() >= 5 
								&& computerkarten.get(i).getLevelHoehe() <= 10) 
								|| computerkarten.get(i).getLevelHoehe() >= niedrigesLevel) {
							if (niedrigesLevel == 6) {
								schlechteKarte = computerkarten.get(i);
								niedrigesLevel = computerkarten.get(i).getLevelHoehe();
							}
						} else {
							schlechteKarte = computerkarten.get(i);
							niedrigesLevel = computerkarten.get(i).getLevelHoehe();
						}
					}
				}
			}
		}

		// With no trump able to win, the fallback is played, and null results only when the hand
		// holds no trump.
		if (optKarte == null) {
			optKarte = schlechteKarte;
		}

		return optKarte;
	}

	protected Karte stecheWennSinnvoll(Spiel spiel, ArrayList<Karte> computerkarten, int punkte) {

		Karte optKarte = null;

		int meistePunkte = -1;

		boolean computerhatkleineFarbe = false;

		// The first trump worth 11 points is returned at once. The same pass records whether any
		// plain card is worth under 10.
		for (int i = 0; i < computerkarten.size(); i++) {
			if (computerkarten.get(i).isTrumpf()) {
				if (computerkarten.get(i).getPunkte() == 11) {
					return computerkarten.get(i);
				}
			} else {
				if (computerkarten.get(i).getPunkte() < 10) {
					computerhatkleineFarbe = true;
				}
			}
		}

		for (int i = 0; i < computerkarten.size(); i++) {
			// Failing an 11, the first trump worth 10 points is played.
			if (computerkarten.get(i).isTrumpf() && computerkarten.get(i).getPunkte() == 10) {
				return computerkarten.get(i);
			}
		}

		// Bei farblosem Spiel und mindestens 10 Punkten den niedrigsten Trumpf nehmen
		if (Karte.FARBLOS.equalsIgnoreCase(spiel.getTrumpf()) && punkte >= 10) {

			// In a game with no trump suit and at least 10 points in the trick, the lowest trump
			// is enough.
			return ermittleKleinstenTrumpf(spiel, computerkarten);
		}

		// Nur wenn man kleine Farbe hat, dann mit dem Trumpf mit den meisten
		// Punkten stechen
		if (punkte > 2 && computerhatkleineFarbe) {

			// With more than 2 points at stake and a cheap plain card in hand, the trump with the
			// most points is used. Trumps from level 10 need more than 4 points, e.g. 3 points
			// skips a level-12 trump. This may still yield null.
			for (int i = 0; i < computerkarten.size(); i++) {
				if (computerkarten.get(i).isTrumpf()) {
					if (computerkarten.get(i).getPunkte() > meistePunkte
							// Trumpfkarten ab Level 10 nur bei mehr als 4
							// Punkten
							&& (computerkarten.get(i).getLevelHoehe() < 10 || punkte > 4)) {

						optKarte = computerkarten.get(i);
						meistePunkte = computerkarten.get(i).getPunkte();
					}

				}
			}

			return optKarte;

		}

		return null;
	}

	/**
	 * Ermittelt den Trumpf mit der niedrigsten Hoehe.
	 */
	protected Karte ermittleKleinstenTrumpf(Spiel spiel, ArrayList<Karte> computerkarten) {

		// Ties keep the first card found; a hand without trumps returns null.
		Karte optKarte = null;

		int wenigsteHoehe = 100;

		for (int i = 0; i < computerkarten.size(); i++) {
			if (computerkarten.get(i).isTrumpf() && computerkarten.get(i).getLevelHoehe() < wenigsteHoehe) {
				optKarte = computerkarten.get(i);
				wenigsteHoehe = computerkarten.get(i).getLevelHoehe();
			}
		}

		return optKarte;
	}

	/**
	 * Ermittelt eine Farbenkarte eines bestimmten Levels, von dem der Computer
	 * ein höhere Karte, als der Player, auf der Hand hält.
	 */
	protected Karte ermittleFarbenkarteFuerSicherePunkte(ArrayList<Karte> computerkarten, ArrayList<Karte> playerskarten, int level) {

		boolean schlaegt;
		boolean wirdgeschlagen;

		for (int i = 0; i < computerkarten.size(); i++) {

			// Only plain cards of exactly the requested level are tested.
			if (!computerkarten.get(i).isTrumpf() && computerkarten.get(i).getLevelHoehe() == level) {

				schlaegt = false;
				wirdgeschlagen = false;

				for (int j = 0; j < playerskarten.size(); j++) {
					// Each of the player's plain cards of the same suit marks the card as beating
					// it or being beaten. A player card of equal level counts as beating the
					// computer's card.
					if (computerkarten.get(i).getFarbe().equals(playerskarten.get(j).getFarbe()) && !playerskarten.get(j).isTrumpf()) {
						if (computerkarten.get(i).getLevelHoehe() > playerskarten.get(j).getLevelHoehe()) {
							schlaegt = true;
						} else {
							wirdgeschlagen = true;
						}
					}
				}

				// A card qualifies only if it beats at least one player card and none beats it. If
				// the player holds no card of that suit, the card does not qualify.
				if (schlaegt && !wirdgeschlagen) {
					return computerkarten.get(i);
				}
			}
		}

		return null;

	}

	@Override
	public void bestimmeSpiel(Spiel spiel, boolean farbwenzerlaubt) {
		int anzahlUnter = 0;
		int anzahlOber = 0;
		int anzahlEichel = 0;
		int anzahlHerz = 0;
		int anzahlGruen = 0;
		int anzahlSchellen = 0;
		int anzahlAsse = 0;

		String spielart = Spiel.SPIELART_SOLO;
		String farbenart = Karte.HERZ;

		int anzahlKarten;

		// A short deck gives three cards in computerSet1, otherwise four are examined.
		if (spiel.isKurzesBlatt()) {
			anzahlKarten = 3;
		} else {
			anzahlKarten = 4;
		}

		for (int i = 0; i < anzahlKarten; i++) {
			// Obers and Unters are counted apart. Only the other cards add to the ace count and
			// the per-suit counts.
			if (Karte.ART_OBER.equals(spiel.getComputerSet1()[i].getFigur())) {
				anzahlOber++;
			} else if (Karte.ART_UNTER.equals(spiel.getComputerSet1()[i].getFigur())) {
				anzahlUnter++;
			} else {
				if (Karte.ART_AS.equals(spiel.getComputerSet1()[i].getFigur())) {
					anzahlAsse++;
				}

				if (Karte.EICHEL.equals(spiel.getComputerSet1()[i].getFarbe())) {
					anzahlEichel++;
				} else if (Karte.GRAS.equals(spiel.getComputerSet1()[i].getFarbe())) {
					anzahlGruen++;
				} else if (Karte.HERZ.equals(spiel.getComputerSet1()[i].getFarbe())) {
					anzahlHerz++;
				} else if (Karte.SCHELLEN.equals(spiel.getComputerSet1()[i].getFarbe())) {
					anzahlSchellen++;
				}
			}
		}

		// Without Obers, and with Farbwenz not allowed, one Unter plus one ace is enough for a
		// Wenz with no trump suit.
		if (anzahlOber == 0 && !farbwenzerlaubt 
			&& anzahlUnter > 0 && anzahlAsse > 0) {

			spielart = Spiel.SPIELART_WENZ;
			farbenart = Karte.FARBLOS;
		}
		
		// A single Ober still allows a Wenz with no trump suit when an ace of the Ober's own suit
		// is held. This needs four cards, an Unter and an ace.
		if (anzahlOber == 1 
				&& anzahlKarten == 4 && !farbwenzerlaubt 
				&& anzahlUnter > 0 && anzahlAsse > 0) {

				String oberfarbe = null;

				for (int i = 0; i < 4; i++) {
					if (Karte.ART_OBER.equals(spiel.getComputerSet1()[i].getFigur())) {
						oberfarbe = spiel.getComputerSet1()[i].getFarbe();
					}
				}

				for (int i = 0; i < 4; i++) {
					if (Karte.ART_AS.equals(spiel.getComputerSet1()[i].getFigur()) && spiel.getComputerSet1()[i].getFarbe().equals(oberfarbe)) {
						spielart = Spiel.SPIELART_WENZ;
						farbenart = Karte.FARBLOS;
					}

				}

		}

		if (anzahlOber == 0 && farbwenzerlaubt) {
			spielart = Spiel.SPIELART_WENZ;

			// Farblos nur mit mindestens einem Unter und entweder mehr als
			// einem As oder ausschliesslich Untern
			if (anzahlUnter > 0 && (anzahlAsse > 1 || anzahlKarten == anzahlUnter)) {
				farbenart = Karte.FARBLOS;
			}
		}

		if (!Karte.FARBLOS.equals(farbenart)) {

			// The suit with the most plain cards wins. Ties go to Schellen, then Eichel, Gras,
			// Herz, e.g. two Schellen and two Eichel give Schellen.
			int max = Math.max(anzahlSchellen, anzahlGruen);
			int max1 = Math.max(anzahlHerz, anzahlEichel);
			int max2 = Math.max(max, max1);

			// No suit holds two plain cards. The choice goes to the suit of the plain card with
			// the most points, where in a Wenz an Ober counts as plain. Failing that, it is the
			// suit of the last As seen, and with neither the preset suit.
			if (max2 <= 1) {

				int hoechsterWert = -1;
				String asfarbe = farbenart;
				String farbe = null;

				for (int i = 0; i < anzahlKarten; i++) {
					if (Karte.ART_AS.equals(spiel.getComputerSet1()[i].getFigur()) 
						|| Karte.ART_UNTER.equals(spiel.getComputerSet1()[i].getFigur())
						|| (Karte.ART_OBER.equals(spiel.getComputerSet1()[i].getFigur()) 
							&& Spiel.SPIELART_SOLO.equals(spielart))) {

						if (Karte.ART_AS.equals(spiel.getComputerSet1()[i].getFigur())) {
							asfarbe = spiel.getComputerSet1()[i].getFarbe();
						}

					} else {
						if (spiel.getComputerSet1()[i].getPunkte() > hoechsterWert) {
							hoechsterWert = spiel.getComputerSet1()[i].getPunkte();
							farbe = spiel.getComputerSet1()[i].getFarbe();
						}
					}
				}

				if (farbe == null) {
					farbe = asfarbe;
				}

				farbenart = farbe;

			} else {

				if (max2 == anzahlSchellen) {
					farbenart = Karte.SCHELLEN;
				} else if (max2 == anzahlEichel) {
					farbenart = Karte.EICHEL;
				} else if (max2 == anzahlGruen) {
					farbenart = Karte.GRAS;
				} else {
					farbenart = Karte.HERZ;
				}
			}
		}

		spiel.setzeSpielInfos(farbenart, spielart, false);

	}

}
