package de.ak.sk.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import de.ak.sk.EinstellungenActivity;
import de.ak.sk.ErgebnisseActivity;
import de.ak.sk.GameActivity;
import de.ak.sk.R;
import de.ak.sk.StartActivity;
import de.ak.sk.logik.SpieleUmgebung;
import de.ak.sk.tools.FileUtils;
import de.ak.sk.tools.PDFTools;

import java.io.File;

/**
 * Title screen: one scaled title image and four buttons centred horizontally, with their tops at
 * 60, 70, 80 and 90 percent of the view height. A press marks a button on ACTION_DOWN, and its
 * action runs on ACTION_UP.
 */
public class TitleView extends View {

	/**
	 * Extra key under which the SpieleUmgebung is handed to the game and settings activities.
	 */
	public static String KEY_PROPERTIES = "umgebung";

	// Image bitmaps
	private Bitmap titleGraphic;
	private Bitmap playButtonUp;
	private Bitmap playButtonDown;
	private Bitmap beschreibungButton;
	private Bitmap einstellungenButton;
	private Bitmap ergebnisseButton;


	// Display dimensions
	private int screenW = 100;
	private int screenH = 100;

	// State of the buttons
	private boolean playButtonPressed = false;
	private boolean ergebnisseButtonPressed = false;
	private boolean einstellungenButtonPressed = false;
	private boolean beschreibungButtonPressed = false;

	private SpieleUmgebung umgebung = null;

	public TitleView(Context context, SpieleUmgebung u) {

		super(context);
		umgebung = u;

	}

	// Initialize the bitmaps when we know how big the display is
	private void initBitmaps() {

		titleGraphic = getBitMapFromBild("titelbild");

		playButtonUp = BitmapFactory.decodeResource(getResources(), R.drawable.startgame);
		playButtonDown = BitmapFactory.decodeResource(getResources(), R.drawable.startgame2);
		einstellungenButton = BitmapFactory.decodeResource(getResources(), R.drawable.einstellungen);
		ergebnisseButton = BitmapFactory.decodeResource(getResources(), R.drawable.ergebnisse);
		beschreibungButton = BitmapFactory.decodeResource(getResources(), R.drawable.beschreibung);
	}



	// This is called during layout when the size of this view has changed. If
	// you were just added to the view hierarchy, you're called with the old
	// values of 0.
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);

		screenW = w;
		screenH = h;

		// Decoded here rather than in the constructor because the title image is scaled to the
		// view width. Every size change decodes all five bitmaps again.
		initBitmaps();

	}

	// Draw the view
	// Here we draw all the graphics for this view
	@Override
	protected void onDraw(Canvas canvas) {

		// First the title graphic
		canvas.drawBitmap(titleGraphic, (screenW - titleGraphic.getWidth()) / 2, 0, null);

		// Now whichever the state of the play button is
		if (playButtonPressed) {
			canvas.drawBitmap(playButtonDown, (screenW - playButtonUp.getWidth()) / 2, (int) (screenH * 0.6), null);
		} else {
			canvas.drawBitmap(playButtonUp, (screenW - playButtonUp.getWidth()) / 2, (int) (screenH * 0.6), null);
		}

		canvas.drawBitmap(einstellungenButton, (screenW - einstellungenButton.getWidth()) / 2, (int) (screenH * 0.7), null);

		canvas.drawBitmap(ergebnisseButton, (screenW - ergebnisseButton.getWidth()) / 2, (int) (screenH * 0.8), null);

		canvas.drawBitmap(beschreibungButton, (screenW - beschreibungButton.getWidth()) / 2, (int) (screenH * 0.9), null);
	} // end onDraw

	// Handle the touch event on one of the buttons
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Get the event type and the x,y location of the touch event
		int eventaction = event.getAction();
		int X = (int) event.getX();
		int Y = (int) event.getY();

		// A flag set on ACTION_DOWN fires its action on the next ACTION_UP, wherever the finger is
		// lifted. Other actions, including MOVE and CANCEL, leave the flags unchanged.
		switch (eventaction) {

			// User touches the screen
			case MotionEvent.ACTION_DOWN:
				// ... in which case, check which button was touched
				if (X > (screenW - playButtonUp.getWidth()) / 2 && X < ((screenW - playButtonUp.getWidth()) / 2) + playButtonUp.getWidth()) {
					// Both bounds are strict, so a touch on the exact edge pixel misses. Example:
					// with screenH 1000 and a button 80 high, only y 601 to 679 counts.
					if (Y > (int) (screenH * 0.6) && Y < (int) (screenH * 0.6) + playButtonUp.getHeight()) {
						playButtonPressed = true;
					}
				}

				if ((X > (screenW - einstellungenButton.getWidth()) / 2) && (X < ((screenW - einstellungenButton.getWidth()) / 2) + einstellungenButton.getWidth())) {
					if ((Y > (int) (screenH * 0.7)) && (Y < ((int) (screenH * 0.7)) + einstellungenButton.getHeight())) {
						einstellungenButtonPressed = true;
					}
				}

				if ((X > (screenW - ergebnisseButton.getWidth()) / 2) && (X < ((screenW - ergebnisseButton.getWidth()) / 2) + ergebnisseButton.getWidth())) {
					if ((Y > (int) (screenH * 0.8)) && (Y < ((int) (screenH * 0.8)) + ergebnisseButton.getHeight())) {
						ergebnisseButtonPressed = true;
					}
				}

				if ((X > (screenW - beschreibungButton.getWidth()) / 2) && (X < ((screenW - beschreibungButton.getWidth()) / 2) + beschreibungButton.getWidth())) {
					if ((Y > (int) (screenH * 0.9)) && (Y < ((int) (screenH * 0.9)) + beschreibungButton.getHeight())) {
						beschreibungButtonPressed = true;
					}
				}
				invalidate(); // Redraw the screen
				break;

			// Finger has left the screen
			case MotionEvent.ACTION_UP:
				// If the finger is lifted from the play button, start the game.
				// Or if it's not lifted from the play button, do nothing
				if (playButtonPressed) {
					playButtonPressed = false;
					invalidate();

					// Start the game! ***********************************************
					Intent gameIntent = new Intent(getContext(), GameActivity.class);
					// The receiving activity must read it back under the same key.
					gameIntent.putExtra(KEY_PROPERTIES, umgebung);

					getContext().startActivity(gameIntent);

				}

				if (einstellungenButtonPressed) {
					einstellungenButtonPressed = false;
					invalidate();

					Intent einstellungsIntent = new Intent(getContext(), EinstellungenActivity.class);
					// StartActivity.REQUEST_ID lets the host activity recognise this result. The cast
					// needs the view to live in an Activity context, otherwise a ClassCastException
					// is thrown.
					einstellungsIntent.putExtra(KEY_PROPERTIES, umgebung);
					((Activity) getContext()).startActivityForResult(einstellungsIntent, StartActivity.REQUEST_ID);
				}

				if (ergebnisseButtonPressed) {
					ergebnisseButtonPressed = false;
					invalidate();

					Intent ergebnisIntent = new Intent(getContext(), ErgebnisseActivity.class);
					getContext().startActivity(ergebnisIntent);
				}

				if (beschreibungButtonPressed) {
					beschreibungButtonPressed = false;
					invalidate();

					showPdf();
				}
				break;

			default:
				break;

		} // End switch

		return true; // processed

	} // End onTouchEvent

	private Bitmap getBitMapFromBild(String bildname) {
		
		// getIdentifier looks the drawable up by name at runtime and returns 0 when no such
		// drawable exists.
		int resourceId = getResources().getIdentifier(bildname , "drawable", getContext().getPackageName());
	    Bitmap original = BitmapFactory.decodeResource(getContext().getResources(), resourceId);
	    
	    // The height is 70 percent of the width, whatever the source's aspect ratio. Example: a
	    // 1080 wide view gives a 1080 x 756 title image.
	    int karteH = (int)(screenW * 0.7);
	    
	    return Bitmap.createScaledBitmap(original, screenW, karteH, false);

	}

	public SpieleUmgebung getUmgebung() {
		return umgebung;
	}

	public void setUmgebung(SpieleUmgebung umgebung) {
		this.umgebung = umgebung;
	}

	public void showPdf() {

		try {
			// The PDF is copied from assets into the app's external files directory so it can be
			// passed on as a file Uri. Any failure is swallowed, and the button then does nothing
			// visible.
			File outputFile = FileUtils.copyFileFromAssets("pdf", "Anleitung_2erSchafkopf.pdf", getContext().getAssets(), getContext().getExternalFilesDir(null));

			Uri path = Uri.fromFile(outputFile);

			PDFTools.openPDF(getContext(), path);

		} catch (Exception e) {
		}
	}

} // End class
