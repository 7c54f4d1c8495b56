/*
 * Static helpers for the real-name and time-limit flows: an 18-character ID checksum test, an age
 * calculation from a birth date given as a Date or a yyyyMMdd string, and a background fetch of
 * the current time from a website's Date response header. The string age overload builds a
 * Calendar and delegates to the Date overload.
 */
package com.jaldavel.authentication.cn.util;

import com.jaldavel.zeussdk.callback.MCCommonCallback;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;

public class Tools {

    /**
     * 判断是否符合身份证的验证
     */
    public static boolean idCardNumberVerification(String userIDNum) {
        if (userIDNum.length() != 18) {
            return false;
        }
        // First digit 1–9, five digits, a four-digit year not starting with 0, month 01–12, day
        // 01–31, three digits, then a digit or X/x; it does not check that the day exists in that
        // month.
        String id_pattern = "^[1-9]\\d{5}[1-9]\\d{3}((0[1-9])|(1[0-2]))((0[1-9])|([1-2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$";
        if (!userIDNum.matches(id_pattern)){
            return false;
        }

        char[] Ai = userIDNum.toCharArray();
        int[] Wi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
        String[] verify_code = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
        int Sum = 0;
        // weighted sum over the first 17 digits; the last character is the check code
        for (int i = 0; i < 17; i++) {
            // Only digits reach here, because the pattern rejects any other character in the first
            // 17 positions.
            Sum += Integer.parseInt(String.valueOf(Ai[i])) * Wi[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be X or x;
        // for any other remainder it must equal verify_code[mod] exactly.
        int mod = Sum % 11;
        String check_code = userIDNum.substring(userIDNum.length() - 1);
        if(mod == 2){
            if(check_code.equals("X") || check_code.equals("x")){
                return true;
            }else {
                return false;
            }
        }else {
            return check_code.equals(verify_code[mod]);
        }
    }


    /**
     * 根据Date计算
     */
    public static int ageWithDateOfBirth(Date birthday) {
        Calendar today = Calendar.getInstance();
        int year1 = today.get(Calendar.YEAR);
        int mouth1 = today.get(Calendar.MONTH) + 1;
        int day1 = today.get(Calendar.DAY_OF_MONTH);

        Calendar dateOfBirth = Calendar.getInstance();
        dateOfBirth.setTime(birthday);

        int year2 = dateOfBirth.get(Calendar.YEAR);
        int mouth2 = dateOfBirth.get(Calendar.MONTH) + 1;
        int day2 = dateOfBirth.get(Calendar.DAY_OF_MONTH);

        // Example: a year difference of 18, birth month 5 and current month 3 give cha_mouth -2,
        // so the age becomes 17.
        int age = year1 - year2;
        int cha_mouth = mouth1 - mouth2;
        int cha_day = day1 - day2;
        // The clamp comes before the birthday adjustment, so a birth date later in the current
        // year yields -1.
        age = age > 0 ? age : 0;
        if (cha_mouth < 0) {
            age--;
        } else if (cha_mouth == 0) {
            if (cha_day < 0) {
                age--;
            }
        }
        return age;
    }

    /**
     * 根据时间进行计算
     *
     * @param birthday yyyyMMdd
     */
    public static int ageWithDateOfBirth(String birthday) {
        String year = birthday.substring(0, 4);
        String month = birthday.substring(4, 6);
        String day = birthday.substring(6, 8);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Calendar keeps the current time of day and is lenient by default, so an out-of-range
        // month or day rolls over instead of failing.
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        Date birthDay = calendar.getTime();
        return ageWithDateOfBirth(birthDay);
    }

    // Reads the date header of a website; falls back to the local time when the request fails.
    public static void getWebsiteDatetime(final MCCommonCallback callback){
        final Date[] websiteDate = {null};
        // Runs on a new thread, so the callback is invoked off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Long requestTime = System.currentTimeMillis();
                try {
                    URL url = new URL("https://www.baidu.com");
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    // getDate returns 0 when the response has no Date header, and that 0 is passed
                    // on unchanged.
                    long dateMillis = uc.getDate();
                    websiteDate[0] = new Date(dateMillis);
                    callback.onResult(1,"Success",""+websiteDate[0].getTime());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // Every outcome reports code 1 and "Success"; on failure the value is the
                    // local time in milliseconds captured before the request.
                    callback.onResult(1,"Success",""+requestTime);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onResult(1,"Success",""+requestTime);
                }
            }
        }).start();

    }
}
