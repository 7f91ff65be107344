// Local stand-in for the Gson copy shaded into JiGuang JMessage (cn.jmessage.support.google.gson.Gson); not the library's code. It hands the work to the served com.google.gson.Gson.
package cn.jmessage.support.google.gson;

/** JSON conversion through com.google.gson.Gson, which is final and so is wrapped, not extended. */
public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
