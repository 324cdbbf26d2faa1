/*
 * Adds no fields or methods to RedPacketDetailBean; only its type differs.
 */
package net.dalrira;

public class CheckRedPacketDetaiBean extends RedPacketDetailBean {
}
