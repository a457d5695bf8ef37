package app.net.util

/** A server call that failed: the HTTP code (or -1 without an answer) and why. */
class ApiException(val code: Int, message: String?, cause: Throwable? = null) : Exception(message, cause)
