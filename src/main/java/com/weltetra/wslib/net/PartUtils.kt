package com.weltetra.wslib.net

import com.blankj.utilcode.util.FileUtils
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

object PartUtils {

    fun imgPart(file: File): MultipartBody.Part = part("files[]", file)

    fun part(fileName: String?, file: File): MultipartBody.Part {
        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        return MultipartBody.Part.createFormData(
                fileName ?: FileUtils.getFileNameNoExtension(file), file.name, requestBody)
    }


    fun parts(fileName: String?, files: List<String>) = mutableListOf<MultipartBody.Part>().apply {
        for (file in files) {
            add(part(fileName, File(file)))
        }
    }

    fun String.toRequestBody(): RequestBody = RequestBody.create("text/plain".toMediaType(), this)

    fun File.toRequestBody(fileName: String? = null): MultipartBody.Part = part(fileName, file = this)
}
