/*
 * Base class for screens that load and save the game statistics in spielergebnis.txt in the app's
 * external files directory. Reading splits each line into a key and a value and passes them to
 * setKeyValuePaar. Writing stores the object's toString text. Both swallow errors, so a missing or
 * broken file leaves the object's defaults in place.
 */
package de.ak.sk;

import android.app.Activity;

import de.ak.sk.logik.SpielErgebnisse;
import de.ak.sk.tools.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Super Class
 * 
 * 
 */
public class SchafkopfActivity extends Activity
{
    public static String ERGEBNIS_DATEINAME = "spielergebnis.txt";

    /**
     * Liest die Spielergebnisse aus Datei
     * 
     */
    protected void leseSpielErgebnisse(SpielErgebnisse spielErgebnisse)
    {
        try
        {
            File inFile = new File(getExternalFilesDir(null), ERGEBNIS_DATEINAME);
            if (inFile.exists())
            {
                ArrayList<String> daten = FileUtils.leseZeilenAusTextdatei(new FileInputStream(inFile));
                for (int i = 0; i < daten.size(); i++)
                {
                    try
                    {
                        // For a line "a=3" the tokens are "a" and "3"; a line with fewer than two
                        // tokens throws and is caught below, so only that line is skipped, and any
                        // tokens after the second are ignored.
                        StringTokenizer tokenizer = new StringTokenizer(daten.get(i), ";=");
                        String key = tokenizer.nextToken();
                        String value = tokenizer.nextToken();
                        spielErgebnisse.setKeyValuePaar(key, value);

                    }
                    catch (Exception e)
                    {
                        // Im Fehlerfall weitermachen
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Im Fehlerfall Defaultwerte mit 0
        }
    }

    /**
     * Schreibt Spielergebnisse in Datei, Fehler werden nicht behandlet
     * 
     * @param spielErgebnisse
     */
    protected void schreibeSpielergebnisse(SpielErgebnisse spielErgebnisse)
    {
        try
        {
            File outFile = new File(getExternalFilesDir(null), ERGEBNIS_DATEINAME);
            // leseSpielErgebnisse reads this text back, so toString must produce lines it can
            // split into a key and a value.
            FileUtils.schreibeTextDatei(outFile, spielErgebnisse.toString());
        }
        catch (Exception e)
        {
            // Im Fehlerfall weitermachen
        }

    }
}
