package net.dalrira;

/**
 * A chat receiver that registers and unregisters itself (ChatBroadCast).
 */
public interface ChatBroadCastInterface {

    void registerReceiver();

    void unregisterReceiver();
}
