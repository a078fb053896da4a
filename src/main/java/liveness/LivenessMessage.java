/*
 * Pairs each liveness hint with an int code: codes 0 to 13 follow declaration order and the
 * undefined hint uses 100.
 */
package liveness;

/**
 * Enum representing different hints
 */
public enum LivenessMessage {
    eFL_Message_Empty(0),
    eFL_Message_FitFaceIntoOval(1),
    eFL_Message_LookStraight(2),
    eFL_Message_MoveCloser(3),
    eFL_Message_MoveAway(4),
    eFL_Message_HoldStill(5),
    eFL_Message_ShowOnlyOneFace(6),
    eFL_Message_FollowTheArrow(7),
    eFL_Message_lowBrightness(8),
    eFL_Message_RemoveOcclusion(9),
    eFL_Message_TurnHeadUp(10),
    eFL_Message_TurnHeadDown(11),
    eFL_Message_TurnHeadLeft(12),
    eFL_Message_TurnHeadRight(13),
    /**
     * Its code 100 is not its position, so ordinal() and code differ here.
     */
    eFL_Message_undefined(100);

    public int code;

    LivenessMessage(int code) {
        this.code = code;
    }
}
