package cn.telbevik.rtc.machine.verify.net

/**
 * The verify server. curHost is a Retrofit base url (ends with "/"), taken from the system
 * property "verify.host", so a setting points it at the server to use.
 */
object VerifyConfig {
    var curHost: String = System.getProperty("verify.host", "http://localhost/")
}
