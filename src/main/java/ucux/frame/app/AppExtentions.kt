/*
 * Provides Kotlin extension helpers for debug logging, toasts and showing exceptions. Each helper
 * is paired with a top-level function whose @JvmName gives Java callers a distinct name. The
 * tryOnShowMessage and tryOnCreate wrappers run a block and print the stack trace of any
 * Exception. They then pass it to the optional handler, or fall back to AppUtil's message display
 * or activity load-error handling.
 */
package ucux.frame.app

import android.app.Activity
import android.content.Context
import android.util.Log
import ucux.frame.FrameApp
import ucux.frame.util.AppUtil
import ucux.frame.util.ExceptionUtil

/**
 * 打印调试日志
 * @param tag :调试标识
 */
fun String.logDebug(tag: String) {
    Log.d(tag, this)
}

/**
 * 控制台打印日志
 */
fun String.printDebug(tag: String = "") {
    // Nothing is printed in non-debuggable builds; otherwise output goes to stdout. For example,
    // tag "net" prints "[net] msg", and the default empty tag prints "[] msg".
    if (!FrameApp.instance().isDebuggable()) return
    println("[$tag] " + this)
}

@JvmName("printDebugOf") fun printDebug(msg: String, tag: String = "") = msg.printDebug(tag)

fun Throwable.showExceptionMsg(context: Context) {
    AppUtil.showExceptionMsg(context, this)
}

@JvmName("showExceptionMsgOf") fun showExceptionMsg(e: Throwable, context: Context) = e.showExceptionMsg(context)

val Throwable.friendlyMessage: String
    get() = ExceptionUtil.getMessage(this)

/**
 * Within this alias, friendlyMessage resolves to the extension property declared just above.
 */
@JvmName("friendlyMessageOf") fun Throwable.getFriendlyMessage(): String = friendlyMessage

fun Context.toast(msg: String) {
    AppUtil.showToast(this, msg)
}

@JvmName("toastOf") fun toast(ctx: Context, msg: String) = ctx.toast(msg)

/**
 * 执行代码，异常时将异常信息显示在界面上
 * @param code 操作
 */
inline fun Context.tryOnShowMessage(code: () -> Unit) {
    // Only Exception is caught; an Error thrown by code propagates out of this function.
    try {
        code()
    } catch (e: Exception) {
        e.printStackTrace()
        e.showExceptionMsg(this)
    }
}

/**
 * 执行代码并处理异常
 * @param code 操作
 * @param exception 异常捕获，可设置异常处理逻辑，如果为null则异常信息将显示在界面上
 * @param function：代码执行结束后，调用该方法。基本操作完成切面
 */
inline fun Context.tryOnShowMessage(code: () -> Unit, noinline exception: ((Throwable) -> Unit)? = null, noinline function: (() -> Unit)? = null) {
    try {
        code()
    } catch (e: Exception) {
        e.printStackTrace()
        if (exception != null) {
            exception(e)
            // Returning inside catch skips the default message display, but the finally block
            // still runs function.
            return
        }
        e.showExceptionMsg(this)
    } finally {
        // This runs after normal completion, after a custom handler, and after the default display
        // alike.
        function?.invoke()
    }
}

/**
 * 执行页面创建代码，异常时按页面加载错误处理
 * @param code 操作
 */
inline fun Activity.tryOnCreate(code: () -> Unit) {
    try {
        code()
    } catch (e: Exception) {
        e.printStackTrace()
        AppUtil.onActivityLoadError(this, e)
    }
}

/**
 * 执行页面创建代码并处理异常
 * @param code 操作
 * @param exception 异常捕获，可设置异常处理逻辑，如果为null则按页面加载错误处理
 * @param function：代码执行结束后，调用该方法。基本操作完成切面
 */
inline fun Activity.tryOnCreate(code: () -> Unit, noinline exception: ((Throwable) -> Unit)? = null, noinline function: (() -> Unit)? = null) {
    try {
        code()
    } catch (e: Exception) {
        e.printStackTrace()
        if (exception != null) {
            exception(e)
            // The same early return applies here: onActivityLoadError is skipped, but function
            // still runs in finally.
            return
        }
        AppUtil.onActivityLoadError(this, e)
    } finally {
        function?.invoke()
    }
}
