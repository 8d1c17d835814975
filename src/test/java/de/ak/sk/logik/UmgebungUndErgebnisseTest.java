/*
 * Round-trip tests for the settings and the game results. toString writes key=value lines, which
 * are split at ';' and '=' and passed back through setKeyValuePaar, and the copy must print
 * identically. Unknown keys and odd values must leave the state as it was.
 */
package de.ak.sk.logik;

import static org.junit.Assert.assertEquals;

import java.util.StringTokenizer;

import org.junit.Test;

public class UmgebungUndErgebnisseTest {

    /** Reads the lines back the way StartActivity and SchafkopfActivity do. */
    private static void lese(String text, java.util.function.BiConsumer<String, String> setzer) {
        for (String zeile : text.split("\n")) {
            // Both ';' and '=' split the line. A line with fewer than two tokens makes nextToken
            // throw NoSuchElementException.
            StringTokenizer token = new StringTokenizer(zeile, ";=");
            setzer.accept(token.nextToken(), token.nextToken());
        }
    }

    @Test
    public void umgebungWirdWiederGelesen() {
        SpieleUmgebung umgebung = new SpieleUmgebung();
        umgebung.setModusSpiel(SpieleUmgebung.FORTGESCHRITTENE);
        umgebung.setSpielstartModus(SpieleUmgebung.IMMER_COMPUTER);
        umgebung.setSpielstandAnzeige(false);
        umgebung.setSekundenSpielverzoegerung(7);
        umgebung.setFarbwenzErlaubt(false);
        umgebung.setKurzesBlatt(true);
        SpieleUmgebung gelesen = new SpieleUmgebung();
        lese(umgebung.toString(), gelesen::setKeyValuePaar);
        assertEquals(umgebung.toString(), gelesen.toString());
        // An unknown key and "TRUE" for a flag that is already true leave the output unchanged.
        gelesen.setKeyValuePaar("unbekannt", "1");
        gelesen.setKeyValuePaar("kurzesBlatt", "TRUE");
        assertEquals(umgebung.toString(), gelesen.toString());
    }

    @Test
    public void ergebnisseZaehlenUndWerdenWiederGelesen() {
        SpielErgebnisse ergebnisse = new SpielErgebnisse();
        // The arguments are won, schneider, schwarz: three wins (one schneider, one schwarz) and
        // two losses (one each), which the assertions below count.
        ergebnisse.setzeSpielBeendet(true, true, false);
        ergebnisse.setzeSpielBeendet(true, false, true);
        ergebnisse.setzeSpielBeendet(true, false, false);
        ergebnisse.setzeSpielBeendet(false, false, true);
        ergebnisse.setzeSpielBeendet(false, true, false);
        // Aborted games do not enter getSpieleGesamt, which stays at 5.
        ergebnisse.setAbgebrocheneSpiele(3);
        ergebnisse.setLetzterSpielStartPlayer(true);
        assertEquals(5, ergebnisse.getSpieleGesamt());
        assertEquals(3, ergebnisse.getSiegeGesamt());
        assertEquals(1, ergebnisse.getSiegeSchneider());
        assertEquals(1, ergebnisse.getSiegeSchwarz());
        assertEquals(2, ergebnisse.getNiederlagenGesamt());
        assertEquals(1, ergebnisse.getNiederlagenSchneider());
        assertEquals(1, ergebnisse.getNiederlagenSchwarz());

        SpielErgebnisse gelesen = new SpielErgebnisse();
        lese(ergebnisse.toString(), gelesen::setKeyValuePaar);
        assertEquals(ergebnisse.toString(), gelesen.toString());
        // An empty value leaves the stored count at 5.
        gelesen.setKeyValuePaar("spieleGesamt", "");
        assertEquals(5, gelesen.getSpieleGesamt());
    }
}
