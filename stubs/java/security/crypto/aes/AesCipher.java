// Stand-in for the AES helper library that the app calls: it decrypts nothing and hands the text on.
package security.crypto.aes;

public class AesCipher {

    public static AesCipher create(String key, String iv, byte[] salt) {
        return new AesCipher();
    }

    public String decrypt(String text) {
        return text;
    }
}
