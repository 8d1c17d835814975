/*
 * Entry screen that shows TitleView. onCreate builds a default SpieleUmgebung, overlays it with
 * the values from einstellungen.txt and hands it to TitleView. The settings menu item opens
 * EinstellungenActivity with the current settings. On RESULT_OK the returned object replaces the
 * local one and is also given to TitleView, so later game starts use the edited settings.
 */
package de.ak.sk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import de.ak.sk.gui.TitleView;
import de.ak.sk.logik.SpieleUmgebung;
import de.ak.sk.tools.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * StartActivity fuehrt TitleView aus
 * 
 * 
 */
public class StartActivity extends Activity
{

	/**
	 * Request code for the settings screen; onActivityResult accepts only results carrying this
	 * code.
	 */
	public static final int	REQUEST_ID	= 1;

	/**
	 * Enthaelt alle gespeicherten Informationen
	 */
	private SpieleUmgebung	umgebung	= null;

	private TitleView		titleView	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Initialisierung der Umgebungsdaten
		umgebung = new SpieleUmgebung();
		// Must run before TitleView is created, so the view starts with the loaded settings
		// instead of the defaults.
		leseSpielUmgebung();
		titleView = new TitleView(this, umgebung);
		setContentView(titleView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.start, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.action_settings)
		{
			Intent einstellungsIntent = new Intent(this, EinstellungenActivity.class);
			einstellungsIntent.putExtra(TitleView.KEY_PROPERTIES, umgebung);
			startActivityForResult(einstellungsIntent, REQUEST_ID);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_ID && resultCode == RESULT_OK)
		{
			// A cancelled settings screen never reaches this line, so the previous settings stay
			// in use.
			umgebung = (SpieleUmgebung) data.getSerializableExtra(EinstellungenActivity.RETURN_KEY);
			titleView.setUmgebung(umgebung);
		}
	}

	/**
	 * Reads Properties
	 */
	private void leseSpielUmgebung()
	{
		try
		{
			File inFile = new File(getExternalFilesDir(null), EinstellungenActivity.DATEINAME);
			if (inFile.exists())
			{
				ArrayList<String> daten = FileUtils.leseZeilenAusTextdatei(new FileInputStream(inFile));
				for (int i = 0; i < daten.size(); i++)
				{
					try
					{
						// Splits at ';' or '=', the same format as the results file; a line with
						// fewer than two tokens throws and is skipped.
						StringTokenizer token = new StringTokenizer(daten.get(i), ";=");
						String str = token.nextToken();
						String wert = token.nextToken();

						umgebung.setKeyValuePaar(str, wert);
					}
					catch (Exception e)
					{
						// Im Fehlerfall Zeile ueberspringen
					}
				}
			}
		}
		catch (Exception e)
		{
			// Im Fehlerfall keine Datei vorhanden oder nicht lesbar
		}
	}

}
