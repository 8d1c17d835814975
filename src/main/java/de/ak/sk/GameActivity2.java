/*
 * Hosts the running game. onCreate reads the game, the settings and the results from the intent
 * under the keys defined by GameActivity and TitleView. It builds a SchafkopfView2 from all three
 * and shows it fullscreen without a title bar. GameActivity starts this screen for a result and
 * reads the updated results under RETURN_KEY_ERG.
 */
package de.ak.sk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import de.ak.sk.gui.SchafkopfView2;
import de.ak.sk.gui.TitleView;
import de.ak.sk.logik.Spiel;
import de.ak.sk.logik.SpielErgebnisse;
import de.ak.sk.logik.SpieleUmgebung;

/**
 * GameActivity2 stellt die Engine des Spiels dar.
 * 
 * 
 */
public class GameActivity2 extends Activity
{
	/**
	 * Spielumgebungsdatenobjekt
	 */
	private SpieleUmgebung   spielumgebung    = null;

	/**
	 * Objekt wird beim Start gelesen und bei Veraenderung sofort aktualisiert
	 */
	private SpielErgebnisse  spielergebnisse  = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Spiel spiel = (Spiel) getIntent().getExtras().getSerializable(GameActivity.KEY_SPIEL);
		spielumgebung = (SpieleUmgebung) getIntent().getExtras().getSerializable(TitleView.KEY_PROPERTIES);
		spielergebnisse = (SpielErgebnisse) getIntent().getExtras().getSerializable(GameActivity.KEY_ERGEBNISSE);

		SchafkopfView2 gView = new SchafkopfView2(this, spiel, spielumgebung, spielergebnisse);
		gView.setKeepScreenOn(true);
		// requestWindowFeature has to be called before setContentView, or Android throws, so this
		// step stays ahead of the content being set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(gView);

	}


}
