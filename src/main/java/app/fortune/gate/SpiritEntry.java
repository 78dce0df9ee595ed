/*
 * Builds a GateRule carrying the given star code and star name.
 */
package app.fortune.gate;

public class SpiritEntry extends GateRule {
  public SpiritEntry(int starCode, String starName) {
    this.starCode = starCode;
    this.starName = starName;
  }
}
