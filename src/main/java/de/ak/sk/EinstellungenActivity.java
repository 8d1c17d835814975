/*
 * Shows the game settings and lets the user edit them. onCreate takes the SpieleUmgebung from the
 * calling intent and fills the two spinners from resource arrays. setUmgebungsdaten then copies
 * the object's values into the widgets. Saving runs the reverse copy in schreibeUmgebungsdaten,
 * writes the object's toString text to einstellungen.txt in the app's external files directory,
 * and returns the object with RESULT_OK under RETURN_KEY. Zurueck closes the screen without a
 * result.
 */
package de.ak.sk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import de.ak.sk.gui.TitleView;
import de.ak.sk.logik.SpieleUmgebung;
import de.ak.sk.tools.FileUtils;

import java.io.File;

public class EinstellungenActivity extends Activity

{
    private EditText sekunden;
    private CheckBox box;
    private CheckBox box_fw;
    private CheckBox box_kb;
    private Spinner beginnSpinner;
    private Spinner modusSpinner;
    /**
     * Key under which the caller reads the edited settings from the result intent; StartActivity
     * uses it in onActivityResult.
     */
    public static final String RETURN_KEY = "RETURN_DATA";
    /**
     * The same file name is read by StartActivity at startup, so saved settings become the
     * defaults of the next launch.
     */
    public static final String DATEINAME = "einstellungen.txt";

    /**
     * Spielumgebungsdatenobjekt
     */
    SpieleUmgebung spielumgebung = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Daten aus Intent auslesen
        Intent myIntent = getIntent();
        // The calling intent must carry extras holding a SpieleUmgebung under this key; widgets
        // and handlers below all work on this one object.
        spielumgebung = (SpieleUmgebung) myIntent.getExtras().getSerializable(TitleView.KEY_PROPERTIES);

        setContentView(R.layout.activity_einstellungen);

        final Button buttonSpeichern = (Button) findViewById(R.id.speichern);
        final Button buttonZurueck = (Button) findViewById(R.id.zurueck);

        sekunden = (EditText) findViewById(R.id.sekunden);
        box = (CheckBox) findViewById(R.id.spielstand);

        box_fw = (CheckBox) findViewById(R.id.farbwenz);
        box_kb = (CheckBox) findViewById(R.id.kurzesblatt);

        beginnSpinner = (Spinner) findViewById(R.id.beginnSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.spielbeginn, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        beginnSpinner.setAdapter(adapter);

        modusSpinner = (Spinner) findViewById(R.id.modusSpinner);
        ArrayAdapter<CharSequence> modusadapter = ArrayAdapter.createFromResource(this,
                R.array.spielmodus, android.R.layout.simple_spinner_item);

        modusadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modusSpinner.setAdapter(modusadapter);

        // Must run after both adapters are set, because it looks up spinner positions through
        // those adapters.
        setUmgebungsdaten();

        buttonZurueck.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishing without setResult reports RESULT_CANCELED, so StartActivity keeps its
                // previous settings.
                finish();
            }
        });

        buttonSpeichern.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Copies the widget values first, so the file and the returned object carry the
                // same settings.
                schreibeUmgebungsdaten();

                try
                {
                    File outFile = new File(getExternalFilesDir(null), DATEINAME);
                    FileUtils.schreibeTextDatei(outFile, spielumgebung.toString());
                }
                catch (Exception e)
                {
                    // Fehler beim Schreiben werden ignoriert
                }

                // Einstellungen als Ergebnis zurueckgeben
                Intent returnIntent = new Intent();
                returnIntent.putExtra(RETURN_KEY, spielumgebung);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    private void schreibeUmgebungsdaten()
    {
        try
        {
            // Text that is not an integer, such as "" or "abc", throws and is caught, so the
            // previous delay is kept; "5" sets 5.
            spielumgebung.setSekundenSpielverzoegerung(new Integer(sekunden.getText().toString()));
        }
        catch (Exception e)
        {
            // keine Ausgabe
        }
        spielumgebung.setSpielstandAnzeige(box.isChecked());
        spielumgebung.setFarbwenzErlaubt(box_fw.isChecked());
        spielumgebung.setKurzesBlatt(box_kb.isChecked());

        // The selected item text is stored as is. GameActivity compares the start mode with
        // SpieleUmgebung's constants such as IMMER_COMPUTER, so the array entries must match them
        // exactly.
        spielumgebung.setModusSpiel((String) modusSpinner.getSelectedItem());
        spielumgebung.setSpielstartModus((String) beginnSpinner.getSelectedItem());
    }

    private void setUmgebungsdaten()
    {
        // The int becomes text here; schreibeUmgebungsdaten parses it back when saving.
        sekunden.setText("" + spielumgebung.getSekundenSpielverzoegerung());
        box.setChecked(spielumgebung.getSpielstandAnzeige());
        box_fw.setChecked(spielumgebung.getFarbwenzErlaubt());
        box_kb.setChecked(spielumgebung.getKurzesBlatt());

        // getPosition finds the stored text in the adapter, so the saved choice is selected only
        // when it equals an array entry exactly.
        int spinnerPosition = ((ArrayAdapter<CharSequence>) beginnSpinner.getAdapter()).getPosition(spielumgebung.getSpielstartModus());
        beginnSpinner.setSelection(spinnerPosition);

        spinnerPosition = ((ArrayAdapter<CharSequence>) modusSpinner.getAdapter()).getPosition(spielumgebung.getModusSpiel());
        modusSpinner.setSelection(spinnerPosition);
    }
}
