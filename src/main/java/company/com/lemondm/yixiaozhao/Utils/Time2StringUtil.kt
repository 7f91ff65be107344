/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings, epoch milliseconds and display text, and works
 * out an age in whole years. Time2String shortens a timestamp relative to today, and TimeSplitSS
 * rewrites it with dots and without seconds. CalculatingAge parses a birth date and passes it to
 * getAge.
 */
package company.com.lemondm.yixiaozhao.Utils

import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object Time2StringUtil {

    @JvmStatic
    fun Time2String(time: String): String{
        var time= time
        val calendar = Calendar.getInstance()
        val mDatetime: String
        // Splits the input into its date and time parts, and input without a space is returned
        // unchanged.
        val str = time.split(" ")
            if (str.size < 2) return time
        mDatetime = str[0]
        val mTime = str[1]
        val req = Calendar.getInstance()
        // parse with a ParsePosition returns null instead of throwing, so an unparseable input is
        // returned as it is.
        req.time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time, ParsePosition(0)) ?: return time
        // Only times in the current calendar year are shortened. For example, Dec 31 seen on Jan 1
        // is in a different year, so the full string comes back.
        if (calendar.get(Calendar.YEAR) == req.get(Calendar.YEAR)) {
            // Day-of-year difference. If today is day 100, then 100 gives today, 99 gives "昨天", 98
            // gives "前天", and anything else (older or in the future) gives the date only.
            when (calendar.get(Calendar.DAY_OF_YEAR) - req.get(Calendar.DAY_OF_YEAR)) {
                0 ->
                    try {
                        // Today's time becomes "HH:mm " with a trailing space. If the time part is
                        // malformed, the raw time part is used instead.
                        time = str[1].split(":")[0] + ":" + str[1].split(":")[1] + " "
                    } catch (e: Exception) {
                        time = str[1]
                    }
                1 -> try {
                    time = "昨天 " + str[1].split(":")[0] + ":" + str[1].split(":")[1]
                } catch (e: Exception) {
                    time = str[1]
                }
                2 -> try {
                    time = "前天 " + str[1].split(":")[0] + ":" + str[1].split(":")[1]
                } catch (e: Exception) {
                    time = str[1]
                }
                else -> {
                    // Example: "2017-08-20 11:26:30" becomes "2017-08-20".
                    time = mDatetime
                }
            }
        }
        return time
    }

    fun transToString(time:Long):String{
        val sdf= SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return  sdf.format(time)
    }

    fun transToTimeStamp(date:String):Long{
        val sdf= SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // A string that does not match makes parse return null, and reading time from it then
        // throws.
        return sdf.parse(date,ParsePosition(0)).time
    }

    /**
     * 时间 - 时分秒
     *
     * @param time 时间
     * @return 2017.08.26 11:26
     */
    @JvmStatic
    fun TimeSplitSS(time: String?): String {
        if (time==null){return ""}
        val str = time.split(" ")
        // Only an input shaped like "2017-08-26 11:26:30" is rewritten, giving "2017.08.26 11:26".
        // Any other shape is returned unchanged.
        if (str.size==2) {
            val strings = str[1].split(":")
            if (strings.size==3) {
                return "${str[0].replace("-", ".")} ${strings[0]}:${strings[1]}"
            }
        }
        return time
    }

    @JvmStatic
    @Throws(ParseException::class)
    fun CalculatingAge(time: String): Int {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Unparseable input throws ParseException, as declared above.
        val birthDay = simpleDateFormat.parse(time)
        return getAge(birthDay)
    }

    fun getAge(dateOfBirth: Date?): Int {
        var age = 0
        if (dateOfBirth!=null) {
            val now = Calendar.getInstance()
            val dob = Calendar.getInstance()
            now.time = Date()
            dob.time = dateOfBirth
            // Birth dates later than the current moment are rejected with an exception.
            if (dob.after(now)) {
                throw IllegalArgumentException("年龄不能超过当前日期".toString())
            }
            val year1 = now.get(Calendar.YEAR)
            val year2 = dob.get(Calendar.YEAR)
            // This is the raw year difference, which the check below corrects.
            age = year1 - year2
            val nowDayOfYear = now[Calendar.DAY_OF_YEAR]
            val bornDayOfYear = dob[Calendar.DAY_OF_YEAR]
            println("nowDayOfYear:$nowDayOfYear bornDayOfYear:$bornDayOfYear")
            // This subtracts one when this year's month and day have not reached the birth month
            // and day. For example, born on June 10 and today is June 9 gives the year difference
            // minus one.
            if (now[Calendar.MONTH] < dob[Calendar.MONTH] ||
                (now[Calendar.MONTH] == dob[Calendar.MONTH] && now[Calendar.DAY_OF_MONTH] < dob[Calendar.DAY_OF_MONTH])) {
                age--
            }
        }
        return age
    }
}
