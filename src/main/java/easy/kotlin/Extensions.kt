/*
 * Kotlin null helpers: a collection emptiness check and a fallback value.
 */
package easy.kotlin

fun <T> Collection<T>?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()

fun <T> T?.orDefault(default: T): T = this ?: default
