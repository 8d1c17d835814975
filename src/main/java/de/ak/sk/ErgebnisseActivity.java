/*
 * Shows the stored game statistics as two-column table rows and lets the user reset them. onCreate
 * loads the counts from the results file through the base class and then builds the rows. The
 * delete button replaces the object with a fresh one, writes it to the file, clears the table and
 * builds the rows again. The rebuilt table therefore shows the values of the fresh object.
 */
package de.ak.sk;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.ak.sk.logik.SpielErgebnisse;

public class ErgebnisseActivity extends SchafkopfActivity
{
    /**
     * Objekt wird beim Start gelesen und bei Veraenderung sofort aktualisiert
     */
    private SpielErgebnisse spielErgebnisse = null;

    /**
     * Counts every row built so far and is not reset when the table is cleared, so the rows of a
     * rebuild get new view IDs; with ten rows per build the first build uses 1 to 10 and the
     * second 11 to 20.
     */
    int rowcounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ergebnisse);
        spielErgebnisse = new SpielErgebnisse();
        // Only the keys found in the file are set; if the file is missing, the new object keeps
        // its initial values.
        leseSpielErgebnisse(spielErgebnisse);
        schreibeTabellenzeilen();

        final Button loeschButton = (Button) findViewById(R.id.loeschbutton);
        loeschButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {                
                // Instanz loeschen und ueberschreiben
                spielErgebnisse = new SpielErgebnisse();
                // Writes before the rows are rebuilt, so the reset is also stored in the file.
                schreibeSpielergebnisse(spielErgebnisse);
                TableLayout tl = (TableLayout) findViewById(R.id.resulttable);
                // Removes the old rows; without this the rebuild would append a second set below
                // the first.
                tl.removeAllViewsInLayout();
                schreibeTabellenzeilen();
            }
        });

        final Button buttonZurueck = (Button) findViewById(R.id.zurueck);
        buttonZurueck.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void schreibeTabellenzeilen()
    {        
        // Each call appends one row, ten in all; the calls with empty strings add blank spacer
        // rows between the groups.
        makeNewRow("Anzahl der fertig gespielten Spiele", ""+spielErgebnisse.getSpieleGesamt());
        makeNewRow("Anzahl der abgebrochenen Spiele", ""+spielErgebnisse.getAbgebrocheneSpiele());
        makeNewRow("","");
        makeNewRow("Anzahl gewonnene Spiele", ""+spielErgebnisse.getSiegeGesamt());
        makeNewRow("davon Schneider", ""+spielErgebnisse.getSiegeSchneider());
        makeNewRow("davon Schwarz", ""+spielErgebnisse.getSiegeSchwarz());
        makeNewRow("","");
        makeNewRow("Anzahl verlorener Spiele", ""+spielErgebnisse.getNiederlagenGesamt());
        makeNewRow("davon Schneider", ""+spielErgebnisse.getNiederlagenSchneider());
        makeNewRow("davon Schwarz", ""+spielErgebnisse.getNiederlagenSchwarz());
        makeNewRow("","");
    }

    /**
     * Appends one label and value row to resulttable. The row's ID is rowcounter plus 100, the
     * label's ID is rowcounter plus 200 and the value's ID is rowcounter itself; for the first row
     * these are 101, 201 and 1.
     */
    public void makeNewRow(String key, String val) 
    {
        TableLayout tl = (TableLayout) findViewById(R.id.resulttable);
        rowcounter++;

        // create a new TableRow object
        TableRow tr = new TableRow(this);
        tr.setId(rowcounter + 100);
        tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        // create a new TextView object for key name
        TextView tvkey = new TextView(this);
        tvkey.setId(rowcounter + 200);
        tvkey.setText(key);
        tvkey.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
              
        // The cast works because TableRow.LayoutParams extends LinearLayout.LayoutParams; the
        // right margin of 30 pixels keeps the label away from the value.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvkey.getLayoutParams();
        params.rightMargin=30;
        tvkey.setLayoutParams(params);
        tr.addView(tvkey);

        // create a new TextView object for value
        TextView tvval = new TextView(this);
        tvval.setId(rowcounter);
        tvval.setText(val);
        tvval.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        tr.addView(tvval);

        // add the TableRow to the TableLayout
        tl.addView(tr, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
