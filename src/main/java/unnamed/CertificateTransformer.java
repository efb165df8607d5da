/*
 * Single-method contract that takes an X509Certificate and returns an X509Certificate in its
 * place.
 */
package unnamed;

import java.security.cert.X509Certificate;

public interface CertificateTransformer {
  X509Certificate transform(X509Certificate cert);
}
