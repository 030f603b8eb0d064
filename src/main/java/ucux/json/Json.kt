/*
 * Kotlin extension functions over fastjson that turn any object into JSON and parse a nullable
 * string into one object or a list.
 */
package ucux.json

import com.alibaba.fastjson.JSON

fun Any.toJson(): String = JSON.toJSONString(this)

fun <T> String?.toObject(c: Class<T>): T? = JSON.parseObject(this, c)

fun <T> String?.toObjectList(c: Class<T>): MutableList<T>? = JSON.parseArray(this, c)

@JvmName("toObjectListOf")
fun <T> toObjectList(json: String?, c: Class<T>): List<T>? = json.toObjectList(c)
