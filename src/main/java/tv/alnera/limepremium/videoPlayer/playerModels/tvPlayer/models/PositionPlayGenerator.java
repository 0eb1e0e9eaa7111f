/*
 * Works out the day and position the player should move to once the playing program ends, from the
 * values held in EpgViewData.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models;

public class PositionPlayGenerator {

    // Определяем на какой день и позицию переключиться
    public static PositionPlay telecastEnded(EpgViewData epgViewData) {
        int lastPosition = epgViewData.getPlayingProgramPos();
        int lastDay = epgViewData.getPlayingProgramDay();
        int listSize = epgViewData.getEpgList().size();

        // проверяем не вышли ли за пределы одного дня
        if (++lastPosition == listSize) {
            // Example: position 4 in a 5-entry list becomes 5, which equals the size, so play
            // moves to position 0 of the next day. Position 2 would just become 3.
            lastDay++;
            lastPosition = 0;
        }
        return new PositionPlay(lastPosition, lastDay);
    }

    public static class PositionPlay {
        public int playingProgramPos;
        public int playingProgramDay;

        public PositionPlay(int playingProgramPos, int playingProgramDay) {
            this.playingProgramPos = playingProgramPos;
            this.playingProgramDay = playingProgramDay;
        }
    }
}
