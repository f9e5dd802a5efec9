/*
 * Drives PictureSelector pickers for multiple images, camera capture, a single video and a single
 * cropped image, and can upload the picked files to turn them into one comma-joined url string.
 * Each picker call builds a selection model on the activity or fragment and plugs in Glide for
 * thumbnails. Gallery and crop also add Luban compression, a sandbox copy step and a permission
 * bridge to PermissionTools, and vod adds the last two. Gallery, crop and video results go into
 * selResult when isSaveResult is true and clear urls. Results then reach urlListener either
 * directly or after loadUrl posts the files through RetrofitUtils, so set urlListener and isUpload
 * before opening a picker.
 */
package com.weltetra.wslib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.weltetra.wslib.net.JUtils
import com.weltetra.wslib.net.PartUtils
import com.weltetra.wslib.net.RetrofitUtils
import com.weltetra.wslib.net.api.Api
import com.weltetra.wslib.net.start
import com.weltetra.wslib.ui.RecordAudioAct
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.hjq.permissions.permission.PermissionLists
import com.luck.lib.camerax.SimpleCameraX
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.permissions.PermissionUtil
import com.luck.picture.lib.utils.SandboxTransformUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import java.io.File
import org.json.JSONObject
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

/**
 * This wraps PictureSelector for one Activity or one Fragment; exactly one is set by the
 * constructor used. Builder methods return this for chaining. Picked media is kept in selResult
 * and the joined urls of the last upload in urls.
 */
class PicSelector {

    /**
     * The last picked media, kept only while isSaveResult is true. The gallery picker passes it
     * back as preselected data, and upload() sends it. It stays null until a gallery, crop or
     * video result arrives with saving on.
     */
    var selResult: java.util.ArrayList<LocalMedia>? = null

    /**
     * Holds the comma-joined urls from the last successful upload. They are reused while
     * isSaveResult is true, until the next gallery, crop or video result clears them.
     */
    private var urls: String? = null
    /**
     * Called with a url string or null plus the picked media after a picker result. The url is
     * non-null only when isUpload routed a gallery or crop result through loadUrl and the response
     * parsed.
     */
    private var urlListener: ((String?, java.util.ArrayList<LocalMedia>) -> Unit)? = null
    /**
     * When false, results are not stored in selResult, and loadUrl does not reuse urls, so every
     * upload posts again.
     */
    var isSaveResult = true
    /**
     * Read only when a gallery or crop result arrives: true uploads the result before urlListener
     * is called, while camera and vod results never upload.
     */
    var isUpload = false
    /**
     * Exactly one of act and frag is set by the constructor; the code checks act first and falls
     * back to frag.
     */
    private var act: Activity? = null
    private var frag: Fragment? = null

    constructor(act: Activity) {
        this.act = act
    }

    constructor(frag: Fragment) {
        this.frag = frag
    }

    fun setUrlListener(urlListener: ((String?, java.util.ArrayList<LocalMedia>) -> Unit)?): PicSelector {
        this.urlListener = urlListener
        return this
    }

    fun selectSave(isSave: Boolean): PicSelector {
        this.isSaveResult = isSave
        return this
    }

    fun remove(media: LocalMedia) {
        selResult?.remove(media)
    }

    /**
     * Requests the camera permission through PermissionTools, then opens PictureSelector's camera
     * with SimpleCameraX as the capture screen. A null chooseMode falls back to
     * SelectMimeType.ofAll(). Results reach urlListener with a null url; they are not stored in
     * selResult, and urls keeps its value.
     */
    fun camera(chooseMode: Int? = 0): PicSelector {
        val permissions = if (act != null) {
            PermissionTools.get(act!!)
        } else {
            PermissionTools.get(frag!!)
        }
        // The picker is created inside the permission callback, so nothing opens until the request
        // returns.
        permissions.permission(PermissionLists.getCameraPermission()).request { _, deniedList ->
            createSelector().openCamera(chooseMode ?: SelectMimeType.ofAll())
                .setCameraInterceptListener { fragment, mode, requestCode ->
                    val camera = SimpleCameraX.of()
                    // The same SimpleCameraX setup appears in gallery and vod as well, so a change
                    // to capture settings has to be made in all three places.
                    camera.isAutoRotation(true)
                    camera.setCameraMode(mode)
                    camera.setVideoFrameRate(25)
                    // 3 * 1024 * 1024 = 3,145,728 is passed as the video bit rate, alongside the
                    // 25 frames per second set above.
                    camera.setVideoBitRate(3 * 1024 * 1024)
                    camera.isDisplayRecordChangeTime(true)
                    camera.isManualFocusCameraPreview(true)
                    camera.isZoomCameraPreview(true)
                    // Captures are written to the Sandbox folder from sandboxPath, which creates
                    // the folder if it is missing.
                    camera.setOutputPathDir(sandboxPath)
                    camera.setCameraMode(mode)
                    camera.setImageEngine { context, url, imageView ->
                        GlideUtils.load(imageView, url)
                    }
                    // A detached fragment has a null activity, and in that case the camera is not
                    // started.
                    fragment.activity?.let { camera.start(it, fragment, requestCode) }
                }
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                        // A null result list skips the listener; an empty list still reaches it.
                        result?.let { urlListener?.invoke(null, it) }
                    }

                    override fun onCancel() {

                    }
                })
        }
        return this
    }

    /**
     * Image-only gallery allowing up to 9 selections, with the camera tile shown.
     */
    fun gallery(): PicSelector {
        return gallery(9)
    }

    /**
     * A null chooseMode means images only, and a null isDisplayCamera means true. The shared
     * engines and result handling are added in forResult.
     */
    fun gallery(
        maxSelectNum: Int,
        chooseMode: Int? = null,
        isDisplayCamera: Boolean? = true
    ): PicSelector {
        createSelector().openGallery(chooseMode ?: SelectMimeType.ofImage())
            .isDisplayCamera(isDisplayCamera ?: true)
            .setMaxSelectNum(maxSelectNum)
            .setRecordAudioInterceptListener { fragment, requestCode ->
                val intent = Intent(fragment.activity, RecordAudioAct::class.java)
                // Audio recording is handed to RecordAudioAct, and its result comes back through
                // the picker fragment under the given requestCode.
                fragment.startActivityForResult(intent, requestCode)
            }.setCameraInterceptListener { fragment, mode, requestCode ->
                val camera = SimpleCameraX.of()
                camera.isAutoRotation(true)
                camera.setCameraMode(mode)
                camera.setVideoFrameRate(25)
                camera.setVideoBitRate(3 * 1024 * 1024)
                camera.isDisplayRecordChangeTime(true)
                camera.isManualFocusCameraPreview(true)
                camera.isZoomCameraPreview(true)
                camera.setOutputPathDir(sandboxPath)
                camera.setCameraMode(mode)
                camera.setImageEngine { context, url, imageView ->
                    GlideUtils.load(imageView, url)
                }
                fragment.activity?.let { camera.start(it, fragment, requestCode) }
            }.let {
                // forResult adds the engines, the preselection and the result callback, then opens
                // the picker.
                forResult(it)
            }
        return this
    }

    /**
     * Uses the Activity form when act is set, otherwise the Fragment form.
     */
    private fun createSelector(): PictureSelector {
        return if (act == null) {
            PictureSelector.create(frag)
        } else {
            PictureSelector.create(act)
        }
    }

    /**
     * Each read builds the path and creates the directory if needed. The result is the internal
     * files path plus Sandbox with a trailing separator, so callers can append file names
     * directly.
     */
    val sandboxPath: String
        get() {
            val file = File(PathUtils.getInternalAppFilesPath(), "Sandbox")
            if (!file.exists()) {
                file.mkdirs()
            }
            return file.absolutePath + File.separator
        }

    private fun forResult(model: PictureSelectionModel) {
        // setSelectedData(selResult) reopens the picker with the saved selection already checked,
        // so remove() affects what the next gallery call shows.
        model.isMaxSelectEnabledMask(true)
            .setImageEngine(PictureGlideEngine.createGlideEngine())
            .setSelectedData(selResult)
            .setCompressEngine(CompressFileEngine { context, source, call ->
                Luban.with(context).load(source).ignoreBy(100)
                    .setCompressListener(object : OnNewCompressListener {
                        override fun onStart() {

                        }

                        // With ignoreBy(100), Luban leaves files of 100 KB or less uncompressed.
                        // On success, the compressed file's path is reported for its source.
                        override fun onSuccess(source: String, compressFile: File) {
                            call.onCallback(source, compressFile.absolutePath)
                        }

                        override fun onError(source: String, e: Throwable?) {
                            // On failure, a null compressed path is reported for that source.
                            call.onCallback(source, null)
                        }

                    }).launch()
            })
            .setSandboxFileEngine { context, srcPath, mimeType, call ->
                val sandboxPath = SandboxTransformUtils.copyPathToSandbox(
                    context,
                    srcPath,
                    mimeType
                )
                // Copies the picked file into the app sandbox and reports the copy's path for
                // srcPath; a null call means nothing is reported.
                call?.onCallback(srcPath, sandboxPath)
            }
            .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                override fun requestPermission(
                    fragment: Fragment?,
                    permissionArray: Array<out String>?,
                    call: OnRequestPermissionListener?
                ) {
                    // Copies the library's permission array into an Array<String?> of the same
                    // length for PermissionTools.permissionArrays; a null array becomes an empty
                    // one.
                    val array = arrayOfNulls<String>(permissionArray?.size ?: 0)
                    permissionArray?.forEachIndexed { index, s ->
                        array[index] = s
                    }
                    // Requests through the fragment PictureSelector passes when there is one,
                    // otherwise through act.
                    val permissions = if (fragment != null) {
                        PermissionTools.get(fragment)
                    } else {
                        PermissionTools.get(act!!)
                    }

                    // The picker is told the request succeeded only when deniedList is empty, so
                    // one denied permission reports failure for the whole array.
                    PermissionTools.permissionArrays(permissions, array)
                        .request { _, deniedList ->
                            call?.onCall(permissionArray, deniedList.isEmpty())
                        }
                }

                override fun hasPermissions(
                    fragment: Fragment?,
                    permissionArray: Array<out String>?
                ): Boolean {
                    // A null permission array counts as granted. Otherwise the check uses the
                    // fragment's context, or the top activity when the fragment or its context is
                    // null.
                    if (permissionArray == null) return true
                    val context = fragment?.context ?: ActivityUtils.getTopActivity()
                    return PermissionUtil.hasPermissions(
                        context, *permissionArray
                    )
                }

            }).forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    // With saving off, selResult keeps its earlier value, so a later upload()
                    // sends the old selection rather than this result.
                    if (isSaveResult) {
                        selResult = result
                    }
                    // Clearing urls before loadUrl makes the new picks get posted instead of
                    // reusing the previous upload's url string.
                    urls = null
                    if (isUpload) {
                        // urlListener receives the joined urls, or null if the upload or parsing
                        // failed. A null result is passed on as an empty list.
                        loadUrl(result) {
                            urlListener?.invoke(it, result ?: java.util.ArrayList())
                        }
                    } else {
                        result?.let { urlListener?.invoke(null, it) }
                    }
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * This opens a single-video picker. A null minSecond means a minimum recording length of 1,
     * and files smaller than 10 are filtered out. Results never upload but clear urls, so upload
     * sends the new video.
     */
    fun vod(minSecond: Int? = null, isDisplayCamera: Boolean? = true): PicSelector {
        (if (act == null) {
            PictureSelector.create(frag)
        } else {
            PictureSelector.create(act)
        }).openGallery(SelectMimeType.ofVideo())
            .setMaxSelectNum(1)
            .setFilterMinFileSize(10)
            .isDisplayCamera(isDisplayCamera ?: true)
            .setRecordVideoMinSecond(minSecond ?: 1)
            .isMaxSelectEnabledMask(true)
            .setImageEngine(PictureGlideEngine.createGlideEngine())
            .setSandboxFileEngine { context, srcPath, mimeType, call ->
                val sandboxPath = SandboxTransformUtils.copyPathToSandbox(
                    context,
                    srcPath,
                    mimeType
                )
                call?.onCallback(srcPath, sandboxPath)
            }
            .setCameraInterceptListener { fragment, mode, requestCode ->
                val camera = SimpleCameraX.of()
                camera.isAutoRotation(true)
                camera.setCameraMode(mode)
                camera.setVideoFrameRate(25)
                camera.setVideoBitRate(3 * 1024 * 1024)
                camera.isDisplayRecordChangeTime(true)
                camera.isManualFocusCameraPreview(true)
                camera.isZoomCameraPreview(true)
                camera.setOutputPathDir(sandboxPath)
                camera.setCameraMode(mode)
                camera.setImageEngine { context, url, imageView ->
                    GlideUtils.load(imageView, url)
                }
                fragment.activity?.let { camera.start(it, fragment, requestCode) }
            }.setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                override fun requestPermission(
                    fragment: Fragment?,
                    permissionArray: Array<out String>?,
                    call: OnRequestPermissionListener?
                ) {
                    val array = arrayOfNulls<String>(permissionArray?.size ?: 0)
                    permissionArray?.forEachIndexed { index, s ->
                        array[index] = s
                    }
                    val permissions = if (fragment != null) {
                        PermissionTools.get(fragment)
                    } else {
                        PermissionTools.get(act!!)
                    }

                    PermissionTools.permissionArrays(permissions, array)
                        .request { _, deniedList ->
                            call?.onCall(permissionArray, deniedList.isEmpty())
                        }
                }

                override fun hasPermissions(
                    fragment: Fragment?,
                    permissionArray: Array<out String>?
                ): Boolean {
                    if (permissionArray == null) return true
                    val context = fragment?.context ?: ActivityUtils.getTopActivity()
                    return PermissionUtil.hasPermissions(
                        context, *permissionArray
                    )
                }

            }).forResult(object : OnResultCallbackListener<LocalMedia> {
                // Here result is non-null. An empty list is not forwarded, and a non-empty one
                // always arrives with a null url, whatever isUpload is.
                override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                    if (isSaveResult) {
                        selResult = result
                    }
                    urls = null
                    if (result.isNotEmpty()) {
                        urlListener?.invoke(null, result)
                    }
                }

                override fun onCancel() {

                }
            })
        return this
    }

    /**
     * Builds UCrop options from the aspect ratio and the maximum output size. For example,
     * crop(1f, 1f, 500, 500) gives a square crop no larger than 500 by 500 pixels.
     */
    fun crop(aspectW: Float, aspectH: Float, sizeW: Int, sizeH: Int): PicSelector {
        val options: UCrop.Options = buildOptions(aspectW, aspectH, sizeW, sizeH)
        crop(options)
        return this
    }

    /**
     * Single-image picker that runs the chosen image through UCrop with the given options, then
     * compresses it. Its result handling matches the gallery's, except that selResult is not
     * preselected.
     */
    fun crop(option: UCrop.Options): PicSelector {
        (if (act == null) {
            PictureSelector.create(frag)
        } else {
            PictureSelector.create(act)
        }).openGallery(SelectMimeType.ofImage())
            .isDisplayCamera(true)
            .setMaxSelectNum(1)
            .isMaxSelectEnabledMask(true)
            .setImageEngine(PictureGlideEngine.createGlideEngine())
            .setCropEngine { fragment, srcUri, destinationUri, dataSource, requestCode ->
                val uCrop = UCrop.of(srcUri, destinationUri, dataSource)
                // UCrop loads its preview through Glide: the String form draws into an ImageView,
                // and the Uri form decodes a bitmap capped at maxWidth by maxHeight and hands it
                // to call.
                uCrop.setImageEngine(object : UCropImageEngine {
                    override fun loadImage(context: Context?, url: String, imageView: ImageView) {
                        GlideUtils.load(imageView, url)
                    }

                    override fun loadImage(
                        context: Context,
                        url: Uri,
                        maxWidth: Int,
                        maxHeight: Int,
                        call: UCropImageEngine.OnCallbackListener<Bitmap>?
                    ) {
                        Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    call?.onCall(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }

                            })
                    }
                })
                uCrop.withOptions(option)
                // UCrop gets act as its Context when act is set, otherwise the picker fragment's
                // context, and requireContext throws if that fragment is detached.
                uCrop.start(act ?: fragment.requireContext(), fragment, requestCode)
            }
            .setCompressEngine(CompressFileEngine { context, source, call ->
                Luban.with(context).load(source).ignoreBy(100)
                    .setCompressListener(object : OnNewCompressListener {
                        override fun onStart() {
                        }

                        override fun onSuccess(source: String, compressFile: File) {
                            call.onCallback(source, compressFile.absolutePath)
                        }

                        override fun onError(source: String, e: Throwable?) {
                            call.onCallback(source, null)
                        }

                    }).launch()
            })
            .setSandboxFileEngine { context, srcPath, mimeType, call ->
                val sandboxPath =
                    SandboxTransformUtils.copyPathToSandbox(context, srcPath, mimeType)
                call?.onCallback(srcPath, sandboxPath)
            }
            .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                override fun requestPermission(
                    fragment: Fragment?,
                    permissionArray: Array<out String>?,
                    call: OnRequestPermissionListener?
                ) {
                    val array = arrayOfNulls<String>(permissionArray?.size ?: 0)
                    permissionArray?.forEachIndexed { index, s ->
                        array[index] = s
                    }
                    val permissions = if (fragment != null) {
                        PermissionTools.get(fragment)
                    } else {
                        PermissionTools.get(act!!)
                    }

                    PermissionTools.permissionArrays(permissions, array)
                        .request { _, deniedList ->
                            call?.onCall(permissionArray, deniedList.isEmpty())
                        }
                }

                override fun hasPermissions(
                    fragment: Fragment?,
                    permissionArray: Array<out String>?
                ): Boolean {
                    if (permissionArray == null) return true
                    val context = fragment?.context ?: ActivityUtils.getTopActivity()
                    return PermissionUtil.hasPermissions(
                        context, *permissionArray
                    )
                }

            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    // urls is cleared first, so the next upload posts the new cropped file instead
                    // of reusing old urls.
                    urls = null
                    if (isSaveResult) {
                        selResult = result
                    }
                    if (isUpload) {
                        loadUrl(result) {
                            urlListener?.invoke(it, result ?: java.util.ArrayList())
                        }
                    } else {
                        result?.let { urlListener?.invoke(null, it) }
                    }
                }

                override fun onCancel() {
                }
            })
        return this
    }

    /**
     * Uploads the saved selection. It reuses urls when isSaveResult is true and an earlier upload
     * stored them, and the listener gets null when nothing is selected or the upload fails.
     */
    fun upload(uploadListener: ((String?) -> Unit)) {
        loadUrl(selResult, uploadListener)
    }

    /**
     * Posts each media path as a files[] part and parses the response's uploadFile array into a
     * comma-joined string. That string is stored in urls before uploadListener is called.
     */
    private fun loadUrl(
        images: ArrayList<LocalMedia>?,
        uploadListener: ((String?) -> Unit)
    ) {
        if (!images.isNullOrEmpty()) {
            // Reuse the previously uploaded urls while the selection is kept
            if (isSaveResult && urls != null) {
                        uploadListener.invoke(urls)
                        return
            }
            // Each file is sent by its availablePath, in list order.
            val paths = ArrayList<String>()
            images.forEach {
                paths.add(it.availablePath)
            }
            // Both the success callback and the error callback end by calling uploadListener, with
            // the url string or with null.
            RetrofitUtils.api(Api::class.java).upload("", PartUtils.parts("files[]", paths)).start({
                // A response without an uploadFile array gives null here; the PARSE_ERROR string
                // is then shown as a toast and null is reported.
                val urlArray = JUtils.getJJsonArr(JSONObject(it.data), "uploadFile")
                if (urlArray == null) {
                    ToastUtils.showShort(Utils.getApp().getString(R.string.PARSE_ERROR))
                    uploadListener.invoke(null)
                } else {
                    // Joins with commas and no trailing comma: ["a","b","c"] becomes a,b,c, and a
                    // single entry stays as it is.
                    val joined = StringBuilder()
                    for (i in 0 until urlArray.length()) {
                        joined.append(urlArray.getString(i))
                        if (i < urlArray.length() - 1) joined.append(",")
                    }
                    urls = joined.toString()
                    uploadListener.invoke(urls)
                }
            }, {
                // The error message is toasted only when the error and its msg are present.
                it?.msg?.let { str -> ToastUtils.showShort(str) }
                uploadListener.invoke(null)
            })
        } else {
            // Null or empty input reports null without any network call.
            uploadListener.invoke(null)
        }
    }

    /**
     * Crop options used by crop(aspectW, aspectH, sizeW, sizeH): drag-enabled cropping,
     * compression quality 50, a maximum bitmap size of 8000 and a white status bar.
     */
    private fun buildOptions(aspectW: Float, aspectH: Float, sizeW: Int, sizeH: Int): UCrop.Options {
        val options = UCrop.Options()
        options.isDragCropImages(true)
        options.isCropDragSmoothToCenter(true)
        options.setCompressionQuality(50)
        options.setMaxBitmapSize(8000)
        options.withAspectRatio(aspectW, aspectH)
        // withMaxResultSize caps the cropped output at sizeW by sizeH pixels, while the aspect
        // ratio above fixes the frame's shape.
        options.withMaxResultSize(sizeW, sizeH)
        options.setStatusBarColor(Color.WHITE)
        options.isDarkStatusBarBlack(true)
        return options
    }

}
