/*
 * Signs and checks with the same bytes built by content, so a check passes only when both sides
 * walk the map in the same order with the same keys and values. sign throws on a bad key or
 * algorithm error, while verify turns every failure into false.
 */
package app.camera.prefs;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

/**
 * SHA256withRSA over the parameters as "key=value&key=value" in the map's order; keys and
 * signatures are base64.
 */
public final class RsaSigner {
    private RsaSigner() {
    }

    public static String sign(Map<String, String> params, String privateKey) throws Exception {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
        signer.update(content(params));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    /** False for a missing or malformed signature or key. */
    public static boolean verify(Map<String, String> params, String publicKey, String signature) {
        // A null or empty signature fails before any key is decoded.
        if (signature == null || signature.isEmpty()) return false;
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            verifier.update(content(params));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Pairs are joined with & and = and no escaping, then encoded as UTF-8. {a=1, b=2} in that
     * order gives a=1&b=2, and a null value becomes the text null.
     */
    private static byte[] content(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }
}
