package ucux.json

import com.alibaba.fastjson.JSON

fun Any.toJson(): String = JSON.toJSONString(this)
