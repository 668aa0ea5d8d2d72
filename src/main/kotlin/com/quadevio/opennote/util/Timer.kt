package com.quadevio.opennote.util

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * The one shared elapsed-time counter of a recording. Ticks come on the main thread once a
 * second with the elapsed milliseconds; pause keeps the count, stop resets it.
 */
class Timer private constructor() {

    companion object {
        /** The shared timer; Java reads it as getInstance(). */
        val instance: Timer by lazy { Timer() }

        /** True from the start of a recording until stop, paused time included. */
        var isExecuting = false
    }

    private val handler = Handler(Looper.getMainLooper())
    private var onTick: ((Long) -> Unit)? = null
    private var elapsed = 0L
    private var startedAt = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            onTick?.invoke(elapsed + SystemClock.elapsedRealtime() - startedAt)
            handler.postDelayed(this, 1000L)
        }
    }

    fun onTick(listener: (Long) -> Unit) {
        onTick = listener
    }

    fun start() {
        elapsed = 0L
        run()
    }

    fun pause() {
        if (!running) return
        handler.removeCallbacks(tick)
        elapsed += SystemClock.elapsedRealtime() - startedAt
        running = false
    }

    fun resume() {
        if (!running) run()
    }

    fun stop() {
        handler.removeCallbacks(tick)
        running = false
        elapsed = 0L
        isExecuting = false
    }

    private fun run() {
        handler.removeCallbacks(tick)
        startedAt = SystemClock.elapsedRealtime()
        running = true
        handler.postDelayed(tick, 1000L)
    }
}
