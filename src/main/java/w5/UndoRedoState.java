package w5;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's history: the entries on the photo, the ones taken back for redo, and the one
 * entry that waits for confirmation.
 */
public class UndoRedoState {

    /**
     * A stroke or placed view that history takes off the photo and puts back.
     */
    public interface Entry {

        void show(boolean shown);
    }

    private final List<Entry> done = new ArrayList<>();

    private final List<Entry> undone = new ArrayList<>();

    private Entry pending;

    public void add(Entry entry, boolean isPending) {
        done.add(entry);
        undone.clear();
        if (isPending) {
            pending = entry;
        }
        entry.show(true);
    }

    /**
     * Takes back the last entry; with pendingOnly, only while that entry waits for confirmation.
     */
    public void undo(boolean pendingOnly) {
        if (done.isEmpty() || (pendingOnly && done.get(done.size() - 1) != pending)) {
            return;
        }
        Entry entry = done.remove(done.size() - 1);
        undone.add(entry);
        entry.show(false);
    }

    public void redo() {
        if (!undone.isEmpty()) {
            Entry entry = undone.remove(undone.size() - 1);
            done.add(entry);
            entry.show(true);
        }
    }

    public void remove(Entry entry) {
        undone.remove(entry);
        if (pending == entry) {
            pending = null;
        }
        if (done.remove(entry)) {
            entry.show(false);
        }
    }

    public void clear() {
        while (!done.isEmpty()) {
            remove(done.get(done.size() - 1));
        }
        undone.clear();
    }

    public void commit() {
        pending = null;
    }

    /**
     * Drops the entry that still waits for confirmation, so that it can't be redone either.
     */
    public void rollback() {
        if (pending != null) {
            remove(pending);
        }
    }

    public boolean canUndo() {
        return !done.isEmpty();
    }

    public boolean canRedo() {
        return !undone.isEmpty();
    }

    public boolean isClean() {
        return done.isEmpty();
    }
}
