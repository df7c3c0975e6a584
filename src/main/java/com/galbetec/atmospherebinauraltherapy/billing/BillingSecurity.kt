/*
 * Checks in-app purchase data against an RSA signature using a Base64 public key. verifyPurchase
 * is the only public entry point: it rejects null data, then for a non-empty signature calls
 * decodePublicKey and verifySignature in turn. Decoding failures surface as an IOException, while
 * signature mismatches and verifier errors are logged and turned into false. The object holds no
 * mutable state.
 */
package com.galbetec.atmospherebinauraltherapy.billing

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Security-related methods. For a secure implementation, all of this code should be implemented on
 * a server that communicates with the application on the device. If you must
 * verify the purchases on the phone, you should obfuscate this code to make it harder for an
 * attacker to replace the code with stubs that treat all purchases as verified.
 */
object BillingSecurity {
    /**
     * Log tag shared by every warning and error this object writes.
     */
    private val tag = "IABUtil/Security"
    private val keyAlgorithm = "RSA"
    /**
     * Digest-and-key algorithm name given to Signature.getInstance; it must match how the data was
     * signed, or verify returns false.
     */
    private val signatureAlgorithm = "SHA1withRSA"

    /**
     * Public property; verifyPurchase does not read it and instead takes its key as a parameter.
     */
    val base64PublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY"


    /**
     * Decode a Base64 signing public key into a Java object
     *
     * @param base64PublicKey the Base64-encoded public key to decode
     * @return the {@link PublicKey}
     */
    private fun decodePublicKey(base64PublicKey: String): PublicKey {
        try {
            // The key text is expected to be an X.509 SubjectPublicKeyInfo encoding in Base64.
            val decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance(keyAlgorithm)
            return keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // "RSA" is guaranteed to be available.
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            // An undecodable key spec is logged and rethrown as a checked IOException, which
            // verifyPurchase passes on to its caller.
            val msg = "Invalid key specification: $e"
            Log.w(tag, msg)
            throw IOException(msg)
        }

    }

    /**
     * Verifies that the signature from the server matches the computed signature on the data.
     * Returns true if the data is correctly signed.
     *
     * @param publicKey the public key to use for verifying.
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     */
    private fun verifySignature(
        publicKey: PublicKey, signedData: String, signature: String
    ): Boolean {

        // Declared outside the try so it is definitely assigned after it; the catch returns false,
        // so later code only runs with decoded bytes.
        val signatureBytes: ByteArray
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Log.w(tag, "Base64 decoding failed.")
            return false
        }

        try {
            // The argument still refers to the "SHA1withRSA" property, because the local of the
            // same name is not in scope inside its own initializer.
            val signatureAlgorithm = Signature.getInstance(signatureAlgorithm)
            signatureAlgorithm.initVerify(publicKey)
            // The data is hashed as UTF-8 bytes, which must be the same bytes that were signed, or
            // verification fails.
            signatureAlgorithm.update(signedData.toByteArray(Charsets.UTF_8))//ANDROID UTF8
            if (!signatureAlgorithm.verify(signatureBytes)) {
                Log.w(tag, "Signature verification failed...")
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            // "RSA" is guaranteed to be available.
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            Log.w(tag, "Invalid key specification.")
        } catch (e: SignatureException) {
            Log.w(tag, "Signature exception.")
        }

        // Reached only after an InvalidKeyException or SignatureException, both of which are
        // logged above.
        return false
    }

    /**
     * Verifies that the data was signed with the given signature.
     * The data is in JSON format and signed by a private key. An empty signature is not checked.
     *
     * @param base64PublicKey the base64-encoded public key to use for verifying.
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     * @throws IOException if the key specification is invalid
     */
    fun verifyPurchase(base64PublicKey: String, signedData: String?, signature: String): Boolean {
        // signedData is nullable but signature is not, so only the data needs a null check here.
        if (signedData == null) {
            Log.e(tag, "data is null")
            return false
        }

        // Short-circuit order matters: with an empty signature, decodePublicKey never runs, so
        // even a malformed key cannot throw here. A non-empty signature decodes the key on every
        // call and returns false if verifySignature fails.
        if (!TextUtils.isEmpty(signature) && !BillingSecurity.verifySignature(
                BillingSecurity.decodePublicKey(base64PublicKey),
                signedData,
                signature
            )
        ) {
            Log.w(tag, "signature does not match data.")
            return false
        }

        return true
    }

}
