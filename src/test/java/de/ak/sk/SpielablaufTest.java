/*
 * Plays whole two-player Schafkopf games on the game screen by touch, as a user would, then checks
 * the points, the end dialog and the results saved by the game choice screen. tippeKarte works out
 * where SchafkopfView2 draws each hand card, and spieleKarte taps it and returns a refusing
 * dialog. spieleBisZumEnde repeats this and advances the main looper so the delayed computer moves
 * run. Other tests build a Spiel by hand, start GameActivity2 with it directly, and check
 * following trump and suit, the missing fourth column in the short deck, and taps during the pause
 * after a trick. Deals are random, so those tests deal again until the hands fit.
 */
package de.ak.sk;

import static de.ak.sk.GameActivityTest.brichAb;
import static de.ak.sk.GameActivityTest.gespeicherteErgebnisse;
import static de.ak.sk.GameActivityTest.ok;
import static de.ak.sk.GameActivityTest.starteSpielauswahl;
import static de.ak.sk.GameActivityTest.umgebung;
import static de.ak.sk.GameActivityTest.waehle;
import static de.ak.sk.GameActivityTest.zurueck;
import static de.ak.sk.StartActivityTest.inhalt;
import static de.ak.sk.StartActivityTest.tippe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import de.ak.sk.gui.SchafkopfView2;
import de.ak.sk.gui.TitleView;
import de.ak.sk.logik.Karte;
import de.ak.sk.logik.Spiel;
import de.ak.sk.logik.SpielErgebnisse;
import de.ak.sk.logik.SpieleUmgebung;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SpielablaufTest {

    /** Taps the player's hand card at index, where SchafkopfView2 draws it. */
    private static void tippeKarte(SchafkopfView2 view, int index) {
        Spiel spiel = view.getSpiel();
        int spalten = spiel.isKurzesBlatt() ? 3 : 4;
        int breite = view.getWidth() / (spiel.isKurzesBlatt() ? 10 : 13);
        int hoehe = view.getHeight() / 16;
        int spalte = index % spalten + 1;
        // Cards sit in rows of 3 or 4 on a grid of width units (1/10 or 1/13) and sixteenths of
        // the height. Example: long deck, width 1300, index 5 gives spalten 4, breite 100 and
        // spalte 2, so x = 100 * 5 = 500; the y is hoehe * 14 because 5 is in the second row.
        tippe(view, breite * (3 * spalte - 1), hoehe * (index < spalten ? 11 : 14));
    }

    /** Taps the hand card at index; returns the dialog that refused it, or null. */
    private static AlertDialog spieleKarte(SchafkopfView2 view, int index) {
        // The previous latest dialog is kept, so an old dialog is not taken for a refusal of this
        // tap.
        AlertDialog vorher = ShadowAlertDialog.getLatestAlertDialog();
        tippeKarte(view, index);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != vorher && dialog.isShowing() ? dialog : null;
    }

    /** The texts that SchafkopfView2 draws now. */
    private static List<String> texte(SchafkopfView2 view) {
        // Robolectric's shadow canvas records each drawn text, so drawing into an offscreen bitmap
        // lists what the view shows.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        List<String> texte = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texte.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return texte;
    }

    /** Plays by taps until the end dialog shows: each turn the first card in hand that the rules let through. */
    private static AlertDialog spieleBisZumEnde(SchafkopfView2 view) {
        Spiel spiel = view.getSpiel();
        // Each side holds half the cards and plays one per trick, so there are at most
        // kartenanzahl / 2 turns; the loop stops early once the game is over.
        for (int zug = 0; zug < spiel.getKartenanzahl() / 2 && !spiel.isSpielbeendet(); zug++) {
            // Empty slots (cards already played) and refused cards are skipped; the loop stops at
            // the first index whose tap is accepted.
            for (int index = 0; spiel.getPlayerKarte(index) == null || spieleKarte(view, index) != null; index++) {
                if (spiel.getPlayerKarte(index) != null) {
                    ShadowAlertDialog.getLatestAlertDialog().dismiss();
                }
            }
            // Ten seconds of looper time is well past the default delay of 2 seconds, so the
            // computer's answer and the clearing of the trick have run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        assertTrue(spiel.isSpielbeendet());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** One whole game from the game choice to the saved results. */
    private static void ganzesSpiel(SpieleUmgebung umgebung, boolean spielerWaehlt) throws Exception {
        ActivityController<GameActivity> controller = starteSpielauswahl(umgebung);
        if (spielerWaehlt) {
            waehle(controller.get(), 0, 2);
        }
        ShadowActivity.IntentForResult aufruf = ok(controller);
        GameActivity2 activity = Robolectric.buildActivity(GameActivity2.class, aufruf.intent).setup().get();
        SchafkopfView2 view = (SchafkopfView2) inhalt(activity);
        Spiel spiel = view.getSpiel();
        // The computer's card is null exactly when the player chose the game, because the chooser
        // leads.
        assertEquals(spielerWaehlt, spiel.getComputerSelectedKarte() == null);
        assertEquals(umgebung.getKurzesBlatt() ? 24 : 32, spiel.getKartenanzahl());
        // The "Spieler: 0" score line is drawn only when the settings show the score.
        assertEquals(umgebung.getSpielstandAnzeige(), texte(view).contains("Spieler: 0"));

        AlertDialog ende = spieleBisZumEnde(view);
        assertEquals(umgebung.getSpielstandAnzeige(), texte(view).contains("Computer: " + spiel.getPunkteComputer()));
        int spieler = spiel.getPunktePlayer();
        int computer = spiel.getPunkteComputer();
        // The card points of the whole deck add up to 120.
        assertEquals(120, spieler + computer);
        assertEquals(spiel.getKartenanzahl() / 2, spiel.getStichePlayer() + spiel.getSticheComputer());
        // A 60 to 60 tie goes to the side that did not choose the game.
        boolean gewonnen = spieler > computer || (spieler == computer && !spiel.isPlayerstarts());
        String meldung = shadowOf(ende).getMessage().toString();
        assertEquals("Spiel beendet.", shadowOf(ende).getTitle());
        assertTrue(meldung, meldung.startsWith((gewonnen ? "Spieler" : "Computer") + " gewinnt mit "
                + Math.max(spieler, computer) + " Punkten"));
        // The loser is Schwarz when it took no trick at all.
        boolean schwarz = (gewonnen ? spiel.getSticheComputer() : spiel.getStichePlayer()) == 0;
        assertEquals(schwarz, meldung.contains("'Schwarz'"));
        boolean schneider = meldung.contains("'Schneider'");
        int verlierer = gewonnen ? computer : spieler;
        // at exactly 30 only the side that chose the game is Schneider
        assertEquals(!schwarz && (verlierer < 30 || verlierer == 30 && gewonnen != spiel.isPlayerstarts()), schneider);

        // OK on the end dialog closes the game with RESULT_OK; zurueck hands that back to the
        // choice screen.
        ende.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        zurueck(controller, aufruf.intent, activity);
        // the next game is left unfinished
        brichAb(controller);
        controller.pause().stop().destroy();

        SpielErgebnisse erwartet = new SpielErgebnisse();
        // Expected: one finished game with its win, Schneider and Schwarz flags, plus the one
        // abandoned game.
        erwartet.setzeSpielBeendet(gewonnen, schneider, schwarz);
        erwartet.setAbgebrocheneSpiele(1);
        // leaving undoes the turn that onStart set for the next, unplayed game
        erwartet.setLetzterSpielStartPlayer(!spielerWaehlt);
        assertEquals(erwartet.toString(), gespeicherteErgebnisse(controller.get()));
    }

    @Test
    public void anfaengerLangesBlattSpielerSpieltAus() throws Exception {
        ganzesSpiel(umgebung("abwechselnd", "Anfänger", false), true);
    }

    @Test
    public void fortgeschrittenerKurzesBlattComputerSpieltAus() throws Exception {
        SpieleUmgebung umgebung = umgebung("immer Computer", "Fortgeschrittener", true);
        // With the score display off, neither score line may appear in the drawn texts.
        umgebung.setSpielstandAnzeige(false);
        ganzesSpiel(umgebung, false);
    }

    @Test
    public void experteLangesBlattComputerSpieltAus() throws Exception {
        ganzesSpiel(umgebung("immer Computer", "Experte", false), false);
    }

    /** GameActivity2 as GameActivity starts it, for the given game. */
    private static SchafkopfView2 starteGameActivity2(Spiel spiel) {
        // Builds the same three extras GameActivity passes: the game, the settings and the
        // results.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity2.class)
                .putExtra(GameActivity.KEY_SPIEL, spiel)
                .putExtra(TitleView.KEY_PROPERTIES, new SpieleUmgebung())
                .putExtra(GameActivity.KEY_ERGEBNISSE, new SpielErgebnisse());
        return (SchafkopfView2) inhalt(Robolectric.buildActivity(GameActivity2.class, intent).setup().get());
    }

    @Test
    @Config(qualifiers = "w325dp")
    public void kurzesBlattHatKeineVierteSpalte() {
        Spiel spiel = new Spiel(true);
        spiel.setzeSpielInfos(Karte.HERZ, Spiel.SPIELART_SOLO, true);
        SchafkopfView2 view = starteGameActivity2(spiel);
        // Read back from the view, so the checks use the game the screen actually works on.
        spiel = view.getSpiel();
        // right of the third column, where the long game has its fourth
        int x = view.getWidth() - 1;
        // With a unit of width / 10, the short deck's third column is centred at 8 units. x beyond
        // 10 whole units lies where only the long layout places a fourth card. The qualifier sets
        // the screen width so that such a pixel exists.
        assertTrue(x > view.getWidth() / 10 * 10);
        tippe(view, x, view.getHeight() / 16 * 11);
        tippe(view, x, view.getHeight() / 16 * 14);
        // Neither tap selected a card.
        assertNull(spiel.getPlayerSelectedKarte());
    }

    /** The first of the front cards that passes the test, or -1. */
    private static int vorne(Karte[] karten, java.util.function.Predicate<Karte> test) {
        for (int i = 0; i < karten.length; i++) {
            if (test.test(karten[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Taps the card at falsch, expects a refusal with the given message, and checks that nothing
     * was played. It then plays the card at richtig; after the delay the count of played cards is
     * 2, the computer's lead plus the player's card.
     */
    private static void pruefeAbgelehnt(SchafkopfView2 view, int falsch, int richtig, String meldung) {
        Spiel spiel = view.getSpiel();
        Karte karte = spiel.getPlayerKarte(falsch);
        AlertDialog dialog = spieleKarte(view, falsch);
        assertEquals("ung\u00fcltiger Zug", shadowOf(dialog).getTitle());
        assertEquals(meldung, shadowOf(dialog).getMessage());
        dialog.dismiss();
        assertNull(spiel.getPlayerSelectedKarte());
        assertSame(karte, spiel.getPlayerKarte(falsch));
        Karte gespielt = spiel.getPlayerKarte(richtig);
        assertNull(spieleKarte(view, richtig));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, spiel.getGespielteKarten());
        assertTrue(gespielt.isKarteverbraucht());
    }

    @Test
    public void trumpfUndFarbeMuessenBedientWerden() {
        Spiel spiel;
        int ausspiel, trumpf, farbe;
        do {
            spiel = new Spiel(false);
            spiel.setzeSpielInfos(Karte.HERZ, Spiel.SPIELART_SOLO, false);
            ausspiel = vorne(spiel.getComputerSet1(), Karte::isTrumpf);
            trumpf = vorne(spiel.getPlayerSet1(), Karte::isTrumpf);
            farbe = vorne(spiel.getPlayerSet1(), k -> !k.isTrumpf());
        } while (ausspiel < 0 || trumpf < 0 || farbe < 0);
        spiel.setComputerSelectedKarte(spiel.getComputerSet1()[ausspiel]);
        // In a Herz solo, a trump lead must be answered with a trump, so the player's non-trump
        // card is refused.
        pruefeAbgelehnt(starteGameActivity2(spiel), farbe, trumpf, "Es mu\u00df ein Trumpf zugegeben werden.");

        int andere;
        do {
            spiel = new Spiel(true);
            spiel.setzeSpielInfos(Karte.FARBLOS, Spiel.SPIELART_WENZ, false);
            ausspiel = vorne(spiel.getComputerSet1(), k -> k.getFarbe().equals(Karte.GRAS) && !k.isTrumpf());
            farbe = vorne(spiel.getPlayerSet1(), k -> k.getFarbe().equals(Karte.GRAS) && !k.isTrumpf());
            // andere also matches trump Gras cards, so a Gras card that is trump does not count as
            // following Gras in a Wenz.
            andere = vorne(spiel.getPlayerSet1(), k -> !k.getFarbe().equals(Karte.GRAS) || k.isTrumpf());
        } while (ausspiel < 0 || farbe < 0 || andere < 0);
        spiel.setComputerSelectedKarte(spiel.getComputerSet1()[ausspiel]);
        // A non-trump Gras lead must be followed with a non-trump Gras card.
        pruefeAbgelehnt(starteGameActivity2(spiel), andere, farbe, "Es mu\u00df ein Gras zugegeben werden.");
    }

    @Test
    public void tippenNachGewonnenemStichWartetAufDieVerzoegerung() {
        Spiel spiel;
        int ausspiel, trumpf;
        do {
            spiel = new Spiel(false);
            spiel.setzeSpielInfos(Karte.HERZ, Spiel.SPIELART_SOLO, false);
            ausspiel = vorne(spiel.getComputerSet1(), Karte::isTrumpf);
            Karte aus = ausspiel < 0 ? null : spiel.getComputerSet1()[ausspiel];
            // Only a player trump ranked above the lead qualifies, so the player's card takes the
            // first trick.
            trumpf = aus == null ? -1 : vorne(spiel.getPlayerSet1(), k -> k.isTrumpf() && k.getLevelHoehe() > aus.getLevelHoehe());
        } while (trumpf < 0);
        spiel.setComputerSelectedKarte(spiel.getComputerSet1()[ausspiel]);
        SchafkopfView2 view = starteGameActivity2(spiel);
        spiel = view.getSpiel();
        Karte stich = spiel.getPlayerKarte(trumpf);
        assertNull(spieleKarte(view, trumpf));
        int punkte = spiel.getPunktePlayer();
        // The trick is counted right after the tap, before the delay runs.
        assertEquals(1, spiel.getStichePlayer());

        // Another index in the first row (0 to 3), different from trumpf.
        int andere = (trumpf + 1) % 4;
        assertNull(spieleKarte(view, andere));
        assertSame(stich, spiel.getPlayerSelectedKarte());
        // A tap during the pause after the trick plays nothing: the winning card stays selected
        // and the points are unchanged.
        assertEquals(punkte, spiel.getPunktePlayer());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Still 2 after the delay: the tap made during the pause was dropped, not queued.
        assertEquals(2, spiel.getGespielteKarten());
        assertNull(spieleKarte(view, andere));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(4, spiel.getGespielteKarten());
        // The player leads after winning, and the computer answers after the delay, so 4 cards
        // make two tricks.
        assertEquals(2, spiel.getStichePlayer() + spiel.getSticheComputer());
    }
}
