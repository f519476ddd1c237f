/*
 * Formats numbers, fees and dates for display, and masks phone numbers, names and card numbers.
 * The money methods build DecimalFormat patterns from a grouping part and a count of decimal
 * zeros. formatFee chooses among them, or a 万 form, by value. The masking methods swap characters
 * for asterisks at fixed positions. No method keeps state.
 */
package com.ixvelio.tutu.app.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

//数字格式化
public class FormatUtils {
    /**
     * 金额格式化
     *
     * @param funds
     * @param len   小数位精确
     * @return
     * @Title fundsFormat
     */
    public static String fundsFormat(Double funds, int len) {
        String fmoney = "";
        // Null or zero gives "0" whatever len is.
        if (funds == null || funds == 0) {
            fmoney = "0";
        } else {
            // Values below 1, negatives included, always get two decimals and no grouping, so len
            // is ignored: 0.5 becomes 0.50.
            if (funds < 1)// 小于1，直接格式化两位小数
            {
                fmoney = new DecimalFormat("0.00").format(funds);
            } else {
                String s = String.valueOf(funds);
                if (s == null || s.length() < 1) {
                    return fmoney;
                }
                double num = Double.parseDouble(s);
                NumberFormat formater = null;
                // A negative len adds no point and no zeros either, so it behaves like 0.
                if (len == 0) {
                    formater = new DecimalFormat("###,###");

                } else {
                    StringBuffer buff = new StringBuffer();
                    buff.append("###,###");
                    if (len > 0) {
                        buff.append(".");
                    }
                    for (int i = 0; i < len; i++) {
                        buff.append("0");
                    }
                    formater = new DecimalFormat(buff.toString());
                }
                // DecimalFormat rounds half-even by default. Example: 1234567.891 with len 2
                // builds ###,###.00 and gives 1,234,567.89.
                fmoney = formater.format(num);
            }
        }
        return fmoney;
    }

    /**
     * Same steps as fundsFormat(funds, 2), except that null or zero gives 0.00 instead of 0.
     */
    public static String fundsFormat(Double funds) {
        String fmoney = "";
        int len = 2;
        if (funds == null || funds == 0) {
            fmoney = "0.00";
        } else {
            if (funds < 1)// 小于1，直接格式化两位小数
            {
                fmoney = new DecimalFormat("0.00").format(funds);
            } else {
                String s = String.valueOf(funds);
                if (s == null || s.length() < 1) {
                    return fmoney;
                }
                double num = Double.parseDouble(s);
                NumberFormat formater = null;
                if (len == 0) {
                    formater = new DecimalFormat("###,###");

                } else {
                    StringBuffer buff = new StringBuffer();
                    buff.append("###,###");
                    if (len > 0) {
                        buff.append(".");
                    }
                    for (int i = 0; i < len; i++) {
                        buff.append("0");
                    }
                    formater = new DecimalFormat(buff.toString());
                }
                fmoney = formater.format(num);
            }
        }
        return fmoney;
    }

    /**
     * 将数字转换成字符串，并保留len位小数
     *
     * @param num
     * @param len
     * @return
     */
    public static String doubleFormat(Double num, int len) {
        String dLen = "";
        if (num == null || num == 0) {
            dLen = "0";
        } else {
            StringBuffer buff = new StringBuffer();
            // A leading 0 keeps the zero before the point for values under 1, while # would drop
            // it. Example with len 2: 0.5 gives 0.50 and 12.5 gives 12.50. No grouping separators
            // are added.
            if (num < 1) {
                buff.append("0");
            } else {
                buff.append("#");
            }
            if (len > 0) {
                buff.append(".");
            }
            for (int i = 0; i < len; i++) {
                buff.append("0");
            }
            DecimalFormat df = new DecimalFormat(buff.toString());
            dLen = df.format(num);
        }
        return dLen;

    }

    //根据金额大小格式化
    public static String formatFee(Double fee) {
        String amount;
        // Non-zero whole multiples of 10000 are shown in 万: 30000 gives 3万. Other whole numbers get no
        // decimals and the rest two. fee must be non-null, since % unboxes it.
        if (fee != 0 && new BigDecimal(fee % 10000).floatValue() == 0) {
            amount = fundsFormat(fee / 10000, 0) + "万";
        } else if (new BigDecimal(fee % 1).floatValue() == 0) {
            amount = FormatUtils.fundsFormat(fee, 0);
        } else {
            amount = FormatUtils.fundsFormat(fee, 2);
        }
        return amount;
    }

    /**
     * 格式化NULL
     *
     * @param obj
     * @param clz
     * @return
     */
    public static <T> Object formatNull(Object obj, Class<T> clz) {
        // Only a null input is replaced, and only for the four wrapper classes compared by name:
        // String gives "", Integer 0, Double 0.0 and Long 0L. Any other class leaves null, and a
        // non-null value comes back as is.
        if (obj == null) {
            if (String.class.getName().equals(clz.getName())) {
                obj = "";
            } else if (Integer.class.getName().equals(clz.getName())) {
                obj = 0;
            } else if (Double.class.getName().equals(clz.getName())) {
                obj = 0.0;
            } else if (Long.class.getName().equals(clz.getName())) {
                obj = 0L;
            }
        }
        return obj;
    }

    /**
     * 将date转换成String：yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return 年-月-日 时：分：秒
     */
    public static String formatDate(Date date) {
        // Uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 确认手机格式化，返回加*格式
     *
     * @param phone
     * @return
     */
    public static String hidePhone(String phone) {
        if (phone == null)
            return "";
        // Keeps the first three characters and everything from index 7, so an 11-digit number
        // shows 3 digits, four asterisks and its last 4. Input shorter than 7 characters throws
        // StringIndexOutOfBoundsException.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 实名名字格式化
     *
     * @param name
     * @return
     */
    public static String hideFirstName(String name) {
        if (name == null)
            return "";
        // The masked string keeps the input's length, and an empty name gives an empty string.
        char[] arrName = new char[name.length()];
        // 只保留最后一个字符
        for (int i = 0; i < name.length(); i++) {
            if (i == name.length() - 1) {
                arrName[i] = name.charAt(i);
            } else {
                arrName[i] = '*';
            }
        }
        return String.valueOf(arrName);
    }

    /**
     * 实名名字格式化
     *
     * @param name
     * @return
     */
    public static String hideLastName(String name) {
        if (name == null)
            return "";
        // Same length rule as hideFirstName, but only the first character stays visible.
        char[] arrName = new char[name.length()];
        // 只保留第一个字符
        for (int i = 0; i < name.length(); i++) {
            if (i == 0) {
                arrName[i] = name.charAt(i);
            } else {
                arrName[i] = '*';
            }
        }
        return String.valueOf(arrName);
    }

    /**
     * 身份证明编号格式化
     *
     * @param cardNum
     * @return
     */
    public static String hideIdentityCard(String cardNum) {
        if (cardNum == null)
            return "";
        // There are always exactly six asterisks whatever the length, so an 18-character number
        // becomes 4 + 6 + 3 = 13 characters. The input needs at least 4 characters for the first
        // substring.
        return cardNum.substring(0, 4) + "******"
                + cardNum.substring(cardNum.length() - 3, cardNum.length());
    }

    /**
     * 银行卡编号格式化
     *
     * @param cardNum
     * @return
     */
    public static String hideBankCard(String cardNum) {
        if (cardNum == null)
            return "";
        char[] arrBankCard = new char[cardNum.length()];
        // 只保留最后四个字符
        for (int i = 0; i < cardNum.length(); i++) {
            // Every position before the last four becomes an asterisk, so a card of four
            // characters or fewer comes back unchanged.
            if (i < cardNum.length() - 4) {
                arrBankCard[i] = '*';
            } else {
                arrBankCard[i] = cardNum.charAt(i);
            }
        }
        return String.valueOf(arrBankCard);
    }

    /**
     * @Title showCardNum
     * @param cardNum
     * @Description 每四位数字加入空格
     */

    public static String showCardNum(String cardNum) {
        if (StringUtils.isBlank(cardNum)) {
            return "";
        }
        // Twice the length leaves room for a space before every fourth character. Unused slots
        // keep the char value 0, and trim removes them because it strips every character at or
        // below the space.
        char[] arrCardNums = new char[cardNum.length() * 2];
        int index = 0;
        for (int i = 0; i < cardNum.length(); i++) {
            // A space goes before indexes 4, 8, 12 and so on, so 12345678 becomes 1234 5678.
            if (i % 4 == 0 && i != 0) {
                arrCardNums[index++] = ' ';
            }
            arrCardNums[index++] = cardNum.charAt(i);
        }
        return String.valueOf(arrCardNums).trim();
    }

}
