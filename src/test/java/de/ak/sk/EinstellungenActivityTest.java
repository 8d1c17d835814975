/*
 * Tests the settings screen from start to finish under Robolectric. The title screen starts it for
 * a result; the test edits its widgets, saves or cancels, and hands the result back as the
 * platform would. It then reads the settings from the game intent the title screen starts next. A
 * new StartActivity has no in-memory state, so it shows what the settings file in external storage
 * yields. The second test writes that file by hand to check that malformed lines are skipped while
 * valid ones still apply.
 */
package de.ak.sk;

import static de.ak.sk.StartActivityTest.tippeTitelButton;
import static de.ak.sk.StartActivityTest.titleView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import de.ak.sk.gui.TitleView;
import de.ak.sk.logik.SpieleUmgebung;
import de.ak.sk.tools.FileUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EinstellungenActivityTest {

    /** Opens the settings from the title view, as the Einstellungen button does. */
    private static EinstellungenActivity oeffneEinstellungen(StartActivity start) {
        // 0.7 is the share of the view height where the settings button's top lies. Robolectric
        // records the start rather than running it, so the screen is built here from the recorded
        // intent and gets the title screen's extras.
        tippeTitelButton(titleView(start), 0.7);
        // Taking the next recorded start removes it from the shadow's list, so a later call
        // returns the following start, not this one again.
        ShadowActivity.IntentForResult aufruf = shadowOf(start).getNextStartedActivityForResult();
        return Robolectric.buildActivity(EinstellungenActivity.class, aufruf.intent).setup().get();
    }

    /** Hands the finished settings screen's result back to the title screen, as the platform does. */
    private static void gibErgebnisZurueck(StartActivity start, EinstellungenActivity einst) {
        ShadowActivity schatten = shadowOf(einst);
        // The button must have finished the screen before its result is handed back; an open
        // screen has no final result to deliver.
        assertTrue(einst.isFinishing());
        // Robolectric finds the pending request by matching this intent against the one started
        // for result, so a new intent naming the same component is enough.
        shadowOf(start).receiveResult(new Intent(start, EinstellungenActivity.class), schatten.getResultCode(),
                schatten.getResultIntent());
    }

    /**
     * Uses the play button at 0.6 as a read-out. The GameActivity intent carries the title view's
     * current settings under KEY_PROPERTIES, so it shows whatever the last result left there.
     */
    private static SpieleUmgebung naechstesSpiel(StartActivity start) {
        tippeTitelButton(titleView(start), 0.6);
        return (SpieleUmgebung) shadowOf(start).getNextStartedActivity().getSerializableExtra(TitleView.KEY_PROPERTIES);
    }

    @Test
    public void speichernAendertAlleSechsEinstellungenUndWirdWiederGelesen() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        EinstellungenActivity einst = oeffneEinstellungen(start);
        // the screen shows the defaults
        assertEquals("2", ((EditText) einst.findViewById(R.id.sekunden)).getText().toString());
        assertTrue(((CheckBox) einst.findViewById(R.id.spielstand)).isChecked());
        assertTrue(((CheckBox) einst.findViewById(R.id.farbwenz)).isChecked());
        assertFalse(((CheckBox) einst.findViewById(R.id.kurzesblatt)).isChecked());
        assertEquals("abwechselnd", ((Spinner) einst.findViewById(R.id.beginnSpinner)).getSelectedItem());
        assertEquals("Anfänger", ((Spinner) einst.findViewById(R.id.modusSpinner)).getSelectedItem());

        ((EditText) einst.findViewById(R.id.sekunden)).setText("5");
        // Each click toggles its box: spielstand and farbwenz go from checked to unchecked, and
        // kurzesblatt from unchecked to checked.
        einst.findViewById(R.id.spielstand).performClick();
        einst.findViewById(R.id.farbwenz).performClick();
        einst.findViewById(R.id.kurzesblatt).performClick();
        ((Spinner) einst.findViewById(R.id.beginnSpinner)).setSelection(1);
        ((Spinner) einst.findViewById(R.id.modusSpinner)).setSelection(2);
        einst.findViewById(R.id.speichern).performClick();
        // Speichern alone sets RESULT_OK; Zurück further down gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(einst).getResultCode());
        gibErgebnisZurueck(start, einst);

        SpieleUmgebung neu = naechstesSpiel(start);
        // Spinner index 1 of beginnSpinner reads back as "immer Computer" and index 2 of
        // modusSpinner as "Experte" in the checks below.
        assertEquals(5, neu.getSekundenSpielverzoegerung());
        assertFalse(neu.getSpielstandAnzeige());
        assertFalse(neu.getFarbwenzErlaubt());
        assertTrue(neu.getKurzesBlatt());
        assertEquals("immer Computer", neu.getSpielstartModus());
        assertEquals("Experte", neu.getModusSpiel());
        File datei = new File(start.getExternalFilesDir(null), EinstellungenActivity.DATEINAME);
        // The file is read as ISO-8859-1, and each entry has the form key=value;.
        assertTrue(new String(Files.readAllBytes(datei.toPath()), "ISO-8859-1").contains("modusSpiel=Experte;"));

        // Zurück keeps the settings, an empty delay keeps the previous one
        einst = oeffneEinstellungen(start);
        // The new screen shows 5 because the title screen passes the settings it got back into the
        // next settings screen.
        assertEquals("5", ((EditText) einst.findViewById(R.id.sekunden)).getText().toString());
        einst.findViewById(R.id.kurzesblatt).performClick();
        einst.findViewById(R.id.zurueck).performClick();
        // A cancelled screen's changes are dropped, so kurzesBlatt stays true from the earlier
        // save even though the box was clicked again.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(einst).getResultCode());
        gibErgebnisZurueck(start, einst);
        assertTrue(naechstesSpiel(start).getKurzesBlatt());

        einst = oeffneEinstellungen(start);
        ((EditText) einst.findViewById(R.id.sekunden)).setText("");
        ((Spinner) einst.findViewById(R.id.modusSpinner)).setSelection(0);
        einst.findViewById(R.id.speichern).performClick();
        gibErgebnisZurueck(start, einst);
        // An empty delay field leaves the delay at 5, while the mode chosen on the same save
        // (index 0) is still stored.
        assertEquals(5, naechstesSpiel(start).getSekundenSpielverzoegerung());

        einst = oeffneEinstellungen(start);
        ((EditText) einst.findViewById(R.id.sekunden)).setText("x");
        einst.findViewById(R.id.speichern).performClick();
        gibErgebnisZurueck(start, einst);
        // A delay that is not a number also leaves 5 in place.
        assertEquals(5, naechstesSpiel(start).getSekundenSpielverzoegerung());

        // a new start reads the file back, "Anfänger" included
        StartActivity neuerStart = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The values come from the file, not memory: "Anfänger" from the save with the empty
        // delay, the rest from the first save.
        SpieleUmgebung gelesen = naechstesSpiel(neuerStart);
        assertEquals("Anfänger", gelesen.getModusSpiel());
        assertEquals("immer Computer", gelesen.getSpielstartModus());
        assertEquals(5, gelesen.getSekundenSpielverzoegerung());
        assertTrue(gelesen.getKurzesBlatt());
        assertEquals("Anfänger", ((Spinner) oeffneEinstellungen(neuerStart).findViewById(R.id.modusSpinner)).getSelectedItem());
    }

    @Test
    public void fehlerhafteZeilenWerdenUebersprungen() throws Exception {
        // Built without setup only to reach the external files directory, so the file exists
        // before any StartActivity reads it.
        File datei = new File(Robolectric.buildActivity(StartActivity.class).get().getExternalFilesDir(null),
                EinstellungenActivity.DATEINAME);
        // A bad number, a line with no '=', a line starting with '#', and an empty line come
        // before two valid lines. A bad line must not stop the lines after it.
        FileUtils.schreibeTextDatei(datei, "sekundenSpielverzoegerung=abc;\nkaputt\n# kurzesBlatt=false\n\n"
                + "kurzesBlatt=true;\nmodusSpiel=Experte;\n");
        SpieleUmgebung gelesen = naechstesSpiel(Robolectric.buildActivity(StartActivity.class).setup().get());
        // 2 is the default delay, so "abc" left it unchanged; the line starting with '#' did not
        // turn kurzesBlatt off.
        assertEquals(2, gelesen.getSekundenSpielverzoegerung());
        assertTrue(gelesen.getKurzesBlatt());
        assertEquals("Experte", gelesen.getModusSpiel());
    }
}
