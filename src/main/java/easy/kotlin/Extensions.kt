package easy.kotlin

fun <T> Collection<T>?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()

fun Int?.orDefault(default: Int): Int = this ?: default
