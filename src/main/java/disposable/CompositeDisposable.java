package disposable;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.internal.disposables.DisposableContainer;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import io.reactivex.internal.util.ExceptionHelper;

import util.OpenHashSet;

/**
 * Container of disposables; type 0 keeps them in an open hash set,
 * any other type in a linked list.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /** The lazily-initialized collection of resources to dispose. */
    public Object resources;

    /** Indicates if this container is disposed and disallows new Disposables. */
    public volatile boolean disposed;

    /** Selects the backing collection: 0 for a hash set, anything else for a list. */
    public final int type;

    public CompositeDisposable(int type) {
        this.type = type;
    }

    @Override
    public void dispose() {
        // The unlocked read is a fast path; the flag is checked again under the lock so only one
        // caller takes the resources.
        if (!disposed) {
            Object resources;
            synchronized (this) {
                if (disposed) {
                    return;
                }

                disposed = true;

                resources = this.resources;
                // Resources are swapped out under the lock and disposed outside it, so their
                // dispose code never runs while the lock is held.
                this.resources = null;
            }

            dispose(resources);
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Adds a disposable to this container or disposes it if the
     * container has been disposed.
     * @param d the disposable to add
     * @return true if successful, false if this container has been disposed
     */
    @SuppressWarnings("unchecked")
    public boolean add(Disposable d) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    if (type == 0) {
                        OpenHashSet<Disposable> set = (OpenHashSet) resources;
                        if (set == null) {
                            set = new OpenHashSet<>();
                            resources = set;
                        }
                        set.add(d);
                    } else {
                        List<Disposable> list = (List) resources;
                        if (list == null) {
                            list = new LinkedList<>();
                            resources = list;
                        }
                        list.add(d);
                    }
                    return true;
                }
            }
        }

        // Once the container is disposed, an added disposable is disposed at once and false is
        // returned.
        d.dispose();
        return false;
    }

    /**
     * Removes and disposes the given disposable if it is part of this
     * container.
     * @param d the disposable to remove and dispose, not null
     * @return true if the operation was successful
     */
    public boolean remove(Disposable d) {
        if (delete(d)) {
            d.dispose();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes (but does not dispose) the given disposable if it is part of this
     * container.
     * @param d the disposable to remove, not null
     * @return true if the operation was successful
     */
    @Override
    public boolean delete(Disposable d) {
        // Null throws NullPointerException, even when the container is already disposed.
        Objects.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            if (type == 0) {
                OpenHashSet<Disposable> set = (OpenHashSet) resources;
                if (set == null) {
                    return false;
                }
                // This probe reads the set's keys and mask directly. It finds an entry only if the
                // set places keys with the same mix and linear step.
                Object[] keys = set.keys;
                int mask = set.mask;
                // open addressing: mix the hash, then probe linearly until an empty slot
                int hash = d.hashCode() * -1640531527;
                int pos = (hash ^ hash >>> 16) & mask;
                Object current = keys[pos];
                if (current == null) {
                    return false;
                }
                if (current.equals(d)) {
                    set.removeEntry(pos, mask, keys);
                    return true;
                }
                for (;;) {
                    // The step wraps around the table. With mask 15 (16 slots), position 15
                    // continues at 0.
                    pos = pos + 1 & mask;
                    current = keys[pos];
                    if (current == null) {
                        return false;
                    }
                    if (current.equals(d)) {
                        set.removeEntry(pos, mask, keys);
                        return true;
                    }
                }
            }

            List<Disposable> list = (List) resources;
            // A list may hold duplicates; only the first equal entry is removed.
            if (list == null || !list.remove(d)) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void dispose(Object o) {
        if (o == null) {
            return;
        }
        List<Throwable> errors = null;

        if (type == 0) {
            OpenHashSet<Disposable> set = (OpenHashSet) o;

            // The key array has null slots for empty positions; the instanceof check skips them.
            for (Object obj : set.keys) {
                if (obj instanceof Disposable) {
                    try {
                        ((Disposable) obj).dispose();
                    } catch (Throwable e) {
                        // Every item is still disposed when some throw. Errors not rethrown by
                        // throwIfFatal are collected and reported once all items are done.
                        Exceptions.throwIfFatal(e);
                        if (errors == null) {
                            errors = new ArrayList<>();
                        }
                        errors.add(e);
                    }
                }
            }
        } else {
            List<Disposable> list = (List) o;

            for (Disposable item : list) {
                try {
                    item.dispose();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(e);
                }
            }
        }

        if (errors != null) {
            // A single error is rethrown on its own; several are bundled in a CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
