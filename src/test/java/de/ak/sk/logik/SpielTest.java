/*
 * Exercises the game logic. It deals the cards into a front and a back stack per side, picks which
 * card is playable, and enforces following trump or the led suit. It also works out who takes a
 * trick and what it scores, and plays a full game through beendeZug to the end. The helpers look
 * cards up in the game's own deck, because the stacks and assertSame work on those exact objects.
 * vorne overwrites a stack's slots in place so a test can set the hand it needs.
 */
package de.ak.sk.logik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class SpielTest {

    /** The card of the game's deck with that suit and figure. */
    static Karte karte(Spiel spiel, String farbe, String figur) {
        // Linear search of the deck. A card missing from it, such as a 7 in the short deck, throws
        // with suit and figure joined as the message.
        for (Karte karte : spiel.getKartenset()) {
            if (karte.getFarbe().equals(farbe) && karte.getFigur().equals(figur)) {
                return karte;
            }
        }
        throw new IllegalArgumentException(farbe + figur);
    }

    /** The card named as "Farbe figur". */
    static Karte karte(Spiel spiel, String name) {
        return karte(spiel, name.split(" ")[0], name.split(" ")[1]);
    }

    /** Lays the given cards, as "Farbe figur", on the front stack, the last one repeated to fill it. */
    static void vorne(Spiel spiel, Karte[] stapel, String... karten) {
        for (int i = 0; i < stapel.length; i++) {
            // Math.min repeats the last name: with two names and eight slots, slot 0 gets the
            // first card and slots 1 to 7 all hold the same second card object.
            stapel[i] = karte(spiel, karten[Math.min(i, karten.length - 1)]);
        }
    }

    /** A game of 32 cards, already chosen. */
    static Spiel spiel(String farbe, String spielart) {
        // false gives the full deck of 32 cards, as austeilenInVierStapel confirms.
        Spiel spiel = new Spiel(false);
        spiel.setzeSpielInfos(farbe, spielart, true);
        return spiel;
    }

    @Test
    public void austeilenInVierStapel() {
        for (boolean kurz : new boolean[] {true, false}) {
            Spiel spiel = new Spiel(kurz);
            // 6 or 8 cards per stack, so 24 or 32 in the deck.
            int basis = kurz ? 6 : 8;
            assertEquals(basis * 4, spiel.getKartenanzahl());
            // The object set proves every deck card was dealt. The name set proves no name is
            // dealt twice, since its size must equal the card count.
            Set<Karte> alle = new HashSet<>();
            Set<String> namen = new HashSet<>();
            for (Karte[] stapel : Arrays.asList(spiel.getPlayerSet1(), spiel.getPlayerSet2(), spiel.getComputerSet1(),
                    spiel.getComputerSet2())) {
                assertEquals(basis, stapel.length);
                for (Karte karte : stapel) {
                    alle.add(karte);
                    namen.add(karte.getGesamtKartenName());
                    // Only the cards of the two first stacks report isErsterStapel.
                    assertEquals(stapel == spiel.getPlayerSet1() || stapel == spiel.getComputerSet1(), karte.isErsterStapel());
                }
            }
            assertEquals(new HashSet<>(spiel.getKartenset()), alle);
            assertEquals(basis * 4, namen.size());
            assertEquals(!kurz, namen.contains("Herz-7"));
        }

        Spiel spiel = new Spiel(true);
        // getPlayerKarte(i) returns the front card of column i until it is used, then the back
        // card, then null.
        Karte vorn = spiel.getPlayerSet1()[2];
        assertSame(vorn, spiel.getPlayerKarte(2));
        vorn.setKarteverbraucht(true);
        assertSame(spiel.getPlayerSet2()[2], spiel.getPlayerKarte(2));
        spiel.getPlayerSet2()[2].setKarteverbraucht(true);
        assertNull(spiel.getPlayerKarte(2));
        spiel.getComputerSet1()[5].setKarteverbraucht(true);
        assertSame(spiel.getComputerSet2()[5], spiel.getComputerKarte(5));
    }

    @Test
    public void trumpfUndFarbeMuessenBedientWerden() {
        Spiel spiel = spiel(Karte.HERZ, Spiel.SPIELART_SOLO);
        vorne(spiel, spiel.getPlayerSet1(), "Gras as", "Eichel unter");
        spiel.setComputerSelectedKarte(karte(spiel, Karte.HERZ, Karte.ART_7));
        spiel.setPlayerSelectedKarte(karte(spiel, Karte.GRAS, Karte.ART_AS));
        // Herz 7 is trump in a Herz solo, and the front Eichel Unter is also trump, so a plain
        // Gras As is refused.
        assertEquals("Es muß ein Trumpf zugegeben werden.", spiel.isPlayerZugGueltig());
        spiel.setPlayerSelectedKarte(karte(spiel, Karte.EICHEL, Karte.ART_UNTER));
        assertNull(spiel.isPlayerZugGueltig());
        // without a trump among the front cards any card goes; the back stack does not count
        vorne(spiel, spiel.getPlayerSet1(), "Gras as", "Schellen 9");
        vorne(spiel, spiel.getPlayerSet2(), "Herz as");
        spiel.setPlayerSelectedKarte(karte(spiel, Karte.GRAS, Karte.ART_AS));
        assertNull(spiel.isPlayerZugGueltig());

        // a colour led: a trump or another colour is refused while the colour is held
        spiel.setComputerSelectedKarte(karte(spiel, Karte.SCHELLEN, Karte.ART_10));
        vorne(spiel, spiel.getPlayerSet1(), "Schellen 7", "Gras as", "Herz 9");
        spiel.setPlayerSelectedKarte(karte(spiel, Karte.GRAS, Karte.ART_AS));
        assertEquals("Es muß ein Schellen zugegeben werden.", spiel.isPlayerZugGueltig());
        spiel.setPlayerSelectedKarte(karte(spiel, Karte.HERZ, Karte.ART_9));
        assertEquals("Es muß ein Schellen zugegeben werden.", spiel.isPlayerZugGueltig());
        spiel.setPlayerSelectedKarte(karte(spiel, Karte.SCHELLEN, Karte.ART_7));
        assertNull(spiel.isPlayerZugGueltig());
        // With no Schellen among the front cards, the trump Herz 9 may be played on a Schellen
        // lead.
        vorne(spiel, spiel.getPlayerSet1(), "Gras as", "Herz 9");
        spiel.setPlayerSelectedKarte(karte(spiel, Karte.HERZ, Karte.ART_9));
        assertNull(spiel.isPlayerZugGueltig());

        // in a Wenz the Schellen-Unter is trump and does not count as Schellen
        Spiel wenz = spiel(Karte.FARBLOS, Spiel.SPIELART_WENZ);
        wenz.setComputerSelectedKarte(karte(wenz, Karte.SCHELLEN, Karte.ART_AS));
        vorne(wenz, wenz.getPlayerSet1(), "Schellen unter", "Eichel 8");
        wenz.setPlayerSelectedKarte(karte(wenz, Karte.EICHEL, Karte.ART_8));
        // The only front Schellen is the trump Unter, so nothing counts as Schellen and Eichel 8
        // is allowed.
        assertNull(wenz.isPlayerZugGueltig());
        vorne(wenz, wenz.getPlayerSet1(), "Schellen unter", "Schellen ober");
        wenz.setPlayerSelectedKarte(karte(wenz, Karte.SCHELLEN, Karte.ART_UNTER));
        // Schellen Ober is a plain Schellen in a Wenz, so it must be played instead of the trump
        // Unter.
        assertEquals("Es muß ein Schellen zugegeben werden.", wenz.isPlayerZugGueltig());
    }

    /** Who takes the trick when the computer has led ausspiel and the player answers antwort. */
    private static boolean spielerSiegt(Spiel spiel, String ausspiel, String antwort) {
        // The computer leads first. After ermittleSieger, isPlayers_time tells whether the player
        // took the trick and so leads next.
        spiel.setComputerSelectedKarte(karte(spiel, ausspiel));
        spiel.setPlayerSelectedKarte(karte(spiel, antwort));
        spiel.ermittleSieger();
        return spiel.isPlayers_time();
    }

    @Test
    public void ermittleSiegerNachTrumpfFarbeUndHoehe() {
        Spiel spiel = spiel(Karte.EICHEL, Spiel.SPIELART_SOLO);
        // Eichel 7 is trump in an Eichel solo and beats the plain Gras As. The player gets 11 + 0
        // = 11 points and one trick.
        assertTrue(spielerSiegt(spiel, "Gras as", "Eichel 7"));
        assertEquals(11, spiel.getPunktePlayer());
        assertEquals(1, spiel.getStichePlayer());
        assertEquals("Eichel-7 schlägt Gras-As", spiel.getMeldung());
        assertTrue(spielerSiegt(spiel, "Herz ober", "Eichel ober"));
        // Any Ober outranks any Unter, whatever the suit, so Schellen Ober beats Eichel Unter.
        assertTrue(spielerSiegt(spiel, "Eichel unter", "Schellen ober"));
        assertFalse(spielerSiegt(spiel, "Schellen ober", "Eichel unter"));
        assertTrue(spielerSiegt(spiel, "Gras 10", "Gras as"));
        // Herz As neither follows Gras nor is trump, so the computer keeps the trick with a
        // worthless 9.
        assertFalse(spielerSiegt(spiel, "Gras 9", "Herz as"));
        assertEquals("Herz-As schlägt Gras-9 nicht", spiel.getMeldung());
        assertFalse(spielerSiegt(spiel, "Eichel 9", "Gras as"));
        // Player: 11 (As+7) + 6 (Ober+Ober) + 5 (Ober+Unter) + 21 (10+As). Computer: 5
        // (Ober+Unter) + 11 (9+As) + 11 (9+As), over 3 tricks.
        assertEquals(11 + 6 + 5 + 21, spiel.getPunktePlayer());
        assertEquals(5 + 11 + 11, spiel.getPunkteComputer());
        assertEquals(3, spiel.getSticheComputer());

        // in a Wenz an Ober is a plain card that ranks between 9 and König
        Spiel wenz = spiel(Karte.FARBLOS, Spiel.SPIELART_WENZ);
        assertTrue(spielerSiegt(wenz, "Herz 9", "Herz ober"));
        assertFalse(spielerSiegt(wenz, "Herz koenig", "Herz ober"));
        // The Unter is trump in a Wenz, so Schellen Unter beats Herz As.
        assertTrue(spielerSiegt(wenz, "Herz as", "Schellen unter"));
    }

    @Test
    public void beendeZugBisZumSpielende() {
        for (boolean kurz : new boolean[] {true, false}) {
            Spiel spiel = new Spiel(kurz);
            spiel.setzeSpielInfos(Karte.HERZ, Spiel.SPIELART_SOLO, true);
            // Each column i is played twice, first with the front card and then with the back card
            // that getPlayerKarte returns once the front one is used.
            for (int i = 0; i < spiel.getKartenanzahl() / 4; i++) {
                for (int stapel = 0; stapel < 2; stapel++) {
                    assertFalse(spiel.isSpielbeendet());
                    Karte spieler = spiel.getPlayerKarte(i);
                    Karte computer = spiel.getComputerKarte(i);
                    spiel.setPlayerSelectedKarte(spieler);
                    spiel.setComputerSelectedKarte(computer);
                    spiel.ermittleSieger();
                    spiel.beendeZug();
                    assertTrue(spieler.isKarteverbraucht() && computer.isKarteverbraucht());
                    assertNull(spiel.getPlayerSelectedKarte());
                    assertNull(spiel.getComputerSelectedKarte());
                }
            }
            assertTrue(spiel.isSpielbeendet());
            // Both deck sizes total 120 points, since the 7s and 8s missing from the short deck
            // are worth 0.
            assertEquals(120, spiel.getPunktePlayer() + spiel.getPunkteComputer());
            // Each trick takes one card from each side, so the trick count is half the deck.
            assertEquals(spiel.getKartenanzahl() / 2, spiel.getStichePlayer() + spiel.getSticheComputer());
            assertEquals(spiel.getAnzahlTruempfe(), spiel.getGespielteTruempfe().size());
        }
    }

    @Test
    public void anzahlTruempfeUndFarbkarten() {
        String[][] spiele = {{Karte.HERZ, Spiel.SPIELART_SOLO}, {Karte.GRAS, Spiel.SPIELART_WENZ},
                {Karte.FARBLOS, Spiel.SPIELART_WENZ}};
        for (boolean kurz : new boolean[] {true, false}) {
            for (String[] art : spiele) {
                Spiel spiel = new Spiel(kurz);
                // false as third argument, unlike the spiel helper. Only trump and suit counts are
                // checked here.
                spiel.setzeSpielInfos(art[0], art[1], false);
                List<Karte> truempfe = new ArrayList<>();
                int eichel = 0;
                for (Karte karte : spiel.getKartenset()) {
                    if (karte.isTrumpf()) {
                        truempfe.add(karte);
                    } else if (karte.getFarbe().equals(Karte.EICHEL)) {
                        eichel++;
                    }
                }
                assertEquals(art[1] + art[0] + kurz, truempfe.size(), spiel.getAnzahlTruempfe());
                if (!art[0].equals(Karte.FARBLOS)) {
                    assertEquals(art[1] + art[0] + kurz, eichel, spiel.getAnzahlFarbkarten());
                }
                assertTrue(spiel.getGespielteTruempfe().isEmpty());
                // getGespielteTruempfe lists trumps marked as used, so marking one makes it the
                // only entry.
                truempfe.get(0).setKarteverbraucht(true);
                assertEquals(Arrays.asList(truempfe.get(0)), spiel.getGespielteTruempfe());
            }
        }
    }
}
