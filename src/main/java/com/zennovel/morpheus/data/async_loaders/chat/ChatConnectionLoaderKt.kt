/*
 * Type codes set by ConnectionLoaderInput and compared by ChatConnectionLoader to pick a lookup
 * path.
 */
@file:JvmName("ChatConnectionLoaderKt")

package com.zennovel.morpheus.data.async_loaders.chat

const val CONNECTION_ONE_TO_ONE = 1
const val CONNECTION_BROADCAST_GROUP = 2
