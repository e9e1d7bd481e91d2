/*
 * Generates random 256-bit keys and encrypts byte data with an RSA public key stored in the app
 * assets. No algorithm or transformation name appears as a literal: decodeName rebuilds each one
 * from a pair-packed int array and the key table, then hands it to KeyGenerator, KeyFactory or
 * Cipher. transform calls loadPublicKey, encrypts the Base64 text of the data and returns the
 * ciphertext as Base64. generateKey, loadPublicKey and transform also rewrite the static guard and
 * lastGuard counters, and the parity of these counters decides which branch transform takes.
 */
package com.selbevia.origo.api.sds;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;

import com.d.e.isEndpointSetUpComplete;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class CryptoHelper {

    /**
     * Eighteen ints used by decodeName. Entries 0 to 15 are mixed in one per round, and entries 16
     * and 17 are applied after the last round.
     */
    private static final int[] keyTable = {1757246173, 1210812804, 601847757, 150244606, 2116882975, -1482390448, -1136323249, -596608866, -774093224, -126932740, 1232414541, -1245450151, 285215226, -879686730, 574667816, 1984190528, 414106183, -9096485};

    /**
     * Generates a random 256-bit key.
     *
     * @return generated key.
     */
    public static byte[] generateKey() throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {

        // guard becomes (lastGuard + 5) mod 128, so with the initial lastGuard of 0 it becomes 5.
        int r = lastGuard + 5;
        guard = r % 128;
        Object[] objArr = new Object[1];
        // For any thread id below 2^22 the shift gives 0, so the first 3 decoded chars form the
        // algorithm name.
        decodeName(new int[]{1374085126, 1266896596}, 3 - (Process.myTid() >> 22), objArr);
        KeyGenerator keyGen = KeyGenerator.getInstance(((String) objArr[0]).intern());
        keyGen.init(256);
        SecretKey k = keyGen.generateKey();
        byte[] key = k.getEncoded();
        int r4 = guard + 15;
        lastGuard = r4 % 128;
        if (r4 % 2 != 0) {
            int trap = 89 / 0;
        }
        return key;
    }

    /**
     * These counters are shared by generateKey, loadPublicKey and transform. Each call rewrites
     * them, so the branch a later call takes depends on which calls came before it.
     */
    private static int guard = 1;
    private static int lastGuard = 0;

    /**
     * Reads two serialized BigInteger objects from the public.key asset, the modulus first and
     * then the exponent, and builds a public key from them. The asset must be written in that same
     * order.
     */
    private static Key loadPublicKey(Context context) throws IOException, ClassNotFoundException,
            NoSuchAlgorithmException, InvalidKeySpecException {

        InputStream keyStream = context.getAssets().open("public.key");
        ObjectInputStream obj = new ObjectInputStream(new BufferedInputStream(keyStream));
        BigInteger modulus = (BigInteger) obj.readObject();
        BigInteger exponent = (BigInteger) obj.readObject();
        Object[] objArr = new Object[1];
        long uptime = SystemClock.uptimeMillis();
        // For any positive uptime the signum term is 1, so the key factory name is the first 3
        // decoded chars.
        decodeName(new int[]{-1053804128, -1765311476}, 2 + (uptime < 0 ? -1 : (uptime == 0 ? 0 : 1)), objArr);
        KeyFactory kf = KeyFactory.getInstance(((String) objArr[0]).intern());
        PublicKey pk = kf.generatePublic(new RSAPublicKeySpec(modulus, exponent));
        obj.close();

        {
            // The key is returned when guard + 75 is even. With an odd guard such as 111, the sum
            // is 186, which is even.
            int r7 = guard + 75;
            lastGuard = r7 % 128;

            if (r7 % 2 == 0) {

                return pk;
            }
        }
        throw null;
    }

    /**
     * Encrypts the Base64 text of data with the public key from the assets and returns the
     * ciphertext as a NO_WRAP Base64 string. The key is loaded again on every call.
     */
    public static String transform(byte[] data, Context context) throws NoSuchPaddingException,
            NoSuchAlgorithmException, IOException, InvalidKeySpecException, ClassNotFoundException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {

        // Example: with the initial guard of 1, r is 48, which is even. The else branch runs and
        // lastGuard becomes 48.
        int r = guard + 47;
        lastGuard = r % 128;
        String encryptedString;
        if (r % 2 != 0) {
            Key pk = loadPublicKey(context);
            Object[] objArr = new Object[1];
            decodeName(new int[]{-1792649877, 1373992737, 1537975929, -1081314711, -1490468640, 1005881094, -1191708188, -1564358478, -750491563, 1841081472}, (56 << View.getDefaultSize(0, 1)), objArr);
            Cipher cipher = Cipher.getInstance(((String) objArr[0]).intern());
            cipher.init(0, pk);

            byte[] input = Base64.encodeToString(data, 4).getBytes();
            byte[] encrypted = cipher.doFinal(input);
            encryptedString = Base64.encodeToString(encrypted, 2);
        } else {
            Key pk = loadPublicKey(context);

            Object[] objArr = new Object[1];
            // getDefaultSize(0, 0) returns the size argument 0 for an unspecified measure spec.
            // The length is therefore 20, which takes all 20 chars decoded from the ten ints.
            decodeName(new int[]{-1792649877, 1373992737, 1537975929, -1081314711, -1490468640, 1005881094, -1191708188, -1564358478, -750491563, 1841081472}, (20 + (View.getDefaultSize(0, 0))), objArr);
            Cipher cipher = Cipher.getInstance(((String) objArr[0]).intern());
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, pk);

            // Flag 2 is Base64.NO_WRAP, so the Base64 text holds no line breaks. That whole text
            // must fit in one RSA block, or doFinal throws.
            byte[] input = Base64.encodeToString(data, 2).getBytes();
            byte[] encrypted = cipher.doFinal(input);
            encryptedString = Base64.encodeToString(encrypted, 2);
        }

        // Continuing the example, 48 + 63 makes guard 111. guard stays odd, so if no other method
        // runs in between, the next call takes the else branch again.
        int r2 = lastGuard + 63;
        guard = r2 % 128;

        return encryptedString;
    }

    /**
     * Decodes an obfuscated string packed as pairs of ints, running a 16-round
     * Feistel network over the key table, and stores it in {@code paramArrayOfObject[0]}.
     */
    private static void decodeName(int[] arrayOfInt, int paramInt, Object[] paramArrayOfObject) {
        String result;
        // The lock is needed because static fields of isEndpointSetUpComplete serve as the loop
        // index and as the two 32-bit halves. Concurrent decodes would overwrite each other's
        // state.
        synchronized (isEndpointSetUpComplete.valueOf) {
            char[] src = new char[4];
            // Each pair of ints yields four chars, so dest holds twice as many chars as there are
            // input ints.
            char[] dest = new char[arrayOfInt.length << 1];

            // Works on a clone, so anything the calls below do to the table never reaches the
            // static array that later decodes rely on.
            int[] keyTable = (int[]) CryptoHelper.keyTable.clone();

            // Steps two ints at a time. The input length must be even, or the read of the second
            // int runs past the end.
            for (
                    isEndpointSetUpComplete.OrigoDeviceEligibilityCallback = 0;
                    isEndpointSetUpComplete.OrigoDeviceEligibilityCallback < arrayOfInt.length;
                    isEndpointSetUpComplete.OrigoDeviceEligibilityCallback += 2) {

                int value1 = arrayOfInt[isEndpointSetUpComplete.OrigoDeviceEligibilityCallback];
                int value1Upper = value1 >> 16;
                int value1Lower = value1;

                // Each int is split into a high and a low 16-bit char and then recombined. Because
                // char is unsigned, 0x00010002 splits into 1 and 2 and recombines to 65538.
                src[0] = (char) value1Upper;
                src[1] = (char) value1Lower;

                int value2 = arrayOfInt[isEndpointSetUpComplete.OrigoDeviceEligibilityCallback + 1];

                src[2] = (char) (value2 >> 16);
                src[3] = (char) value2;

                isEndpointSetUpComplete.recommendedRssiSensitivity = (src[0] << 16) + src[1];
                isEndpointSetUpComplete.verifiedBleOpeningTypes_2 = (src[2] << 16) + src[3];

                isEndpointSetUpComplete.recommendedRssiSensitivity(keyTable);

                // Each of the 16 rounds XORs the left half with the next key entry, XORs the right
                // half with recommendedRssiSensitivity of the left half, and then swaps the two
                // halves.
                for (int rounds = 0, index = 0; rounds < 16; rounds++, index++) {
                    isEndpointSetUpComplete.recommendedRssiSensitivity ^= keyTable[index];
                    isEndpointSetUpComplete.verifiedBleOpeningTypes_2 ^= isEndpointSetUpComplete.recommendedRssiSensitivity(isEndpointSetUpComplete.recommendedRssiSensitivity);

                    int tmp;

                    tmp = isEndpointSetUpComplete.recommendedRssiSensitivity;
                    isEndpointSetUpComplete.recommendedRssiSensitivity = isEndpointSetUpComplete.verifiedBleOpeningTypes_2;
                    isEndpointSetUpComplete.verifiedBleOpeningTypes_2 = tmp;
                }

                // Reverses the swap made by the last round before entries 16 and 17 are applied.
                int tmp = isEndpointSetUpComplete.recommendedRssiSensitivity;
                isEndpointSetUpComplete.recommendedRssiSensitivity = isEndpointSetUpComplete.verifiedBleOpeningTypes_2;
                isEndpointSetUpComplete.verifiedBleOpeningTypes_2 = tmp;

                isEndpointSetUpComplete.verifiedBleOpeningTypes_2 ^= keyTable[16];
                isEndpointSetUpComplete.recommendedRssiSensitivity ^= keyTable[17];

                src[0] = (char) (isEndpointSetUpComplete.recommendedRssiSensitivity >>> 16);
                src[1] = (char) (isEndpointSetUpComplete.recommendedRssiSensitivity >>> 0);
                src[2] = (char) (isEndpointSetUpComplete.verifiedBleOpeningTypes_2 >>> 16);
                src[3] = (char) (isEndpointSetUpComplete.verifiedBleOpeningTypes_2 >>> 0);

                isEndpointSetUpComplete.recommendedRssiSensitivity(keyTable);

                // The pair that starts at input index i fills dest[2i] to dest[2i+3]. For example,
                // the pair at index 2 fills dest[4] to dest[7].
                dest[isEndpointSetUpComplete.OrigoDeviceEligibilityCallback << 1] = src[0];
                dest[(isEndpointSetUpComplete.OrigoDeviceEligibilityCallback << 1) + 1] = src[1];
                dest[(isEndpointSetUpComplete.OrigoDeviceEligibilityCallback << 1) + 2] = src[2];
                dest[(isEndpointSetUpComplete.OrigoDeviceEligibilityCallback << 1) + 3] = src[3];
            }

            // Only the first paramInt chars are kept. A paramInt larger than dest.length makes the
            // String constructor throw.
            result = (new String(dest, 0, paramInt));
        }
        paramArrayOfObject[0] = result;
    }

}
