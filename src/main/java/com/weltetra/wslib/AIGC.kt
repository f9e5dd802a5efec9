/*
 * Marks content as AI-generated in two ways. `image` writes a JSON record prefixed "AIGC" into the
 * EXIF image description. `text` appends the serialized AIGCMetaData as trailing zero-width
 * characters, which `extractWatermark` reads back. The metadata comes from NetConfig and the clock
 * on each call.
 */
package com.weltetra.wslib

import androidx.collection.ArrayMap
import androidx.exifinterface.media.ExifInterface
import com.weltetra.wslib.net.JUtils
import com.weltetra.wslib.net.NetConfig
import com.blankj.utilcode.util.TimeUtils
import java.io.File
import java.io.IOException

object AIGC {
    private const val ZERO_WIDTH_SPACE = '\u200B'      // 零宽空格，作为0
    private const val ZERO_WIDTH_NONJOINER = '\u200C'  // 零宽非连接符，作为1

    fun image(file: File) {
        try {
            val exif = ExifInterface(file.absolutePath)
            val imageDescription = exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION)

//        AI标识符的值以“AIGC”字符串作为前缀开头，来表名此字段传递的值是AIGC隐式标识内容，然后每个标识实例的值应该是一个json对象。

            if (imageDescription?.contains("AIGC") == true) {
                return
            }

            val data = AIGCMetaData()

            val map = ArrayMap<String, Any?>()
            map["Label"] = 1  // True表示标识,False表示未知
            map["ContentProducer"] = data.serviceProvider  // 生成合成内容服务提供者
            map["ProduceID"] = data.contentID              // 内容生成的编号
            map["ReservedCode1"] = ""                      // 厂商自定义数据
            map["ContentPropagator"] = data.serviceProvider  // 元数据传播者
            map["PropagateID"] = data.contentID            // 传播编号
            map["ReservedCode2"] = ""                      // 再次留空

            // 将数据写入EXIF
            exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, "AIGC" + JUtils.GSON().toJson(map))
            // Errors from opening or saving the file end in the empty catch below, so the method
            // returns normally either way.
            exif.saveAttributes()

        } catch (e: IOException) {
        }
    }

    @Throws(IOException::class)
    fun text(text: String): String {
        val data = AIGCMetaData()

        return embedWatermark(text, JUtils.GSON().toJson(data))
    }

    // 嵌入隐式水印
    @Throws(IOException::class)
    fun embedWatermark(originalText: String, secretInfo: String): String {
        // 将秘密信息转换为二进制字符串
        val binarySecret = secretInfo.toByteArray().joinToString("") { byte ->
            byte.toUByte().toString(2).padStart(8, '0')
        }

        // 将二进制字符串转换为零宽字符序列
        val watermark = buildString {
            // Each UTF-8 byte is written most significant bit first, e.g. "A" (0x41) becomes
            // 01000001, so the watermark has eight characters per byte.
            binarySecret.forEach { bit ->
                append(if (bit == '0') ZERO_WIDTH_SPACE else ZERO_WIDTH_NONJOINER)
            }
        }

        // 将水印嵌入到原始文本后
        return "$originalText$watermark"
    }

    // 提取隐式水印
    fun extractWatermark(watermarkedText: String): String? {
        // 提取文本末尾的连续零宽字符
        val binarySecret = buildString {
            // Scanning backward stops at the first ordinary character, so only the trailing run is
            // read; the reversed call then restores the bit order.
            for (i in watermarkedText.length - 1 downTo 0) {
                val char = watermarkedText[i]
                when (char) {
                    ZERO_WIDTH_SPACE -> append('0')
                    ZERO_WIDTH_NONJOINER -> append('1')
                    else -> break
                }
            }
        }.reversed()

        // Text with no trailing watermark gives null.
        if (binarySecret.isEmpty()) return null

        // 将二进制字符串转换为字节数组
        return try {
            // A bit count not divisible by eight is zero-padded at the end, e.g. 10 bits become
            // 16, so the result is always whole bytes.
            val byteArray = binarySecret
                .padEnd((binarySecret.length + 7) / 8 * 8, '0')
                .chunked(8)
                .map { it.toUByte(2).toByte() }
                .toByteArray()

            String(byteArray)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Defaults are evaluated for each instance. A null NetConfig instance makes serviceProvider
     * the string "null" and contentID empty.
     */
    data class AIGCMetaData(
        val serviceProvider: String =
            NetConfig.getInstance()?.appId().toString(),    // 服务提供方该应用识别码
        val contentID: String = NetConfig.getInstance()?.channelId() ?: "", // 内容识别码（渠道号）
        val time: String = TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy-MM-dd EEEE HH:mm:ss"),// 内容合成时间
        val label: String = "AIGC"                          // 统一为AIGC
    )
}
