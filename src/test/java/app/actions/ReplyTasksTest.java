/*
 * Runs SuccessOrUpdateTask and ErrorReplyTask directly, with no channel. In one case the task
 * stores a flag in a StateHolder reached through Holder and ComponentHolder; in the other it
 * answers an Example.Reply. ErrorReplyTask is checked for the error name it gives each code.
 */
package app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rubex.nfile.Example;

import core.ComponentHolder;
import core.StateHolder;

import holder.Holder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/** The reply tasks that no channel method of MainActivity posts yet. */
public final class ReplyTasksTest {
    @Test
    public void updateStoresTheFlagAndNotifiesOnlyOnChange() {
        StateHolder state = new StateHolder();
        List<String> events = new ArrayList<>();
        // Each event is recorded as eventId:kind:value:enabled. enabled is read when the event
        // arrives, so a final true shows the flag was stored before the listeners were told.
        state.events.add((eventId, message) -> events.add(eventId + ":" + message.kind + ":" + message.value + ":" + state.enabled));
        Holder holder = new Holder(new ComponentHolder(state));

        new SuccessOrUpdateTask(holder, true, 1).run();
        assertTrue(state.enabled);
        // A second run with the same value must send no event, so the list keeps the single entry
        // from the first run.
        new SuccessOrUpdateTask(holder, true, 1).run();
        assertEquals(List.of("23:2:true:true"), events);
    }

    @Test
    public void codeZeroAnswersTheCallWithTheFlag() {
        Example.Reply reply = new Example.Reply();
        // Given a Result instead of a Holder, code 0 answers the call with the flag itself, here
        // false.
        new SuccessOrUpdateTask(reply, false, 0).run();
        assertEquals(Boolean.FALSE, reply.value);
    }

    @Test
    public void errorReplyNamesTheErrorOfEachCode() {
        String[] names = {"DOWNLOAD_ERROR", "ICON_ERROR", "UNINSTALL_ERROR", "UPLOAD_ERROR", "ICON_ERROR", "WRITE_ERROR", "CREATE_ERROR", "STORAGE_ERROR", "RESOLVE_ERROR", "ICON_ERROR", "LAUNCH_ERROR", "DETAILS_ERROR", "APP_LIST_ERROR", "LIST_ERROR", "DELETE_ERROR", "EXEC_ERROR", "INSTALL_ERROR"};
        // Starts at -1, which must give INSTALL_ERROR, the same name as the last code, 16; the
        // message always passes through unchanged.
        for (int code = -1; code < names.length; code++) {
            Example.Reply reply = new Example.Reply();
            new ErrorReplyTask(reply, new IllegalStateException("disk full"), code).run();
            assertEquals(code == -1 ? "INSTALL_ERROR" : names[code], reply.errorCode);
            assertEquals("disk full", reply.errorMessage);
        }
    }
}
