/*
 * Tests the results screen. It fills an 11-row table from the results file in external storage,
 * resets every count with the delete button, and closes with Zurück. wert joins the two cells of a
 * row with "=", so each check compares one row with one string. The second test shows that a bad
 * count stays 0 while later valid lines are still read.
 */
package de.ak.sk;

import static de.ak.sk.StartActivityTest.tippeTitelButton;
import static de.ak.sk.StartActivityTest.titleView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.ak.sk.logik.SpielErgebnisse;
import de.ak.sk.tools.FileUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErgebnisseActivityTest {

    private static String wert(ErgebnisseActivity erg, int zeile) {
        // Rows are read by index; the checks use rows 0, 1, 3, 4, 5, 7 and 8.
        TableRow row = (TableRow) ((TableLayout) erg.findViewById(R.id.resulttable)).getChildAt(zeile);
        return ((TextView) row.getChildAt(0)).getText() + "=" + ((TextView) row.getChildAt(1)).getText();
    }

    @Test
    public void tabelleZeigtDieDateiUndLoeschenSetztAufNull() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The file is written before the results screen is opened, so its content is what the
        // table must show.
        File datei = new File(start.getExternalFilesDir(null), SchafkopfActivity.ERGEBNIS_DATEINAME);
        FileUtils.schreibeTextDatei(datei, "spieleGesamt=7;\nabgebrocheneSpiele=2;\nsiegeGesamt=4;\nsiegeSchneider=1;\n"
                + "siegeSchwarz=1;\nniederlagenGesamt=3;\nniederlagenSchneider=2;\nniederlagenSchwarz=0;\n");

        // 0.8 is the results button; the screen is then built from the start the title screen
        // recorded.
        tippeTitelButton(titleView(start), 0.8);
        ErgebnisseActivity erg = Robolectric.buildActivity(ErgebnisseActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        assertEquals("Anzahl der fertig gespielten Spiele=7", wert(erg, 0));
        assertEquals("Anzahl der abgebrochenen Spiele=2", wert(erg, 1));
        assertEquals("Anzahl gewonnene Spiele=4", wert(erg, 3));
        assertEquals("davon Schneider=1", wert(erg, 4));
        assertEquals("davon Schwarz=1", wert(erg, 5));
        assertEquals("Anzahl verlorener Spiele=3", wert(erg, 7));
        assertEquals("davon Schneider=2", wert(erg, 8));

        erg.findViewById(R.id.loeschbutton).performClick();
        TableLayout tabelle = (TableLayout) erg.findViewById(R.id.resulttable);
        // After deleting, the count is still 11, as on a fresh screen. The rows are replaced, not
        // added again.
        assertEquals(11, tabelle.getChildCount());
        assertEquals("Anzahl der fertig gespielten Spiele=0", wert(erg, 0));
        assertEquals("Anzahl gewonnene Spiele=0", wert(erg, 3));
        assertEquals("davon Schneider=0", wert(erg, 8));
        // Deleting also rewrites the file. Its content equals the text of a new SpielErgebnisse,
        // matching the zeros in the table.
        assertEquals(new SpielErgebnisse().toString(), GameActivityTest.gespeicherteErgebnisse(erg));

        erg.findViewById(R.id.zurueck).performClick();
        assertTrue(erg.isFinishing());
    }

    @Test
    public void fehlerhafteZeilenWerdenUebersprungen() throws Exception {
        // Not set up: only used for its external files directory, so the file exists before the
        // next screen reads it.
        ErgebnisseActivity leer = Robolectric.buildActivity(ErgebnisseActivity.class).get();
        FileUtils.schreibeTextDatei(new File(leer.getExternalFilesDir(null), SchafkopfActivity.ERGEBNIS_DATEINAME),
                "spieleGesamt=x;\nohneWert\nsiegeGesamt=4;\n");
        ErgebnisseActivity erg = Robolectric.buildActivity(ErgebnisseActivity.class).setup().get();
        // "x" is not a number and the count stays 0, while siegeGesamt=4 after the broken
        // "ohneWert" line is still read.
        assertEquals("Anzahl der fertig gespielten Spiele=0", wert(erg, 0));
        assertEquals("Anzahl gewonnene Spiele=4", wert(erg, 3));
    }
}
