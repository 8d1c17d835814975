package de.ak.sk.logik;

import static de.ak.sk.logik.SpielTest.karte;
import static de.ak.sk.logik.SpielTest.spiel;
import static de.ak.sk.logik.SpielTest.vorne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StrategieTest {

    private static final StrategieApi[] STRATEGIEN = {new AnfaengerStrategie(), new FortgeschrittenenStrategie(),
            new ExpertenStrategie()};

    @Test
    public void factoryNimmtDenErstenBuchstaben() {
        assertTrue(StrategieFactory.erzeugeStrategie(SpieleUmgebung.ANFAENGER) instanceof AnfaengerStrategie);
        assertTrue(StrategieFactory.erzeugeStrategie("Experte") instanceof ExpertenStrategie);
        assertTrue(StrategieFactory.erzeugeStrategie(SpieleUmgebung.FORTGESCHRITTENE) instanceof FortgeschrittenenStrategie);
        assertTrue(StrategieFactory.erzeugeStrategie("ANF") instanceof AnfaengerStrategie);
    }

    /** The computer's answer to the player's lead, with the computer's front cards given. */
    private static Karte antwort(StrategieApi strategie, Spiel spiel, String ausspiel, String... hand) {
        vorne(spiel, spiel.getComputerSet1(), hand);
        spiel.setPlayerSelectedKarte(karte(spiel, ausspiel));
        spiel.setPlayers_time(false);
        strategie.ermittleAntwortkarte(spiel);
        return spiel.getComputerSelectedKarte();
    }

    @Test
    public void antwortBedientTrumpfUndFarbe() {
        for (StrategieApi strategie : STRATEGIEN) {
            String name = strategie.getClass().getSimpleName();
            Spiel spiel = spiel(Karte.HERZ, Spiel.SPIELART_SOLO);
            String[] hand = {"Gras as", "Gras 10", "Schellen 9", "Herz 8", "Eichel koenig", "Gras 7", "Schellen as", "Eichel 7"};
            // a trump led is answered with the one trump held; it beats the 7, not the Ober
            assertEquals(name, "Herz-8", antwort(strategie, spiel, "Herz 7", hand).getGesamtKartenName());
            assertFalse(name, spiel.isPlayers_time());
            assertEquals(name, "Herz-8", antwort(strategie, spiel, "Gras ober", hand).getGesamtKartenName());
            assertTrue(name, spiel.isPlayers_time());
            // a colour led is followed
            Karte karte = antwort(strategie, spiel, "Eichel 9", hand);
            assertEquals(name, Karte.EICHEL, karte.getFarbe());
            assertEquals(name, karte.getLevelHoehe() < 2, spiel.isPlayers_time());
            // without colour and trump any card, and the player keeps the trick
            hand[3] = "Gras 8";
            antwort(strategie, spiel, "Herz 10", hand);
            assertTrue(name, spiel.isPlayers_time());
            assertTrue(name, spiel.getMeldung().endsWith(" nicht"));
        }
    }

    /** The game that the strategy chooses with the given front cards of the computer. */
    private static String bestimmeSpiel(StrategieApi strategie, boolean kurz, boolean farbwenz, String... karten) {
        Spiel spiel = new Spiel(kurz);
        vorne(spiel, spiel.getComputerSet1(), karten);
        strategie.bestimmeSpiel(spiel, farbwenz);
        assertFalse(spiel.isPlayerstarts());
        return spiel.getSpielName();
    }

    @Test
    public void bestimmeSpielNachDenOffenenKarten() {
        for (StrategieApi strategie : STRATEGIEN) {
            String name = strategie.getClass().getSimpleName();
            // without a Farbwenz an Unter and an As give a farbloser Wenz
            assertEquals(name, "farbloser Wenz", bestimmeSpiel(strategie, false, false, "Gras unter", "Herz as", "Eichel 7", "Schellen 8"));
            // no Ober, an Unter and two Asse: farbloser Wenz
            assertEquals(name, "farbloser Wenz", bestimmeSpiel(strategie, true, true, "Gras unter", "Herz as", "Eichel as"));
            // with Ober, the suit held most is the Solo's colour
            assertEquals(name, "Gras-Solo", bestimmeSpiel(strategie, false, true, "Herz ober", "Gras 9", "Gras koenig", "Eichel 10"));
            // no Ober with a Farbwenz allowed: a Wenz in the suit held most
            assertEquals(name, "Gras-Wenz", bestimmeSpiel(strategie, false, true, "Schellen 7", "Gras 9", "Gras koenig", "Eichel 10"));
            // only Ober and Unter: still a Solo in a colour
            assertTrue(name, bestimmeSpiel(strategie, true, false, "Herz ober", "Gras unter", "Eichel ober").endsWith("-Solo"));
        }
        // the other strategies take the colour of the plain card with most points when no suit has two
        assertEquals("Eichel-Solo", bestimmeSpiel(STRATEGIEN[2], false, true, "Herz ober", "Gras 9", "Schellen koenig", "Eichel 10"));
        assertEquals("Schellen-Solo", bestimmeSpiel(STRATEGIEN[0], false, true, "Herz ober", "Gras 9", "Schellen koenig", "Eichel 10"));
    }
}
