/*
 * True for a null or empty collection of any element type.
 */
package ucux.app.v4.mgr

fun isNullOrEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()
