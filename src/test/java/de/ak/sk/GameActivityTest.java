/*
 * Drives the game choice screen GameActivity and its hand-off to GameActivity2 under Robolectric.
 * starteSpielauswahl goes through the title view, so the settings arrive as a real start delivers
 * them. ok presses OK and returns the GameActivity2 start as a parcel copy; zurueck replays the
 * platform's order on return; brichAb combines them to abandon a game. The tests check that
 * invalid choices are refused with a dialog, that the computer chooses when the settings say so,
 * and that "abwechselnd" alternates the chooser and counts abandoned games in the results file.
 */
package de.ak.sk;

import static de.ak.sk.StartActivityTest.tippeTitelButton;
import static de.ak.sk.StartActivityTest.titleView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import de.ak.sk.gui.TitleView;
import de.ak.sk.logik.Karte;
import de.ak.sk.logik.Spiel;
import de.ak.sk.logik.SpielErgebnisse;
import de.ak.sk.logik.SpieleUmgebung;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /** Opens the game choice from the title view with the given settings. */
    static ActivityController<GameActivity> starteSpielauswahl(SpieleUmgebung umgebung) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The settings are put on the title view before the tap, so the started GameActivity
        // intent carries them.
        titleView(start).setUmgebung(umgebung);
        tippeTitelButton(titleView(start), 0.6);
        // Returns the controller rather than the activity, so callers can later pause, stop,
        // restart and resume the screen.
        return Robolectric.buildActivity(GameActivity.class, shadowOf(start).getNextStartedActivity()).setup();
    }

    static SpieleUmgebung umgebung(String spielstart, String modus, boolean kurzesBlatt) {
        SpieleUmgebung umgebung = new SpieleUmgebung();
        umgebung.setSpielstartModus(spielstart);
        umgebung.setModusSpiel(modus);
        umgebung.setKurzesBlatt(kurzesBlatt);
        return umgebung;
    }

    /**
     * art and farbe are spinner indexes. In the tests (0, 1) gives "Eichel-Solo", and (0, 0) is
     * refused as Solo with Farblos.
     */
    static void waehle(GameActivity game, int art, int farbe) {
        ((Spinner) game.findViewById(R.id.artSpinner)).setSelection(art);
        ((Spinner) game.findViewById(R.id.farbeSpinner)).setSelection(farbe);
    }

    /** Presses OK; returns the start of GameActivity2, or null if none followed. */
    static ShadowActivity.IntentForResult ok(ActivityController<GameActivity> controller) {
        controller.get().findViewById(R.id.okButton).performClick();
        // Runs the work posted to the main thread, so a dialog or start that follows the click has
        // happened before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult aufruf = shadowOf(controller.get()).getNextStartedActivityForResult();
        // the list is shared: the title view's start of this screen may be the one on top
        if (aufruf == null || aufruf.requestCode != GameActivity.REQUEST_ID) {
            // Null means OK started no game, for example because a dialog refused the choice.
            return null;
        }
        // GameActivity2 covers this screen, so it is paused and stopped as the platform would;
        // zurueck restarts it.
        controller.pause().stop();
        // The copy gives GameActivity2 deserialized extras, not the objects GameActivity holds, so
        // a game cannot change the choice screen's data through shared references.
        aufruf.intent = ueberParcel(aufruf.intent);
        return aufruf;
    }

    /** A copy, as the platform hands intents between activities: through a parcel. */
    private static Intent ueberParcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; rewinding to 0 lets createFromParcel read from
        // the start.
        parcel.setDataPosition(0);
        Intent kopie = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return kopie;
    }

    /** The platform's order on return since Android 9: onRestart and onStart, then the result, then onResume. */
    static void zurueck(ActivityController<GameActivity> controller, Intent aufruf, GameActivity2 spiel) {
        assertTrue(spiel.isFinishing());
        // restart runs onRestart and onStart; the result and onResume follow in that order.
        controller.restart();
        Intent daten = shadowOf(spiel).getResultIntent();
        // The result intent may be null, for example when the game was left with Back, so only a
        // present one is copied.
        shadowOf(controller.get()).receiveResult(aufruf, shadowOf(spiel).getResultCode(), daten == null ? null : ueberParcel(daten));
        controller.resume();
    }

    /** Presses OK, leaves the game that starts with Back and returns to the game choice. */
    static void brichAb(ActivityController<GameActivity> controller) {
        ShadowActivity.IntentForResult aufruf = ok(controller);
        GameActivity2 spiel = Robolectric.buildActivity(GameActivity2.class, aufruf.intent).setup().get();
        // Back leaves the game unfinished.
        spiel.onBackPressed();
        zurueck(controller, aufruf.intent, spiel);
    }

    static String kopf(GameActivity game) {
        return ((TextView) game.findViewById(R.id.beginnheader)).getText().toString();
    }

    static String gespeicherteErgebnisse(Activity activity) throws Exception {
        File datei = new File(activity.getExternalFilesDir(null), SchafkopfActivity.ERGEBNIS_DATEINAME);
        // Read as ISO-8859-1, the same encoding the other tests use for the settings and results
        // files.
        return new String(Files.readAllBytes(datei.toPath()), "ISO-8859-1");
    }

    private static String letzterDialog() {
        // The newest dialog must still be showing. Dismissing it keeps a later check from finding
        // this one open.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    @Test
    public void spielerWaehltUndUngueltigeAuswahlWirdAbgelehnt() {
        SpieleUmgebung umgebung = umgebung("immer Spieler", "Anfänger", false);
        // Farbwenz is turned off so that the second choice below is refused for that reason.
        umgebung.setFarbwenzErlaubt(false);
        ActivityController<GameActivity> controller = starteSpielauswahl(umgebung);
        GameActivity game = controller.get();
        assertEquals("Bitte Spiel und Farbe ausw\u00e4hlen.", kopf(game));
        assertEquals(View.VISIBLE, game.findViewById(R.id.artSpinner).getVisibility());

        waehle(game, 0, 0);
        assertNull(ok(controller));
        assertEquals("ung\u00fcltige Auswahl: Die Auswahl Solo und Farblos ist nicht zul\u00e4ssig.", letzterDialog());
        // Art 1 with farbe 3 is refused with a message naming Farbwenz, because these settings
        // forbid it.
        waehle(game, 1, 3);
        assertNull(ok(controller));
        assertTrue(letzterDialog().contains("Farbwenz"));

        waehle(game, 0, 1);
        ShadowActivity.IntentForResult aufruf = ok(controller);
        assertEquals(GameActivity2.class.getName(), aufruf.intent.getComponent().getClassName());
        assertEquals(GameActivity.REQUEST_ID, aufruf.requestCode);
        Spiel spiel = (Spiel) aufruf.intent.getSerializableExtra(GameActivity.KEY_SPIEL);
        assertEquals("Eichel-Solo", spiel.getSpielName());
        // When the player chooses, the player also leads, so no computer card is set yet.
        assertTrue(spiel.isPlayerstarts() && spiel.isPlayers_time());
        assertNull(spiel.getComputerSelectedKarte());
        // The settings and the results are passed on to the game screen along with the chosen
        // game.
        assertFalse(((SpieleUmgebung) aufruf.intent.getSerializableExtra(TitleView.KEY_PROPERTIES)).getFarbwenzErlaubt());
        assertNotNull(aufruf.intent.getSerializableExtra(GameActivity.KEY_ERGEBNISSE));
    }

    @Test
    public void computerWaehltUndSpieltDieErsteKarte() {
        ActivityController<GameActivity> controller = starteSpielauswahl(umgebung("immer Computer", "Experte", true));
        GameActivity game = controller.get();
        // With "immer Computer" both spinners are hidden and the header names the computer's
        // choice.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.artSpinner).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.farbeSpinner).getVisibility());
        assertTrue(kopf(game).startsWith("Computer w\u00e4hlt "));

        ShadowActivity.IntentForResult aufruf = ok(controller);
        Spiel spiel = (Spiel) aufruf.intent.getSerializableExtra(GameActivity.KEY_SPIEL);
        assertEquals(kopf(game), "Computer w\u00e4hlt " + spiel.getSpielName());
        assertFalse(spiel.isPlayerstarts());
        assertTrue(spiel.isPlayers_time());
        Karte erste = spiel.getComputerSelectedKarte();
        // The computer's opening card must come from its own first set of cards.
        assertTrue(Arrays.asList(spiel.getComputerSet1()).contains(erste));
    }

    @Test
    public void abwechselndWechseltDieSeiteUndZaehltAbgebrocheneSpiele() throws Exception {
        // The default settings begin "abwechselnd", and on the first visit the player chooses.
        ActivityController<GameActivity> controller = starteSpielauswahl(new SpieleUmgebung());
        GameActivity game = controller.get();
        assertEquals("Bitte Spiel und Farbe ausw\u00e4hlen.", kopf(game));
        waehle(game, 0, 3);
        brichAb(controller);

        // After the player's game is abandoned, it is the computer's turn to choose.
        assertTrue(kopf(game).startsWith("Computer w\u00e4hlt "));
        brichAb(controller);
        assertEquals("Bitte Spiel und Farbe ausw\u00e4hlen.", kopf(game));

        // Shutting the screen down fully lets the results file be compared with what was counted.
        controller.pause().stop().destroy();
        SpielErgebnisse erwartet = new SpielErgebnisse();
        // Two abandoned games and no finished ones; every other count stays at its initial value.
        erwartet.setAbgebrocheneSpiele(2);
        // the prepared game was the player's: the player chooses again on the next visit
        erwartet.setLetzterSpielStartPlayer(false);
        assertEquals(erwartet.toString(), gespeicherteErgebnisse(game));
    }
}
