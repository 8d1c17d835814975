/*
 * Base view that loads card images scaled to the current view width and picks the bitmap to draw
 * for a card. onSizeChanged stores the new size and reloads every bitmap, so the images follow the
 * screen size. Subclasses share the spiel, bitmap and paint fields and use the section helpers to
 * place cards on a grid. spiel must be set before getWidthAbschnitt is called, and before
 * getBitMapFromKarte gets a non-null card that is not a selection card, because both read it.
 */
package de.ak.sk.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import de.ak.sk.logik.Karte;
import de.ak.sk.logik.Spiel;

public abstract class AbstractSchafkopfView extends View {

	
	/**
	 * Defaults of 100 apply until onSizeChanged reports the real size, so bitmaps loaded earlier
	 * are scaled to a width of 100.
	 */
	protected int screenW=100;
	protected int screenH=100;
		
	protected Spiel spiel=null;
	protected Bitmap rueckseite=null;
	protected Bitmap leereseite=null;
	protected Bitmap rahmen=null;
	protected Bitmap rueckseite_rahmen=null;
	protected Paint paint=new Paint();
	
	public AbstractSchafkopfView(Context context) {
		super(context);
	}

	protected void initBitmaps() {
		rueckseite=getBitMapFromBild("rueckseite");
		leereseite=getBitMapFromBild("leerekarte");
		rahmen=getBitMapFromBild("rahmen");
		this.rueckseite_rahmen=getBitMapFromBild("rueckseite_rahmen");
	}
	
	protected Bitmap getBitMapFromKarte(Karte karte){
		return getBitMapFromKarte(karte, false);
	}
	
	/**
	 * There are three cases. A null card gives the empty card. A card that either side has
	 * currently played, when drawn in a hand rather than as the selection, shows as a back if it
	 * is still on the first stack and as the empty card otherwise. Any other card is looked up by
	 * its image name.
	 */
	protected Bitmap getBitMapFromKarte(Karte karte, boolean isSelectionCard){
		Bitmap ausgw=null;
		if(karte==null){
			ausgw=leereseite;
		} else if(!isSelectionCard && (karte.equals(spiel.getPlayerSelectedKarte()) || karte.equals(spiel.getComputerSelectedKarte()))){
			// Gelegte Karte wird in der Hand nicht mehr offen angezeigt
			if(karte.isErsterStapel()){
				ausgw=rueckseite;	
			} else {
				ausgw=leereseite;

			}
		} else {
			String bildname=karte.getBildname();
			ausgw=getBitMapFromBild(bildname);
		}
		return ausgw;
	}

	/**
	 * Every call decodes the drawable anew and scales it to one sixth of the width, with a height
	 * of 1.6 times that. For example, a width of 600 gives 100x160.
	 */
	private Bitmap getBitMapFromBild(String bildname){
		int resourceId = getResources().getIdentifier(bildname, "drawable", getContext().getPackageName());
		Bitmap tempBitmap = BitmapFactory.decodeResource(getContext().getResources(), resourceId);
		int w=this.screenW/6;
		int h=(int)(w*1.6);
		return Bitmap.createScaledBitmap(tempBitmap, w, h, false);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.screenW=w;
		this.screenH=h;
		
		// Bitmap sizes come from screenW, so the reload must follow the size update.
		initBitmaps();
		
		this.paint.setTextSize(this.screenW/24);
		this.paint.setColor(Color.RED);
	}	

	public Spiel getSpiel() {
		return spiel;
	}

	public void setSpiel(Spiel spiel) {
		this.spiel = spiel;
	}
	
	protected int getWidthAbschnitt(){
		// For example, a width of 1300 gives sections of 130 for the short deck and 100 for the
		// long deck.
		return this.spiel.isKurzesBlatt() ?  this.screenW/10 : this.screenW/13; // Kurzes spiel hat nur eine Spalte weniger
	}

	protected int getHightAbschnitt(){
		// The height is split into 16 rows, and SchafkopfView2 places cards at rows 1 to 15.
		return this.screenH/16;
	}

}
