/*
 * Collection that holds its elements only through weak references, so the garbage collector may
 * drop them at any time. Elements stay in refs in insertion order. size purges cleared entries
 * first and then counts what is left. Iteration, contains, peek and remove skip cleared slots
 * without deleting them. peek and pop treat the newest live element as the top of a stack.
 */
package util.weakcache

import java.lang.ref.WeakReference
import java.util.AbstractCollection
import java.util.EmptyStackException

class WeakReferenceCollection<T> : AbstractCollection<T>() {
    private val refs: ArrayList<WeakReference<T>> = ArrayList<WeakReference<T>>()

    fun purgeCleared() {
        val iterator: MutableIterator<WeakReference<T>> = this.refs.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().get() == null) {
                iterator.remove()
            }
        }
    }

    override fun add(element: T): Boolean {
        return this.refs.add(WeakReference<T>(element))
    }

    fun liveSize(): Int {
        // Purging first counts only referents still reachable: three adds with one collected gives
        // 2.
        purgeCleared()
        return this.refs.size
    }

    override fun clear() {
        this.refs.clear()
    }

    override fun contains(element: T): Boolean {
        // Null never matches, since every cleared reference also yields null.
        if (element != null) {
            val it: Iterator<WeakReference<T>> = this.refs.iterator()
            while (it.hasNext()) {
                if (element == it.next().get()) {
                    return true
                }
            }
        }
        return false
    }

    override fun iterator(): MutableIterator<T> {
        return WeakIterator<T>(this.refs.iterator())
    }

    fun peek(): T {
        // Scans from the end, so the most recently added live element wins; if none are left, it
        // throws EmptyStackException.
        for (i in this.refs.indices.reversed()) {
            val t: T? = this.refs.get(i).get()
            if (t != null) {
                return t
            }
        }
        throw EmptyStackException()
    }

    fun pop(): T {
        val peek: T = peek()
        remove(peek)
        return peek
    }

    override fun remove(element: T): Boolean {
        if (element != null) {
            val size: Int = this.refs.size
            for (i in 0 until size) {
                if (element == this.refs.get(i).get()) {
                    // Returning right after removeAt keeps the loop from indexing past the
                    // shrunken list.
                    this.refs.removeAt(i)
                    return true
                }
            }
        }
        return false
    }

    override val size: Int
        get() = liveSize()

    class WeakIterator<T>(iterator: MutableIterator<WeakReference<T>>) : MutableIterator<T> {
        private val refIterator: MutableIterator<WeakReference<T>>
        private var pending: T? = null

        init {
            refIterator = iterator
        }

        override fun hasNext(): Boolean {
            // A referent fetched by an earlier hasNext stays strongly held in pending until next
            // hands it out.
            if (this.pending != null) {
                return true
            }
            while (this.refIterator.hasNext()) {
                this.pending = this.refIterator.next().get()
                if (this.pending != null) {
                    return true
                }
            }
            return false
        }

        override fun next(): T {
            var returning: T? = this.pending
            this.pending = null
            // Skip references that have already been cleared
            while (returning == null) {
                // If only cleared references remain, the underlying list iterator throws
                // NoSuchElementException.
                returning = this.refIterator.next().get()
            }
            return returning as T
        }

        override fun remove() {
            this.refIterator.remove()
        }
    }
}
