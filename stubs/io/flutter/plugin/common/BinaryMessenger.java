// Stand-in for the Flutter engine (no registry serves it here): where channels register their handlers.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /**
     * Takes a MethodCallHandler; Flutter's takes a BinaryMessageHandler of raw bytes.
     */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
