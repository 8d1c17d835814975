package de.ak.sk.logik;

/**
 * Implemented by the strategies that StrategieFactory returns. Each method works directly on the
 * given Spiel.
 */
public interface StrategieApi 
  {
    /**
     * Ermittelt die Antwortkarte des Computers.
     */
    public void ermittleAntwortkarte( Spiel spiel );
    
    /**
     * Computer spielt Zug, ermittelt eine geeignete Karte.
     */
    public void ermittleComputerZug( Spiel spiel );
    
    public void bestimmeSpiel( Spiel spiel, boolean computer_schlaegt_an );

  }
