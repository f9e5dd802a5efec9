/*
 * Decodes image files into Bitmaps and turns an image path into a base64 data URI. imageToBitmap
 * reads the Exif orientation and rotates the decoded bitmap to match it. compressBase64 decodes
 * the file, rejects tiny images, centre-crops extreme aspect ratios, lowers quality until the
 * bytes fit a size cap, and then encodes the result. Both return null when an exception is caught.
 */
package com.weltetra.wslib

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Base64
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File

object ImageUtils {

    // 按 Exif 方向读取图片
    fun imageToBitmap(file: File): Bitmap? {
        try {
            val exif = ExifInterface(file.absolutePath)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED)
            // 根据方向旋转
            val matrix = Matrix()
            // Only the three pure rotations are applied; any other orientation, including mirrored
            // ones and a missing tag, returns the bitmap decoded as is.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                else -> return BitmapFactory.decodeFile(file.absolutePath)
            }
            // If the file cannot be decoded, reading width on the null bitmap throws and the catch
            // returns null.
            val originalBitmap = BitmapFactory.decodeFile(file.absolutePath)
            // The filter flag smooths pixels during the rotation, and the rotated result is a
            // separate bitmap, so the original can be recycled.
            val rotatedBitmap = Bitmap.createBitmap(
                originalBitmap, 
                0, 0, 
                originalBitmap.width, 
                originalBitmap.height, 
                matrix, true
            )
            // 释放原始位图内存
            originalBitmap.recycle()
            return rotatedBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    // 将图片转换为Base64
    fun String.compressBase64(
        max: Int = 10 shl 20, 
        minRatio: Float = 0.33334F, 
        maxRatio: Float = 3F, 
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    ): String? {
        // The receiver is a file path; max is the byte cap, 10 shl 20 = 10,485,760 bytes by
        // default, and minRatio and maxRatio bound width divided by height.
        try {
            // 1. 解码图片
            var bitmap: Bitmap? = BitmapFactory.decodeFile(this)
            if (null == bitmap) {
                Log.e("imageToBase64", "图片无法读取")
                return null
            }
            // 2. 获取宽高
            var width = bitmap.width.toFloat()
            var height = bitmap.height.toFloat()
            // 3. 检验图片
            if (width <= 14 || height <= 14) {
                // Both sides must be larger than 14 pixels, so a 14×500 image is rejected.
                Log.e("imageToBase64", "图片宽高必须 > 14px")
                return null
            }
            // 4. 检测宽高比并调整图片
            val ratio = width / height
            // Example for a tall 1000×4000 image: the ratio 0.25 is at most minRatio, height
            // becomes 1000 / 0.33334 ≈ 2999.9 and the offset ≈ 500.03, so rows 500 to 3498 are
            // kept.
            if (ratio <= minRatio) {
                // 较高 => 裁切上下 -> 保留中间
                height = width / minRatio
                val offset = (bitmap.height - height) / 2f
                bitmap = Bitmap.createBitmap(bitmap, 0, offset.toInt(), width.toInt(), height.toInt())
            } else if (ratio >= maxRatio) {
                // 较宽 => 裁切左右 -> 保留中间
                width = height * maxRatio
                // Example for a wide 4000×1000 image: the ratio 4 is at least 3, width becomes
                // 3000 and the offset 500, so columns 500 to 3499 are kept.
                val offset = (bitmap.width - width) / 2f
                bitmap = Bitmap.createBitmap(bitmap, offset.toInt(), 0, width.toInt(), height.toInt())
            }
            // 5. 压缩图片至指定阈值
            val os = ByteArrayOutputStream()
            var quality = 100
            bitmap.compress(format, quality, os)
            // Quality falls by 10 per pass from 100 down to 10, so at most ten encodes run; output
            // still above max at quality 10 is used as it is.
            while (os.size() > max && quality > 10) {
                os.reset()
                quality -= 10
                bitmap.compress(format, quality, os)
            }
            // 6. 编码
            val base64 = Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP)
            // Any format other than JPEG gets the png MIME prefix.
            val type = if (Bitmap.CompressFormat.JPEG == format) "data:image/jpeg" else "data:image/png"
            return "$type;base64,$base64"
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
