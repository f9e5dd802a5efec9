package com.weltetra.wslib.net

import com.blankj.utilcode.util.FileUtils
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

object PartUtils {

    fun imgPart(file: File): MultipartBody.Part = part("files[]", file)

    fun part(partName: String?, file: File): MultipartBody.Part {
        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        return MultipartBody.Part.createFormData(
                partName ?: FileUtils.getFileNameNoExtension(file), file.name, requestBody)
    }


    fun parts(partName: String?, files: List<String>) = mutableListOf<MultipartBody.Part>().apply {
        for (file in files) {
            add(part(partName, File(file)))
        }
    }

    fun String.toRequestBody(): RequestBody = RequestBody.create("text/plain".toMediaType(), this)

    fun File.toRequestBody(partName: String? = null): MultipartBody.Part = part(partName, file = this)
}
