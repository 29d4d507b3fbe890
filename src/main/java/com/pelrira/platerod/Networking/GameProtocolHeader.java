/*
 * Receives the type code and payload byte length of a frame that GameProtocol.read has decoded.
 */
package com.pelrira.platerod.Networking;

class GameProtocolHeader {
    int length;
    int type;
}
