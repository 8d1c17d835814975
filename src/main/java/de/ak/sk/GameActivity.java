package de.ak.sk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import de.ak.sk.gui.SchafkopfView;
import de.ak.sk.gui.TitleView;
import de.ak.sk.logik.Karte;
import de.ak.sk.logik.Spiel;
import de.ak.sk.logik.SpielErgebnisse;
import de.ak.sk.logik.SpieleUmgebung;
import de.ak.sk.logik.StrategieApi;
import de.ak.sk.logik.StrategieFactory;

/**
 * GameActivity laesst das Spiel auswaehlen und startet danach GameActivity2.
 * 
 * 
 */
public class GameActivity extends SchafkopfActivity
{
    /**
     * Request code for GameActivity2, so onActivityResult only accepts results from that screen.
     */
    public static final int REQUEST_ID = 2;

    /**
     * Key under which GameActivity2 is expected to return the updated SpielErgebnisse.
     */
    public static final String RETURN_KEY_ERG = "RETURN_ERGEBNIS";

    /**
     * Keys fuer Parameterizing
     */
    public static String KEY_SPIEL = "spiel";

    public static String KEY_ERGEBNISSE = "ergebnisse";

    /**
     * Spielumgebungsdatenobjekt
     */
    private SpieleUmgebung spielumgebung = null;

    /**
     * Objekt wird beim Start gelesen und bei Veraenderung sofort aktualisiert
     */
    private SpielErgebnisse spielErgebnisse = null;

    private SchafkopfView gView = null;

    private Spinner artSpinner = null;

    private Spinner farbenSpinner = null;

    private TextView headertext = null;

    /**
     * Tells whether the last game returned a result. When it is false in onStart, the previous
     * game is counted as aborted. Since Android 9 the result arrives after onStart, and the
     * results it brings replace that count.
     */
    private boolean rueckmeldungseingang = false;

    private StrategieApi strategie = null;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Set before the first onStart so that opening this screen does not count an aborted game.
        rueckmeldungseingang = true;
        super.onCreate(savedInstanceState);
     
        // Ergebnisauswertung
        spielErgebnisse = new SpielErgebnisse();
        leseSpielErgebnisse(spielErgebnisse);
        
        Intent myIntent = getIntent();
        // Initialisierung der Umgebungsdaten
        spielumgebung = (SpieleUmgebung) myIntent.getExtras().getSerializable(TitleView.KEY_PROPERTIES);
        strategie = StrategieFactory.erzeugeStrategie(spielumgebung.getModusSpiel());

        gView = new SchafkopfView(this, spielumgebung);
        gView.setKeepScreenOn(true);
        // requestWindowFeature must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_spielauswahl);

        headertext = (TextView) findViewById(R.id.beginnheader);
        artSpinner = (Spinner) findViewById(R.id.artSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.spielarten,
                android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        artSpinner.setAdapter(adapter);
        farbenSpinner = (Spinner) findViewById(R.id.farbeSpinner);

        ArrayAdapter<CharSequence> adapterFarben = ArrayAdapter.createFromResource(this, R.array.farben,
                android.R.layout.simple_spinner_item);

        adapterFarben.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        farbenSpinner.setAdapter(adapterFarben);

        LinearLayout fullLayout = (LinearLayout) findViewById(R.id.linearLayout);

        fullLayout.addView(gView);

        final Button okButton = (Button) findViewById(R.id.okButton);
        final Activity activity = this;

        // Auswahl wurde getroffen
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String art = (String) artSpinner.getSelectedItem();
                String farbe = (String) farbenSpinner.getSelectedItem();

                // Solo requires a colour. Only the player's own choice is checked; the hidden
                // spinners do not apply to the computer's game.
                boolean spielerWaehlt = artSpinner.getVisibility() == View.VISIBLE;
                if (spielerWaehlt && Spiel.SPIELART_SOLO.equals(art) && Karte.FARBLOS.equalsIgnoreCase(farbe))
                {
                    new AlertDialog.Builder(activity)
                            .setTitle("ung\u00fcltige Auswahl")
                            .setMessage("Die Auswahl " + art + " und " + farbe + " ist nicht zul\u00e4ssig.")
                            .setPositiveButton("OK", null).show();
                }
                else if (spielerWaehlt && !spielumgebung.getFarbwenzErlaubt() && Spiel.SPIELART_WENZ.equals(art)
                        && !Karte.FARBLOS.equalsIgnoreCase(farbe))
                {
                    new AlertDialog.Builder(activity).setTitle("ung\u00fcltige Auswahl")
                            .setMessage("Die Auswahl eines Farbwenz ist laut Einstellungen nicht zul\u00e4ssig.")
                            .setPositiveButton("OK", null).show();
                }
                else
                {
                    // Spinner visibility is set in onStart and marks whether the player or the
                    // computer chooses the game.
                    if (spielerWaehlt)
                    {
                        // Spiel selbst setzen
                        gView.getSpiel().setzeSpielInfos(farbe, art, true);
                    }
                    else
                    {
                        // Strategie nutzen
                        gView.getSpiel().setPlayers_time(false);
                        strategie.ermittleComputerZug(gView.getSpiel());
                        gView.getSpiel().setPlayers_time(true);
                    }

                    // The game, settings and results go to GameActivity2. The results come back
                    // through onActivityResult.
                    Intent gameIntent = new Intent(activity, GameActivity2.class);
                    gameIntent.putExtra(KEY_SPIEL, gView.getSpiel());
                    gameIntent.putExtra(TitleView.KEY_PROPERTIES, spielumgebung);
                    gameIntent.putExtra(KEY_ERGEBNISSE, spielErgebnisse);

                    // Only a result from this game sets the flag again.
                    rueckmeldungseingang = false;
                    activity.startActivityForResult(gameIntent, REQUEST_ID);
                }
            }
        });
    }

    /**
     * Bereitet ein neues Spiel und die Spielauswahl vor
     */
    @Override
    public void onStart()
    {
        // onStart also runs on return from GameActivity2, so every return prepares a fresh game.
        super.onStart();
        // Temporaeres Spiel erzeugen
        gView.setSpiel(new Spiel(spielumgebung.getKurzesBlatt()));

        // Ohne Rueckmeldung wurde das letzte Spiel abgebrochen
        if (!rueckmeldungseingang)
        {
            spielErgebnisse.setAbgebrocheneSpiele(spielErgebnisse.getAbgebrocheneSpiele() + 1);
        }
        // With "abwechselnd" the computer chooses when the player chose last. The constants must
        // match the entries of R.array.spielbeginn.
        if (SpieleUmgebung.IMMER_COMPUTER.equals(spielumgebung.getSpielstartModus())
                || (SpieleUmgebung.ABWECHSELND.equals(spielumgebung.getSpielstartModus()) && spielErgebnisse
                        .getLetzterSpielStartPlayer()))
        {
            // Computer waehlt Spiel
            strategie.bestimmeSpiel(gView.getSpiel(), spielumgebung.getFarbwenzErlaubt());
            spielErgebnisse.setLetzterSpielStartPlayer(false);
            gView.setzeComputerspiel();
            artSpinner.setVisibility(View.INVISIBLE);
            farbenSpinner.setVisibility(View.INVISIBLE);
            headertext.setText("Computer w\u00e4hlt " + gView.getSpiel().getSpielName());
        }
        else
        {
            // Spieler waehlt Spiel

            gView.setzeSpielerspiel();
            spielErgebnisse.setLetzterSpielStartPlayer(true);
            artSpinner.setVisibility(View.VISIBLE);
            farbenSpinner.setVisibility(View.VISIBLE);
            headertext.setText("Bitte Spiel und Farbe ausw\u00e4hlen.");
        }

        // Reset so that the next onStart counts an abort unless a result arrives.
        rueckmeldungseingang = false;

        // Ansicht neu zeichnen
        gView.invalidate();
    }

    @Override
    protected void onDestroy()
    {
        // Undoes the flag set in onStart for the prepared but unplayed game, so the same side
        // chooses when the game is next opened.
        spielErgebnisse.setLetzterSpielStartPlayer(!spielErgebnisse.getLetzterSpielStartPlayer());
        schreibeSpielergebnisse(spielErgebnisse);
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_ID && resultCode == RESULT_OK)
        {
            rueckmeldungseingang = true;
            // With RESULT_OK, data must carry the results under RETURN_KEY_ERG. They replace the
            // local object, but keep who starts the game that onStart may already have prepared.
            boolean letzterSpielStartPlayer = spielErgebnisse.getLetzterSpielStartPlayer();
            spielErgebnisse = (SpielErgebnisse) data.getSerializableExtra(RETURN_KEY_ERG);
            spielErgebnisse.setLetzterSpielStartPlayer(letzterSpielStartPlayer);
        }
    }
}
