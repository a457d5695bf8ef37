/*
 * Checks MenuItemHolder's undo history. Undo and redo walk a cursor over pushed steps, and a push
 * after an undo drops the steps that could have been redone. The list is capped at 128 entries,
 * with the oldest falling out, and pushes are ignored after setPollCount(false). Each step is an
 * empty anonymous AbstractRequest, so only object identity matters.
 */
package app.sticker.layer.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sticker.layer.request.AbstractRequest;

@RunWith(RobolectricTestRunner.class)
public class MenuItemHolderTest {

    private static AbstractRequest step() {
        return new AbstractRequest() {
        };
    }

    @Test
    public void undoRedoAndPushAfterUndoDropsTheRedoTail() {
        MenuItemHolder holder = new MenuItemHolder();
        AbstractRequest a = step(), b = step(), c = step();
        holder.push(a);
        holder.push(b);
        holder.push(c);
        assertSame(c, holder.undo());
        assertSame(b, holder.undo());
        // Redo gives back b, the step last undone, and c is still waiting to be redone.
        assertSame(b, holder.redo());
        assertTrue(holder.canRedo());
        AbstractRequest d = step();
        // Pushing d discards c, the pending redo step, so the history becomes a, b, d.
        holder.push(d);
        assertFalse(holder.canRedo());
        assertNull(holder.redo());
        assertSame(d, holder.undo());
        assertSame(b, holder.undo());
        assertSame(a, holder.undo());
        assertNull(holder.undo());
        assertFalse(holder.canUndo());
    }

    @Test
    public void keepsAtMost128StepsAndRecordsNothingWhilePaused() {
        MenuItemHolder holder = new MenuItemHolder();
        AbstractRequest first = step();
        holder.push(first);
        for (int i = 0; i < 129; i++) {
            holder.push(step());
        }
        assertEquals(128, holder.history.size());
        // The first push plus 129 more make 130 steps. The two oldest, first among them, fall out,
        // which leaves 128 with the cursor on index 127.
        assertEquals(127, holder.index);
        assertFalse(holder.history.contains(first));
        holder.setPollCount(false);
        holder.push(step());
        assertEquals(128, holder.history.size());
    }
}
