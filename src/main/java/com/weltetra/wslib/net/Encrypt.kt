/*
 * Provides the string transforms applied to network data. encrypt returns its input unchanged,
 * turning null into an empty string. decode hands data to decrypt with NetConfig's AES key and IV,
 * each falling back to an empty string when no config instance exists.
 */
package com.weltetra.wslib.net

import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.StringUtils

object Encrypt {

    const val CipherMode = "AES/CBC/PKCS5Padding"

    fun encrypt(data : String?): String{
        if(data == null){
            return ""
        }
        return data
    }

    fun decode(data : String) : String{
        // Decrypts only when RetrofitUtils.isEncrypt is true; otherwise data is returned
        // unchanged.
        return if(RetrofitUtils.isEncrypt){
            val key : String = NetConfig.instance?.aesKey() ?: ""
            val iv = NetConfig.instance?.aesIv() ?: ""
            decrypt(data, key, iv)
        }else{
            data
        }
    }

    private fun encryptAES(data : String) : String?{
        if(StringUtils.isEmpty(data)){
            return null
        }
        val dataBytes: ByteArray = data.toByteArray()
        val key : String = NetConfig.instance?.aesKey() ?: ""
        val keyBytes: ByteArray = key.toByteArray()
        val iv = NetConfig.instance?.aesIv() ?: ""
        val ivBytes: ByteArray = iv.toByteArray()
        val encryptBytes = EncryptUtils.encryptAES(dataBytes, keyBytes, CipherMode, ivBytes) ?: return null
        return EncodeUtils.urlEncode(EncodeUtils.base64Encode2String(encryptBytes))
    }

    /**
     * Empty input is returned as it is. Otherwise the text is Base64-decoded and decrypted with
     * AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of key and iv directly, and the
     * plain bytes are turned back into a UTF-8 string.
     */
    fun decrypt(data: String, key: String, iv: String): String {
        if(StringUtils.isEmpty(data)){
            return data
        }
        val dataBytes: ByteArray? = EncodeUtils.base64Decode(data)
        val keyBytes: ByteArray = key.toByteArray()
        val ivBytes: ByteArray = iv.toByteArray()

        val decryptBytes = EncryptUtils.decryptAES(dataBytes, keyBytes, CipherMode, ivBytes)
        return String(decryptBytes!!)
    }
}
