/*
 * Drives the channel from a JVM test. Reply records how a Result was answered and raises its
 * volatile answered flag last. call sends a MethodCall through the activity's engine and pumps
 * Robolectric's main looper until that flag is raised or about twenty seconds pass. start turns
 * the system properties into one such call.
 */
package com.rubex.nfile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the Flutter side. It starts MainActivity under Robolectric, sends the channel call
 * named by -Dcall with -Darg (true or false go as a Boolean, no -Darg as null), waits on the main
 * thread for the reply and prints it:  mvn test -Dtest=Example -Dcall=getStorageInfo -Darg=/
 */
@RunWith(RobolectricTestRunner.class)
public final class Example {
    /** What a call was answered with: a value, an error or not implemented. */
    public static final class Reply implements MethodChannel.Result {
        /**
         * Volatile, and written after the other fields, so that a reader who sees true through
         * this flag also sees the value, the error or notImplemented written before it.
         */
        public volatile boolean answered;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
            answered = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            answered = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            answered = true;
        }

        @Override
        public String toString() {
            // Checked in this order: not implemented, then an error, then the value.
            if (notImplemented) {
                return "not implemented";
            }
            if (errorCode != null) {
                return "error " + errorCode + ": " + errorMessage;
            }
            // Byte arrays print as their length, for example an icon's PNG; a null value prints
            // "null".
            return value instanceof byte[] ? ((byte[]) value).length + " bytes" : String.valueOf(value);
        }
    }

    /** Sends one call through MainActivity's channel and idles the main looper until it is answered. */
    public static Reply call(MainActivity activity, String method, Object argument) throws InterruptedException {
        Reply reply = new Reply();
        activity.getFlutterEngine().getDartExecutor().send(MainActivity.CHANNEL, new MethodCall(method, argument), reply);
        // At most 20000 ms in 5 ms steps, about 4000 rounds. If no answer comes, the Reply returns
        // with answered false and prints as "null".
        for (int waited = 0; !reply.answered && waited < 20000; waited += 5) {
            // Runs whatever has been posted to the main looper, such as an answer posted with
            // runOnUiThread; without this, such answers would never run in the test.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return reply;
    }

    @Test
    public void start() throws InterruptedException {
        String arg = System.getProperty("arg");
        Object argument = "true".equals(arg) || "false".equals(arg) ? Boolean.valueOf(arg) : arg;
        // setup runs onCreate, which builds the engine and registers the channel handler before
        // any call is sent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(System.getProperty("call") + "(" + arg + ") answered: " + call(activity, System.getProperty("call"), argument));
    }
}
