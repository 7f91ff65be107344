/*
 * Declares a class whose private method prints the current date using Date.toString.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.Date;

public class TestBean {



    private void text(){
        Date date = new Date();
        System.out.println(date.toString());
    }

}
