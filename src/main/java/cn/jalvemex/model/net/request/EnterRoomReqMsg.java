/*
 * Declares a request message type with no fields, methods or supertype of its own.
 */
package cn.jalvemex.model.net.request;

public class EnterRoomReqMsg {
}
