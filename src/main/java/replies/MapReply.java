/*
 * Hands a result map to a pending channel call as its success value.
 */
package replies;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Sends the map as a Flutter success reply; code 1 is the storage figures and 2 the resolved file,
 * which go out alike. Callers post it with runOnUiThread so the result is answered on the main thread.
 */
public final class MapReply implements Runnable {
    public final MethodChannel.Result result;
    public final Map map;
    public final int code;

    public MapReply(MethodChannel.Result result, Map map, int code) {
        this.result = result;
        this.map = map;
        this.code = code;
    }

    @Override
    public final void run() {
        // The code is never read here, so both codes send the map unchanged; a null map goes out
        // as a null success.
        result.success(map);
    }
}
