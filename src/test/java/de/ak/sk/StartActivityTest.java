/*
 * Tests the title screen and holds the touch helpers the other test classes use. tippe sends a
 * finger tap to a view. tippeTitelButton taps the button whose top lies at a share of the title
 * view's height, which is how every test opens the game choice, the settings and the results. The
 * first test taps the buttons at 0.6, 0.7, 0.8 and 0.9 and checks each started screen. The second
 * checks that the menu opens the settings with the settings last returned.
 */
package de.ak.sk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import de.ak.sk.gui.TitleView;
import de.ak.sk.logik.SpieleUmgebung;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** The content view of an activity. */
    static View inhalt(android.app.Activity activity) {
        // Child 0 of the android.R.id.content frame is the view the activity set as its content.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A tap as a finger gives it: ACTION_DOWN, then ACTION_UP at the same place. */
    static void tippe(View view, float x, float y) {
        // Event times and meta state are 0; both events share one position, so the view sees a tap
        // rather than a move.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the title button whose top lies at the given share of the view height. */
    static void tippeTitelButton(TitleView titleView, double anteil) {
        // The startgame bitmap's height is used as the button height, so the tap lands halfway
        // down it. Example: view height 1000, share 0.6, bitmap height 80 gives y = 600 + 40 =
        // 640.
        int hoehe = BitmapFactory.decodeResource(titleView.getResources(), R.drawable.startgame).getHeight();
        tippe(titleView, titleView.getWidth() / 2f, (int) (titleView.getHeight() * anteil) + hoehe / 2f);
    }

    static TitleView titleView(StartActivity activity) {
        return (TitleView) inhalt(activity);
    }

    @Test
    public void titelbildschirmOeffnetJedenBildschirm() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TitleView titleView = titleView(start);
        // setup has laid the view out; with a zero size every tap position would collapse to 0.
        assertTrue(titleView.getWidth() > 0 && titleView.getHeight() > 0);
        // onDraw needs every bitmap; a missing one throws
        titleView.draw(new Canvas(Bitmap.createBitmap(titleView.getWidth(), titleView.getHeight(), Bitmap.Config.ARGB_8888)));

        tippeTitelButton(titleView, 0.6);
        Intent spiel = shadowOf(start).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), spiel.getComponent().getClassName());
        assertTrue(spiel.getSerializableExtra(TitleView.KEY_PROPERTIES) instanceof SpieleUmgebung);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, spiel).setup().get();
        assertEquals(View.VISIBLE, game.findViewById(R.id.okButton).getVisibility());
        // The choice screen opens with one child in linearLayout.
        assertEquals(1, ((ViewGroup) game.findViewById(R.id.linearLayout)).getChildCount());

        tippeTitelButton(titleView, 0.7);
        org.robolectric.shadows.ShadowActivity.IntentForResult einstellungen = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(EinstellungenActivity.class.getName(), einstellungen.intent.getComponent().getClassName());
        // The settings are started for result with request code 1; the return path relies on this
        // code.
        assertEquals(1, einstellungen.requestCode);
        EinstellungenActivity einst = Robolectric.buildActivity(EinstellungenActivity.class, einstellungen.intent).setup().get();
        assertEquals("2", ((android.widget.EditText) einst.findViewById(R.id.sekunden)).getText().toString());
        assertEquals(View.VISIBLE, einst.findViewById(R.id.speichern).getVisibility());

        tippeTitelButton(titleView, 0.8);
        Intent ergebnisse = shadowOf(start).getNextStartedActivity();
        assertEquals(ErgebnisseActivity.class.getName(), ergebnisse.getComponent().getClassName());
        ErgebnisseActivity erg = Robolectric.buildActivity(ErgebnisseActivity.class, ergebnisse).setup().get();
        // A fresh results screen has 11 rows.
        assertEquals(11, ((TableLayout) erg.findViewById(R.id.resulttable)).getChildCount());

        tippeTitelButton(titleView, 0.9);
        Intent pdf = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        File kopie = new File(start.getExternalFilesDir(null), "Anleitung_2erSchafkopf.pdf");
        // The manual is copied into the external files directory and handed to a viewer with
        // ACTION_VIEW and the PDF type. Its content must begin with the "%PDF" header.
        assertEquals(kopie.getAbsolutePath(), pdf.getData().getPath());
        assertTrue(new String(Files.readAllBytes(kopie.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void menueEinstellungenOeffnetEinstellungenMitAktuellenDaten() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        SpieleUmgebung geaendert = new SpieleUmgebung();
        geaendert.setSekundenSpielverzoegerung(5);
        // Delivers a settings result directly, as the settings screen would after Speichern.
        start.onActivityResult(StartActivity.REQUEST_ID, android.app.Activity.RESULT_OK,
                new Intent().putExtra(EinstellungenActivity.RETURN_KEY, geaendert));

        // clickMenuItem returns true only if the activity handled the item.
        assertTrue(shadowOf(start).clickMenuItem(R.id.action_settings));
        org.robolectric.shadows.ShadowActivity.IntentForResult einstellungen = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(EinstellungenActivity.class.getName(), einstellungen.intent.getComponent().getClassName());
        assertEquals(1, einstellungen.requestCode);
        // The delay of 5 from the earlier result shows that the menu passes the current settings,
        // not the defaults.
        assertEquals(5, ((SpieleUmgebung) einstellungen.intent.getSerializableExtra(TitleView.KEY_PROPERTIES)).getSekundenSpielverzoegerung());
    }
}
