package com.jaldavel.authentication.cn.RealName;

import java.util.Calendar;
import java.util.Date;

/**
 * @ClassName RealNameTools
 * @Description 实名认证工具
 */
public class RealNameTools {

    /// <summary>
    /// 18位身份证号码验证
    /// </summary>
    public static boolean idCardNumberVerification(String idCardNumber) {
        // <==== 长度判断 ====>
        // <---- 直接判断是否为18位，后续判断才有意义 ---->
        int idCardNumberLength = 18;
        // Length is checked before the pattern. A null argument throws here.
        if (idCardNumber.length() != idCardNumberLength) {
            return false;
        }
        // <---- 使用正则表达式 进行数据格式 校验 ---->
        //
        // <p/>
        // 身份证号码构成：省(3)、市(2)、县(2)、出生年(4)、出生月(2)、出生日(2)、顺序码(3)、校验码(1) <br/>
        //
        // 1、地址码(前6位数)，表示对象常住户口所在县(市、旗、区)的行政区划代码，按GB/T2260的规定执行；
        // <br/>
        // 2、出生日期码(第七位至十四位)，表示编码对象出生的年、月、日，按GB按GB/T7408的规定执行，年、月、日代码之间不用分隔符；<br/>
        // 3、顺序码(第十五位至十七位)，表示在同一地址码所标识的区域范围内，对同年、同月、同日出生的人编定的顺序号，顺序码的奇数分配给男性，偶数分配给女性。<br/>
        // 4、校验码(第十八位数)<br/>
        // 十七位数字本体码加权求和公式 S = Sum(Ai * Wi), i = 0, ... , 16
        // 个人信息：地址码     出生年月日   校验码
        //
        //
        String pattern = "^[1-9]\\d{5}[1-9]\\d{3}((0[1-9])|(1[0-2]))((0[1-9])|([1-2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$";
        // The pattern guarantees the first 17 characters are digits, so the parseInt calls below
        // cannot fail.
        if (!idCardNumber.matches(pattern)) {
            return false;
        }

        // <==== 校验码判断 ====>
        //身份证十七位数字本体码加权求和公式
        int[] weights = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
        //身份证最后一位，俗称校验位，校验规则如下： //         1 2 3 4 5 6 7 8 9 10
        //         ↓ ↓ ↓ ↓ ↓ ↓ ↓ ↓ ↓ ↓
        //         0 X 9 8 7 6 5 4 3 2
        String[] checkCodes = new String[]{"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
        //对前17位数字本体码加权求和
        int total = 0;
        // Only the first 17 weights are used. The 18th entry of weights is never read.
        for (int i = 0; i < 17; ++i) {
            total += Integer.parseInt(idCardNumber.substring(i, i + 1)) * weights[i];
        }
        //求模运算，得到模值
        int mod = total % 11;
        // 最后一个
        String last = idCardNumber.substring(idCardNumber.length() - 1);
        // mod is in 0..10 and indexes checkCodes directly. mod 2 is handled apart so that a lowercase x
        // also passes. For example, a weighted sum of 167 gives 167 % 11 = 2, so the last
        // character must be X or x.
        if (mod == 2) {
            if (!last.equals("X") && !last.equals("x")) {        //校验码为X或者x
                return false;
            }
        } else {
            if (!last.equals(checkCodes[mod])) {
                return false;
            }
        }

        return true;
    }

    //根据出生日期，计算周岁年龄
    public static int ageWithDateOfBirth(Date date) {
        int age = 0;
        //计算目前日期
        Calendar nowCal = Calendar.getInstance();
        int nowY = nowCal.get(Calendar.YEAR);
        int nowM = nowCal.get(Calendar.MONTH) + 1;
        int nowD = nowCal.get(Calendar.DAY_OF_MONTH);
        //计算出生日期
        nowCal.setTime(date);
        int testY = nowCal.get(Calendar.YEAR);
        int testM = nowCal.get(Calendar.MONTH) + 1;
        int testD = nowCal.get(Calendar.DAY_OF_MONTH);
        //计算年龄
        int diffY = nowY - testY;
        int diffM = nowM - testM;
        int diffD = nowD - testD;
        // One year comes off when this year's birthday has not arrived yet. Born month 6 day 15
        // and checked on month 6 day 14 sixteen years later gives 15.
        age = diffY > 0 ? diffY : 0;
        if (diffM < 0) {
            --age;
        } else if (diffM == 0 && diffD < 0) {
            --age;
        }
        return age;
    }

    /**
     * Expects text starting with eight digits in yyyyMMdd order, such as the 7th to 14th
     * characters of an ID number. Shorter input throws.
     */
    public static int ageWithDateOfBirth(String strDateOfBirth) {
        int age = 0;
        String birthYear = strDateOfBirth.substring(0, 4);
        String birthMonth = strDateOfBirth.substring(4, 6);
        String birthDay = strDateOfBirth.substring(6, 8);

        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one. The calendar is lenient, so an
        // out-of-range month or day rolls over instead of failing.
        cal.set(Integer.parseInt(birthYear), Integer.parseInt(birthMonth) - 1, Integer.parseInt(birthDay));
        Date dateOfBirth = cal.getTime();
        //根据出生日期，计算周岁年龄
        {
            //计算目前日期
            Calendar nowCal = Calendar.getInstance();
            int nowY = nowCal.get(Calendar.YEAR);
            int nowM = nowCal.get(Calendar.MONTH) + 1;
            int nowD = nowCal.get(Calendar.DAY_OF_MONTH);
            //计算出生日期
            nowCal.setTime(dateOfBirth);
            int testY = nowCal.get(Calendar.YEAR);
            int testM = nowCal.get(Calendar.MONTH) + 1;
            int testD = nowCal.get(Calendar.DAY_OF_MONTH);
            //计算年龄
            int diffY = nowY - testY;
            int diffM = nowM - testM;
            int diffD = nowD - testD;
            age = diffY > 0 ? diffY : 0;
            if (diffM < 0) {
                --age;
            } else if (diffM == 0 && diffD < 0) {
                --age;
            }
        }
        return age;
    }
}
