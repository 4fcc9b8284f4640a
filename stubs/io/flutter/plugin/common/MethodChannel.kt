// Stand-in for Flutter's method channels and plug-in registry; BinaryMessenger plays Dart.
package io.flutter.plugin.common

interface PluginRegistry {
    interface PluginRegistrantCallback {
        fun registerWith(registry: PluginRegistry)
    }
}

class MethodCall(val method: String, val arguments: Any?)

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.handlers[name] = handler
    }

    fun invokeMethod(method: String, arguments: Any?) {
        messenger.sentToDart.add(name to MethodCall(method, arguments))
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
    }
}

class BinaryMessenger {
    internal val handlers = HashMap<String, MethodChannel.MethodCallHandler?>()

    // What Android sent to Dart with invokeMethod: channel name and call.
    val sentToDart = ArrayList<Pair<String, MethodCall>>()

    // Dart calls [call] on [channel]; [answer] gets the handler's answer.
    fun send(channel: String, call: MethodCall, answer: (Any?) -> Unit) {
        handlers[channel]?.onMethodCall(call, object : MethodChannel.Result {
            override fun success(result: Any?) = answer(result)
        })
    }
}
