/*
 * With code 0 it answers a MethodChannel.Result with a Boolean. With any other code it treats
 * target as a Holder, reaches the StateHolder behind its engine and updates the enabled flag,
 * sending an event when the flag changes. The type target must have therefore depends on code, and
 * a mismatch throws ClassCastException when run.
 */
package app.actions;

import holder.Holder;

import io.flutter.plugin.common.MethodChannel;

import core.ComponentHolder;
import core.EventMessage;
import core.StateHolder;

import host.EngineHost;

public final class SuccessOrUpdateTask implements Runnable {
    public final int code;
    public final Object target;
    public final boolean value;

    public SuccessOrUpdateTask(Object target, boolean value, int code) {
        this.code = code;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int code = this.code;
        boolean value = this.value;
        Object target = this.target;
        switch (code) {
            case 0:
                MethodChannel.Result result = (MethodChannel.Result) target;
                result.success(Boolean.valueOf(value));
                return;
            default:
                // engine must also be a ComponentHolder, or the cast on the next line throws.
                EngineHost host = ((Holder) target).engine;
                StateHolder state = ((ComponentHolder) host).state;
                // Only notify when the flag actually changes
                if (state.enabled != value) {
                    // Written before sending, so a listener that reads state.enabled while
                    // handling event 23 sees the new value.
                    state.enabled = value;
                    state.events.send(23, new EventMessage(2, value));
                }
                return;
        }
    }
}
