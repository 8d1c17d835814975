/*
 * Checks the values a card carries: points and rank for each figure, the suit-dependent rank of
 * Unter and Ober, the image and display names, and how trump status and rank change once
 * setzeSpielInfos gives the card the game's colour and kind.
 */
package de.ak.sk.logik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KarteTest {

    @Test
    public void hoeheUndPunkteJeFigur() {
        String[] figuren = {Karte.ART_7, Karte.ART_8, Karte.ART_9, Karte.ART_KOENIG, Karte.ART_10, Karte.ART_AS};
        // The two int arrays run parallel to figuren, so index i pairs a figure with its expected
        // points and rank.
        int[] punkte = {0, 0, 0, 4, 10, 11};
        int[] hoehe = {0, 1, 2, 4, 5, 6};
        for (int i = 0; i < figuren.length; i++) {
            Karte karte = new Karte(Karte.HERZ, figuren[i]);
            assertEquals(figuren[i], punkte[i], karte.getPunkte());
            assertEquals(figuren[i], hoehe[i], karte.getLevelHoehe());
        }
        String[] farben = {Karte.SCHELLEN, Karte.HERZ, Karte.GRAS, Karte.EICHEL};
        for (int i = 0; i < farben.length; i++) {
            // Unter rank 11 to 14 and Ober 15 to 18 in the order Schellen, Herz, Gras, Eichel, so
            // Gras Unter is 13.
            assertEquals(11 + i, new Karte(farben[i], Karte.ART_UNTER).getLevelHoehe());
            assertEquals(15 + i, new Karte(farben[i], Karte.ART_OBER).getLevelHoehe());
        }
        assertEquals(2, new Karte(Karte.GRAS, Karte.ART_UNTER).getPunkte());
        assertEquals(3, new Karte(Karte.GRAS, Karte.ART_OBER).getPunkte());
        assertTrue(new Karte(Karte.HERZ, Karte.ART_AS).compareTo(new Karte(Karte.HERZ, Karte.ART_10)) > 0);
        assertEquals("gruenunter", new Karte(Karte.GRAS, Karte.ART_UNTER).getBildname());
        assertEquals("Eichel-König", new Karte(Karte.EICHEL, Karte.ART_KOENIG).getGesamtKartenName());
    }

    /** The cards of the game that are trump, as "Farbe-Figur" names. */
    private static String truempfe(String farbe, String spielart, String... karten) {
        StringBuilder sb = new StringBuilder();
        for (String name : karten) {
            // The name is split at the space into suit and figure, so a name without a space
            // throws ArrayIndexOutOfBoundsException.
            Karte karte = new Karte(name.split(" ")[0], name.split(" ")[1]);
            karte.setzeSpielInfos(farbe, spielart);
            // Each card becomes "T" or "-" plus its rank, e.g. "T17", so one string checks a whole
            // hand.
            sb.append(karte.isTrumpf() ? "T" : "-").append(karte.getLevelHoehe()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void trumpfJeSpielart() {
        String[] karten = {"Gras ober", "Herz ober", "Schellen unter", "Herz 7", "Gras as"};
        // In a Herz solo every Ober and Unter is trump, and so are the Herz cards, so Herz 7 is
        // "T0" while Gras As stays plain at 6.
        assertEquals("T17 T16 T11 T0 -6", truempfe(Karte.HERZ, Spiel.SPIELART_SOLO, karten));
        // In a Herz Wenz an Ober drops to rank 3 and is trump only in Herz; the Unter stays trump
        // at 11.
        assertEquals("-3 T3 T11 T0 -6", truempfe(Karte.HERZ, Spiel.SPIELART_WENZ, karten));
        assertEquals("-3 -3 T11 -0 -6", truempfe(Karte.FARBLOS, Spiel.SPIELART_WENZ, karten));
        Karte karte = new Karte(Karte.GRAS, Karte.ART_AS);
        karte.setzeSpielInfos(Karte.GRAS, Spiel.SPIELART_SOLO);
        // A fresh card with no game infos still matches, since only suit and figure are compared
        // here.
        assertTrue(karte.isGleicheKarte(new Karte(Karte.GRAS, Karte.ART_AS)));
        assertFalse(karte.isGleicheKarte(new Karte(Karte.HERZ, Karte.ART_AS)));
    }
}
