package com.selbevia.origo.api.sds

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.d.OrigoDeviceEligibilityCallback
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.GeneralSecurityException

/**
 * Utility class used to read/write/delete sensitive, encrypted (Data at Rest) data.
 * ie. Images.
 */
internal class verifiedBleOpeningTypes(
    /**
     * Provides Application Context.
     *
     * @param context to be used for Master Key (and folder creation, if
     *     it doesn't exist.)
     */
    private val context: Context,
) {
    /**
     * MasterKey used to create the Encrypted File Handle.
     */
    private val masterKey: MasterKey = MasterKey.Builder(context, decryptText(4.plus(ViewConfiguration.getLongPressTimeout().shr(16)), "", 149.plus(ViewConfiguration.getDoubleTapTimeout().shr(16)), 78.minus(AndroidCharacter.getMirror('0').code), false).intern())
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Checks if the Encrypted File Entry exists.
     *
     * @param entryName to be checked.
     * @return boolean.
     */
    fun hasEntry(entryName: String): Boolean {
        try {
            val fileName: String = OrigoDeviceEligibilityCallback.valueOf(entryName)
            return storageDir(context).listFiles()?.any { file ->
                file.name == fileName
            } ?: false
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode
                    .ORIGO_SDS_SECURITY_ERROR,
                e.message
            )
        } catch (e: IOException) {
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode
                    .ORIGO_SDS_IO_ERROR,
                e.message
            )
        }
    }

    /**
     * Saves a Bitmap to the secure file system.
     *
     * @param imageName based caller for the bitmap.
     * @param entryName based on caller for the bitmap that uniquely identifies
     * the entry.
     * @param compressionFormat that dictates how the image is saved: PNG/JPEG
     * @throws OrigoMobileKeysException if there is an issue compressing
     * or storing the bitmap.
     */
    fun saveBitmap(
        imageName: String,
        entryName: String,
        compressionFormat: Bitmap.CompressFormat
    ) {
        // Compression Format Check.
        val isExpectedCompressionFormat: Boolean = compressionFormat ==
            Bitmap.CompressFormat.PNG ||
            compressionFormat == Bitmap.CompressFormat.JPEG
        if (!isExpectedCompressionFormat)
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode
                    .ORIGO_SDS_FILE_NOT_SUPPORTED_ERROR,
                decodeText(Process.getElapsedCpuTime().let { if (it < 0) -1 else if (it == 0L) 0 else 1 }.minus(1), "", "", 9435.minus(TextUtils.getOffsetBefore("", 0)).toChar(), "").intern()
            )

        // Bitmap Saving.
        try {
            if (!hasEntry(imageName)) {
                val bitmap = valueOf.OrigoDeviceEligibilityCallback(imageName, entryName)
                val encryptedFile = encryptedFile(OrigoDeviceEligibilityCallback
                    .valueOf(imageName))
                val outStream: OutputStream =
                    encryptedFile.openFileOutput()
                bitmap.compress(compressionFormat, 100, outStream)
                outStream.flush()
                outStream.close()
            }
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode
                    .ORIGO_SDS_SECURITY_ERROR,
                e.message
            )
        } catch (e: IOException) {
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode
                    .ORIGO_SDS_IO_ERROR,
                e.message
            )
        } catch (e: Exception) {
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode
                    .ORIGO_SDS_NETWORK_ERROR,
                e.message
            )
        }
    }

    /**
     * Loads Bitmap from encrypted file, if it exists,
     * else it returns a null Bitmap.
     *
     * @param entryName used for storing the bitmap call based on caller for the
     * bitmap.
     * @return Bitmap or null (only if file does not exist)
     * @throws OrigoMobileKeysException error
     */
    fun loadBitmap(entryName: String): Bitmap? {
        try {
            val encryptedFile = encryptedFile(OrigoDeviceEligibilityCallback.valueOf(entryName))
            val inputStream: InputStream = encryptedFile.openFileInput()
            return BitmapFactory.decodeStream(inputStream)
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode.ORIGO_SDS_SECURITY_ERROR,
                e.message
            )
        } catch (e: IOException) {
            if (isMissingFile(e)) {
                return null
            } else {
                throw OrigoMobileKeysException(
                    OrigoSecuredFileStorageErrorCode.ORIGO_SDS_IO_ERROR,
                    e.message
                )
            }
        }
    }

    /**
     * Deletes the Encrypted File Entry.
     *
     * @param entryName used for storing the bitmap call caller for the bitmap.
     * @return boolean if the entry was deleted or Entry does not exist.
     */
    fun deleteEntry(entryName: String): Boolean {
        try {
            val fileName: String = OrigoDeviceEligibilityCallback.valueOf(entryName)
            storageDir(context).listFiles()?.forEach { file ->
                if (file.name == fileName)
                    return file.delete()
            }
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode
                    .ORIGO_SDS_SECURITY_ERROR,
                e.message
            )
        } catch (e: IOException) {
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode
                    .ORIGO_SDS_IO_ERROR,
                e.message
            )
        }
        return true
    }

    /**
     * Deletes the Encrypted File Entries and their directory.
     * @return true once the entries have been deleted.
     * @throws OrigoMobileKeysException if security/file exception/error occurs.
     */
    fun deleteAll(): Boolean {
        try {
            val directory: File = storageDir(context)
            directory.listFiles()?.forEach { it.delete() }
            directory.delete()
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode
                    .ORIGO_SDS_SECURITY_ERROR,
                e.message
            )
        } catch (e: IOException) {
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode
                    .ORIGO_SDS_IO_ERROR,
                e.message
            )
        }
        return true
    }

    /**
     * Deletes all Encrypted File Entries except the ones provided.
     * @param except list of entryNames that will remain persisted.
     * @return true once the other entries have been deleted.
     * @throws OrigoMobileKeysException if security/file exception/error occurs.
     */
    fun deleteExcept(except: List<String>): Boolean {
        val keep: MutableList<String> = ArrayList(except.size)
        for (name: String in except)
            keep.add(OrigoDeviceEligibilityCallback.valueOf(name))

        try {
            storageDir(context).listFiles()?.forEach {
                if (!keep.contains(it.name)) {
                    it.delete()
                }
            } ?: return true
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode
                    .ORIGO_SDS_SECURITY_ERROR,
                e.message
            )
        } catch (e: IOException) {
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode
                    .ORIGO_SDS_IO_ERROR,
                e.message
            )
        }
        return true
    }

    /**
     * Creates Encrypted File Handlers.
     *
     * @param keyAFileName used for storing the bitmap call caller for the bitmap.
     * @return EncryptedFile handle
     */
    private fun encryptedFile(keyAFileName: String): EncryptedFile {
        val folder: File = context.getDir(decryptText(14.plus(Color.red(0)), "", 136.plus(Gravity.getAbsoluteGravity(0, 0)), 16.plus(ViewConfiguration.getJumpTapTimeout().shr(16)), true).intern(), 0)
        val encFile = File(folder, keyAFileName)

        return EncryptedFile.Builder(context, encFile, masterKey,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB)
            .build()
    }

    private companion object {
        private var charMask: Char = '\ua8cc'
        private var charShift: Int = 43
        private var longMask: Long = 0L
        private var intMask: Int = 0

        /**
         * Returns Encrypted Storage Directory, if it exists,
         * else creates a new directory and returns it.
         *
         * @return File encrypted storage directory
         */
        private fun storageDir(context: Context): File {
            return File(
                context.getDir(decryptText(14.minus(0), "", 136, 16.plus(ViewConfiguration.getMinimumFlingVelocity().shr(16)), true).intern(), 0).absolutePath
            )
        }

        /**
         * Checks if the IOException is consequence of opening a missing file.
         *
         * @param e exception
         * @return boolean
         */
        private fun isMissingFile(e: IOException): Boolean {
            val m: String? = e.message
            return if (m == null) false else {
                m.contains(decryptText(3.minus(ViewConfiguration.getTapTimeout().shr(16)), "", 139.plus(Process.myTid().shr(22)), 18.minus(ViewConfiguration.getTapTimeout().shr(16)), true).intern())
            }
        }

        /**
         * Decodes an obfuscated string: shifts each char, optionally rotates
         * the result left by [rotation] chars and optionally reverses it.
         */
        private fun decryptText(rotation: Int, data: String, offset: Int, length: Int, reverse: Boolean): String {
            val source = data.toCharArray()
            var result = CharArray(length)
            for (index in 0 until length) {
                result[index] = (source[index].code + offset).toChar()
                result[index] = (result[index].code - charShift).toChar()
            }
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - rotation, rotation)
                System.arraycopy(copy, rotation, result, 0, length - rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                for (index in 0 until length) {
                    reversed[index] = result[length - index - 1]
                }
                result = reversed
            }
            return String(result)
        }

        /**
         * Decodes an obfuscated string by XOR-ing it with a keystream derived
         * from [seed], [key], [mask] and [shift].
         */
        private fun decodeText(shift: Int, data: String, seed: String, mask: Char, key: String): String {
            val keyChars = key.toCharArray()
            val seedChars = seed.toCharArray()
            val dataChars = data.toCharArray()
            val state = seedChars.copyOf()
            val carry = keyChars.copyOf()
            state[0] = (mask.code xor state[0].code).toChar()
            carry[2] = (carry[2].code + shift).toChar()
            val result = CharArray(dataChars.size)
            for (index in dataChars.indices) {
                val carryIndex = (index + 2) % 4
                val targetIndex = (index + 3) % 4
                val next = ((state[index % 4].code * 32718 + carry[carryIndex].code) % 65535).toChar()
                carry[targetIndex] = ((state[targetIndex].code * 32718 + carry[carryIndex].code) / 65535).toChar()
                state[targetIndex] = next
                result[index] = (state[targetIndex].code.toLong() xor dataChars[index].code.toLong() xor longMask xor
                    intMask.toLong() xor charMask.code.toLong()).toInt().toChar()
            }
            return String(result)
        }
    }
}
