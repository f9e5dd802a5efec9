/*
 * TLS pieces built from the system default trust store: the trust managers are made once on first
 * use and then shared, and each getSSLSocketFactory call creates a new SSLContext over them.
 */
package com.weltetra.wslib.net

import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

/**
 * TLS for the HTTP client: the platform's trusted certificates and host name check.
 */
object SSLSocketClient {

    private val trustManagers: Array<TrustManager> by lazy {
        // Passing a null KeyStore makes the factory load the platform's default CA certificates.
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }.trustManagers
    }

    fun getTrustManager(): Array<TrustManager> = trustManagers

    fun getSSLSocketFactory(): SSLSocketFactory =
        SSLContext.getInstance("TLS").apply { init(null, trustManagers, null) }.socketFactory

    fun getHostnameVerifier(): HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
}
