/*
 * Holds the state of one card game between the player and the computer. It builds and shuffles a
 * 24- or 32-card deck, deals it into a front and a back stack for each side, then tracks the
 * selected cards, points, tricks and the count of played cards. Callers construct it, then call
 * setzeSpielInfos to pass the trump colour and game type to every card and mark the game as
 * running. Each trick then runs: set both selected cards, optionally check isPlayerZugGueltig,
 * call ermittleSieger, then beendeZug. A back card at a stack position becomes visible only after
 * the front card at the same index is used.
 */
package de.ak.sk.logik;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Every Karte in the four stack arrays is also an element of kartenset, so a flag set on a card
 * through one path is seen through the other.
 */
public class Spiel implements Serializable, Cloneable 
 {

 // == Klassen-Konstanten
 public static String SPIELART_SOLO = "Solo";
 public static String SPIELART_WENZ = "Wenz";

 // == Instanz-Variablen
 private ArrayList<Karte> kartenset = new ArrayList<Karte>(); 
 /**
  * Front stack of the player; index i pairs with playerSet2[i] behind it. All four arrays have
  * length kartenanzahl / 4, so 6 or 8.
  */
 private final Karte[] playerSet1;
 private final Karte[] playerSet2; 
 private final Karte[] computerSet1; 
 private final Karte[] computerSet2;
 /**
  * Compared by value with SPIELART_SOLO in isSolo; any other string counts as non-Solo.
  */
 private String spielart = SPIELART_SOLO;
 /**
  * Stays empty until setzeSpielInfos or setTrumpf, and until then getFarbtext returns its
  * unknown-colour text.
  */
 private String trumpf = "";
 private boolean spiellaeuft = false;
 /**
  * True when the player is to act; ermittleSieger gives it to whoever won the trick.
  */
 private boolean players_time = true;
 private boolean playerstarts = true ;
 /**
  * Both selected cards must be non-null before isPlayerZugGueltig, ermittleSieger or beendeZug
  * runs; beendeZug resets both to null.
  */
 private Karte playerSelectedKarte = null;
 private Karte computerSelectedKarte = null;
 private String meldung = "";
 private int punktePlayer = 0;
 private int punkteComputer = 0;
 private int stichePlayer = 0;
 private int sticheComputer = 0;
 /**
  * Counts both cards of every finished trick; isSpielbeendet compares it with the deck size.
  */
 private int gespielteKarten = 0;
 private final boolean kurzesBlatt;
 private final int kartenanzahl; 

 // == Konstruktor
 public Spiel( boolean iskurzesBlatt )
  { 

    // The short deck leaves out the 7s and 8s of the four colours: 32 - 8 = 24.
    kartenanzahl = ( iskurzesBlatt? 24 : 32 );
    kurzesBlatt = iskurzesBlatt;

    // Cards per stack: 24 / 4 = 6 or 32 / 4 = 8.
    int basis = 6;
    
    if (!iskurzesBlatt)
      {
        basis = 8;
        // The order of adding does not matter, because the list is shuffled before dealing.
        kartenset.add( new Karte( Karte.SCHELLEN, Karte.ART_7 ) );
        kartenset.add( new Karte( Karte.SCHELLEN, Karte.ART_8 ) );
        kartenset.add( new Karte( Karte.HERZ, Karte.ART_7 ) );
        kartenset.add( new Karte( Karte.HERZ, Karte.ART_8 ) );
        kartenset.add( new Karte( Karte.GRAS, Karte.ART_7 ) );
        kartenset.add( new Karte( Karte.GRAS, Karte.ART_8 ) );
        kartenset.add( new Karte( Karte.EICHEL, Karte.ART_7 ) );
        kartenset.add( new Karte( Karte.EICHEL, Karte.ART_8 ) );
        
        playerSet1 = new Karte[8]; 
        playerSet2 = new Karte[8];
        computerSet1 = new Karte[8]; 
        computerSet2 = new Karte[8];
      }
    else
      {
        playerSet1 = new Karte[6]; 
        playerSet2 = new Karte[6];
        computerSet1 = new Karte[6]; 
        computerSet2 = new Karte[6];
      }
    
    kartenset.add( new Karte( Karte.SCHELLEN, Karte.ART_9 ) );
    kartenset.add( new Karte( Karte.SCHELLEN, Karte.ART_10 ) );
    kartenset.add( new Karte( Karte.SCHELLEN, Karte.ART_UNTER ) );
    kartenset.add( new Karte( Karte.SCHELLEN, Karte.ART_OBER ) );
    kartenset.add( new Karte( Karte.SCHELLEN, Karte.ART_KOENIG ) );
    kartenset.add( new Karte( Karte.SCHELLEN, Karte.ART_AS ) );

    
    kartenset.add( new Karte( Karte.HERZ, Karte.ART_9 ) );
    kartenset.add( new Karte( Karte.HERZ, Karte.ART_10 ) );
    kartenset.add( new Karte( Karte.HERZ, Karte.ART_UNTER ) );
    kartenset.add( new Karte( Karte.HERZ, Karte.ART_OBER ) );
    kartenset.add( new Karte( Karte.HERZ, Karte.ART_KOENIG ) );
    kartenset.add( new Karte( Karte.HERZ, Karte.ART_AS ) );
    
    kartenset.add( new Karte( Karte.GRAS, Karte.ART_9 ) );
    kartenset.add( new Karte( Karte.GRAS, Karte.ART_10 ) );
    kartenset.add( new Karte( Karte.GRAS, Karte.ART_UNTER ) );
    kartenset.add( new Karte( Karte.GRAS, Karte.ART_OBER ) );
    kartenset.add( new Karte( Karte.GRAS, Karte.ART_KOENIG ) );
    kartenset.add( new Karte( Karte.GRAS, Karte.ART_AS ) );
    
    kartenset.add( new Karte( Karte.EICHEL, Karte.ART_9 ) );
    kartenset.add( new Karte( Karte.EICHEL, Karte.ART_10 ) );
    kartenset.add( new Karte( Karte.EICHEL, Karte.ART_UNTER ) );
    kartenset.add( new Karte( Karte.EICHEL, Karte.ART_OBER ) );
    kartenset.add( new Karte( Karte.EICHEL, Karte.ART_KOENIG ) );
    kartenset.add( new Karte( Karte.EICHEL, Karte.ART_AS ) );
    
    // The list itself is reordered, so kartenset keeps the dealt order afterwards.
    Collections.shuffle( kartenset, new Random() );
    
    // Verteilt die gemischten Karten auf vordere und hintere Stapel von Spieler und Computer
    for (int i = 0; i < basis; i++ )
     {
       // Consecutive blocks of basis cards go to player front, player back, computer front and
       // computer back. With basis 8, shuffled index 20 lands in computerSet1[4], because 20 = 2 *
       // 8 + 4.
       this.playerSet1[ i ] = kartenset.get( i );
       this.playerSet2[ i ] = kartenset.get( ( i + basis ) );
       // Only back-stack cards are flagged here; front cards are left unchanged.
       kartenset.get( i + basis ).setErsterStapel( false );
       this.computerSet1[ i ] = kartenset.get( ( basis * 2 + i ) );
       this.computerSet2[ i ] = kartenset.get( ( basis * 3 + i ) );
       kartenset.get( basis * 3 + i ).setErsterStapel( false );
     }
  
    
  } // End of Konstruktor Spiel

 // == Getter und Setter

 
 public int getKartenanzahl() {
    return kartenanzahl;
 }


public boolean isKurzesBlatt() {
 	return kurzesBlatt;
 }


/**
 * Returns the live list, not a copy. setzeSpielInfos and getGespielteTruempfe walk whatever list
 * is set here, while the stacks keep the objects dealt in the constructor.
 */
public ArrayList<Karte> getKartenset()
   {
     return kartenset;
   } // End of getKartenset

 public void setKartenset( ArrayList<Karte> kartenset )
   {
     this.kartenset = kartenset;
   } // End of setKartenset

 
 public String getSpielart()
   {
     return spielart;
   } // End of getSpielart

 public void setSpielart( String spielart )
   {
     this.spielart = spielart;
   } // End of setSpielart

 
 
 public String getTrumpf()
   {
     return trumpf;
   } // End of getTrumpf

 public void setTrumpf( String farbe )
   {
     this.trumpf= farbe;
   } // End of setTrumpf
 

 public boolean isSpiellaeuft()
   {
     return spiellaeuft;
   } // End of isSpiellaeuft

 public void setSpiellaeuft( boolean spiellaeuft )
   {
     this.spiellaeuft = spiellaeuft;
   } // End of setSpiellaeuft

 
 /**
  * Setzt die Spielart, die Trumpffarbe und wer das Spiel beginnt
  * und startet das Spiel.
  * @param farbe
  * @param spielart
  * @param playerStarts
  */
 
 public void setzeSpielInfos( String farbe, String spielart, boolean playerStarts )
   {
     
    this.spielart = spielart;
    this.trumpf = farbe;

    this.setPlayerstarts( playerStarts );
     
     
     // Setzt in jeder Karte die spielart und das Farbe
     for (int i=0; i < kartenset.size(); i++ )
      {
        // Reaches every stack card, because all of them were dealt from this list.
        Karte karte = kartenset.get( i );
        karte.setzeSpielInfos( farbe, spielart );
      }
     
     // Only here does the game become running, which switches getSpielinfo from the prompt to the
     // game name.
     this.spiellaeuft = true;
     
   } // End of setzeSpielInfos

 /**
  * Liefert die Status-Zeilen-Informationen zurück.
  * @return String
  */
 public String getSpielinfo()
   {
     // For example, Eichel trump in a Solo gives "Eichel-Solo", two spaces, then meldung.
     if ( !this.isSpiellaeuft() )
      {
        return "Bitte Spiel und Farbe auswählen.";
      }     
     
    return this.getSpielName() + "  " + meldung;
   } // End of getSpielinfo


 
 public String getSpielName()
   {
     // The prefix is joined directly to the game type, for example FARBLOS with Wenz gives
     // "farbloser Wenz".
     return getFarbtext() + getSpielart();
   } // End of getSpielName


 
   /**
    * Liefert je nach Trumpffarbe den Vorsatz zum Spielnamen, z.B. "farbloser " oder "Eichel-"
    * @return
    */
   private String getFarbtext() 
    {
      String farbe = getTrumpf();
        
        // Compared with equals, so the trump must be non-null; an unmatched colour, including the
        // initial empty string, yields the fallback text.
        if (farbe.equals( Karte.FARBLOS) )
          return "farbloser ";
        else if (farbe.equals( Karte.EICHEL ))
          return "Eichel-";
        else if (farbe.equals( Karte.GRAS ))
          return "Gras-";
        else if (farbe.equals( Karte.HERZ ))
          return "Herz-";
        else if (farbe.equals( Karte.SCHELLEN ))
          return "Schellen-";
        else 
          return "Farbe unbekannt?? ";
    } // End of getFarbtext

 public boolean isPlayers_time()
   {
     return players_time;
   } // End of isPlayers_time

 public void setPlayers_time( boolean players_time )
   {
     this.players_time = players_time;
   } // End of setPlayers_time

 /**
  * Liefert das erste Spielerkartenset
  * @return
  */
 public Karte[] getPlayerSet1()
  {
    return playerSet1;
  }
 
 public Karte[] getPlayerSet2()
 {
   return playerSet2;
 }

public Karte[] getComputerSet1()
  {
 	 return computerSet1;
  }
 
 public Karte[] getComputerSet2()
 {
	 return computerSet2;
 }



 /**
  * Returns the visible card at a position: the front card if it is unused, otherwise the back card
  * if it is unused, otherwise null once both are played. The index must lie between 0 and
  * kartenanzahl / 4 - 1, or the array access throws.
  */
 public Karte getPlayerKarte( int index )
   {
     Karte karte = null;
 
     if (!playerSet1[ index ].isKarteverbraucht() )
      {
        karte = playerSet1[ index ];
      }
     else if (!playerSet2[ index ].isKarteverbraucht() )
       {
         karte = playerSet2[ index ];
       }
     
     return karte;
   } // End of getPlayerKarte
 
 
 /**
  * Same front-then-back lookup on the computer's stacks.
  */
 public Karte getComputerKarte( int index )
 {
   Karte karte = null;

   if (!computerSet1[ index ].isKarteverbraucht() )
    {
      karte = computerSet1[ index ];
    }
   else if (!computerSet2[ index ].isKarteverbraucht() )
     {
       karte = computerSet2[ index ];
     }
   
   return karte;
 } // End of getComputerKarte
 

 public Karte getPlayerSelectedKarte()
   {
     return playerSelectedKarte;
   } // End of getPlayerSelectedKarte

 
 public void setPlayerSelectedKarte( Karte playerSelectedKarte )
   {
     this.playerSelectedKarte = playerSelectedKarte;
   } // End of setPlayerSelectedKarte

 
 public Karte getComputerSelectedKarte()
   {
     return computerSelectedKarte;
   } // End of getComputerSelectedKarte

 
 public void setComputerSelectedKarte( Karte computerSelectedKarte )
   {
     this.computerSelectedKarte = computerSelectedKarte;
   } // End of setComputerSelectedKarte

 
 public String getMeldung()
   {
     return meldung;
   } // End of getMeldung

 public void setMeldung( String meldung )
   {
     this.meldung = meldung;
   } // End of setMeldung

 public int getPunktePlayer()
   {
     return punktePlayer;
   } // End of getPunktePlayer

 public void setPunktePlayer( int punktePlayer )
   {
     this.punktePlayer = punktePlayer;
   } // End of setPunktePlayer

 public int getPunkteComputer()
   {
     return punkteComputer;
   } // End of getPunkteComputer

 public void setPunkteComputer( int punkteComputer )
   {
     this.punkteComputer = punkteComputer;
   } // End of setPunkteComputer

 public int getStichePlayer()
   {
     return stichePlayer;
   } // End of getStichePlayer

 
 public void setStichePlayer( int stichePlayer )
   {
     this.stichePlayer = stichePlayer;
   } // End of setStichePlayer

 
 public int getSticheComputer()
   {
     return sticheComputer;
   } // End of getSticheComputer

 
 public void setSticheComputer( int sticheComputer )
   {
    this.sticheComputer = sticheComputer;
   } // End of setSticheComputer

 /**
  * Ermittelt, ob die Karte des Spielers die Karte des Computers schlägt,
  * setzt die Meldung und schreibt Punkte und Stich dem Sieger gut.
  */
 public void ermittleSieger()
   {
     // The player wins in three cases only: a trump against a non-trump; both cards trump with the
     // player's level strictly higher; or both cards non-trump of the same colour with the
     // player's level strictly higher. Every other case gives the trick to the computer, including
     // equal levels and a non-trump of another colour.
     Karte computerkarte = getComputerSelectedKarte();
     Karte playerkarte = getPlayerSelectedKarte();
     boolean playersiegt = false;
     if ( ( ( !computerkarte.isTrumpf() ) && ( playerkarte.isTrumpf() ) )
          ||( ( computerkarte.isTrumpf() ) && ( playerkarte.isTrumpf() )
              && ( computerkarte.getLevelHoehe() < playerkarte.getLevelHoehe() ) )
          ||(   ( !computerkarte.isTrumpf() ) && ( !playerkarte.isTrumpf() )
                && ( computerkarte.getFarbe().equals( playerkarte.getFarbe() ) )
                && ( computerkarte.getLevelHoehe() < playerkarte.getLevelHoehe() )
            ) 
        )  
      {  
          playersiegt = true;   
      }
     
     
     // Makes the message negative when the computer wins, for example "X schlägt Y nicht".
     String zusatz = "";
     
     if (!playersiegt )
       zusatz = " nicht";
     
  
      
     // Meldung zusammenbauen
     setMeldung( this.getPlayerSelectedKarte().getGesamtKartenName() 
                 + " schlägt " 
                 + this.getComputerSelectedKarte().getGesamtKartenName()
                 + zusatz
                );

     
     
     // Both cards' points go to the trick winner, for example 11 and 10 add 21 to that side.
     int summe = getComputerSelectedKarte().getPunkte() + getPlayerSelectedKarte().getPunkte();

     if (playersiegt )
      {
        setPunktePlayer( getPunktePlayer() + summe );
        stichePlayer++;
        // The winner of the trick is the one who acts next.
        this.setPlayers_time( true);
      }
     else
      {
        setPunkteComputer( getPunkteComputer() + summe );
        sticheComputer++;
        this.setPlayers_time( false );
      }
      
      
   
   } // End of ermittleSieger

 
 /**
  * Must run after ermittleSieger, since it clears the selected cards that method reads. Marking
  * both cards as used exposes the back cards at their positions through getPlayerKarte and
  * getComputerKarte.
  */
 public void beendeZug()
   {
     getComputerSelectedKarte().setKarteverbraucht( true );
     getPlayerSelectedKarte().setKarteverbraucht( true );
     setComputerSelectedKarte( null );
     setPlayerSelectedKarte( null );
     gespielteKarten = gespielteKarten + 2;
   } // End of beendeZug
 

 /**
  * Prüft, ob gesetzte Player-Karte gültig ist.
  * @return null oder Fehlermeldung
  */
 
 public String isPlayerZugGueltig()
   {
     // The computer's card must already be selected. Only the player's currently visible cards are
     // searched. The method returns null for an allowed move, otherwise the message.
     Karte computerkarte = getComputerSelectedKarte();
     Karte playerkarte = getPlayerSelectedKarte();
    
     // When the computer played trump and the player did not, any visible trump makes the move
     // invalid.
     if (computerkarte.isTrumpf() )
      {
         if (!playerkarte.isTrumpf() )
          {
             // kartenanzahl / 4 is the number of stack positions, for example 32 / 4 = 8.
             for (int i=0; i < getKartenanzahl() / 4; i++ )
              {
                Karte karte = getPlayerKarte( i );
                if ( karte != null )  {
	                if (karte.isTrumpf() )
	                 {
	                    return "Es muß ein Trumpf zugegeben werden.";
	
	                 } // if karte.isTrumpf()
                } // karte != null
              } // for i
           } // !playerkarte.isTrumpf()
      }
     else if (!computerkarte.getFarbe().equals( playerkarte.getFarbe() ) 
              || playerkarte.isTrumpf() )
      {
         // Reached when the computer card is non-trump and the player played another colour or a
         // trump. If any visible non-trump card of the computer's colour exists, the move is
         // invalid.
         for (int i=0; i < getKartenanzahl() / 4; i++ )
          {
            Karte karte = getPlayerKarte( i );
            if (karte != null)
            if ( ( !karte.isTrumpf() )                  
                 && ( computerkarte.getFarbe().equals( karte.getFarbe() ) )
               )
             {
                return "Es muß ein " + computerkarte.getFarbe() + " zugegeben werden.";
             } // if
          } // for i
      }
     
     
     
     return null;
   } // End of isPlayerZugGueltig


public int getGespielteKarten() {
	return gespielteKarten;
}


public void setGespielteKarten(int gespielteKarten) {
	this.gespielteKarten = gespielteKarten;
}


/**
 * True only when the played-card count equals the deck size exactly, 24 or 32, that is after 12 or
 * 16 calls of beendeZug.
 */
public boolean isSpielbeendet() 
  {
	boolean beendet = true;
	
	if (this.isKurzesBlatt() )
	 {
	   if (getGespielteKarten() != 24)
	     beendet = false;
		}
		else {
			if (getGespielteKarten() != 32)
			  beendet = false;
	   }
	
	return beendet;
 }



public boolean isPlayerstarts() {
	return playerstarts;
}

public void setPlayerstarts(boolean playerstarts) {
	this.playerstarts = playerstarts;
}


/**
 * Object.clone copies fields shallowly, so the clone shares kartenset, the four stack arrays and
 * all Karte objects with this game.
 */
@Override
public Object clone() throws CloneNotSupportedException 
  {
	return super.clone();
	
  } // End of clone



public boolean isSolo() {
	return SPIELART_SOLO.equals(spielart);
}

public boolean isFarblos() {
	return Karte.FARBLOS.equals(getTrumpf());
}

/**
 * Walks kartenset, so the result is in list order, not play order.
 */
public ArrayList<Karte> getGespielteTruempfe() 
 {
   ArrayList<Karte> list = new ArrayList<>();
	
	for ( Karte k : kartenset )
	  {
     if (k.isTrumpf() && k.isKarteverbraucht() )
	   list.add( k );
	  }
	return list;
 }

/**
 * ermittelt Anzahl der verfügbaren Trümpfe im Spiel
 * @return z.B. 12 oder 14 Karten beim Solo
 */
public int getAnzahlTruempfe() 
 {
	// Fixed counts per case: Solo gives 12 or 14, non-Solo farblos gives 4, any other non-Solo
	// gives 9 or 11; the short deck takes the first number of each pair.
	if (isSolo() )
	  return (isKurzesBlatt() ? 12 : 14);
	else {
		if (isFarblos() )
		  return 4;
		else 
			return (isKurzesBlatt() ? 9 : 11);
	}
 } // end of getAnzahlTruempfe


/**
 * Depends only on Solo and deck size, not on the trump colour: Solo gives 4 or 6, otherwise 5 or
 * 7.
 */
public int getAnzahlFarbkarten() {
	
  if (isSolo() )
	return (isKurzesBlatt() ? 4 : 6);
  else {
	  return (isKurzesBlatt() ? 5 : 7);
  }
}

 } // End of Klasse Spiel
