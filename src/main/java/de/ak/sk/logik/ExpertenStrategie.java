/*
 * Chooses the computer's card, either as a reply to the card the player has selected
 * (ermittleAntwortkarte) or as an opening card (ermittleComputerZug). Both entry points first copy
 * the non-null hand slots of both sides into lists. They then try a fixed cascade of helper
 * methods, and each later step runs only while no card has been found yet. Several helpers build
 * rating objects (KartenEinschaetzung, AusspielEinschaetzung, WegwerfEinschaetzung), sort them and
 * then pick by tiers. The result is written back into Spiel through setComputerSelectedKarte and,
 * for the reply, setMeldung and setPlayers_time.
 */
package de.ak.sk.logik;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Experten-Computerspielstrategie.
 *
 */
public class ExpertenStrategie extends AbstractStrategie {

    /**
     * Reply logic in three cases: the player led a trump, the computer can follow the led Farbe
     * with a non-trump, or neither. Each case picks a card and records whether it outranks the
     * player's card. The player's selected card must be set, because its isTrumpf and getFarbe are
     * read before any check.
     */
    @Override
    public void ermittleAntwortkarte(Spiel spiel) {
        // Becomes true only where the chosen card is known to take the trick. It later sets the
        // message suffix and setPlayers_time.
        boolean computerIstDrann = false;
        Karte spielerkarte = spiel.getPlayerSelectedKarte();
        boolean istrumpf = spielerkarte.isTrumpf();
        String farbe = spielerkarte.getFarbe();
        ArrayList<Karte> computerkarten = new ArrayList<Karte>();
        ArrayList<Karte> spielerkarten = new ArrayList<Karte>();

        /* Kartenarrays erstellen */
        int maxKarten = spiel.isKurzesBlatt() ? 6 : 8;
        // Short deck uses slots 0 to 5, otherwise 0 to 7; empty (null) slots are skipped, so both
        // lists hold only cards actually in hand.
        for (int i = 0; i < maxKarten; i++) {
            Karte computerKarte = spiel.getComputerKarte(i);
            if (computerKarte != null) {
                computerkarten.add(computerKarte);
            }

            Karte spielerKarte = spiel.getPlayerKarte(i);
            if (spielerKarte != null) {
                spielerkarten.add(spielerKarte);
            }
        }

        /* Informationen über die Computerkarten kurzform */
        boolean computerHatTrumpf = false;
        boolean farbeVorhanden = false;
        for (int i = 0; i < computerkarten.size(); i++) {
            // Sticky OR: once a trump has been seen the flag stays true, so after the loop it
            // means "at least one computer card is trump".
            if (computerHatTrumpf || computerkarten.get(i).isTrumpf()) {
                computerHatTrumpf = true;
            } else {
                computerHatTrumpf = false;
            }

            // Also sticky. Trump cards of the led Farbe are excluded, because they count as trump
            // and not as that Farbe.
            if (farbeVorhanden || (farbe.equals(computerkarten.get(i).getFarbe()) && !computerkarten.get(i).isTrumpf())) {
                farbeVorhanden = true;
            } else {
                farbeVorhanden = false;
            }
        }

        // Stays null only if the chosen helper finds nothing; that case is reported as a strategy
        // error below.
        Karte ermittelteKarte = null;
        if (istrumpf) /* Trumpf gespielt */ {
            if (computerHatTrumpf) {
                // Reached only when the computer holds a trump, which keeps ermittleBestenTrumpf's
                // list non-empty.
                ermittelteKarte = ermittleBestenTrumpf(spiel, computerkarten, spielerkarten, spielerkarte);

                // Against a led trump, only a higher getLevelHoehe takes the trick.
                if (ermittelteKarte.getLevelHoehe() > spielerkarte.getLevelHoehe()) {
                    computerIstDrann = true;
                }
            } else {
                // Without trump the computer cannot beat a trump, so it discards a non-trump and
                // computerIstDrann stays false.
                ermittelteKarte = ermittleBestenWegwerfSpatzen(spiel, computerkarten, spielerkarten);
            }
        } else if (farbeVorhanden) /* farbe gleich */ {
            // Following the Farbe wins only with a higher level than the player's card.
            ermittelteKarte = ermittleBesteFarbe(spiel, computerkarten, farbe);
            if (ermittelteKarte.getLevelHoehe() > spielerkarte.getLevelHoehe()) {
                computerIstDrann = true;
            }
        } else /* keine Farbe und kein trumpf */ {
            if (computerHatTrumpf) {
                // Passes the player's card points so stecheWennSinnvoll can decide whether
                // trumping pays; null means it declined.
                ermittelteKarte = stecheWennSinnvoll(spiel, computerkarten, spielerkarte.getPunkte());

                if (ermittelteKarte == null) {
                    ermittelteKarte = ermittleBestenWegwerfSpatzen(spiel, computerkarten, spielerkarten);

                    // A discard worth more than 4 points is dropped, so the smallest trump below
                    // is used instead. Example: the best discard is a 10-point card, so it becomes
                    // null and a trump is played.
                    if ((ermittelteKarte != null) && (ermittelteKarte.getPunkte() > 4)) {
                        ermittelteKarte = null;
                    }
                } else {
                    // Any trump on a non-trump, non-matching lead takes the trick.
                    computerIstDrann = true;
                }

                /* kleistentrumpf */
                if (ermittelteKarte == null) {
                    // Last resort in this branch; a trump still beats the non-trump lead, so the
                    // computer takes the trick.
                    ermittelteKarte = ermittleKleinstenTrumpf(spiel, computerkarten);
                    computerIstDrann = true;
                }
            } else {
                // Neither the Farbe nor a trump is held, so the computer cannot win and discards.
                ermittelteKarte = ermittleBestenSpatzen(spiel, computerkarten);
            }
        }

        if (ermittelteKarte != null) {
            spiel.setComputerSelectedKarte(ermittelteKarte);

            // Message reads "<computer card> schlägt <player card>", with " nicht" added when the
            // computer loses.
            String zusatz = "";
            if (!computerIstDrann) {
                zusatz = " nicht";
            }

            spiel.setMeldung(spiel.getComputerSelectedKarte().getGesamtKartenName() + " schl\u00e4gt " + spiel.getPlayerSelectedKarte().getGesamtKartenName() + zusatz);
            // The player moves next only when the computer did not take the trick.
            spiel.setPlayers_time(!computerIstDrann);
        } else {
            // No card is selected here, so the computer's previous selection is left unchanged.
            spiel.setMeldung("Strategiefehler, keine Karte ermittelt !");
        }
    }

    /**
     * Opening logic: play the only card if just one is left, then try safe point-winning
     * non-trumps at thresholds 6, 5, 4 and 3. If the player holds no trump, grab points; otherwise
     * force trumps when the computer is stronger. The final fallback leads a rated non-trump,
     * swapped for a cheaper trump when that card is worth 10 or more.
     */
    @Override
    public void ermittleComputerZug(Spiel spiel) {
        ArrayList<Karte> computerkarten = new ArrayList<Karte>();
        ArrayList<Karte> playerskarten = new ArrayList<Karte>();
        Karte ermittelteKarte = null;
        // Counters and highest trump levels for both hands; a highest level stays 0 while that
        // side holds no trump.
        int anzahlTrumpfPlayer = 0;
        int anzahlTrumpfComputer = 0;
        int hoechsterTrumpfPlayer = 0;
        int hoechsterTrumpfComputer = 0;

        int maxKarten = spiel.isKurzesBlatt() ? 6 : 8;
        for (int i = 0; i < maxKarten; i++) {
            Karte karte = spiel.getComputerKarte(i);
            if (karte != null) {
                if (karte.isTrumpf()) {
                    anzahlTrumpfComputer++;
                    hoechsterTrumpfComputer = Math.max(hoechsterTrumpfComputer, karte.getLevelHoehe());
                }
                computerkarten.add(karte);
            }

            karte = spiel.getPlayerKarte(i);
            if (karte != null) {
                if (karte.isTrumpf()) {
                    anzahlTrumpfPlayer++;
                    hoechsterTrumpfPlayer = Math.max(hoechsterTrumpfPlayer, karte.getLevelHoehe());
                }
                playerskarten.add(karte);
            }
        }

        // With a single card left there is nothing to decide.
        if (computerkarten.size() == 1) {
            ermittelteKarte = computerkarten.get(0);
        }

        /* sicheren Farbpunkte-Stich suchen */
        if (ermittelteKarte == null) {
            // Thresholds are tried from 6 down to 3, and the first non-null result wins.
            ermittelteKarte = ermittleFarbenkarteFuerSicherePunkte(computerkarten, playerskarten, 6);
        }

        if (ermittelteKarte == null) {
            ermittelteKarte = ermittleFarbenkarteFuerSicherePunkte(computerkarten, playerskarten, 5);
        }

        if (ermittelteKarte == null) {
            ermittelteKarte = ermittleFarbenkarteFuerSicherePunkte(computerkarten, playerskarten, 4);
        }

        if (ermittelteKarte == null) {
            ermittelteKarte = ermittleFarbenkarteFuerSicherePunkte(computerkarten, playerskarten, 3);
        }

        /* keine Trumpf Karte beim Player gesehen, Schmiere-Stich machen */
        if (anzahlTrumpfPlayer == 0) {
            // This block runs whenever the player holds no trump, even if a card was already found
            // above, and it replaces that card.
            ermittelteKarte = macheMoeglichstVieleFarbPunkte(computerkarten, playerskarten);
            if (ermittelteKarte == null) {
                // Without a beatable-proof non-trump, a trump is led instead: the one with the
                // most points, or the lowest one (see macheTrumpfSchmiereOderKleinsterTrumpf).
                ermittelteKarte = macheTrumpfSchmiereOderKleinsterTrumpf(computerkarten, playerskarten, spiel.isSolo());
            }
        }

        /* Trumpf-Stechen erzwingen */
        if (ermittelteKarte == null) {
            // Trump is forced when the computer holds only trumps, or when both sides hold trump
            // and the computer has at least as many or a higher top trump.
            if (anzahlTrumpfComputer == computerkarten.size()
                    || (anzahlTrumpfComputer > 0 && anzahlTrumpfPlayer > 0
                    && (anzahlTrumpfPlayer <= anzahlTrumpfComputer || hoechsterTrumpfComputer > hoechsterTrumpfPlayer))) {
                /* keine zehn und buben bzw. keine überstechbare zehn als Player */
                if (hoechsterTrumpfPlayer < 10) {
                    // The player's top trump is below level 10: among computer trumps above it,
                    // take the one with the most points; on equal points the earlier card stays.
                    // Example: the player's top is 7 and the computer holds trumps at level 8 (2
                    // points) and level 9 (3 points), so level 9 is led.
                    for (int i = 0; i < computerkarten.size(); i++) {
                        if (computerkarten.get(i).isTrumpf() && computerkarten.get(i).getLevelHoehe() > hoechsterTrumpfPlayer) {
                            if (ermittelteKarte != null) {
                                /* den Stich mit den meisten Punkten nehmen */
                                if (ermittelteKarte.getPunkte() < computerkarten.get(i).getPunkte()) {
                                    ermittelteKarte = computerkarten.get(i);
                                }
                            } else {
                                ermittelteKarte = computerkarten.get(i);
                            }
                        }
                    }
                } else { /* überstechen falls möglich  */
                    // The player holds a level-10 or higher trump: lead the computer's highest
                    // trump if it outranks the player's.
                    if (hoechsterTrumpfComputer > hoechsterTrumpfPlayer) {
                        for (int i = 0; i < computerkarten.size(); i++) {
                            if (computerkarten.get(i).isTrumpf()) {
                                if (ermittelteKarte != null) {
                                    /* den Stich mit der größten Trumpfkarte nehmen */
                                    if (ermittelteKarte.getLevelHoehe() < computerkarten.get(i).getLevelHoehe()) {
                                        ermittelteKarte = computerkarten.get(i);
                                    }
                                } else {
                                    ermittelteKarte = computerkarten.get(i);
                                }
                            }
                        }
                    } else if (anzahlTrumpfComputer == computerkarten.size()) {
                        // Holding only trumps but unable to overtrump, the computer leads a cheap
                        // trump instead.
                        ermittelteKarte = ermittleTrumpfAlternative(computerkarten);
                    }
                }
            }
        }

        if (ermittelteKarte == null) {
            // Non-trump lead chosen by rating; it is null when every card is trump.
            ermittelteKarte = ermittleBestenAusspielSpatzen(spiel, computerkarten, playerskarten);

            /* keine Farbkarte mit 10 oder mehr Punkten ausspielen, wenn ein Trumpf mit weniger Punkten da ist */
            if (ermittelteKarte != null && ermittelteKarte.getPunkte() >= 10 && hoechsterTrumpfComputer > 0) {
                // hoechsterTrumpfComputer > 0 implies at least one trump is held, which
                // ermittleTrumpfAlternative needs.
                Karte alternativeKarte = ermittleTrumpfAlternative(computerkarten);
                if (alternativeKarte != null && alternativeKarte.getPunkte() < 10) {
                    if (alternativeKarte != null) {
                        ermittelteKarte = alternativeKarte;
                    }
                }
            }
        }

        if (ermittelteKarte != null) {
            spiel.setComputerSelectedKarte(ermittelteKarte);
        } else {
            /* Notlösung, erste Karte wird ausgespielt */
            spiel.setComputerSelectedKarte(spiel.getComputerKarte(0));
            // Reached only when every step returned null; slot 0 is played as it is.
            spiel.setMeldung("Strategiefehler, erste Karte wurde genommen!");
        }
    }

    /**
     * Anstatt einen hohen Trumpf auszuspielen sollte man meist einen Unter ausspielen, der kleiner ist
     */
    protected Karte ermittleTrumpfAlternative(ArrayList<Karte> computerkarten) {
        Karte kleinsterUnter = null;
        Karte ermittelteKarte = null;
        for (int i = 0; i < computerkarten.size(); i++) {
            if (computerkarten.get(i).isTrumpf()) {
                /* den Trumpf mit den wenigsten Punkten ermitteln, bei Gleichstand den niedrigsten */
                if (ermittelteKarte != null) {
                    if (ermittelteKarte.getPunkte() > computerkarten.get(i).getPunkte()) {
                        ermittelteKarte = computerkarten.get(i);
                    } else if (ermittelteKarte.getPunkte() == computerkarten.get(i).getPunkte() && ermittelteKarte.getLevelHoehe() > computerkarten.get(i).getLevelHoehe()) {
                        ermittelteKarte = computerkarten.get(i);
                    }

                } else {
                    ermittelteKarte = computerkarten.get(i);
                }

                /* den kleinsten Unter ermitteln */

                if (Karte.ART_UNTER.equals(computerkarten.get(i).getFigur())) {
                    if (kleinsterUnter == null) {
                        kleinsterUnter = computerkarten.get(i);
                    } else {
                        if (kleinsterUnter.getLevelHoehe() > computerkarten.get(i).getLevelHoehe()) {
                            kleinsterUnter = computerkarten.get(i);
                        }

                    }
                }
            }
        }

        /* hat der ermittelte Trumpf 10 oder mehr Punkte, den kleinsten Unter nehmen */
        if (ermittelteKarte.getPunkte() >= 10 && kleinsterUnter != null) {
            ermittelteKarte = kleinsterUnter;
        }

        return ermittelteKarte;
    }

    protected Karte macheMoeglichstVieleFarbPunkte(ArrayList<Karte> computerkarten, ArrayList<Karte> playerskarten) {
        // Returns the non-trump with the most points that no player card of the same Farbe equals
        // or exceeds in level. Player cards are matched by Farbe only, whether they are trump or
        // not. On equal points the earlier card stays, and null is returned when no card
        // qualifies. Example: computer level 8, player holds level 5 of that Farbe, so the card is
        // not beaten and is a candidate.
        Karte meistePunkte = null;
        for (int i = 0; i < computerkarten.size(); i++) {
            boolean wirdgeschlagen = false;
            if (!computerkarten.get(i).isTrumpf()) {
                /* Punkte machen, wenn die Karte von keiner Spielerkarte der Farbe geschlagen wird */
                for (int j = 0; j < playerskarten.size(); j++) {
                    if (computerkarten.get(i).getFarbe().equals(playerskarten.get(j).getFarbe())) {
                        if (computerkarten.get(i).getLevelHoehe() <= playerskarten.get(j).getLevelHoehe()) {
                            wirdgeschlagen = true;
                        }
                    }
                }
                if (!wirdgeschlagen) {
                    if (meistePunkte == null || computerkarten.get(i).getPunkte() > meistePunkte.getPunkte()) {
                        meistePunkte = computerkarten.get(i);
                    }
                }
            }
        }
        return meistePunkte;
    }

    protected Karte macheTrumpfSchmiereOderKleinsterTrumpf(ArrayList<Karte> computerkarten, ArrayList<Karte> playerskarten, boolean isSolo) {
        // Over the computer's trumps it tracks the one with the most points and the one with the
        // lowest level. The high-point trump is kept only when its points reach the limit,
        // otherwise the lowest trump is returned. The result is null when no trump is held.
        Karte meistePunkte = null;
        Karte kleinsteKarte = null;
        for (int i = 0; i < computerkarten.size(); i++) {
            if (computerkarten.get(i).isTrumpf()) {
                /* meiste Punkte */
                if (meistePunkte == null || computerkarten.get(i).getPunkte() > meistePunkte.getPunkte()) {
                    meistePunkte = computerkarten.get(i);
                }
                /* kleinste Trumpf  */
                if (kleinsteKarte == null || computerkarten.get(i).getLevelHoehe() < kleinsteKarte.getLevelHoehe()) {
                    kleinsteKarte = computerkarten.get(i);
                }

            }
        }

        // The limit is 3 points, raised to 4 in a solo game. Example: solo, best trump worth 3
        // points, which is below 4, so the lowest trump is played instead.
        int grenze = 3;
        if (isSolo) {
            grenze = 4;
        }

        if (meistePunkte == null || meistePunkte.getPunkte() < grenze) {
            if (kleinsteKarte != null) {
                meistePunkte = kleinsteKarte;
            } else {
                meistePunkte = null;
            }
        }

        return meistePunkte;
    }

    protected Karte ermittleBestenTrumpf(Spiel spiel, ArrayList<Karte> computerkarten, ArrayList<Karte> spielerkarten, Karte gespielteKarte) {
        // Rates each computer trump against the led trump, then decides between beating it,
        // playing a zero-point trump, or giving up an Ober or König. The callers guarantee at
        // least one trump, since an empty list would fail at the get on the last index.
        Karte nuller;
        ArrayList<KartenEinschaetzung> trumpfliste = new ArrayList<KartenEinschaetzung>();

        for (int i = 0; i < computerkarten.size(); i++) {
            /* nur trumpf analysieren */
            if (computerkarten.get(i).isTrumpf()) {
                boolean hoeher;
                if (computerkarten.get(i).getLevelHoehe() > gespielteKarte.getLevelHoehe()) {
                    hoeher = true;
                } else {
                    hoeher = false;
                }

                // The rating value adds both cards' points and is negated when this trump cannot
                // beat the led one. Example: own 10 points plus led 3 points gives 13, or -13 if
                // the own card is lower.
                int diff = computerkarten.get(i).getPunkte() + gespielteKarte.getPunkte();
                if (!hoeher) {
                    diff = diff * -1;
                }

                trumpfliste.add(new KartenEinschaetzung(computerkarten.get(i), diff, hoeher));
            }
        }

		        /* Trumpf analysieren */
        if (trumpfliste.size() != 1) {
            // Sorting uses KartenEinschaetzung's ordering. The code then treats the last entry as
            // the decisive one and scans from the front for the first entry that can beat.
            Collections.sort(trumpfliste);

            ArrayList<Karte> spielerTruempfe = new ArrayList<Karte>();
            for (int i = 0; i < spielerkarten.size(); i++) {
                if (spielerkarten.get(i).isTrumpf()) {
                    spielerTruempfe.add(spielerkarten.get(i));
                }
            }
            // Karte must be Comparable for this sort.
            Collections.sort(spielerTruempfe);

            /* nuller bzw. Sau vermeiden */
            ArrayList<Karte> verbraucht = spiel.getGespielteTruempfe();
            // Sorts the list returned by getGespielteTruempfe in place.
            Collections.sort(verbraucht);
            int truempfe = spiel.getAnzahlTruempfe();
            int uebrig = truempfe - verbraucht.size();

            /* Computer kann schlagen */
            if (trumpfliste.get(trumpfliste.size() - 1).kannschlagen) {
                // The last entry can beat the led trump.
                nuller = trumpfliste.get(trumpfliste.size() - 1).getKarte();

                    /* Schlagen oder Nuller ? */
                if (trumpfliste.size() >= spielerTruempfe.size()) {
                    // With at least as many trumps as the player, a beating card worth 4 or more
                    // points is played directly. Otherwise the first beater in list order is
                    // taken, and in a solo game a 2-point beater is checked for a possible Ober. A
                    // solo beater with other points falls through to the block below.
                    if (nuller.getPunkte() >= 4) /* psychologische Schmerzgrenze */ {
                        return nuller;
                    } else {
                        nuller = getKleinstenSchlaeger(trumpfliste);
                        if (!spiel.isSolo()) {
                            return nuller;
                        } else { /* beim Unter prüfen, ob ein Ober möglich ist */
                            if (nuller.getPunkte() == 2) {
                                return istAuchOberMoeglich(nuller, trumpfliste, verbraucht, spielerTruempfe);
                            }
                        }
                    }
                }

                // A decisive beater worth under 4 points is replaced by the first beater. If that
                // one carries 2 or more points, a zero-point trump is preferred, even one that
                // cannot beat, so points are not given away.
                if (nuller.getPunkte() < 4) /* kleinsten Schlaeger oder einen Nuller nehmen */ {
                    nuller = getKleinstenSchlaeger(trumpfliste);

                    if (nuller.getPunkte() >= 2) {
                        Karte alternativerNuller = getNuller(trumpfliste);
                        if (alternativerNuller != null) {
                            return alternativerNuller;
                        }

                        // beim Unter prüfen, ob ein Ober möglich ist
                        if (nuller.getPunkte() == 2) {
                            nuller = istAuchOberMoeglich(nuller, trumpfliste, verbraucht, spielerTruempfe);
                        }
                        return nuller; // kleinster Schlaeger
                    }
                }

                // Here nuller is either the decisive entry worth 4 or more points, or a beater
                // worth under 2 points.
                return nuller;
            } else { /* kann nicht schlagen, also nuller oder kleinste karte */
                // Cannot beat: play a zero-point trump first. Otherwise give up the trump Farbe's
                // Ober (not in solo), then its König, and finally the last non-beating entry in
                // list order.
                nuller = getNuller(trumpfliste);
                if (nuller != null) {
                    return nuller;
                } else {
                    // Ober bzw. Koenig der Trumpffarbe opfern
                    if (!spiel.isSolo()
                            && istKarteInEinschaetzungsListe(trumpfliste, Karte.ART_OBER, spiel.getTrumpf())) {
                        return getKarteVonEinschaetzungsListe(trumpfliste, Karte.ART_OBER, spiel.getTrumpf());
                    } else if (istKarteInEinschaetzungsListe(trumpfliste, Karte.ART_KOENIG, spiel.getTrumpf())) {
                        return getKarteVonEinschaetzungsListe(trumpfliste, Karte.ART_KOENIG, spiel.getTrumpf());
                    } else {
                        return getKleinstenNichtSchlaeger(trumpfliste);
                    }

                }
            }
        } else {
            // Exactly one trump, so it is played whatever its rating.
            return trumpfliste.get(0).getKarte(); //erste = letzte
        }
    }

    /**
     * Liefert, ob eine Karte mit bestimmter Art und Farbe in der Kartenliste enthalten ist.
     */
    private boolean istKarteInListe(ArrayList<Karte> liste, String art, String farbe) {
        // Matches by figure and Farbe through equals; the first hit ends the scan.
        for (Karte karte : liste) {
            if (karte.getFigur().equals(art) && karte.getFarbe().equals(farbe)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Liefert, ob eine Karte mit bestimmter Art und Farbe in der Einschätzungsliste enthalten ist.
     */
    private boolean istKarteInEinschaetzungsListe(ArrayList<KartenEinschaetzung> liste, String art, String farbe) {
        // Same match as istKarteInListe, applied to the cards wrapped in the rating entries.
        Karte karte;
        for (KartenEinschaetzung einschaetzung : liste) {
            karte = einschaetzung.getKarte();
            if (karte.getFigur().equals(art) && karte.getFarbe().equals(farbe)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Liefert die Karte mit bestimmter Art und Farbe aus der Einschätzungsliste oder null.
     */
    private Karte getKarteVonEinschaetzungsListe(ArrayList<KartenEinschaetzung> liste, String art, String farbe) {
        // Returns the first matching card. Callers first confirm a match with
        // istKarteInEinschaetzungsListe, so on those paths the result is non-null.
        Karte karte;
        for (KartenEinschaetzung einschaetzung : liste) {
            karte = einschaetzung.getKarte();
            if (karte.getFigur().equals(art) && karte.getFarbe().equals(farbe)) {
                return karte;
            }
        }
        return null;
    }

    /**
     * Prüft, ob statt des Unters ein eigener Ober gespielt werden kann, weil alle höheren Unter
     * und die niedrigeren Ober bereits gespielt oder eigene Karten sind.
     */
    private Karte istAuchOberMoeglich(Karte unter, ArrayList<KartenEinschaetzung> eigeneTruempfe, ArrayList<Karte> gespielteTruempfe, ArrayList<Karte> truempfeSpieler) {
        // Walks the Farben upward from the Unter's own Farbe. The walk continues only while the
        // next higher Unter is not in the player's hand and is either already played or held by
        // the computer. If it runs past the top Farbe, the Obers are checked from SCHELLEN upward:
        // an own Ober is returned, while an Ober still with the player or not yet played keeps the
        // Unter. Example: Unter of GRAS, EICHEL Unter already played, so the Ober check starts.
        String farbe = unter.getFarbe();

        String neueFarbe = farbe;
        do {
            neueFarbe = getHoehereFarbe(neueFarbe);
            if (neueFarbe == null) {
                /* alle hoeheren Unter sind verbraucht, nun die Ober ab Schellen pruefen */
                neueFarbe = Karte.SCHELLEN;
                do {
                    if (istKarteInEinschaetzungsListe(eigeneTruempfe, Karte.ART_OBER, neueFarbe)) {
                        return getKarteVonEinschaetzungsListe(eigeneTruempfe, Karte.ART_OBER, neueFarbe);
                    }

                    /* Ober noch im Spiel, dann beim Unter bleiben */
                    if (istKarteInListe(truempfeSpieler, Karte.ART_OBER, neueFarbe) || !istKarteInListe(gespielteTruempfe, Karte.ART_OBER, neueFarbe)) {
                        return unter;
                    }
                    neueFarbe = getHoehereFarbe(neueFarbe);
                } while (neueFarbe != null);
                return unter;
            }
            /* Kommt ein hoeherer Unter noch, dann beim Unter bleiben */
        } while (!istKarteInListe(truempfeSpieler, Karte.ART_UNTER, neueFarbe) && (istKarteInListe(gespielteTruempfe, Karte.ART_UNTER, neueFarbe) || istKarteInEinschaetzungsListe(eigeneTruempfe, Karte.ART_UNTER, neueFarbe)));
        return unter;
    }

    private String getHoehereFarbe(String farbe) {
        // Order SCHELLEN, HERZ, GRAS, EICHEL; EICHEL or any other value yields null, which ends
        // the walks in istAuchOberMoeglich.
        return Karte.GRAS.equals(farbe) ? Karte.EICHEL : (Karte.HERZ.equals(farbe) ? Karte.GRAS : (Karte.SCHELLEN.equals(farbe) ? Karte.HERZ : null));
    }

    private Karte getNuller(ArrayList<KartenEinschaetzung> liste) {
        // Picks a zero-point card, preferring isErsterStapel and otherwise the lower level. The
        // level test runs whenever the first test fails, so a lower card replaces the current one
        // even when only the current one is from the first stack. Returns null when no card has 0
        // points.
        Karte nuller = null;
        Karte karte;
        for (KartenEinschaetzung einschaetzung : liste) {
            karte = einschaetzung.getKarte();
            if (karte.getPunkte() == 0) {
                if (nuller == null) {
                    nuller = karte;
                } else {
                    if (!nuller.isErsterStapel() && karte.isErsterStapel()) {
                        nuller = karte;
                    } else if (nuller.getLevelHoehe() > karte.getLevelHoehe()) {
                        nuller = karte;
                    }
                }
            }
        }
        return nuller;
    }

    private Karte getKleinstenSchlaeger(ArrayList<KartenEinschaetzung> liste) {
        // The first entry in list order whose kannschlagen flag is set, or null.
        Karte karte;
        for (KartenEinschaetzung einschaetzung : liste) {
            karte = einschaetzung.getKarte();
            if (einschaetzung.kannschlagen) {
                return karte;
            }
        }
        return null;
    }

    private Karte getKleinstenNichtSchlaeger(ArrayList<KartenEinschaetzung> liste) {
        // Scans from the end and returns the last entry in list order that cannot beat, or null.
        Karte karte;
        for (int i = liste.size() - 1; i >= 0; i--) {
            karte = liste.get(i).getKarte();
            if (!liste.get(i).kannschlagen) {
                return karte;
            }
        }
        return null;
    }

    protected Karte ermittleBestenAusspielSpatzen(Spiel spiel, ArrayList<Karte> computerkarten, ArrayList<Karte> spielerKarten) {
        // Rates each non-trump as an opening card by its Farbe count, whether an As or Zehn shares
        // its Farbe, and the most points the player could drop under it. After sorting it tries
        // exact point targets 0, 3 and 4. Failing those it takes the first entry where the player
        // risks under 10 points, else the first entry. Returns null when every card is trump.
        ArrayList<AusspielEinschaetzung> wegwerfListe = new ArrayList<AusspielEinschaetzung>();
        for (int i = 0; i < computerkarten.size(); i++) {
            /* nur keine Trumpf analysieren */
            if (!computerkarten.get(i).isTrumpf()) {
                wegwerfListe.add(new AusspielEinschaetzung(computerkarten.get(i)));
            }
        }

        if (!wegwerfListe.isEmpty()) {
            for (AusspielEinschaetzung einschaetzung : wegwerfListe) {
                Karte karte = einschaetzung.getKarte();

                /* gleichfarbige Karten zählen bzw. Asse und Zehnen erkennen */
                for (AusspielEinschaetzung andere : wegwerfListe) {
                    // isGleicheKarte skips the card itself, so the count covers only the other
                    // cards of the same Farbe.
                    if (!karte.isGleicheKarte(andere.getKarte())) {
                        if (karte.getFarbe().equals(andere.getKarte().getFarbe())) {
                            einschaetzung.setAnzahlGleicheFarbe(einschaetzung.getAnzahlGleicheFarbe() + 1);

                            if (Karte.ART_AS.equals(andere.getKarte().getFigur())) {
                                einschaetzung.setGibtAs(true);
                            } else if (Karte.ART_10.equals(andere.getKarte().getFigur())) {
                                einschaetzung.setGibtZehn(true);
                            }
                        }
                    }
                }
                // The highest points among the player's same-Farbe cards at or below this card's
                // level, the points the player could lose to it.
                einschaetzung.setAnzahlGegnerPunkte(ermittleGegnerPunkte(karte, spielerKarten));
            }
            Collections.sort(wegwerfListe);
            /* zuerst Karten mit 0 Punkten probieren, dann mit 3 und mit 4 Punkten */
            Karte karte = gibGuteAusspielKarte(wegwerfListe, 0);
            if (karte == null) {
                karte = gibGuteAusspielKarte(wegwerfListe, 3);
                if (karte == null) {
                    karte = gibGuteAusspielKarte(wegwerfListe, 4);
                    if (karte == null) {
                        for (int i = 0; i < wegwerfListe.size(); i++) {
                            // The null check keeps the first qualifying entry in sorted order.
                            if (karte == null && wegwerfListe.get(i).getAnzahlGegnerPunkte() < 10) {
                                karte = wegwerfListe.get(i).getKarte();
                            }
                        }
                        if (karte == null) {
                            karte = wegwerfListe.get(0).getKarte();
                        }
                        return karte;
                    } else {
                        return karte;
                    }
                } else {
                    return karte;
                }
            } else {
                return karte;
            }
        } else {
            return null;
        }
    }

    protected Karte ermittleBestenWegwerfSpatzen(Spiel spiel, ArrayList<Karte> computerkarten, ArrayList<Karte> spielerKarten) {
        /* es werden die niederwertigsten spatzen punkte angestrebt und keine gleichfarbigen karten */

        ArrayList<WegwerfEinschaetzung> wegwerfListe = new ArrayList<WegwerfEinschaetzung>();
        // Rates each non-trump as a discard by its Farbe count, whether an As or Zehn shares its
        // Farbe, and whether it beats a player card. It then tries exact point targets 0, 3 and 4.
        // Failing those it takes the first sorted entry that beats no player card, else the first
        // entry. Returns null when only trumps are held.
        for (int i = 0; i < computerkarten.size(); i++) {
            /* nur keine Trumpf analysieren */
            if (!computerkarten.get(i).isTrumpf()) {
                wegwerfListe.add(new WegwerfEinschaetzung(computerkarten.get(i)));
            }
        }

        if (!wegwerfListe.isEmpty()) {

            for (WegwerfEinschaetzung einschaetzung : wegwerfListe) {
                Karte karte = einschaetzung.getKarte();

                /* gleichfarbige Karten zählen bzw. Asse und Zehnen erkennen */
                for (WegwerfEinschaetzung andere : wegwerfListe) {
                    if (!karte.isGleicheKarte(andere.getKarte())) {
                        if (karte.getFarbe().equals(andere.getKarte().getFarbe())) {
                            einschaetzung.setAnzahlGleicheFarbe(einschaetzung.getAnzahlGleicheFarbe() + 1);

                            if (Karte.ART_AS.equals(andere.getKarte().getFigur())) {
                                einschaetzung.setGibtAs(true);
                            } else if (Karte.ART_10.equals(andere.getKarte().getFigur())) {
                                einschaetzung.setGibtZehn(true);
                            }
                        }
                    }
                }
                // Flags cards whose Farbe the player holds only above them (see
                // karteSchlaegtGegnerkarte).
                einschaetzung.setSchlaegtSpielerKarte(karteSchlaegtGegnerkarte(karte, spielerKarten));
            }
            Collections.sort(wegwerfListe);
            /* erste Schlüsselkarte: 0 Punkt Karte -> keine 11er/10er ausspielen*/
            Karte karte = gibGuteWegwerfKarte(wegwerfListe, 0);
            if (karte == null) {
                karte = gibGuteWegwerfKarte(wegwerfListe, 3);
                if (karte == null) {
                    karte = gibGuteWegwerfKarte(wegwerfListe, 4);
                    if (karte == null) {
                        for (int i = 0; i < wegwerfListe.size(); i++) {
                            // The null check keeps the first entry in sorted order that beats
                            // nothing.
                            if (karte == null && !wegwerfListe.get(i).isSchlaegtSpielerKarte()) {
                                karte = wegwerfListe.get(i).getKarte();
                            }
                        }
                        if (karte == null) {
                            karte = wegwerfListe.get(0).getKarte();
                        }
                        return karte;
                    } else {
                        return karte;
                    }
                } else {
                    return karte;
                }
            } else {
                return karte;
            }
        } else {
            return null;
        }
    }

    private Karte gibGuteAusspielKarte(ArrayList<AusspielEinschaetzung> wegwerfListe, int punkte) {
        // level holds the best tier reached so far, and the strict less-than keeps the earliest
        // card within a tier. The scan stops at the first qualifying card with more points than
        // the target, so later cards are never rated. Example: target 0, two 0-point cards rated,
        // then a 3-point card ends the scan and the best 0-point card is returned.
        Karte besteKarte = null;
        int level = 0;
        for (int i = 0; i < wegwerfListe.size(); i++) {
            AusspielEinschaetzung einschaetzung = wegwerfListe.get(i);

            /* nur Karten mit genau den gesuchten Punkten, unter denen der Gegner in der Farbe
            *   hoechstens 4 Punkte hat; die Liste ist sortiert, hoehere Punkte beenden die Suche */
            if (einschaetzung.getAnzahlGegnerPunkte() <= 4 && einschaetzung.getKarte().getPunkte() >= punkte) {

                if (einschaetzung.getKarte().getPunkte() > punkte) {
                    return besteKarte;
                }// 100: einzige Karte der Farbe, erster Stapel, keine Gegnerpunkte
                else if (einschaetzung.getAnzahlGleicheFarbe() == 0 && einschaetzung.getKarte().isErsterStapel()
                        && einschaetzung.getAnzahlGegnerPunkte() == 0) {
                    if (level < 100) {
                        besteKarte = einschaetzung.getKarte();
                        level = 100;
                    }
                }// 90: keine Gegnerpunkte und keine Zehn in der Farbe
                else if (einschaetzung.getAnzahlGegnerPunkte() == 0
                        && !einschaetzung.isGibtZehn()) {
                    if (level < 90) {
                        besteKarte = einschaetzung.getKarte();
                        level = 90;
                    }
                }// 80: erster Stapel, eine weitere Karte der Farbe, keine Zehn
                else if (einschaetzung.getKarte().isErsterStapel() && einschaetzung.getAnzahlGleicheFarbe() == 1
                        && !einschaetzung.isGibtZehn()) {
                    if (level < 80) {
                        besteKarte = einschaetzung.getKarte();
                        level = 80;
                    }
                }// 70: erster Stapel, mehrere Karten der Farbe, weniger als 4 Gegnerpunkte
                else if (einschaetzung.getKarte().isErsterStapel() && einschaetzung.getAnzahlGleicheFarbe() > 1
                        && einschaetzung.getAnzahlGegnerPunkte() < 4) {
                    if (level < 70) {
                        besteKarte = einschaetzung.getKarte();
                        level = 70;
                    }
                }// 60: mehrere Karten der Farbe, weniger als 4 Gegnerpunkte
                else if (einschaetzung.getAnzahlGleicheFarbe() > 1
                        && einschaetzung.getAnzahlGegnerPunkte() < 4) {
                    if (level < 60) {
                        besteKarte = einschaetzung.getKarte();
                        level = 60;
                    }
                }// 50: genau 4 Gegnerpunkte, ohne Zehn oder mit mehreren Karten der Farbe
                else if (!einschaetzung.isGibtZehn() || einschaetzung.getAnzahlGleicheFarbe() > 1) {
                    // Tier 50 additionally needs exactly 4 opponent points; with fewer, the 60 or
                    // 90 tiers have already matched.
                    if (einschaetzung.getAnzahlGegnerPunkte() == 4 && level < 50) {
                        besteKarte = einschaetzung.getKarte();
                        level = 50;
                    }
                }
            }
        }
        return besteKarte;
    }


    private Karte gibGuteWegwerfKarte(ArrayList<WegwerfEinschaetzung> wegwerfListe, int punkte) {
        // Same tier scheme as gibGuteAusspielKarte, but it filters on schlaegtSpielerKarte, and at
        // target 0 that filter is ignored. Tiers favour Farben with an As or a single card, and
        // cards from the first stack. Returns null when no card at the target points reaches a
        // tier.
        Karte besteKarte = null;
        int level = 0;
        for (int i = 0; i < wegwerfListe.size(); i++) {
            WegwerfEinschaetzung einschaetzung = wegwerfListe.get(i);

            /* nur Karten mit genau den gesuchten Punkten, die ausser bei 0 Punkten keine Spielerkarte
            *   schlagen; die Liste ist sortiert, hoehere Punkte beenden die Suche */
            if ((!einschaetzung.isSchlaegtSpielerKarte() || punkte == 0) && einschaetzung.getKarte().getPunkte() >= punkte) {

                if (einschaetzung.getKarte().getPunkte() > punkte) {
                    return besteKarte;
                }// 100: As in der Farbe oder einzige Karte der Farbe, erster Stapel
                else if ((einschaetzung.isGibtAs() || einschaetzung.getAnzahlGleicheFarbe() == 0) && einschaetzung.getKarte().isErsterStapel()) {
                    if (level < 100) {
                        besteKarte = einschaetzung.getKarte();
                        level = 100;
                    }
                }// 90: As in der Farbe oder einzige Karte der Farbe
                else if (einschaetzung.isGibtAs() || einschaetzung.getAnzahlGleicheFarbe() == 0) {
                    if (level < 90) {
                        besteKarte = einschaetzung.getKarte();
                        level = 90;
                    }
                }// 80: mehrere Karten der Farbe, erster Stapel
                else if (einschaetzung.getAnzahlGleicheFarbe() > 1 && einschaetzung.getKarte().isErsterStapel()) {
                    if (level < 80) {
                        besteKarte = einschaetzung.getKarte();
                        level = 80;
                    }
                }// 70: eine weitere Karte der Farbe, keine Zehn, erster Stapel
                else if (einschaetzung.getAnzahlGleicheFarbe() == 1 && !einschaetzung.isGibtZehn() && einschaetzung.getKarte().isErsterStapel()) {
                    if (level < 70) {
                        besteKarte = einschaetzung.getKarte();
                        level = 70;
                    }
                }// 60: mehrere Karten der Farbe
                else if (einschaetzung.getAnzahlGleicheFarbe() > 1) {
                    if (level < 60) {
                        besteKarte = einschaetzung.getKarte();
                        level = 60;
                    }
                }// 50: eine weitere Karte der Farbe, keine Zehn
                else if (einschaetzung.getAnzahlGleicheFarbe() == 1 && !einschaetzung.isGibtZehn()) {
                    if (level < 50) {
                        besteKarte = einschaetzung.getKarte();
                        level = 50;
                    }
                }
            }
        }
        return besteKarte;
    }

    private boolean karteSchlaegtGegnerkarte(Karte karte, ArrayList<Karte> spielerkarten) {
        // True only if the player holds a higher card of this Farbe and none equal or lower.
        // Example: computer level 5, player holds 9 and 3, and the 3 is not higher, so the result
        // is false. With no card of that Farbe the result is also false.
        boolean wirdgeschlagen = false;
        boolean schlaegt = false;
        for (int i = 0; i < spielerkarten.size(); i++) {
            if (karte.getFarbe().equals(spielerkarten.get(i).getFarbe())) {
                if (spielerkarten.get(i).getLevelHoehe() <= karte.getLevelHoehe()) {
                    wirdgeschlagen = true;
                } else {
                    schlaegt = true;
                }
            }
        }
        return schlaegt && !wirdgeschlagen;
    }

    private int ermittleGegnerPunkte(Karte karte, ArrayList<Karte> spielerkarten) {
        // Returns 0 when the player holds no card of this Farbe at or below its level.
        int gegnerPunkte = 0;

        for (int i = 0; i < spielerkarten.size(); i++) {
            if (karte.getFarbe().equals(spielerkarten.get(i).getFarbe()) &&
                    spielerkarten.get(i).getLevelHoehe() <= karte.getLevelHoehe()) {
                gegnerPunkte = Math.max(gegnerPunkte, spielerkarten.get(i).getPunkte());
            }
        }
        return gegnerPunkte;
    }

    @Override
    protected Karte stecheWennSinnvoll(Spiel spiel, ArrayList<Karte> computerkarten, int punkte) {
        // Returns an 11-point trump first, then a 10-point trump, whatever the led points. If the
        // game's trump is FARBLOS and the lead is worth 10 or more, the smallest trump is used.
        // Otherwise it trumps only above 2 points, and only if no non-trump under 10 points is
        // held or the lead is worth 10 or more. Null means no trumping.
        Karte optKarte = null;
        // Starting at -1 lets a zero-point trump be chosen.
        int meistePunkte = -1;

        // 11er immer nutzen
        boolean computerhatkleineFarbe = false;
        for (int i = 0; i < computerkarten.size(); i++) {
            if (computerkarten.get(i).isTrumpf()) {
                if (computerkarten.get(i).getPunkte() == 11) {
                    return computerkarten.get(i);
                }
            } else if (computerkarten.get(i).getPunkte() < 10) {
                // Records whether a cheap non-trump exists to discard instead of trumping.
                computerhatkleineFarbe = true;
            }
        }

        // 10er immer nutzen
        for (int i = 0; i < computerkarten.size(); i++) {
            if (computerkarten.get(i).isTrumpf()) {
                if (computerkarten.get(i).getPunkte() == 10) {
                    return computerkarten.get(i);
                }
            }
        }

        // farblos: Karten ab 10 Punkten mit dem kleinsten Trumpf stechen
        if (Karte.FARBLOS.equalsIgnoreCase(spiel.getTrumpf()) && punkte >= 10) {
            return ermittleKleinstenTrumpf(spiel, computerkarten);
        }

        // ab 3 Punkten stechen, wenn keine kleine Farbkarte da ist, sonst erst ab 10 Punkten
        if (punkte > 2 && (!computerhatkleineFarbe || punkte >= 10)) {
            for (int i = 0; i < computerkarten.size(); i++) {
                if (computerkarten.get(i).isTrumpf()) {
                    // The highest-point trump is chosen, but trumps of level 10 or more are used
                    // only when the lead is worth over 4 points. Example: lead worth 3, trumps at
                    // level 12 (3 points) and level 5 (2 points), so level 5 is returned.
                    if (computerkarten.get(i).getPunkte() > meistePunkte && (computerkarten.get(i).getLevelHoehe() < 10 || punkte > 4)) {
                        optKarte = computerkarten.get(i);
                        meistePunkte = computerkarten.get(i).getPunkte();
                    }
                }
            }

            return optKarte;
        } else {
            return null;
        }
    }
}
