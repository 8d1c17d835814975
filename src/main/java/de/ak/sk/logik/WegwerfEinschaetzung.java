package de.ak.sk.logik;

/**
 * Ranks cards for discarding: fewer points first, then lower level height.
 */
public class WegwerfEinschaetzung implements Comparable {

    private final Karte karte;
    // Zusatzinformationen
    boolean gibtZehn = false;
    boolean gibtAs = false;
    int anzahlGleicheFarbe = 0;
    boolean schlaegtSpielerKarte = false;

    public WegwerfEinschaetzung(Karte karte) {
        this.karte = karte;
    }

    /**
     * @return the karte
     */
    public Karte getKarte() {
        return karte;
    }

    public boolean isGibtZehn() {
        return gibtZehn;
    }

    public void setGibtZehn(boolean gibtZehn) {
        this.gibtZehn = gibtZehn;
    }

    public boolean isGibtAs() {
        return gibtAs;
    }

    public void setGibtAs(boolean gibtAs) {
        this.gibtAs = gibtAs;
    }

    public int getAnzahlGleicheFarbe() {
        return anzahlGleicheFarbe;
    }

    public void setAnzahlGleicheFarbe(int anzahlGleicheFarbe) {
        this.anzahlGleicheFarbe = anzahlGleicheFarbe;
    }

    public boolean isSchlaegtSpielerKarte() {
        return schlaegtSpielerKarte;
    }

    public void setSchlaegtSpielerKarte(boolean schlaegtSpielerKarte) {
        this.schlaegtSpielerKarte = schlaegtSpielerKarte;
    }

    /**
     * Vergleicht zuerst die Punkte der Karten, bei gleichen Punkten die Levelhoehe.
     * Gibt -1 zurueck, wenn meine Karte leichter ist als die andere Karte, 0 wenn sie
     * gleichwertig ist, sonst 1.
     *
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object objekt) {

        // Stays 1 when this card has more points, or equal points and a higher level.
        int ergebnis = 1;
        // Any argument that is not a WegwerfEinschaetzung throws ClassCastException here.
        WegwerfEinschaetzung andereEinschaetzung = (WegwerfEinschaetzung) objekt;
        int wert = andereEinschaetzung.getKarte().getPunkte();
        if (this.getKarte().getPunkte() <= wert) {

            if (karte.getPunkte() < wert) {
                ergebnis = -1;
            } else {

                // Reached only with equal points; equal level yields 0.
                if (karte.getLevelHoehe() < andereEinschaetzung.getKarte().getLevelHoehe()) {
                    // Punkte gleich, Level geringer
                    ergebnis = -1;
                } else if (karte.getLevelHoehe() == andereEinschaetzung.getKarte().getLevelHoehe()) {
                    ergebnis = 0;
                }
            }
        }

        return ergebnis;

    }

}
