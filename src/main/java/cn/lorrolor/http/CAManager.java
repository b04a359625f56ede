/*
 * Turns a CA certificate in PEM text into a socket factory for the MQTT connection. ca_mqtt holds
 * the text, and checkCA builds a key store with that one certificate and a TLS context that trusts
 * only it. Empty or unreadable text gives the platform's default SSL factory instead.
 */
package cn.lorrolor.http;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The CA certificates the SDK trusts for its servers. {@link #ca_mqtt} is the CA (PEM text) of the
 * MQTT broker; it is empty unless the broker is reached over TLS with its own CA, and then the
 * connection trusts that CA only ({@link #checkCA(String)}).
 */
public class CAManager {

    /** PEM text of the MQTT broker's CA; empty: no own CA (plain tcp:// or the system's CAs). */
    public static String ca_mqtt = "";

    /**
     * A socket factory whose TLS connections trust the given CA (PEM text). Returns the default
     * SSL socket factory when the text is empty or not a certificate.
     */
    public static SocketFactory checkCA(String ca) {
        if (TextUtils.isEmpty(ca)) {
            return SSLSocketFactory.getDefault();
        }
        try {
            // Parses one X.509 certificate from the text; if the text holds several, only the
            // first is used.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate certificate = cf.generateCertificate(
                    new ByteArrayInputStream(ca.getBytes(Charset.forName("UTF-8"))));
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty in-memory key store; a key store must be loaded
            // before entries can be set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", certificate);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            // With null key managers no client certificate is offered, and the trust managers
            // accept only chains that lead to this one CA.
            context.init(null, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return SSLSocketFactory.getDefault();
        }
    }
}
