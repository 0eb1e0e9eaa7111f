/*
 * Player kinds; typePlayer is the text reported as player type.
 */
package tv.alnera.limepremium.watchAnalytics.enums.defaultEnums;

public enum PlayerType {
  EXOPLAYER("продвинутый");

  public String typePlayer;
  PlayerType(String typePlayer){
    this.typePlayer = typePlayer;
  }
}
