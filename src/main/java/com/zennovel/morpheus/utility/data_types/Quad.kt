package com.zennovel.morpheus.utility.data_types

/**
 * Four values held together, the four-part counterpart of Kotlin's Pair and Triple.
 */
data class Quad<out A, out B, out C, out D>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D
)
