/*
 * Serializes a map to JSON with Gson and wraps it in an OkHttp request body with a JSON media
 * type. One variant sends the JSON as it is, and the other RSA-encrypts it first with a public key
 * read from preferences.
 */
package company.com.lemondm.yixiaozhao.Utils

import com.google.gson.Gson
import company.com.lemondm.yixiaozhao.Global.MyApplication
import java.security.PublicKey
import okhttp3.MediaType
import okhttp3.RequestBody

object BodyUtil {
    @JvmStatic
    fun map2BodyRSA(map: HashMap<Any, Any?>): RequestBody? {
        val res = Gson().toJson(map)
        val string = PrefUtils.getString(MyApplication.Companion.mContext, "publicKey", "")
        val publicKey :PublicKey
        try{
            publicKey = RSAUtils.getPublicKey(string)
        } catch (e:Exception){
            // Any exception while building the key from the stored string returns null, so the
            // caller gets no body rather than unencrypted JSON.
            return null
        }
        // The encrypted output replaces the JSON, but the body is still labelled as JSON.
        val res2 = RSAUtils.encrypt(res, publicKey)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), res2)
        return body
    }

    @JvmStatic
    fun map2Body(map: Map<*, *>): RequestBody? {
        val res = Gson().toJson(map)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), res)
        // Logs the plain JSON text that is sent.
        MyLogUtils.e("body",res.toString())
        return body
    }
}
