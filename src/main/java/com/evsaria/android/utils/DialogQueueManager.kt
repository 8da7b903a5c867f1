package com.evsaria.android.utils

/**
 * Shows one dialog at a time, lowest priority value first. Each dialog calls onDone when
 * dismissed.
 */
object DialogQueueManager : Completion {

    class Entry(val priority: Int, val dialog: Showable)

    private var started = false

    private val queue = arrayListOf<Entry>()

    private var idle = true

    fun enqueue(priority: Int, dialog: Showable) {
        val entry = Entry(priority, dialog)
        synchronized(queue) {
            // Inserts before the first entry with priority >= the new one. In [1,3], adding 2
            // gives [1,2,3], and a new 3 goes ahead of the old 3.
            val index = queue.indexOfFirst { it.priority >= priority }
            if (index < 0) {
                queue.add(entry)
            } else {
                queue.add(index, entry)
            }
        }
        tryShowNext()
    }

    override fun onDone() {
        val nextDialog = synchronized(queue) {
            var entry: Entry? = queue.firstOrNull()
            if (entry == null) {
                // Marking idle lets the next enqueue restart the chain.
                idle = true
                return
            } else {
                queue.removeAt(0)
            }
            return@synchronized entry
        }

        if (nextDialog?.dialog is ShowCondition) {
            // Unavailable dialogs are skipped by recursing to the next entry.
            if (!nextDialog.dialog.isAvailable) {
                onDone()
                return
            }
        }

        nextDialog?.dialog?.show(this)
    }

    /**
     * Nothing is shown before start.
     */
    fun start() {
        if (!started) {
            started = true
            synchronized(queue) {
                idle = false
            }
            onDone()
        }
    }

    private fun tryShowNext() {
        if (started && idle) {
            synchronized(queue) {
                idle = false
            }
            onDone()
        }
    }
}
