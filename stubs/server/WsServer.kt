/*
 * Replacement for wslib's server (what com.weltetra.wslib.net.api.Api calls; the real one can't be had): the
 * relative paths the library calls, on 127.0.0.1 only, answered from stubs/server/data/wslib.json. It refuses a
 * request whose sign headers (sign = MD5 of headerPrefix, timestamp, nonce and app version, as HostInterceptor adds
 * them) do not match, knows the sessions it hands out (appUserToken), keeps what it is sent (received) and answers
 * in the {code,msg,data} envelope, data AES/CBC/PKCS5 encrypted with the data file's key and iv, in Base64 (what
 * WsResponseConverter decrypts). Users start unpaid, with the data file's free uses. No payment service can confirm
 * an order here, so every order stays unpaid; WeChat's sign-in service can't be had, so WeChat codes are refused.
 * SMS codes go to an outbox (sms) instead of a phone. It also serves the legal pages (pages/), the files uploaded
 * to it (files/) and an event stream (aiapi/stream) that sends the posted content back one character an event.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class WsServer(private val baseUrl: String, dataFile: File = File("stubs/server/data/wslib.json")) {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), URI(baseUrl).port), 0)
    private val received = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val users = ConcurrentHashMap<String, JsonObject>()
    private val sessions = ConcurrentHashMap<String, JsonObject>()
    private val orders = ConcurrentHashMap<String, JsonObject>()
    private val files = ConcurrentHashMap<String, ByteArray>()
    private val ids = AtomicInteger()
    private val random = SecureRandom()

    /** The SMS codes sent, by phone number. */
    val sms = ConcurrentHashMap<String, String>()

    fun start(): WsServer = apply {
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
    }

    fun stop() = http.stop(0)

    /** The fields sent to a path (such as "userInfo/feedback") by the requests it accepted, oldest first. */
    fun received(path: String): List<JsonObject> = received[path].orEmpty()

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        val body = exchange.requestBody.readBytes()
        when {
            path.startsWith("pages/") -> {
                val page = data["pages"].asJsonObject[path.removePrefix("pages/")]?.asJsonObject
                    ?: return send(exchange, 404, "text/plain", "no such page".toByteArray())
                send(exchange, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>${page.str("title")}" +
                        "</title></head><body><h1>${page.str("title")}</h1><p>${page.str("body")}</p></body></html>").toByteArray())
            }
            path.startsWith("files/") -> files[path.removePrefix("files/")]?.let { send(exchange, 200, "application/octet-stream", it) }
                ?: send(exchange, 404, "text/plain", "no such file".toByteArray())
            path == "aiapi/stream" -> stream(exchange, String(body))
            else -> send(exchange, 200, "application/json; charset=utf-8", api(exchange, path, body).toString().toByteArray())
        }
    }

    private fun api(exchange: HttpExchange, path: String, body: ByteArray): JsonObject {
        val headers = exchange.requestHeaders
        val signed = headers.getFirst("timestamp") != null && data["versions"].asJsonArray.any {
            md5(data.str("headerPrefix") + headers.getFirst("timestamp") + headers.getFirst("nonce") + it.asString)
                .equals(headers.getFirst("sign"), true)
        }
        if (!signed) return envelope(403, "签名错误")
        val fields = fields(exchange, body)
        if (fields.has("appId") && fields.str("appId") != data.str("appId")) return envelope(400, "应用不存在")
        val user = sessions[headers.getFirst("appUserToken").orEmpty()]
        val result: JsonElement? = when (path) {
            "aiapi/getApp" -> data["appInfo"].asJsonObject.deepCopy().apply {
                data["pages"].asJsonObject.keySet().forEach { addProperty(it, "${baseUrl}pages/$it") }
            }
            "init/device", "userInfo/feedback", "app/userBehavior/initLog", "userInfo/initVisitLog", "promotionPlate/up" -> null
            "rest/loginType" -> data["loginTypes"]
            "product/list" -> data["products"]
            "product/productPayMethod" -> data["payMethods"]
            "rest/sendCode" -> {
                if (fields.str("phoneNumber").length != 11) return envelope(400, "手机号格式错误")
                sms[fields.str("phoneNumber")] = "%06d".format(random.nextInt(1000000))
                null
            }
            "init/visitors" -> login(fields, "device:" + fields.str("deviceCode"))
            "rest/loginBySms" -> {
                val phone = fields.str("phoneNumber")
                if (!sms.remove(phone, fields.str("code"))) return envelope(400, "验证码错误")
                login(fields, "phone:$phone") { addProperty("phone", phone) }
            }
            "rest/appWxLogin" -> return envelope(400, "微信授权失败")
            "userInfo/getUserInfo" -> user ?: return envelope(401, "请先登录")
            "rest/initOrder" -> order(user ?: return envelope(401, "请先登录"), fields) ?: return envelope(400, "商品或支付方式不存在")
            "rest/checkOrder" -> return envelope(400, if (user != null && orders[fields.str("orderId")]?.str("userId") == user.str("userId")) "订单未支付" else "订单不存在")
            "userInfo/decrOrdinaryFreeCount" -> {
                val counts = JsonParser.parseString((user ?: return envelope(401, "请先登录")).str("freeCount")).asJsonObject
                val left = counts[fields.str("type")]?.asInt ?: 0
                if (left <= 0) return envelope(400, "免费次数已用完")
                counts.addProperty(fields.str("type"), left - 1)
                user.addProperty("freeCount", counts.toString())
                JsonObject().apply { addProperty("freeCount", counts.toString()) }
            }
            "" -> upload(exchange, body, fields) ?: return envelope(400, "未收到文件")
            else -> return envelope(404, "无此接口")
        }
        received.getOrPut(path) { CopyOnWriteArrayList() }.add(fields)
        return envelope(200, "成功", result)
    }

    /** The query, and a JSON or form body. */
    private fun fields(exchange: HttpExchange, body: ByteArray): JsonObject {
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val fields = if (type.contains("json") && body.isNotEmpty()) JsonParser.parseString(String(body)).asJsonObject else JsonObject()
        listOfNotNull(exchange.requestURI.rawQuery, String(body).takeIf { type.contains("x-www-form-urlencoded") })
            .flatMap { it.split('&') }.filter { '=' in it }
            .forEach { fields.addProperty(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('='), "UTF-8")) }
        return fields
    }

    /** A new session for the user known by key (a new unpaid user on first sign-in), in the shape of a login answer. */
    private fun login(fields: JsonObject, key: String, newUser: JsonObject.() -> Unit = {}): JsonObject {
        val user = users.getOrPut(key) {
            JsonObject().apply {
                add("appId", data["appId"])
                addProperty("userId", "${100000 + ids.incrementAndGet()}")
                addProperty("nickName", "用户${ids.get()}")
                addProperty("headImgUrl", "")
                addProperty("vipUseCount", 0)
                addProperty("freeCount", data["freeCount"].toString())
                addProperty("auditflag", 0)
                newUser()
            }
        }
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = user
        return JsonObject().apply {
            add("appId", data["appId"])
            addProperty("appUserToken", token)
            addProperty("channelId", fields.str("channelId"))
            addProperty("deviceCode", fields.str("deviceCode"))
            addProperty("nickname", user.str("nickName"))
            addProperty("plateFormId", fields.str("plateformId"))
            addProperty("userId", user.str("userId"))
            addProperty("phone", user.str("phone"))
        }
    }

    /** An unpaid order of a product, with what the app's pay call needs for its pay type. */
    private fun order(user: JsonObject, fields: JsonObject): JsonObject? {
        val product = data["products"].asJsonArray.map { it.asJsonObject }.firstOrNull { it.str("productId") == fields.str("productId") }
        val payType = fields.str("payType")
        if (product == null || data["payMethods"].asJsonArray.none { it.asJsonObject.str("payType") == payType }) return null
        val orderId = "WS${System.currentTimeMillis()}${ids.incrementAndGet()}"
        orders[orderId] = JsonObject().apply {
            addProperty("userId", user.str("userId"))
            addProperty("productId", product.str("productId"))
            addProperty("payType", payType)
        }
        return JsonObject().apply {
            addProperty("orderId", orderId)
            if (payType == "wx") {
                val pay = linkedMapOf("appid" to data["appInfo"].asJsonObject.str("wxAppId"), "noncestr" to UUID.randomUUID().toString().take(16),
                    "package" to "Sign=WXPay", "partnerid" to data.str("wxPartnerId"), "prepayid" to "prepay_$orderId",
                    "timestamp" to "${System.currentTimeMillis() / 1000}")
                listOf("appId", "nonceStr", "packageValue", "partnerId", "prepayId", "timestamp").zip(pay.values).forEach { (k, v) -> addProperty(k, v) }
                addProperty("sign", md5(pay.entries.joinToString("&") + "&key=" + data.str("payKey")))
            } else {
                addProperty("zfbOrderString", "out_trade_no=$orderId&subject=${product.str("productName")}&total_amount=${product.str("price")}")
            }
        }
    }

    /** Keeps the multipart body's files and answers the urls they are served at. */
    private fun upload(exchange: HttpExchange, body: ByteArray, fields: JsonObject): JsonObject? {
        val boundary = "--" + exchange.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=", "")
        val urls = JsonArray()
        String(body, Charsets.ISO_8859_1).split(boundary).filter { "filename=\"" in it }.forEach { part ->
            val name = "${ids.incrementAndGet()}." + part.substringAfter("filename=\"").substringBefore('"').substringAfterLast('.', "bin")
            files[name] = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            urls.add("${baseUrl}files/$name")
        }
        if (boundary == "--" || urls.isEmpty) return null
        fields.add("uploadFile", urls)
        return JsonObject().apply { add("uploadFile", urls) }
    }

    private fun stream(exchange: HttpExchange, body: String) {
        val content = runCatching { JsonParser.parseString(body).asJsonObject.str("content") }.getOrDefault(body)
        received.getOrPut("aiapi/stream") { CopyOnWriteArrayList() }.add(JsonObject().apply { addProperty("content", content) })
        exchange.responseHeaders.add("Content-Type", "text/event-stream; charset=utf-8")
        exchange.sendResponseHeaders(200, 0)
        (content.map { "$it" } + "[DONE]").forEach {
            exchange.responseBody.write("data: $it\n\n".toByteArray())
            exchange.responseBody.flush()
        }
    }

    private fun envelope(code: Int, msg: String, result: JsonElement? = null) = JsonObject().apply {
        addProperty("code", code)
        addProperty("msg", msg)
        addProperty("data", result?.let { encrypt(it.toString()) })
    }

    private fun encrypt(text: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(data.str("aesKey").toByteArray(), "AES"), IvParameterSpec(data.str("aesIv").toByteArray()))
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray()))
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02X".format(it) }

    private fun JsonObject.str(key: String): String = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
}
