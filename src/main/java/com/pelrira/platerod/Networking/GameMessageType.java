/*
 * Lists the message types of the host protocol, each with the integer code written into a frame's
 * type field. The codes are not in declaration order. PeerConnection finds a type by matching
 * rawValue and treats invalid (0) as an unknown code, so the codes must stay unique.
 */
package com.pelrira.platerod.Networking;

public enum GameMessageType {
    invalid(0x00),
    moveStickPositionUpdate(0x01),
    aimStickPositionUpdate(0x08),
    cursorPositionUpdate(0x02),
    buttonPressDown(0x03),
    buttonPressUp(0x05),
    moveStickActive(0x06),
    moveStickInactive(0x07),
    aimStickActive(0x09),
    aimStickInactive(0x0a),
    homeButtonPressed(0x0c),
    gameEntered(0x0b),
    downloadApp(0x0f),
    enterStore(0x10),

    identificationSent(0x04),

    identify(0x0d),
    connectionIdentified(0x0e);

    public final int rawValue;

    GameMessageType(int rawValue) {
        this.rawValue = rawValue;
    }
}
