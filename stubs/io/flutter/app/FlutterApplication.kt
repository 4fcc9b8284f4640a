// Stand-in for the Flutter embedding's FlutterApplication: a plain Application.
package io.flutter.app

open class FlutterApplication : android.app.Application()
