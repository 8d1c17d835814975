package de.ak.sk.logik;

import java.util.ArrayList;

/**
 * Picks the computer's answer card, its lead and its game from simple rules over the cards still
 * in hand.
 */
public class AnfaengerStrategie extends AbstractStrategie {

	@Override
	public void ermittleAntwortkarte(Spiel spiel) {

		boolean computerIstDrann = false;
		Karte antwortkarte;
		Karte playerkarte = spiel.getPlayerSelectedKarte();
		boolean istrumpf = playerkarte.isTrumpf();
		String farbe = playerkarte.getFarbe();
		ArrayList<Karte> computerkarten = new ArrayList<Karte>();
		
		// There are 6 hand slots with the short deck, otherwise 8. Slots already played return
		// null and are skipped.
		int maxKarten; 
		if (spiel.isKurzesBlatt()) {
			maxKarten = 6;
		} else {
			maxKarten = 8;
		}
		
		// erst die gültige Computerkarte auslesen und in die Liste bringen
		for (int i = 0; i < maxKarten; i++) {
			Karte cardI = spiel.getComputerKarte(i);
			if (cardI != null) {
				computerkarten.add(cardI);
			}
		}
		
		boolean computerHatTrumpf = false;
		boolean farbeVorhanden = false;
		for (int i = 0; i < computerkarten.size(); i++) {

			// Once set, this stays true, so after the loop it means the computer holds any trump
			// at all.
			if (computerHatTrumpf
					|| computerkarten.get(i).isTrumpf()) {
				computerHatTrumpf = true;
			} else {
				computerHatTrumpf = false;
			}
			// Counts only non-trump cards of the led colour. A trump of that colour does not count
			// as holding the colour.
			if (farbeVorhanden
					||
					(
						farbe.equals(computerkarten.get(i).getFarbe())
					  &&
						!computerkarten.get(i).isTrumpf()
					)) {
				farbeVorhanden = true;
			} else {
				farbeVorhanden = false;
			}
		}
		

		if (istrumpf) {
			if (computerHatTrumpf) {
				antwortkarte = ermittleBestenTrumpf(spiel, computerkarten, playerkarte.getLevelHoehe());
				// The computer wins only with a higher level. When no trump beats the player's
				// card, ermittleBestenTrumpf returns the lowest trump.
				if (antwortkarte.getLevelHoehe() > playerkarte.getLevelHoehe()) {
					computerIstDrann = true;
				}
			} else {	
				antwortkarte = ermittleBestenSpatzen(spiel, computerkarten);
			}
		} else {
			
			// OK : andere Farbe gespielt, gibt es Farbe
			if (farbeVorhanden) {
				antwortkarte = ermittleBesteFarbe(spiel, computerkarten, farbe);
				if (antwortkarte.getLevelHoehe() > playerkarte.getLevelHoehe()) {
					computerIstDrann = true;
				}

			} else {
				if (computerHatTrumpf) {
					antwortkarte = stecheWennSinnvoll(spiel, computerkarten, playerkarte.getPunkte());
					// Only if no trump came back, try a low plain card. One worth more than 4
					// points is held back, and the smallest trump is played instead.
					if (antwortkarte == null) {
						antwortkarte = ermittleBestenSpatzen(spiel, computerkarten);
						if ((antwortkarte != null) && (antwortkarte.getPunkte() > 4)) {
							// not so smart to give it away
							antwortkarte = null;
						}
					} else {
						computerIstDrann = true;
					}
					
					// This is counted as winning without a level check, since the led card was not
					// trump.
					if (antwortkarte == null) {
						antwortkarte = ermittleKleinstenTrumpf(spiel, computerkarten);
						computerIstDrann = true;
					} 
				} else {
					antwortkarte = ermittleBestenSpatzen(spiel, computerkarten);
				}
			}
		}
		if (antwortkarte != null) {
			spiel.setComputerSelectedKarte(antwortkarte);
			String zusatz = "";
			if (!computerIstDrann) {
				zusatz = " nicht";
			}
			spiel.setMeldung(spiel.getComputerSelectedKarte().getGesamtKartenName() + " schlägt " + spiel.getPlayerSelectedKarte().getGesamtKartenName() + zusatz);
			// The trick winner moves next, so the player moves only when the computer did not win.
			spiel.setPlayers_time(!computerIstDrann);
		} else {
			spiel.setMeldung("Strategiefehler, keine Karte ermittelt !");
		}
		
	}

	@Override
	public void ermittleComputerZug(Spiel spiel) {
		

		ArrayList<Karte> computerkarten = new ArrayList<Karte>();
		ArrayList<Karte> playerkarten = new ArrayList<Karte>();
		
		int anzahlTrumpfPlayer = 0;
		int anzahlTrumpfComputer = 0;
		int hoechsterTrumpfPlayer = 0;
		int hoechsterTrumpfComputer = 0;
		
		Karte spielkarte = null;
		
		int maxKarten; 
		if (spiel.isKurzesBlatt()) {
			maxKarten = 6;
		} else {
			maxKarten = 8;
		}
		
		// erst die gültigen Player-/Computerkarten auslesen und in die Liste bringen
		for (int i = 0; i < maxKarten; i++) {
			Karte cardI = spiel.getComputerKarte(i);
			if (cardI != null) {
				
				// Trumpf checken
				if (cardI.isTrumpf()) {
					anzahlTrumpfComputer++;
					hoechsterTrumpfComputer = Math.max(hoechsterTrumpfComputer, cardI.getLevelHoehe());
				}
				computerkarten.add(cardI);
				
			}
			cardI = spiel.getPlayerKarte(i);
			if (cardI != null) {
				
				// Trumpf checken
				if (cardI.isTrumpf()) {
					anzahlTrumpfPlayer++;
					hoechsterTrumpfPlayer = Math.max(hoechsterTrumpfPlayer, cardI.getLevelHoehe());
				}
				
				playerkarten.add(cardI);
			}
		}

		// wenn nur noch eine gueltige Karte, dann gibt's keine Auswahl!
		if (computerkarten.size() == 1) {
			spielkarte = computerkarten.get(0);
		}
		
		// strategie: bei 6 oder besser checken, ob man sicher ist, dass man diesen Wert auch kriegt!
		if (spielkarte == null) {
			spielkarte = ermittleFarbenkarteFuerSicherePunkte(computerkarten, playerkarten, 6);
		}
		
		// wenn nicht, dann eben für 5 oder besser ...
		if (spielkarte == null) {
			spielkarte = ermittleFarbenkarteFuerSicherePunkte(computerkarten, playerkarten, 5);
		}
		
		// wenn der Computer nur noch Trumpf hat oder wenn der Computer Trumpf > als der eine des Players hat, dann fönt er das
		if (spielkarte == null) {
			
			// Lead trump when only trumps are left, or when both sides hold trumps and the
			// computer has at least as many or the highest one.
			if ((anzahlTrumpfComputer == computerkarten.size())
					||
				(
					(anzahlTrumpfComputer > 0 && anzahlTrumpfPlayer > 0)
					&&
					( 
						(anzahlTrumpfPlayer <= anzahlTrumpfComputer)
						||
						(hoechsterTrumpfComputer > hoechsterTrumpfPlayer)
					)
				)	
				) {
				
				// wenn der Trumpf des Players kleiner als eine 10 ist, dann so ne Karte rausraushauen
				if (hoechsterTrumpfPlayer < 10) {
					// On equal points the earlier card is kept. A player without trumps has a
					// highest level of 0, so every computer trump with a positive level qualifies.
					for (int i = 0; i < computerkarten.size(); i++) {
						// den Trumpf mit den meisten Punkten suchen, der über dem Player ist
						if (computerkarten.get(i).isTrumpf()
								&& computerkarten.get(i).getLevelHoehe() > hoechsterTrumpfPlayer) {
							if (spielkarte != null) {
								if (spielkarte.getPunkte() < computerkarten.get(i).getPunkte()) {
									// bessere Karte gefunden
									spielkarte = computerkarten.get(i);
								}
							} else {
								spielkarte = computerkarten.get(i);
							}
						}
					}
				} else {
					// wenn der Player höchsten Trumpf mindestens 10 hat und der Computer größeren, dann den rausgeben
					if (hoechsterTrumpfComputer > hoechsterTrumpfPlayer) {
						for (int i = 0; i < computerkarten.size(); i++) {
							// den höchsten Trumpf suchen
							if (computerkarten.get(i).isTrumpf()) {
								if (spielkarte != null) {
									if (spielkarte.getLevelHoehe() < computerkarten.get(i).getLevelHoehe()) {
										// bessere Karte gefunden
										spielkarte = computerkarten.get(i);
									}
								} else {
									spielkarte = computerkarten.get(i);
								}
							}
						}
						
					} else {
						// With an equal or lower top trump, trump is led only when nothing else is
						// left. The cheapest trump is chosen, and on equal points the lower level.
						if (anzahlTrumpfComputer == computerkarten.size()) {
							for (int i = 0; i < computerkarten.size(); i++) {
								// den Trumpf mit den wenigsten Punkten suchen
								if (computerkarten.get(i).isTrumpf()) {
									if (spielkarte != null) {
										if (spielkarte.getPunkte() > computerkarten.get(i).getPunkte()) {
											// Trumpf mit weniger Punkten gefunden
											spielkarte = computerkarten.get(i);
										} else  {
											
											// Trumpf mit gleichen Punkten => nehmen, welches das kleinere Level hat
											if ((spielkarte.getPunkte() == computerkarten.get(i).getPunkte())
													&&
													(spielkarte.getLevelHoehe() > computerkarten.get(i).getLevelHoehe())
													) {
												spielkarte = computerkarten.get(i);
											}
										}
									} else {
										spielkarte = computerkarten.get(i);
									}
								}
							}							
						}
					}
				}
			}

		}

		
		//we have nothing good, so look for kleine Spatze
		if (spielkarte == null) {
			
			spielkarte = ermittleBestenSpatzen(spiel, computerkarten);
			
		}
		
		if (spielkarte != null) {
			spiel.setComputerSelectedKarte(spielkarte);
		} else {
			// This fallback needs at least one card. An empty hand makes get(0) throw
			// IndexOutOfBoundsException.
			spiel.setComputerSelectedKarte(computerkarten.get(0));
		}
		
		
		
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
		
		// Only the first 3 (short deck) or 4 cards of getComputerSet1 are judged, so the array
		// must hold that many non-null cards.
		int anzahlKarten;
		if (spiel.isKurzesBlatt()) {
			anzahlKarten = 3;
		} else {
			anzahlKarten = 4;
		}
		
		for (int i = 0; i < anzahlKarten; i++) {

			// Ober and Unter count only as figures, never toward a colour or the ace count.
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
		
		// wenzer prüfen
		if (!farbwenzerlaubt) {
			if ((anzahlUnter > 0) && (anzahlAsse > 0)) {
				spielart = Spiel.SPIELART_WENZ;
				farbenart = Karte.FARBLOS;
			}
		}
		// With farbwenz allowed, no Ober means Wenz. It is colourless only with an Unter and more
		// than one As, or with all Unter. Otherwise a colour is chosen below.
		if ((anzahlOber == 0) && (farbwenzerlaubt)) {
			spielart = Spiel.SPIELART_WENZ;
			
			// farblosen Wenz prüfen
			if (anzahlUnter > 0) {
				if ((anzahlAsse > 1)
					||
					// wenn alle Karten Unter sind ...
						(anzahlKarten == anzahlUnter)) {
					farbenart = Karte.FARBLOS;
				}
			}
		}
		
		// farben
		if (!Karte.FARBLOS.equals(farbenart)) {
			int max = Math.max(anzahlSchellen, anzahlGruen);
			int max1 = Math.max(anzahlHerz, anzahlEichel);
			max = Math.max(max, max1);
			// Ties resolve in the order Schellen, Eichel, Gras, Herz. For example, 1 Schellen and
			// 1 Herz gives Schellen, and a hand of only Ober and Unter (all counts 0) also gives
			// Schellen.
			if (max == anzahlSchellen) {
				farbenart = Karte.SCHELLEN;
			} else if (max == anzahlEichel) {
				farbenart = Karte.EICHEL;
			} else if (max == anzahlGruen) {
				farbenart = Karte.GRAS;
			} else {
				farbenart = Karte.HERZ;
			}
		}
		
		spiel.setzeSpielInfos(farbenart, spielart, false);
		
	}

	@Override
	protected Karte ermittleBestenSpatzen(Spiel spiel, ArrayList<Karte> computerkarten) {

		Karte optKarte = null;
		
		// Finds the lowest-level non-trump. 100 is a ceiling, so a level of 100 or more is never
		// picked. On equal levels the first card is kept. Returns null when every card is trump.
		int aktuellesLevel = 100;
		
		for (int i = 0; i < computerkarten.size(); i++) {

			// generell nur nicht-Trumpf
			if ((!computerkarten.get(i).isTrumpf()) 
					&& (computerkarten.get(i).getLevelHoehe() < aktuellesLevel)) {
				optKarte = computerkarten.get(i);
				aktuellesLevel = computerkarten.get(i).getLevelHoehe();
			}
		}
		
		return optKarte;
	}

	@Override
	protected Karte ermittleBestenTrumpf(Spiel spiel,
			ArrayList<Karte> computerkarten, int levelKarte) {

		Karte optKarte = null;

		int aktuellesLevel = -1;
		int aktuellesPunkte = -1;
		
		// niedrigste Karte, wenn man keine darüber hat
		Karte schlechteKarte = null;
		int niedrigesLevel = 100;
		
		// Among trumps above levelKarte, the first is taken. While the chosen level is at most 10,
		// more points replace it. Above 10, any lower level except exactly 10 replaces it. So the
		// result depends on hand order.
		for (int i = 0; i < computerkarten.size(); i++) {
			if (computerkarten.get(i).isTrumpf()) {
				if (computerkarten.get(i).getLevelHoehe() > levelKarte) {
					if ( 
						(computerkarten.get(i).getPunkte() > aktuellesPunkte)
						|| (aktuellesLevel > 10)
						
						) {
						if (optKarte == null) {
							optKarte = computerkarten.get(i);
							aktuellesLevel = computerkarten.get(i).getLevelHoehe();
							aktuellesPunkte = computerkarten.get(i).getPunkte();
						} else {
							if (aktuellesLevel > 10) {
								if ((computerkarten.get(i).getLevelHoehe() > 10) 
										&& (computerkarten.get(i).getLevelHoehe() < aktuellesLevel)) {
									optKarte = computerkarten.get(i);
									aktuellesLevel = computerkarten.get(i).getLevelHoehe();
									aktuellesPunkte = computerkarten.get(i).getPunkte();
								} else if ((computerkarten.get(i).getLevelHoehe() < 10) 
										&& (computerkarten.get(i).getLevelHoehe() < aktuellesLevel)) {
									optKarte = computerkarten.get(i);
									aktuellesLevel = computerkarten.get(i).getLevelHoehe();
									aktuellesPunkte = computerkarten.get(i).getPunkte();
								}
								
							} else
							// solange kleiner als Trumpf-Angeld nur die Karte mit den höchsten Punkten werten
							if (computerkarten.get(i).getPunkte() > aktuellesPunkte) {
								optKarte = computerkarten.get(i);
								aktuellesLevel = computerkarten.get(i).getLevelHoehe();
								aktuellesPunkte = computerkarten.get(i).getPunkte();
							}
						}
					}
					
				} else {
					// Trumpfwert ist kleiner, deshalb mal nach der niedrigsten Karte suchen
					if (schlechteKarte == null) {
						schlechteKarte = computerkarten.get(i);
						niedrigesLevel = computerkarten.get(i).getLevelHoehe();
					} else {
						
						if (computerkarten.get(i).getLevelHoehe() < niedrigesLevel) {
							// 	dann diese mal als niedrigste Karte annehmen
							schlechteKarte = computerkarten.get(i);
							niedrigesLevel = computerkarten.get(i).getLevelHoehe();
						}
					}
				}
			}
		}
		if (optKarte == null) {
			// kein höherer Trumpf, also die niedrigste Karte nehmen
			optKarte = schlechteKarte;
		}
		
		return optKarte;
		
	}

	@Override
	protected Karte stecheWennSinnvoll(Spiel spiel,
			ArrayList<Karte> computerkarten, int punkte) {

		// immer die höchste Karte rausgeben
		for (int i = 0; i < computerkarten.size(); i++) {
			if (computerkarten.get(i).isTrumpf()
					&&
				(computerkarten.get(i).getPunkte() == 11)
				) {
				return computerkarten.get(i);
			}
		}
		for (int i = 0; i < computerkarten.size(); i++) {
			if (computerkarten.get(i).isTrumpf()
					&&
				(computerkarten.get(i).getPunkte() == 10)
				) {
				return computerkarten.get(i);
			}
		}
		
		// kein Punktetrumpf mit 10 oder mehr, also den kleinsten Trumpf nehmen
		return ermittleKleinstenTrumpf(spiel, computerkarten);
		
	}

}
