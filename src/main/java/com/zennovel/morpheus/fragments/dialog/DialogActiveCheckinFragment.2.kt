package com.zennovel.morpheus.fragments.dialog

/**
 * Argument key for the daily call passed to this dialog; writer and reader must use the same
 * string.
 */
private const val ARG_CALL = "daily_call"
