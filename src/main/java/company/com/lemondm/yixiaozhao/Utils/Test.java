/*
 * Fills a list with five identical strings and prints it to standard output as a JSON array using
 * fastjson.
 */
package company.com.lemondm.yixiaozhao.Utils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class Test {

    public static void main(String[] args) {
        ArrayList list = new ArrayList<>();
        list.add("1231231231");
        list.add("1231231231");
        list.add("1231231231");
        list.add("1231231231");
        list.add("1231231231");


        for (int i = 0; i<list.size();i++){

        }

        // Duplicates are kept, so the printed array holds five equal string entries.
        System.out.println(JSONObject.toJSONString(list));
    }
}
